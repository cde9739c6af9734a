/*
 * Robolectric tests of the joke list screen. They run the app's JokeActivity against the local
 * joke server held by the AppRun.Server rule, and some tests override its answers first. The tests
 * drive rows, the footer, pull-to-refresh, the placeholder image, the like, unlike and share
 * buttons, and the other tab. They then check what the views, toasts, the loading dialog and the
 * started intents show.
 */
package com.vellavex.jokeofthings.ui;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.action.JokeAction;
import com.vellavex.jokeofthings.adapter.JokeAdapter;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import jokeserver.JokeServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JokeFragmentTest {
    @Rule
    public final AppRun.Server stub = new AppRun.Server();
    /**
     * Set by each test that starts the screen, and read by openList and the layout calls after it.
     */
    private JokeActivity activity;

    /**
     * findViewHolderForAdapterPosition only finds rows that have been laid out, so the list is
     * laid out once its first page has loaded and before any row is read.
     */
    private RecyclerView openList() {
        activity = AppRun.start().get();
        RecyclerView list = AppRun.loadedList(activity, 0);
        AppRun.layout(activity);
        return list;
    }

    private JokeViewHolder row(RecyclerView list, int position) {
        // Gives null for a position that is not laid out, so tests lay the list out again after
        // scrolling.
        return (JokeViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Waits for this exact text in the latest toast. Tests reset ShadowToast between cases so that
     * an earlier toast with the same text cannot satisfy the wait.
     */
    private void waitForToast(final String text) {
        AppRun.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void browseListsFirstPageOfTheTabType() {
        RecyclerView list = openList();
        // One page of PAGE_SIZE jokes plus one footer row: 5 + 1 = 6.
        assertEquals(JokeServer.PAGE_SIZE + 1, list.getAdapter().getItemCount());
        JokeViewHolder first = row(list, 0);
        assertEquals("My smart fridge told me to eat more vegetables. I unplugged it. Now it is just a fridge with opinions.",
                first.jokeText.getText().toString());
        assertEquals("12", first.likeText.getText().toString());
        assertEquals("2", first.unLikeText.getText().toString());
        assertEquals(View.GONE, first.imagesLayout.getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).imagesLayout.getVisibility());
        // The footer sits at position PAGE_SIZE, after the jokes, and gets a holder only after it
        // is scrolled in and laid out.
        list.scrollToPosition(JokeServer.PAGE_SIZE);
        AppRun.layout(activity);
        FooterViewHolder footer = (FooterViewHolder) list.findViewHolderForAdapterPosition(JokeServer.PAGE_SIZE);
        // The first page says more follow, so the footer shows its loading part and not the
        // no-more text.
        assertEquals(View.VISIBLE, footer.loadLayout.getVisibility());
        assertEquals(View.GONE, footer.noMoreTextview.getVisibility());

        // Another tab loads its own type once it is shown: Beauty has three jokes.
        assertNull(AppRun.fragment(activity, 1).jokeRecyclerView.getAdapter());
        activity.viewPager.setCurrentItem(1);
        // Three jokes of that type plus the footer make 4 rows.
        assertEquals(4, AppRun.loadedList(activity, 1).getAdapter().getItemCount());
    }

    @Test
    public void emptyPageShowsPlaceholder() throws Exception {
        // A page without "jokeList" is empty too.
        for (String page : new String[]{",\"jokeList\":[]", ""}) {
            // Both bodies say hasNext false. The loop runs once with an empty list and once with
            // no list at all.
            AppRun.answer(stub.server, 200, "{\"code\":\"0000\",\"curPage\":1,\"hasNext\":false" + page + "}");
            activity = AppRun.start().get();
            JokeFragment fragment = AppRun.fragment(activity, 0);
            AppRun.waitFor(() -> fragment.noJokeImageView.getVisibility() == View.VISIBLE);
            assertEquals(R.drawable.not_joke_on_load, shadowOf(fragment.noJokeImageView.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, fragment.refreshLayout.getVisibility());
            assertFalse(fragment.refreshLayout.isRefreshing());
        }
    }

    @Test
    public void failedLoadShowsPlaceholderAndToastThenTapRetries() throws Exception {
        activity = AppRun.start().get();
        JokeFragment fragment = AppRun.fragment(activity, 0);
        AppRun.loadedList(activity, 0);
        // Each case gives an HTTP status, a body, and the toast the screen must show. A server
        // "msg" is shown as it stands, a body that is not JSON gives response_data_error, status
        // 500 gives response_data_fail, and code 9999 gives the no-network text.
        String[][] cases = {
                {"200", "{\"code\":\"9998\",\"msg\":\"bad joke type\"}", "bad joke type"},
                {"200", "not json", activity.getString(R.string.response_data_error)},
                {"500", "{}", activity.getString(R.string.response_data_fail)},
                {"200", "{\"code\":\"9999\"}", activity.getString(R.string.comm_error_noneNetwork)},
        };
        for (String[] c : cases) {
            AppRun.answer(stub.server, Integer.parseInt(c[0]), c[1]);
            // onRefresh is called directly, as a pull would.
            fragment.onRefresh();
            waitForToast(c[2]);
            assertEquals(View.VISIBLE, fragment.noJokeImageView.getVisibility());
            assertEquals(R.drawable.get_data_fail, shadowOf(fragment.noJokeImageView.getDrawable()).getCreatedFromResId());
            assertEquals(View.GONE, fragment.refreshLayout.getVisibility());
            ShadowToast.reset();
        }
        // With the server down, a tap on the placeholder must still end in a toast. Its text is
        // not checked.
        JokeServer.stop();
        fragment.noJokeImageView.performClick();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        JokeServer.start();
        fragment.noJokeImageView.performClick();
        // Checked right after the tap, before any answer comes back.
        assertEquals(View.VISIBLE, fragment.refreshLayout.getVisibility());
        AppRun.waitFor(() -> fragment.noJokeImageView.getVisibility() == View.GONE && !fragment.refreshLayout.isRefreshing());
        // JokeServer.start serves jokes.json afresh, so the retry gets a full first page: 5 jokes
        // + footer.
        assertEquals(JokeServer.PAGE_SIZE + 1, fragment.jokeRecyclerView.getAdapter().getItemCount());
    }

    @Test
    public void scrollToLastRowLoadsNextPageThenRefreshReplacesList() throws Exception {
        RecyclerView list = openList();
        list.smoothScrollToPosition(JokeServer.PAGE_SIZE);
        // 8 rows means page 2 was added: 5 + 2 jokes + footer.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 8);
        AppRun.layout(activity);
        list.scrollToPosition(7);
        AppRun.layout(activity);
        FooterViewHolder footer = (FooterViewHolder) list.findViewHolderForAdapterPosition(7);
        // Page 2 was the last page, so the footer now shows the no-more text.
        assertEquals(View.VISIBLE, footer.noMoreTextview.getVisibility());
        assertEquals(View.GONE, footer.loadLayout.getVisibility());
        assertEquals("My doorbell camera has seen more of my neighbours than I have. It still does not wave back.",
                ((JokeViewHolder) list.findViewHolderForAdapterPosition(6)).jokeText.getText().toString());

        // The test waits for a different adapter instance, which shows that the refresh replaced
        // the list.
        RecyclerView.Adapter before = list.getAdapter();
        AppRun.fragment(activity, 0).onRefresh();
        AppRun.waitFor(() -> list.getAdapter() != before);
        assertEquals(JokeServer.PAGE_SIZE + 1, list.getAdapter().getItemCount());

        // A refresh without "curPage", then a failed extra page: the next stop at the end asks
        // for page 2 again.
        AppRun.answer(stub.server, 200, "{\"code\":\"0000\",\"hasNext\":true,\"jokeList\":[{\"content\":\"x\",\"id\":\"x\","
                + "\"isGif\":false,\"hasImg\":false,\"up\":0,\"down\":0,\"hasCment\":false}]}");
        AppRun.fragment(activity, 0).onRefresh();
        // One joke plus the footer.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        // The extra page that stopAtEnd asks for next gets a 500.
        AppRun.answer(stub.server, 500, "");
        stopAtEnd(list);
        waitForToast(activity.getString(R.string.response_data_fail));
        // A fresh server drops the 500 answer, so the next page request gets real data.
        JokeServer.start();
        stopAtEnd(list);
        // Page 2 again: the one refreshed joke + 2 jokes + footer = 4.
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 4);
    }

    /**
     * Fakes the end of a drag by calling RecyclerView's own setScrollState through reflection, so
     * scroll listeners hear IDLE. DRAGGING comes first because RecyclerView ignores a state equal
     * to the current one.
     */
    private void stopAtEnd(RecyclerView list) {
        for (int state : new int[]{RecyclerView.SCROLL_STATE_DRAGGING, RecyclerView.SCROLL_STATE_IDLE}) {
            ReflectionHelpers.callInstanceMethod(list, "setScrollState", ReflectionHelpers.ClassParameter.from(int.class, state));
        }
    }

    @Test
    public void likeAndUnlikeCountOnceAndToast() throws Exception {
        RecyclerView list = openList();
        row(list, 0).btnLikeLayout.performClick();
        // The loading dialog is shown while the like request is in flight.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        waitForToast(activity.getString(R.string.comment_response_code_0000));
        assertFalse(loading.isShowing());
        AppRun.layout(activity);
        assertEquals("13", row(list, 0).likeText.getText().toString());

        // Already commented here: only a toast, no request.
        ShadowToast.reset();
        // If the second tap sent a request it would fail, so the dialog staying hidden and the
        // count staying "2" show that no request was sent.
        AppRun.answer(stub.server, 500, "");
        row(list, 0).btnUnLikeLayout.performClick();
        assertEquals(activity.getString(R.string.comment_has_ct), ShadowToast.getTextOfLatestToast());
        assertFalse(loading.isShowing());
        assertEquals("2", row(list, 0).unLikeText.getText().toString());
    }

    @Test
    public void commentKnownToServerOnlyMarksTheJoke() throws Exception {
        RecyclerView list = openList();
        JokeAdapter adapter = (JokeAdapter) list.getAdapter();
        // The same device commented joke s2 before this list was loaded.
        CountDownLatch commented = new CountDownLatch(1);
        // Comments joke s2 with type 2 on the server before the tap. The latch waits up to 10
        // seconds for the callback.
        JokeAction.getInstants().commentJoke(activity, "s2", 2, (code, json) -> commented.countDown());
        assertTrue(commented.await(10, TimeUnit.SECONDS));
        row(list, 1).btnLikeLayout.performClick();
        // The server answers 9995, already commented.
        waitForToast(activity.getString(R.string.comment_response_code_9995));
        AppRun.layout(activity);
        assertEquals("8", row(list, 1).likeText.getText().toString());
        assertEquals("1", row(list, 1).unLikeText.getText().toString());
        ShadowToast.reset();
        // The second tap is refused locally, which shows the joke is now marked as commented.
        row(list, 1).btnLikeLayout.performClick();
        assertEquals(activity.getString(R.string.comment_has_ct), ShadowToast.getTextOfLatestToast());
        // The same adapter instance is still set, so the list was not reloaded.
        assertTrue(adapter == list.getAdapter());
    }

    @Test
    public void commentErrorCodesToastTheirTexts() throws Exception {
        RecyclerView list = openList();
        // Pairs of a server code and the toast it must give. 9990 has no own text and must fall
        // back to the no-network text.
        int[][] cases = {{9999, R.string.comment_response_code_9999}, {9998, R.string.comment_response_code_9998},
                {9997, R.string.comment_response_code_9997}, {9996, R.string.comment_response_code_9996},
                {9991, R.string.comment_response_code_9991}, {9990, R.string.comm_error_noneNetwork}};
        for (int[] c : cases) {
            AppRun.answer(stub.server, 200, "{\"code\":\"" + c[0] + "\"}");
            row(list, 0).btnLikeLayout.performClick();
            waitForToast(activity.getString(c[1]));
            // The loading dialog is closed after every error code.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
            ShadowToast.reset();
        }
        // No failed comment changed the like count.
        assertEquals("12", row(list, 0).likeText.getText().toString());
    }

    @Test
    public void commentAnswerAfterTheScreenClosedIsDropped() throws Exception {
        // The controller is kept so the test can destroy the activity while a request is pending.
        ActivityController<JokeActivity> app = AppRun.start();
        RecyclerView list = AppRun.loadedList(activity = app.get(), 0);
        AppRun.layout(activity);
        CountDownLatch closed = new CountDownLatch(1);
        Throwable[] crash = new Throwable[1];
        // Catches an exception thrown on any thread, such as a callback that touches the destroyed
        // screen.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crash[0] = e);
        // Replaces the comment handler with one that holds its answer until the screen is gone.
        stub.server.removeContext(JokeServer.RUMOR_PATH);
        stub.server.createContext(JokeServer.RUMOR_PATH, exchange -> {
            try {
                closed.await();
            } catch (InterruptedException e) {
                return;
            }
            // 15 is the byte length of the body written below.
            exchange.sendResponseHeaders(200, 15);
            exchange.getResponseBody().write("{\"code\":\"9999\"}".getBytes());
            exchange.close();
        });
        row(list, 0).btnLikeLayout.performClick();
        // The screen is destroyed while the like request waits on the server.
        app.pause().stop().destroy();
        closed.countDown();
        // Gives the answer time to arrive, then runs whatever it posted to the main looper.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Restores the default handler so later tests are not affected.
        Thread.setDefaultUncaughtExceptionHandler(null);
        assertNull(crash[0]);
    }

    @Test
    public void shareOpensChooserWithJokeText() {
        RecyclerView list = openList();
        row(list, 0).btnShare.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(activity.getString(R.string.share_title_text), chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The shared text is the joke, a newline and a space, then come_from_text.
        assertEquals("My smart fridge told me to eat more vegetables. I unplugged it. Now it is just a fridge with opinions.\n "
                + activity.getString(R.string.come_from_text), share.getStringExtra(Intent.EXTRA_TEXT));
        // Only the chooser was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
