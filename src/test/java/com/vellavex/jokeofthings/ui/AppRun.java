package com.vellavex.jokeofthings.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import jokeserver.JokeServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helpers: starts JokeActivity as a launcher would, with INTERNET granted at install, and
 * waits on the main looper for what the network threads hand back.
 */
public class AppRun {

    public static ActivityController<JokeActivity> start() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        return Robolectric.buildActivity(JokeActivity.class).setup();
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Advances the clock too, so that scrolls and animations run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Presses a dialog button and runs what the press posts to the main looper.
     */
    public static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Serves the joke server stand-in afresh for each test.
     */
    public static class Server extends ExternalResource {
        public HttpServer server;

        @Override
        protected void before() throws Throwable {
            server = JokeServer.start();
        }

        @Override
        protected void after() {
            JokeServer.stop();
        }
    }

    /**
     * Makes the joke server answer every rumor.do request with this status and body.
     */
    public static void answer(HttpServer server, final int status, String body) throws Exception {
        final byte[] bytes = body.getBytes("UTF-8");
        server.removeContext(JokeServer.RUMOR_PATH);
        server.createContext(JokeServer.RUMOR_PATH, exchange -> {
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    public static JokeFragment fragment(JokeActivity activity, int index) {
        return activity.fragmentList.get(index);
    }

    /**
     * The joke rows of the fragment's list, footer left out, once the first page is there.
     */
    public static RecyclerView loadedList(JokeActivity activity, int index) {
        final JokeFragment fragment = fragment(activity, index);
        waitFor(() -> fragment.jokeRecyclerView.getAdapter() != null && !fragment.refreshLayout.isRefreshing());
        return fragment.jokeRecyclerView;
    }

    /**
     * Measures and lays out the window at the screen size, so that the rows are bound.
     */
    public static void layout(JokeActivity activity) {
        View decor = activity.getWindow().getDecorView();
        int w = activity.getResources().getDisplayMetrics().widthPixels;
        int h = activity.getResources().getDisplayMetrics().heightPixels;
        decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, w, h);
    }
}
