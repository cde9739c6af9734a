/*
 * Holds the views of one joke card in a RecyclerView item: the constructor binds every @InjectView
 * field to its child of the item view through ButterKnife, after which the text, the like and
 * unlike buttons with their icons and texts, the share button and the picture area can be set
 * directly by whoever binds the item.
 */
package com.vellavex.jokeofthings.ui;

import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.wedgit.GifImageView;
import com.vellavex.jokeofthings.wedgit.JokePicsView;

import java.util.ArrayList;
import java.util.List;

public class JokeViewHolder extends RecyclerView.ViewHolder {
    @InjectView(R.id.item_cardView)
    public CardView cardView;
    @InjectView(R.id.joke_text)
    public TextView jokeText;
    @InjectView(R.id.btnLike)
    public LinearLayout btnLikeLayout;
    @InjectView(R.id.imgLike)
    public ImageView likeImage;
    @InjectView(R.id.txtLike)
    public TextView likeText;
    @InjectView(R.id.btnUnLike)
    public LinearLayout btnUnLikeLayout;
    @InjectView(R.id.imgUnLike)
    public ImageView unLikeImage;
    @InjectView(R.id.txtUnLike)
    public TextView unLikeText;
    @InjectView(R.id.btnShare)
    public ImageView btnShare;
    @InjectView(R.id.joke_images)
    public JokePicsView imagesLayout;

    //准备加到图片
    public List<GifImageView> imageViewList = new ArrayList<>();



    public JokeViewHolder(View itemView) {
        super(itemView);
        ButterKnife.inject(this, itemView);
    }
}
