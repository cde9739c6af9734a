package com.vellavex.jokeofthings.ui;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.wedgit.JokePicsView;

/**
 * Binds the ten JokeViewHolder views by id. findRequiredView fails when an id is missing from the
 * item layout. castView fails when the view is not of the field's type, such as joke_images not
 * being a JokePicsView. Each id, field and type triple must match the layout.
 */
public class JokeViewHolder$$ViewInjector<T extends com.vellavex.jokeofthings.ui.JokeViewHolder> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A view is looked up, then cast, for each field in turn.
    view = (View) finder.findRequiredView(source, R.id.item_cardView, "field 'cardView'");
    target.cardView = (CardView) finder.castView(view, R.id.item_cardView, "field 'cardView'");
    view = (View) finder.findRequiredView(source, R.id.joke_text, "field 'jokeText'");
    target.jokeText = (TextView) finder.castView(view, R.id.joke_text, "field 'jokeText'");
    view = (View) finder.findRequiredView(source, R.id.btnLike, "field 'btnLikeLayout'");
    target.btnLikeLayout = (LinearLayout) finder.castView(view, R.id.btnLike, "field 'btnLikeLayout'");
    view = (View) finder.findRequiredView(source, R.id.imgLike, "field 'likeImage'");
    target.likeImage = (ImageView) finder.castView(view, R.id.imgLike, "field 'likeImage'");
    view = (View) finder.findRequiredView(source, R.id.txtLike, "field 'likeText'");
    target.likeText = (TextView) finder.castView(view, R.id.txtLike, "field 'likeText'");
    view = (View) finder.findRequiredView(source, R.id.btnUnLike, "field 'btnUnLikeLayout'");
    target.btnUnLikeLayout = (LinearLayout) finder.castView(view, R.id.btnUnLike, "field 'btnUnLikeLayout'");
    view = (View) finder.findRequiredView(source, R.id.imgUnLike, "field 'unLikeImage'");
    target.unLikeImage = (ImageView) finder.castView(view, R.id.imgUnLike, "field 'unLikeImage'");
    view = (View) finder.findRequiredView(source, R.id.txtUnLike, "field 'unLikeText'");
    target.unLikeText = (TextView) finder.castView(view, R.id.txtUnLike, "field 'unLikeText'");
    view = (View) finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = (ImageView) finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = (View) finder.findRequiredView(source, R.id.joke_images, "field 'imagesLayout'");
    target.imagesLayout = (JokePicsView) finder.castView(view, R.id.joke_images, "field 'imagesLayout'");
  }

  /**
   * Nulls every bound field so the holder no longer points at the old views.
   */
  @Override public void reset(T target) {
    target.cardView = null;
    target.jokeText = null;
    target.btnLikeLayout = null;
    target.likeImage = null;
    target.likeText = null;
    target.btnUnLikeLayout = null;
    target.unLikeImage = null;
    target.unLikeText = null;
    target.btnShare = null;
    target.imagesLayout = null;
  }
}
