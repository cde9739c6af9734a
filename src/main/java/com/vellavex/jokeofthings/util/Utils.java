package com.vellavex.jokeofthings.util;

import android.content.Context;
import android.content.Intent;

public class Utils {

    public static int dip2px(Context context, float dipValue) {
        return Math.round(dipValue * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A plain-text ACTION_SEND intent carrying the title as subject and the text as body.
     */
    public static Intent getShareIntent(String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        return intent;
    }
}
