/*
 * One shared instance builds a new dialog on each show(). A centred LinearLayout goes to
 * AppConnect.showBannerAd and then becomes the dialog's custom view, under the quit title and a
 * message formatted with the app name. The confirm button finishes the activity; the cancel button
 * has no listener, so it only closes the dialog.
 */
package com.vellavex.jokeofthings.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.lxh.g.adv.AppConnect;
import com.vellavex.jokeofthings.R;

/**
 * The quit pop-up ad: an exit dialog that holds an ad banner. Confirm finishes the activity,
 * cancel keeps it.
 */
public class QuitPopAd {
    private static final QuitPopAd quitPopAd = new QuitPopAd();

    public static QuitPopAd getInstance() {
        return quitPopAd;
    }

    public void show(final Activity activity) {
        LinearLayout advLayout = new LinearLayout(activity);
        advLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // The banner is requested into the layout before the dialog exists.
        AppConnect.getInstance(activity).showBannerAd(activity, advLayout);
        new AlertDialog.Builder(activity).setTitle(R.string.queit_text)
                .setMessage(String.format(activity.getString(R.string.queit_message_text), activity.getString(R.string.app_name)))
                .setView(advLayout)
                .setPositiveButton(R.string.queit_comfirm_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.finish();
                    }
                })
                .setNegativeButton(R.string.queit_cancel_text, null)
                .show();
    }
}
