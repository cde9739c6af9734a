/*
 * Binds the ten view fields of a JokeViewHolder to the children of one item view and clears them
 * again. inject finds each required child by its id in the item layout, casts it to the declared
 * field type such as CardView, LinearLayout or JokePicsView, and stores it on the holder; reset
 * nulls all ten so the holder no longer refers to those views.
 */
package com.vellavex.jokeofthings.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.vellavex.jokeofthings.R;

public class JokeViewHolder$$ViewInjector<T extends com.vellavex.jokeofthings.ui.JokeViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Runs from the JokeViewHolder constructor through ButterKnife.inject, so every id here has to
   * be present in the item layout; a missing view or a view of another type fails the whole bind,
   * naming the quoted field.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_cardView, "field 'cardView'");
    target.cardView = finder.castView(view, R.id.item_cardView, "field 'cardView'");
    view = finder.findRequiredView(source, R.id.joke_text, "field 'jokeText'");
    target.jokeText = finder.castView(view, R.id.joke_text, "field 'jokeText'");
    view = finder.findRequiredView(source, R.id.btnLike, "field 'btnLikeLayout'");
    target.btnLikeLayout = finder.castView(view, R.id.btnLike, "field 'btnLikeLayout'");
    view = finder.findRequiredView(source, R.id.imgLike, "field 'likeImage'");
    target.likeImage = finder.castView(view, R.id.imgLike, "field 'likeImage'");
    view = finder.findRequiredView(source, R.id.txtLike, "field 'likeText'");
    target.likeText = finder.castView(view, R.id.txtLike, "field 'likeText'");
    view = finder.findRequiredView(source, R.id.btnUnLike, "field 'btnUnLikeLayout'");
    target.btnUnLikeLayout = finder.castView(view, R.id.btnUnLike, "field 'btnUnLikeLayout'");
    view = finder.findRequiredView(source, R.id.imgUnLike, "field 'unLikeImage'");
    target.unLikeImage = finder.castView(view, R.id.imgUnLike, "field 'unLikeImage'");
    view = finder.findRequiredView(source, R.id.txtUnLike, "field 'unLikeText'");
    target.unLikeText = finder.castView(view, R.id.txtUnLike, "field 'unLikeText'");
    view = finder.findRequiredView(source, R.id.btnShare, "field 'btnShare'");
    target.btnShare = finder.castView(view, R.id.btnShare, "field 'btnShare'");
    view = finder.findRequiredView(source, R.id.joke_images, "field 'imagesLayout'");
    target.imagesLayout = finder.castView(view, R.id.joke_images, "field 'imagesLayout'");
  }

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
