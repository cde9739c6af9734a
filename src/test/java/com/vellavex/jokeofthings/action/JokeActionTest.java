/*
 * Runs JokeAction against the local joke server and checks the result code and JSON for four
 * cases: a page, an HTTP error, a body that isn't JSON, and no connection. Each callback goes into
 * a one-slot queue that the test drains before making the next call.
 */
package com.vellavex.jokeofthings.action;

import android.content.Context;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.ui.AppRun;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import jokeserver.JokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JokeActionTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Capacity one: add() on a full queue throws, so each result must be polled before the next
     * one arrives.
     */
    private final BlockingQueue<Object[]> results = new ArrayBlockingQueue<>(1);
    @Rule
    public final AppRun.Server stub = new AppRun.Server();

    private Object[] getJokes(int jokeType, int pageIndex) throws Exception {
        JokeAction.getInstants().getJokes(context, jokeType, pageIndex, (code, json) -> results.add(new Object[]{code, json}));
        // Gives null after ten seconds, so a missing callback fails on the index that follows.
        return results.poll(10, TimeUnit.SECONDS);
    }

    @Test
    public void resultCodes() throws Exception {
        // Page 2 of the server's own data: code "0000", no next page and two jokes.
        Object[] ok = getJokes(1, 2);
        assertEquals(0, ok[0]);
        JSONObject page = (JSONObject) ok[1];
        assertEquals("0000", page.getString("code"));
        assertEquals(2, page.getInt("curPage"));
        assertFalse(page.getBoolean("hasNext"));
        assertEquals(2, page.getJSONArray("jokeList").length());

        AppRun.answer(stub.server, 404, "{}");
        Object[] httpError = getJokes(1, 1);
        // An HTTP error gives code 2, while a bad body and a failed connection both give -1.
        assertEquals(2, httpError[0]);
        assertEquals(context.getString(R.string.response_data_fail), ((JSONObject) httpError[1]).getString("msg"));

        AppRun.answer(stub.server, 200, "<html>");
        Object[] badJson = getJokes(1, 1);
        assertEquals(-1, badJson[0]);
        assertEquals(context.getString(R.string.response_data_error), ((JSONObject) badJson[1]).getString("msg"));

        // With the server stopped, the connection itself fails, and the message carries the
        // client's "Failed to connect" text.
        JokeServer.stop();
        JokeAction.getInstants().commentJoke(context, "s1", 1, (code, json) -> results.add(new Object[]{code, json}));
        Object[] noConnection = results.poll(10, TimeUnit.SECONDS);
        assertEquals(-1, noConnection[0]);
        assertTrue(((JSONObject) noConnection[1]).getString("msg").contains("Failed to connect"));
    }
}
