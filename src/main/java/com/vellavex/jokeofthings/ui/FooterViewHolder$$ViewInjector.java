/*
 * Binds FooterViewHolder's two views from the item view by id, and clears them again on reset.
 */
package com.vellavex.jokeofthings.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.vellavex.jokeofthings.R;

// Generated code from Butter Knife. Do not modify!
public class FooterViewHolder$$ViewInjector<T extends FooterViewHolder> implements ButterKnife.Injector<T> {
  /**
   * Both ids are required: findRequiredView fails with a message naming the field if either id is
   * absent from the footer layout.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.foot_layout, "field 'loadLayout'");
    target.loadLayout = finder.castView(view, R.id.foot_layout, "field 'loadLayout'");
    view = finder.findRequiredView(source, R.id.no_more_textview, "field 'noMoreTextview'");
    target.noMoreTextview = finder.castView(view, R.id.no_more_textview, "field 'noMoreTextview'");
  }

  /**
   * Nulls both fields so the holder stops referencing the views.
   */
  @Override public void reset(T target) {
    target.loadLayout = null;
    target.noMoreTextview = null;
  }
}
