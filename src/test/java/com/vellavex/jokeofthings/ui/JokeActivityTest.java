/*
 * Robolectric tests of JokeActivity's start, permission handling, back-key exit dialogs and ad
 * banner, each against a new joke server from the AppRun.Server rule. Tests switch ads with the
 * app_ad_open_status system property, which tearDown clears so one test's setting doesn't carry
 * into the next. Dialogs are taken from ShadowAlertDialog.getLatestAlertDialog and pressed through
 * AppRun.click. The banner is found by findText, a depth-first search for a TextView reading "AD".
 */
package com.vellavex.jokeofthings.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.vellavex.jokeofthings.R;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JokeActivityTest {

    @Rule
    public final AppRun.Server stub = new AppRun.Server();

    @After
    public void tearDown() {
        System.clearProperty("app_ad_open_status");
    }

    @Test
    public void startShowsFourJokeTypeTabs() {
        // start() grants INTERNET first, so the fragments are built during setup.
        JokeActivity activity = AppRun.start().get();
        int[] titles = {R.string.joke_type_1, R.string.joke_type_2, R.string.joke_type_3, R.string.joke_type_4};
        assertEquals(4, activity.tabLayout.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(activity.getString(titles[i]), activity.tabLayout.getTabAt(i).getText().toString());
            // Tab i holds the fragment for joke type i + 1.
            assertEquals(i + 1, AppRun.fragment(activity, i).getJokeType());
        }
    }

    @Test
    public void deniedInternetShowsDialogThatCloses() {
        // Built without AppRun.start, so INTERNET isn't granted; the activity asks for it and has
        // no fragment list yet.
        JokeActivity activity = Robolectric.buildActivity(JokeActivity.class).setup().get();
        assertEquals(JokeActivity.GET_PERMISION_CODE, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(activity.fragmentList);
        // Hands the denial straight to the callback, as the system would after the request.
        activity.onRequestPermissionsResult(JokeActivity.GET_PERMISION_CODE,
                new String[]{Manifest.permission.INTERNET}, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.persision_dialog_text), shadowOf(dialog).getMessage().toString());
        AppRun.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAdsOffAsksBeforeExit() {
        JokeActivity activity = AppRun.start().get();
        // Returning true means the activity consumed the back key instead of closing.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave " + activity.getString(R.string.app_name) + "?", shadowOf(dialog).getMessage().toString());
        // With the property unset, the exit dialog carries no banner.
        assertNull(findText(dialog.getWindow().getDecorView(), "AD"));
        // Cancel leaves the activity running, so a second back press opens a new dialog.
        AppRun.click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertFalse(activity.isFinishing());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppRun.click((AlertDialog) ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backWithAdsOnShowsQuitPopAd() {
        // "1" turns ads on before the activity starts.
        System.setProperty("app_ad_open_status", "1");
        JokeActivity activity = AppRun.start().get();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(findText(dialog.getWindow().getDecorView(), "AD"));
        AppRun.click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerAtBottomOnlyWhenAdsOnAndSessionsReported() {
        // Baseline of the open-session count: starting adds one, pausing takes it back.
        int open = MobclickAgent.getOpenSessions();
        ActivityController<JokeActivity> controller = AppRun.start();
        assertNull(findText(controller.get().getWindow().getDecorView(), "AD"));
        assertEquals(open + 1, MobclickAgent.getOpenSessions());
        controller.pause();
        assertEquals(open, MobclickAgent.getOpenSessions());
        controller.stop().destroy();

        // "0" leaves the banner out, as an unset property does.
        System.setProperty("app_ad_open_status", "0");
        assertNull(findText(AppRun.start().get().getWindow().getDecorView(), "AD"));

        System.setProperty("app_ad_open_status", "1");
        JokeActivity activity = AppRun.start().get();
        // Layout gives the views positions and heights, which the bottom-edge check needs.
        AppRun.layout(activity);
        View banner = findText(activity.getWindow().getDecorView(), "AD");
        int[] where = new int[2];
        banner.getLocationInWindow(where);
        // The banner's bottom edge meets the window's bottom, so it sits at the very bottom.
        assertEquals(activity.getWindow().getDecorView().getHeight(), where[1] + banner.getHeight());
    }

    /**
     * Returns the first match in child order, checking each view before its children, or null when
     * none matches.
     */
    static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
