package com.vellavex.jokeofthings.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * A picture cell that knows its url (the hint) and whether it shows a cut part of the picture.
 */
public class GifImageView extends ImageView {
    private String hint;
    private boolean cut;

    public GifImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    /**
     * Same rule as JokeBitmapCompress: a url ending in "gif".
     */
    public boolean isGif() {
        return hint != null && hint.toLowerCase().endsWith("gif");
    }

    public boolean isCut() {
        return cut;
    }

    public void setCut(boolean cut) {
        this.cut = cut;
    }
}
