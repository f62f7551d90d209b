/*
 * Checks SPBaseRequest.postRequest against a local ShopServer that setUp starts for each test and
 * tearDown stops. setUp registers three actions under the test module: echo returns the user_id,
 * token and word it received, list returns two numbers, and expired fails with status -100. The
 * post helper sends one request and waits until a listener has stored its answer. Every listener
 * asserts that it runs on the main looper.
 */
package com.valvitor.mall.http.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.loopj.android.http.RequestParams;
import com.valvitor.mall.TestSupport;
import com.valvitor.mall.model.person.SPUser;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import server.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class SPBaseRequestTest {

    private ShopServer server;
    /**
     * The listeners and the test body share this list: success adds the data object, and failure
     * adds the error number and then the message, so the tests read index 0 and then index 1.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = TestSupport.startServer();
        server.on("test", "echo", c -> {
            JsonObject o = new JsonObject();
            o.addProperty("user_id", c.param("user_id"));
            o.addProperty("token", c.param("token"));
            o.addProperty("word", c.param("word"));
            return o;
        });
        // The success listener is expected to receive this plain int array as a JSONArray of
        // length 2.
        server.on("test", "list", c -> new int[]{1, 2});
        server.on("test", "expired", c -> {
            throw new ShopServer.Fail(-100, "登录已过期");
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void post(String action, RequestParams params) {
        SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "test", action), params, new SPSuccessListener() {
            @Override
            public void onRespone(String msg, Object data) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers.add(data);
            }
        }, new SPFailuredListener() {
            @Override
            public void onRespone(String msg, int errorNo) {
                assertSame(Looper.getMainLooper(), Looper.myLooper());
                answers.add(errorNo);
                answers.add(msg);
            }
        });
        // waitFor returns only once a callback has added to answers, so the asserts after a post
        // can read index 0 straight away.
        TestSupport.waitFor(() -> !answers.isEmpty());
    }

    @Test
    public void successGivesParsedResultOnMainThreadWithLoginIdentity() throws Exception {
        // The params hold only word, yet the echo reply is expected to carry user_id 1 and this
        // user's token, so postRequest must add the logged-in identity itself.
        SPUser user = TestSupport.login(server, "1");
        RequestParams params = new RequestParams();
        params.put("word", "你好");
        // Called off the main thread, as one screen does; the answer still arrives on it.
        Thread caller = new Thread(() -> SPBaseRequest.postRequest(SPMobileHttptRequest.getRequestUrl("api", "test", "echo"),
                params, new SPSuccessListener() {
                    @Override
                    public void onRespone(String msg, Object data) {
                        assertSame(Looper.getMainLooper(), Looper.myLooper());
                        answers.add(data);
                    }
                }, null));
        caller.start();
        caller.join();
        TestSupport.waitFor(() -> !answers.isEmpty());
        // The server's JsonObject reply is expected back as an org.json JSONObject.
        JSONObject data = (JSONObject) answers.get(0);
        assertEquals("1", data.getString("user_id"));
        assertEquals(user.getToken(), data.getString("token"));
        assertEquals("你好", data.getString("word"));

        answers.clear();
        post("list", new RequestParams());
        assertEquals(2, ((JSONArray) answers.get(0)).length());
    }

    @Test
    public void failureStatusReachesFailureListener() {
        post("expired", new RequestParams());
        assertEquals(-100, answers.get(0));
        assertEquals("登录已过期", answers.get(1));
    }

    @Test
    public void unreachableHostGivesMinusOne() throws Exception {
        // No one listens on the port from freePort, so the post is expected to fail to connect and
        // report error -1 with a non-empty message.
        System.setProperty("mall.host", "http://127.0.0.1:" + freePort());
        post("echo", new RequestParams());
        assertEquals(-1, answers.get(0));
        assertTrue(((String) answers.get(1)).length() > 0);
    }

    /**
     * Binding port 0 makes the OS choose a free port, and the try block closes the socket, so
     * nothing is left listening on the number returned.
     */
    private static int freePort() throws Exception {
        try (java.net.ServerSocket socket = new java.net.ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }
}
