/*
 * Fills the three view fields of a JokeFragment from its inflated layout and clears them again:
 * inject looks each view up by id and casts it to the field's type, and reset sets every field
 * back to null.
 */
package com.vellavex.jokeofthings.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.vellavex.jokeofthings.R;

public class JokeFragment$$ViewInjector<T extends com.vellavex.jokeofthings.ui.JokeFragment> implements ButterKnife.Injector<T> {
  /**
   * source is the root view passed to ButterKnife.inject; the quoted text names the field in the
   * library's error when an id is missing or the view has another type.
   */
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.swipe_refresh_layout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.joke_recyclerview, "field 'jokeRecyclerView'");
    target.jokeRecyclerView = finder.castView(view, R.id.joke_recyclerview, "field 'jokeRecyclerView'");
    view = finder.findRequiredView(source, R.id.no_joke_imageview, "field 'noJokeImageView'");
    target.noJokeImageView = finder.castView(view, R.id.no_joke_imageview, "field 'noJokeImageView'");
  }

  @Override public void reset(T target) {
    target.refreshLayout = null;
    target.jokeRecyclerView = null;
    target.noJokeImageView = null;
  }
}
