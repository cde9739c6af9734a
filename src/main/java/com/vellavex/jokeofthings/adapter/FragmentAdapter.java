/*
 * Serves the pages of a view pager from a caller-supplied list of JokeFragment. Each position maps
 * directly to the same list index, and a null list yields zero pages.
 */
package com.vellavex.jokeofthings.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.vellavex.jokeofthings.ui.JokeFragment;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {

    List<JokeFragment> jokeFragments;

    public FragmentAdapter(FragmentManager fm,List<JokeFragment> jokeFragments) {
        super(fm);
        this.jokeFragments = jokeFragments;
    }

    @Override
    public Fragment getItem(int position) {
        // An index outside the list throws from List.get; only the null list is guarded.
        return jokeFragments == null ? null : jokeFragments.get(position);
    }

    @Override
    public int getCount() {
        return jokeFragments == null ? 0 : jokeFragments.size();
    }
}
