package com.valvitor.mall;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

/**
 * The start, not a test (the ordinary test run skips it): starts the shop server stand-in, opens
 * the launch screen (SPLaunchActivity) pointed at it and the main screen it starts, prints the texts
 * on the screen once the home data has arrived and saves the screen to target/start.png.
 * mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        ShopServer server = TestSupport.startServer();
        System.out.println("Shop server stand-in on http://127.0.0.1:" + server.port());
        SPLaunchActivity launch = Robolectric.buildActivity(SPLaunchActivity.class).setup().get();
        TestSupport.waitFor(launch::isFinishing);
        View screen = Robolectric.buildActivity(SPMainActivity.class, shadowOf(launch).getNextStartedActivity()).setup().get().getWindow().getDecorView();
        // The home data has arrived when the texts on the screen have stopped changing for a second.
        List<String> seen = new ArrayList<>();
        long stableSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - stableSince < 1000) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
            List<String> now = texts(screen);
            if (!now.equals(seen)) {
                seen = now;
                stableSince = System.currentTimeMillis();
            }
        }
        for (String text : seen) {
            System.out.println(text);
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        // the first drawing starts the pictures' fade-in, which ends a second later on the looper's clock
        screen.draw(new Canvas(bitmap));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/start.png");
        server.stop();
    }

    /** The texts of the shown text views under root, in layout order. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        if (!root.isShown()) {
            return out;
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return out;
    }
}
