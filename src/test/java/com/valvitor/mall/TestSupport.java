package com.valvitor.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.loopj.android.http.AsyncHttpClient;
import com.valvitor.mall.global.SPMobileApplication;
import com.valvitor.mall.http.base.SPBaseRequest;
import com.valvitor.mall.model.person.SPUser;
import com.valvitor.mall.widget.swipetoloadlayout.SuperRefreshRecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import server.ShopServer;

/** Shared by the tests: the stand-in server, waiting for answers, a logged-in user, screens and their views. */
public final class TestSupport {

    private static final List<ActivityController<?>> shownScreens = new ArrayList<>();

    /** The app's requests sent and not yet answered (their answers are then on the main looper). */
    private static final AtomicInteger onTheirWay = new AtomicInteger();

    private TestSupport() {
    }

    /** Starts the stand-in on a free port and points the app at it. */
    public static ShopServer startServer() throws IOException {
        ShopServer server = ShopServer.start(0);
        System.setProperty("mall.host", "http://127.0.0.1:" + server.port());
        client().setThreadPool(new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<>()) {
            @Override
            public void execute(Runnable request) {
                onTheirWay.incrementAndGet();
                super.execute(request);
            }

            @Override
            protected void afterExecute(Runnable request, Throwable t) {
                onTheirWay.decrementAndGet();
            }
        });
        return server;
    }

    /** Idles the main looper until the condition holds; fails after timeoutMs. */
    public static void waitFor(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within " + timeoutMs + " ms");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static void waitFor(BooleanSupplier condition) {
        waitFor(condition, 30000);
    }

    /** Stores the seeded user with this user_id as the app's login user, with a fresh token. */
    public static SPUser login(ShopServer server, String userId) {
        JsonObject row = ShopServer.Call.find(server.db.getAsJsonArray("users"), "user_id", userId);
        server.newToken(row);
        SPUser user = new Gson().fromJson(row, SPUser.class);
        SPMobileApplication.getInstance().setLoginUser(user);
        return user;
    }

    /** Builds and shows the screen (for the screen's class if the intent names none); closeAll destroys it. */
    public static <T extends Activity> ActivityController<T> show(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shownScreens.add(controller);
        return controller;
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return show(screen, intent).get();
    }

    public static void close(ActivityController<?> screen) {
        shownScreens.remove(screen);
        screen.pause().stop().destroy();
    }

    /**
     * Destroys the screens shown once their answers have come, then stops the server; what is still on its way fails
     * before the test ends, so that no answer reaches the next test.
     */
    public static void closeAll(ShopServer server) {
        settle();
        while (!shownScreens.isEmpty()) {
            close(shownScreens.get(0));
        }
        server.stop();
        long end = System.currentTimeMillis() + 30000;
        while (onTheirWay.get() > 0 && System.currentTimeMillis() < end) {
            Thread.yield();
        }
    }

    /** The intent the screen started last, checked to open the given class. */
    public static Intent started(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the given one started last, checking its class. */
    public static <T extends Activity> T openStarted(Activity from, Class<T> screen) {
        return open(screen, started(from, screen));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** Lays the list out now (a vertical one at its whole length), so that its rows have their views; the next frame lays it out again. */
    public static RecyclerView laidOut(RecyclerView list) {
        boolean down = list.getLayoutManager().canScrollVertically();
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(down ? 0 : list.getHeight(), down ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + list.getMeasuredHeight());
        list.requestLayout();
        return list;
    }

    /** The texts of the views with this id in the list's rows (rows without one are passed over). */
    public static List<String> texts(RecyclerView list, int id) {
        laidOut(list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) out.add(text.getText().toString());
        }
        return out;
    }

    public static RecyclerView list(Activity screen, int id) {
        return ((SuperRefreshRecyclerView) screen.findViewById(id)).getRecyclerView();
    }

    /** Drags the view by dy (up is negative) and lets go: past a list's end it loads more. */
    public static void pull(Activity screen, int id, float dy) {
        View view = screen.findViewById(id);
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y + dy, 0));
    }

    /** The app's one HTTP client. */
    private static AsyncHttpClient client() {
        try {
            Field client = SPBaseRequest.class.getDeclaredField("client");
            client.setAccessible(true);
            return (AsyncHttpClient) client.get(null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until no request of the app is on its way and every answer has run on the main looper. */
    public static void settle() {
        waitFor(() -> onTheirWay.get() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id in any window (popups included), or null. */
    public static View shown(int id) {
        for (View root : WindowManagerGlobal.getInstance().getWindowViews()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        return null;
    }

    /** The text of the latest toast, once there is one; a CustomToast (icon, then text) carries it in its view. */
    public static String toast() {
        waitFor(() -> ShadowToast.getLatestToast() != null);
        View view = ShadowToast.getLatestToast().getView();
        return view == null ? ShadowToast.getTextOfLatestToast() : ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString();
    }

    public static void waitToast(String text) {
        waitFor(() -> text.equals(toast()));
    }
}
