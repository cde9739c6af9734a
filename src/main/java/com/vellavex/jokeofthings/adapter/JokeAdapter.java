/*
 * Lists jokes in a RecyclerView, followed by one footer row. The footer shows a loading layout
 * while hasNext is true and a "no more" text otherwise. Joke rows show the text, like and dislike
 * counts, an optional image grid, and like, dislike and share buttons. Shared click listeners find
 * the joke through the view tags set at bind time. A like or dislike tap reaches
 * OnCmtClickLinstener only for a joke with no comment yet; setJokeCmt records the chosen type and
 * bumps the count. addMoreJoke and setJokeCmt change data without notifying the view, so callers
 * must call a notify method themselves.
 */
package com.vellavex.jokeofthings.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.common.Constants;
import com.vellavex.jokeofthings.mode.Joke;
import com.vellavex.jokeofthings.ui.FooterViewHolder;
import com.vellavex.jokeofthings.ui.JokeViewHolder;
import com.vellavex.jokeofthings.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class JokeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int TYPE_NORMAL = 1;
    /**
     * Returned by getItemViewType for GIF jokes, but onCreateViewHolder handles it through its
     * default branch, the same as TYPE_NORMAL.
     */
    public static final int TYPE_GIF_IMAGES = 2;
    public static final int TYPE_FOOTER = 3;

    private LayoutInflater layoutInflater;
    /**
     * Never null after construction. The caller's list object is kept as is, so addMoreJoke
     * appends to that same list.
     */
    private List<Joke> jokeList;
    private Context context;
    private OnCmtClickLinstener cmtClickLinstener;

    /**
     * Null or empty input is ignored.
     */
    public void addMoreJoke(List<Joke> jokes) {
        if (jokes != null && jokes.size() > 0) {
            jokeList.addAll(jokes);
        }
    }

    /**
     * Chooses which footer view onBindViewHolder shows.
     */
    private boolean hasNext = false;

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    /**
     * Positions outside the list are ignored. The type is stored before the check, so the count
     * goes to up when cmtType is COMMENT_LIKE and to down for any other type. For example, up 5
     * with COMMENT_LIKE and isCount true gives 6; isCount false records only the type.
     */
    public void setJokeCmt(int position, int cmtType, boolean isCount) {
        if (position < 0 || position >= jokeList.size()) return;
        Joke joke = jokeList.get(position);
        joke.setCt(cmtType);
        if (isCount) {
            if (joke.getCt() == Constants.Action.COMMENT_LIKE) {
                joke.setUp(joke.getUp() + 1);
            } else {
                joke.setDown(joke.getDown() + 1);
            }
        }
    }

    public void setCmtClickLinstener(@NonNull OnCmtClickLinstener commentClick) {
        this.cmtClickLinstener = commentClick;
    }

    public JokeAdapter(Context context, List<Joke> jokeList, boolean hasNext) {
        this.context = context;
        // A null list becomes an empty one, so getItemCount returns 1 and only the footer shows.
        this.jokeList = (jokeList == null ? new ArrayList<Joke>() : jokeList);
        this.hasNext = hasNext;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        View view;
        // Only TYPE_FOOTER gets the load-more layout; every other type gets the joke item layout.
        switch (viewType) {
            case TYPE_FOOTER:
                view = layoutInflater.inflate(R.layout.load_more, parent, false);
                vh = new FooterViewHolder(view);
                break;
            default:
                view = layoutInflater.inflate(R.layout.item_main, parent, false);
                vh = new JokeViewHolder(view);
                break;
        }

        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer sits at position jokeList.size(), one past the last joke.
        if (holder instanceof FooterViewHolder) {
            FooterViewHolder footHolder = (FooterViewHolder) holder;
            if (hasNext) {
                footHolder.loadLayout.setVisibility(View.VISIBLE);
                footHolder.noMoreTextview.setVisibility(View.GONE);
            } else {
                footHolder.noMoreTextview.setVisibility(View.VISIBLE);
                footHolder.loadLayout.setVisibility(View.GONE);
            }
        } else {
            // Safe to index because the only position at or past the list size is the footer.
            final Joke joke = jokeList.get(position);
            JokeViewHolder jokeHolder = (JokeViewHolder) holder;
            jokeHolder.jokeText.setText(joke.getJokeContent());
            // The int is concatenated into a String because TextView.setText(int) would treat the
            // number as a string resource id.
            jokeHolder.likeText.setText("" + joke.getUp());
            jokeHolder.unLikeText.setText("" + joke.getDown());

            // Disables the button for the recorded type and enables the other one; the check below
            // overrides this for unrated jokes.
            if (joke.getCt() == Constants.Action.COMMENT_LIKE) {
                jokeHolder.likeImage.setEnabled(false);
                jokeHolder.unLikeImage.setEnabled(true);
            } else {
                jokeHolder.unLikeImage.setEnabled(false);
                jokeHolder.likeImage.setEnabled(true);
            }
            // A joke not yet rated has ct 0: both stay enabled.
            if (!joke.isHasCment()) {
                jokeHolder.likeImage.setEnabled(true);
                jokeHolder.unLikeImage.setEnabled(true);
            }

            // tag layout: {comment type, position, joke id}
            final Object[] likeTag = {Constants.Action.COMMENT_LIKE, position, joke.getId()};
            final Object[] unLikeTag = {Constants.Action.COMMENT_UN_LIKE, position, joke.getId()};
            // Tags and listeners are set again on every bind because recycled holders move to new
            // positions.
            jokeHolder.btnLikeLayout.setTag(likeTag);
            jokeHolder.btnUnLikeLayout.setTag(unLikeTag);
            jokeHolder.btnLikeLayout.setOnClickListener(commentClick);
            jokeHolder.btnUnLikeLayout.setOnClickListener(commentClick);

            // Hiding the grid in the else branch keeps a recycled holder from showing the previous
            // joke's images.
            if(joke.isHasImages()){
                jokeHolder.imagesLayout.setVisibility(View.VISIBLE);
                jokeHolder.imagesLayout.setPics(joke.getImageUrls());
            }else {
                jokeHolder.imagesLayout.setVisibility(View.GONE);
            }

            // The share listener reads this position back to find the joke.
            jokeHolder.btnShare.setTag(position);
            jokeHolder.btnShare.setOnClickListener(shareClick);
        }
    }

    /**
     * Shares the joke text plus a "come from" line through a chooser titled with share_title_text.
     */
    private View.OnClickListener shareClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int index = (int) v.getTag();
            Joke joke = jokeList.get(index);
            context.startActivity(Intent.createChooser(Utils.getShareIntent(context.getString(R.string.share_title_text),
                    joke.getJokeContent() + "\n " + context.getString(R.string.come_from_text)), context.getString(R.string.share_title_text)));
        }
    };

    /**
     * Reads the tag as comment type, position and joke id. An already rated joke shows a toast
     * instead, and with no listener set the tap does nothing.
     */
    private View.OnClickListener commentClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Object[] objects = (Object[]) v.getTag();
            Joke joke = jokeList.get((int) objects[1]);
            if (joke.isHasCment()) {
                Toast.makeText(context, context.getString(R.string.comment_has_ct), Toast.LENGTH_SHORT).show();
            } else if (cmtClickLinstener != null) {
                cmtClickLinstener.onCmtClickLinstener((int) objects[0], (int) objects[1], (String) objects[2]);
            }
        }
    };


    @Override
    public int getItemCount() {
        // One extra row for the footer.
        return jokeList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= jokeList.size()) {//末尾位置index返回TYPE_FOOTER
            return TYPE_FOOTER;
        } else {
            // A GIF joke gets its own view type; any other joke is TYPE_NORMAL.
            Joke joke = jokeList.get(position);
            if (joke.isGif()) {
                return TYPE_GIF_IMAGES;
            } else {
                return TYPE_NORMAL;
            }
        }
    }

    /**
     * Receives the three values stored in the tapped button's tag.
     */
    public interface OnCmtClickLinstener {
        void onCmtClickLinstener(int cmtType, int position, String jokeId);
    }

}
