/*
 * Shows one type of joke as a paged list in a swipe-to-refresh RecyclerView and sends like or
 * unlike comments for single items. Page 1 is requested on first display (onResume or
 * setUserVisibleHint, until a non-empty page has arrived), on pull-to-refresh and on a tap on the
 * empty or failure image, and the next page when scrolling stops at the last item. getJokes and
 * onCmtClickLinstener hand requests to JokeAction, whose callbacks turn the JSON answer into a
 * Message for the main-looper handler, which applies it to the views. loadingFirst, read when an
 * answer comes in, decides whether a page replaces the adapter or is appended, while
 * currentPageIndex, hasNextPage and loadingMore carry the paging state between request and answer.
 */
package com.vellavex.jokeofthings.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.action.JokeAction;
import com.vellavex.jokeofthings.adapter.JokeAdapter;
import com.vellavex.jokeofthings.common.Constants;
import com.vellavex.jokeofthings.iapi.ICallback;
import com.vellavex.jokeofthings.mode.Joke;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JokeFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener, JokeAdapter.OnCmtClickLinstener {

    private String TAG = "JokeFragment";
    /**
     * Set by ButterKnife.inject in onCreateView from R.layout.fragment_main and nulled by the
     * injector's reset; initData and the handler dereference them, so they rely on onCreateView
     * having run.
     */
    @InjectView(R.id.swipe_refresh_layout)
    SwipeRefreshLayout refreshLayout;
    @InjectView(R.id.joke_recyclerview)
    RecyclerView jokeRecyclerView;
    @InjectView(R.id.no_joke_imageview)
    ImageView noJokeImageView;
    /**
     * Null until a first-page answer with jokes arrives, then replaced by a new adapter on each
     * such answer; GET_MORE_JOKE_SUCCESS appends only while it is set.
     */
    private JokeAdapter jokeAdapter;
    //当前页码
    private int currentPageIndex = 1;
    //是否还有更多
    private boolean hasNextPage = true;
    //笑话类型
    private int jokeType;
    //笑话标题
    private String jokeTitle;
    //是否为首次加载
    private boolean loadingFirst = true;
    private Toast toast;
    /**
     * Values of Message.what posted by the two callbacks and switched on by the handler; GET_FAIL
     * and GET_ERROR take the same branch.
     */
    public static final int GET_JOKE_SUCCESS = 101;
    public static final int GET_FAIL = 102;
    public static final int GET_ERROR = 103;
    public static final int GET_MORE_JOKE_SUCCESS = 104;
    public static final int COMMENT_SUCCESS = 105;
    public static final int COMMENT_FAIL = 106;
    public static final int COMMENT_HAVED = 107;
    private ProgressDialog loadingDialog;
    //加载完成
    private boolean hasLoadData = false;
    // An extra page is on its way; set when it is asked for, cleared when its answer is handled.
    private boolean loadingMore = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }


    /**
     * Called from onResume and setUserVisibleHint while hasLoadData is false; it switches to
     * first-page mode so the answer replaces the list, and shows the spinner that the handler
     * turns off.
     */
    private void initData() {
        loadingFirst = true;
        refreshLayout.setRefreshing(true);
        getJokes(1);
    }

    private void initView() {
        refreshLayout.setColorSchemeColors(Color.RED, Color.BLUE, Color.GREEN);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setRefreshing(false);
        jokeRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        jokeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Checked only when scrolling settles. Example: with 20 items, positions run 0 to
                // 19 and a last visible position of 19 starts the next page; an empty list also
                // passes, as both sides are -1.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    int lastVisiblePosition = manager.findLastVisibleItemPosition();
                    if (lastVisiblePosition >= manager.getItemCount() - 1) {
                        // hasNextPage comes from the last answer's "hasNext"; loadingMore stops a
                        // second stop at the end from asking again while a page is still on its
                        // way.
                        if (hasNextPage && !loadingMore) {
                            // With loadingFirst false, the answer is appended as
                            // GET_MORE_JOKE_SUCCESS and a failure rolls the page index back
                            // instead of showing the failure image.
                            loadingFirst = false;
                            loadingMore = true;
                            // Advanced before the request; a response sets it again, and a failure
                            // moves it back.
                            currentPageIndex = currentPageIndex + 1;
                            // Example: with page 2 shown, page 3 is asked for; success keeps 3 (or
                            // the answer's "curPage"), and GET_FAIL or GET_ERROR brings the index
                            // back to 2.
                            getJokes(currentPageIndex);
                        }
                    }
                }
            }
        });
        // Retries from page 1 after an empty or failed first load, bringing the list back in place
        // of the image.
        noJokeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                refreshLayout.setVisibility(View.VISIBLE);
                noJokeImageView.setVisibility(View.GONE);
                refreshLayout.setRefreshing(true);
                getJokes(1);
                loadingFirst = true;
            }
        });
    }

    @Override
    public void onRefresh() {
        // The refresh layout shows its own spinner for a pull; page 1's answer replaces the
        // adapter and resets currentPageIndex through "curPage", which defaults to 1.
        loadingFirst = true;
        getJokes(1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getUserVisibleHint is true unless a caller sets it false, so a fragment not driven by
        // visibility hints loads on its first resume; hasLoadData stops later resumes from
        // reloading.
        if (getUserVisibleHint()) {
            if (!hasLoadData) {
                initData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // isVisible() needs the fragment added, its view attached and not hidden, so a hint that
        // arrives before onCreateView never reaches the injected views; onResume covers that case
        // later.
        if (isVisibleToUser && isVisible()) {
            //在这里进行加载数据
            if (!hasLoadData) {
                initData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            // An answer that arrives after the fragment left its activity has nothing to show.
            if (!isAdded()) {
                return;
            }
            switch (msg.what) {
                case GET_JOKE_SUCCESS:
                    // obj is null when the answer had no "jokeList"; that and an empty list both
                    // show the not_joke_on_load image.
                    List<Joke> jokes = (List<Joke>) msg.obj;
                    loadingMore = false;
                    refreshLayout.setRefreshing(false);
                    if (jokes != null && jokes.size() > 0) {
                        // Set only for a non-empty page, so after an empty answer the next
                        // onResume or visibility hint loads again.
                        hasLoadData = true;
                        refreshLayout.setVisibility(View.VISIBLE);
                        noJokeImageView.setVisibility(View.GONE);
                        // hasNextPage was already set by the callback from this same answer. The
                        // new adapter drops any pages appended before, so a refresh starts the
                        // list over.
                        jokeAdapter = new JokeAdapter(getActivity(), jokes, hasNextPage);
                        jokeRecyclerView.setAdapter(jokeAdapter);
                        jokeAdapter.setCmtClickLinstener(JokeFragment.this);
                    } else {
                        noJokeImageView.setVisibility(View.VISIBLE);
                        noJokeImageView.setImageResource(R.drawable.not_joke_on_load);
                        refreshLayout.setVisibility(View.GONE);
                    }
                    break;
                case GET_FAIL:
                case GET_ERROR:
                    loadingMore = false;
                    // On a first-page failure the list is hidden behind the failure image, which a
                    // tap retries; a failed extra page leaves the list as it is.
                    if (loadingFirst) {
                        refreshLayout.setRefreshing(false);
                        noJokeImageView.setVisibility(View.VISIBLE);
                        noJokeImageView.setImageResource(R.drawable.get_data_fail);
                        refreshLayout.setVisibility(View.GONE);
                    } else {
                        // The failed page is asked for again at the next stop at the end.
                        currentPageIndex = currentPageIndex - 1;
                    }
                    refreshLayout.setRefreshing(false);
                    // Null when the answer had no "msg" or the exception no message; then the
                    // no-network text is shown instead.
                    String err = (String) msg.obj;
                    if (err != null) {
                        showToast(err);
                    } else {
                        showToast(getString(R.string.comm_error_noneNetwork));
                    }
                    break;
                case GET_MORE_JOKE_SUCCESS:
                    loadingMore = false;
                    if (jokeAdapter != null) {
                        jokeAdapter.addMoreJoke((List<Joke>) msg.obj);
                        jokeAdapter.setHasNext(hasNextPage);
                        jokeAdapter.notifyDataSetChanged();
                    }
                    break;
                case COMMENT_SUCCESS://评论成功
                    dissLoadingDialog();
                    // obj is {item position, "ct" value}; the position is the index the click came
                    // with, used both for the adapter data and for notifyItemChanged. The third
                    // setJokeCmt argument is true here and false for COMMENT_HAVED.
                    final int[] commentData = (int[]) msg.obj;
                    jokeAdapter.setJokeCmt(commentData[0], commentData[1], true);
                    //通知刷新界面item
                    jokeAdapter.notifyItemChanged(commentData[0]);
                    showToast(getString(R.string.comment_response_code_0000));
                    break;
                case COMMENT_FAIL:
                    dissLoadingDialog();
                    String errInfo = (String) msg.obj;
                    if (errInfo != null) {
                        showToast(errInfo);
                    } else {
                        showToast(getString(R.string.comm_error_noneNetwork));
                    }
                    break;
                // Answer code "9995": same {position, "ct"} data as success, but with false for
                // setJokeCmt and its own toast.
                case COMMENT_HAVED:
                    dissLoadingDialog();
                    int[] hadCommentData = (int[]) msg.obj;
                    jokeAdapter.setJokeCmt(hadCommentData[0], hadCommentData[1], false);
                    //通知刷新界面item
                    jokeAdapter.notifyItemChanged(hadCommentData[0]);
                    showToast(getString(R.string.comment_response_code_9995));
                    break;
            }
        }

    };

    //获取笑话
    private void getJokes(final int pageIndex) {
        // jokeType must be set before the first load, since every page request sends it.
        JokeAction.getInstants().getJokes(getActivity(), jokeType, pageIndex, new ICallback() {
            @Override
            public void onCallback(int code, JSONObject result) {
                Message msg = Message.obtain();
                // Success needs both the transport result and an answer code of "0000"; anything
                // else is posted as GET_FAIL with the answer's "msg".
                if (code == Constants.Result.SUCCESS) {//成功取
                    String resposeCode = result.optString("code");
                    if ("0000".equals(resposeCode)) {
                        // When "curPage" is absent, the requested page is the current one.
                        currentPageIndex = result.optInt("curPage", pageIndex);
                        // A missing "hasNext" counts as no next page, which stops the scroll
                        // listener from asking for more.
                        hasNextPage = result.optBoolean("hasNext", false);
                        JSONArray jokesArray = result.optJSONArray("jokeList");
                        if (jokesArray != null) {
                            List<Joke> jokes = new ArrayList<Joke>();
                            // Any exception while turning entries into Joke objects throws away
                            // the whole page and posts GET_ERROR with the exception message.
                            try {
                                for (int i = 0; i < jokesArray.length(); i++) {
                                    Joke joke = Joke.json2Joke(jokesArray.optJSONObject(i));
                                    jokes.add(joke);
                                }
                                msg.obj = jokes;
                                // loadingFirst is read now, when the answer arrives, not when the
                                // request was made.
                                if (loadingFirst) {
                                    msg.what = GET_JOKE_SUCCESS;
                                } else {
                                    msg.what = GET_MORE_JOKE_SUCCESS;
                                }
                                handler.sendMessage(msg);
                            } catch (Exception e) {
                                e.printStackTrace();
                                msg.obj = e.getMessage();
                                msg.what = GET_ERROR;
                                handler.sendMessage(msg);
                            }

                        } else {
                            // No "jokeList" is an empty page.
                            msg.what = loadingFirst ? GET_JOKE_SUCCESS : GET_MORE_JOKE_SUCCESS;
                            handler.sendMessage(msg);
                        }
                    } else {
                        msg.what = GET_FAIL;
                        msg.obj = result.opt("msg");
                        handler.sendMessage(msg);
                    }
                } else {
                    msg.what = GET_FAIL;
                    msg.obj = result.opt("msg");
                    handler.sendMessage(msg);
                }
            }
        });
    }

    /**
     * One Toast is kept for the fragment and its text replaced, so a new message shows in the same
     * centered toast instead of another one.
     */
    private void showToast(String msg) {
        if (toast == null) {
            toast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
        } else {
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * The first call makes an indeterminate dialog the user can't cancel; later calls show the
     * same one again.
     */
    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog.show(getContext(), null, getString(R.string.loading_text), true, false);
        } else {
            loadingDialog.show();
        }
    }

    /**
     * Does nothing if no dialog was ever made or it is already hidden.
     */
    private void dissLoadingDialog() {
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public void setJokeType(int jokeType) {
        this.jokeType = jokeType;
    }

    public int getJokeType() {
        return jokeType;
    }

    /**
     * jokeTitle is only stored and returned; nothing in this class reads it.
     */
    public String getJokeTitle() {
        return jokeTitle;
    }

    public void setJokeTitle(String jokeTitle) {
        this.jokeTitle = jokeTitle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Keeps a dialog left open by a pending comment from outliving the fragment.
        dissLoadingDialog();
    }

    @Override
    public void onCmtClickLinstener(int type, final int index, String id) {
        showLoadingDialog();
        JokeAction.getInstants().commentJoke(getContext(), id, type, new ICallback() {
            @Override
            public void onCallback(int code, JSONObject result) {
                // The texts below need the fragment's context, which is gone once it is detached.
                if (!isAdded()) {
                    return;
                }
                Message msg = Message.obtain();
                if (code == Constants.Result.SUCCESS) {//成功取
                    String resposeCode = result.optString("code");
                    if ("0000".equals(resposeCode)) {
                        int cmtType = result.optInt("ct", Constants.Action.COMMENT_LIKE);
                        int[] notifyData = new int[]{index, cmtType};
                        msg.obj = notifyData;
                        msg.what = COMMENT_SUCCESS;
                    } else if ("9999".equals(resposeCode)) {
                        msg.what = COMMENT_FAIL;
                        msg.obj = getString(R.string.comment_response_code_9999);
                    } else if ("9998".equals(resposeCode)) {
                        msg.what = COMMENT_FAIL;
                        msg.obj = getString(R.string.comment_response_code_9998);
                    } else if ("9997".equals(resposeCode)) {
                        msg.what = COMMENT_FAIL;
                        msg.obj = getString(R.string.comment_response_code_9997);
                    } else if ("9996".equals(resposeCode)) {
                        msg.what = COMMENT_FAIL;
                        msg.obj = getString(R.string.comment_response_code_9996);
                    } else if ("9995".equals(resposeCode)) {
                        int cmtType = result.optInt("ct", Constants.Action.COMMENT_LIKE);
                        int[] notifyData = new int[]{index, cmtType};
                        msg.obj = notifyData;
                        msg.what = COMMENT_HAVED;
                    } else if ("9991".equals(resposeCode)) {
                        msg.what = COMMENT_FAIL;
                        msg.obj = getString(R.string.comment_response_code_9991);
                    } else {
                        msg.what = COMMENT_FAIL;
                        msg.obj = result.opt("msg");
                    }
                    handler.sendMessage(msg);
                } else {
                    msg.what = COMMENT_FAIL;
                    msg.obj = result.opt("msg");
                    handler.sendMessage(msg);
                }
            }
        });
    }
}
