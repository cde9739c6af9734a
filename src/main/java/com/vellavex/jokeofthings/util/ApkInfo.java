/*
 * Gives the device's Android API level from Build.VERSION.SDK_INT.
 */
package com.vellavex.jokeofthings.util;

import android.os.Build;

public class ApkInfo {

    public static int getApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
