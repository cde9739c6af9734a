/*
 * Recycler footer holder exposing the loading layout and the no-more-items text.
 */
package com.vellavex.jokeofthings.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vellavex.jokeofthings.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {

    @InjectView(R.id.foot_layout)
    public LinearLayout loadLayout;

    @InjectView(R.id.no_more_textview)
    public TextView noMoreTextview;

    public FooterViewHolder(View itemView) {
        super(itemView);
        // Fills the @InjectView fields from itemView. Before this call both are null.
        ButterKnife.inject(this, itemView);
    }
}
