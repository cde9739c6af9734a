/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent), which cannot be had
 * here. Sessions are counted in memory instead of being reported, and an online parameter is read
 * from the system property of the same name (unset means null), so a run turns ads on with
 * -Dapp_ad_open_status=1.
 */
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";
    private static boolean activityDurationTrack = true;
    private static int resumed;
    private static int paused;

    public static void openActivityDurationTrack(boolean open) {
        activityDurationTrack = open;
    }

    public static void updateOnlineConfig(Context context) {
        Log.i(TAG, "online parameters are read from system properties");
    }

    public static String getConfigParams(Context context, String key) {
        return System.getProperty(key);
    }

    public static void onResume(Context context) {
        resumed++;
        Log.i(TAG, "session resumed: " + context.getClass().getSimpleName() + " (" + resumed + ")");
    }

    public static void onPause(Context context) {
        paused++;
        Log.i(TAG, "session paused: " + context.getClass().getSimpleName() + " (" + paused + ")");
    }

    /**
     * Sessions started minus sessions ended: 1 while an activity is in front.
     */
    public static int getOpenSessions() {
        return resumed - paused;
    }
}
