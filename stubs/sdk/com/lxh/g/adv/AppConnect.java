/*
 * Stand-in for the ad SDK (com.lxh.g.adv.AppConnect), which cannot be had here: the banner is a
 * plain placeholder view with the word "AD", no ad is fetched.
 */
package com.lxh.g.adv;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class AppConnect {
    private static AppConnect appConnect;

    public static synchronized AppConnect getInstance(Context context) {
        if (appConnect == null) {
            appConnect = new AppConnect();
        }
        return appConnect;
    }

    public void showBannerAd(Context context, LinearLayout layout) {
        TextView banner = new TextView(context);
        banner.setText("AD");
        banner.setTextColor(Color.WHITE);
        banner.setBackgroundColor(Color.rgb(0x6A, 0x1B, 0x9A));
        banner.setGravity(Gravity.CENTER);
        int height = Math.round(50 * context.getResources().getDisplayMetrics().density);
        layout.addView(banner, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
    }
}
