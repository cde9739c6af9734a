/*
 * Binds JokeActivity's tabLayout and viewPager by id when ButterKnife.inject runs, and clears them
 * on reset.
 */
package com.vellavex.jokeofthings.ui;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.vellavex.jokeofthings.R;

// Generated code from Butter Knife. Do not modify!
public class JokeActivity$$ViewInjector<T extends JokeActivity> implements ButterKnife.Injector<T> {
  /**
   * Both ids are required, so inject fails unless setContentView has already supplied a layout
   * containing them.
   */
  @Override public void inject(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_tabs, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.title_tabs, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.joke_viewpager, "field 'viewPager'");
    target.viewPager = finder.castView(view, R.id.joke_viewpager, "field 'viewPager'");
  }

  @Override public void reset(T target) {
    target.tabLayout = null;
    target.viewPager = null;
  }
}
