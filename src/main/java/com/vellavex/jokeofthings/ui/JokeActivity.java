/*
 * Hosts four joke-category tabs on a ViewPager, with setup gated behind a permission check and
 * optional ads. onCreate inflates and binds the layout and starts Umeng. It then calls init
 * directly below API 23, or through getPermisionIfNotGranted, whose asynchronous answer lands in
 * onRequestPermissionsResult. init builds the fragments and tabs, then adds the banner. isShowAd
 * reads the ad switch from the Umeng online config; both the banner and the Back-key handler
 * consult it.
 */
package com.vellavex.jokeofthings.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.CookieSyncManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.adapter.FragmentAdapter;
import com.vellavex.jokeofthings.common.Constants;
import com.vellavex.jokeofthings.util.ApkInfo;
import com.lxh.g.adv.AppConnect;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class JokeActivity extends FragmentActivity {


    @InjectView(R.id.title_tabs)
    TabLayout tabLayout;

    @InjectView(R.id.joke_viewpager)
    ViewPager viewPager;

    /**
     * The four tab fragments handed to FragmentAdapter. Null until init runs.
     */
    List<JokeFragment> fragmentList;

    /**
     * Matched in onRequestPermissionsResult to recognise this activity's own permission request.
     */
    public static final int GET_PERMISION_CODE = 1000;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede setContentView, because Android rejects window features requested after
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_main);
        // Runs after setContentView so the injected views exist.
        ButterKnife.inject(this);
        initUmeng();
        // Runtime permission requests exist only from API 23, so older versions run setup at once.
        if (ApkInfo.getApiVersion() >= 23) {
            getPermisionIfNotGranted();
        } else {
            init();
        }
    }


    /**
     * Builds one JokeFragment per category in tab order (types 1 to 4) and wires them to the pager
     * and tabs. Views must already be injected.
     */
    private void init() {
        fragmentList = new ArrayList<>();
        JokeFragment jokeFragment = new JokeFragment();
        jokeFragment.setJokeType(Constants.JokeType.SELECTION_TYPE);
        fragmentList.add(jokeFragment);
        JokeFragment jokeFragment1 = new JokeFragment();
        jokeFragment1.setJokeType(Constants.JokeType.BEAUTY_TYPE);
        fragmentList.add(jokeFragment1);
        JokeFragment jokeFragment2 = new JokeFragment();
        jokeFragment2.setJokeType(Constants.JokeType.FUNNY_TYPE);
        fragmentList.add(jokeFragment2);
        JokeFragment jokeFragment3 = new JokeFragment();
        jokeFragment3.setJokeType(Constants.JokeType.STOCK_JOKE_TYPE);
        fragmentList.add(jokeFragment3);
        FragmentAdapter fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        viewPager.setAdapter(fragmentAdapter);
        // A limit of 3 around the current page keeps all four fragments alive while swiping.
        viewPager.setOffscreenPageLimit(3);
        // Creates the tabs from the adapter's pages, so the getTabAt calls below rely on exactly
        // four pages.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.getTabAt(0).setText(R.string.joke_type_1);
        tabLayout.getTabAt(1).setText(R.string.joke_type_2);
        tabLayout.getTabAt(2).setText(R.string.joke_type_3);
        tabLayout.getTabAt(3).setText(R.string.joke_type_4);
        showWPBannerAdv();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onResume so Umeng can measure the activity's session.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    public void getPermisionIfNotGranted() {
        // Only INTERNET is checked. If it is granted, setup runs immediately without asking for
        // the others.
        int requestcode = ActivityCompat.checkSelfPermission(this, Manifest.permission.INTERNET);
        if (requestcode == PackageManager.PERMISSION_GRANTED) {
            init();
        } else {
            // The answer arrives later in onRequestPermissionsResult under GET_PERMISION_CODE. The
            // tabs stay unbuilt until then.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE,Manifest.permission.ACCESS_WIFI_STATE}, GET_PERMISION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == GET_PERMISION_CODE) {
            // Only the first result decides, which is INTERNET as listed first in the request. An
            // empty result counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                init();
            } else {
                AlertDialog.Builder builder=new AlertDialog.Builder(this);
                // The single button closes the activity, since the tabs were never built.
                builder.setTitle(R.string.persision_dialog_title).setMessage(R.string.persision_dialog_text).setPositiveButton(R.string.persision_dialog_comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        JokeActivity.this.finish();
                    }
                });
                AlertDialog dlg=builder.create();
                dlg.show();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always consumed. It shows the quit ad when ads are on, otherwise the exit
        // dialog, and never finishes the activity directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShowAd()) {
                QuitPopAd.getInstance().show(this);
                return true;
            } else {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    //显示底部横幅广告
    public void showWPBannerAdv() {
        if (isShowAd()) {
            RelativeLayout parentLayout=new RelativeLayout(this);
            // A full-screen RelativeLayout is overlaid on the existing content so the ad can sit
            // at the bottom edge without changing activity_main.
            addContentView(parentLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            RelativeLayout.LayoutParams lpt = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lpt.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            CookieSyncManager.createInstance(this);
            LinearLayout advLayout = new LinearLayout(this);
            advLayout.setGravity(Gravity.CENTER_HORIZONTAL);
            // The ad call fills advLayout, which is then attached bottom-aligned and horizontally
            // centred.
            AppConnect.getInstance(this).showBannerAd(this, advLayout);
            parentLayout.addView(advLayout,lpt);
        }
    }

    //检测是否开启友盟运营
    private boolean isShowAd() {
        // Only the exact value "1" turns ads on. A missing parameter (null) or any other value
        // keeps them off.
        String value = MobclickAgent.getConfigParams(this,getString(R.string.umeng_app_ad_open_status));
        if (value != null && value.equals("1")) {
            return true;
        } else {
            return false;
        }
    }

    //点击返回弹出退出Dialog
    public void showExitDialog() {
        // The app name is formatted into the message. Confirm finishes the activity; cancel only
        // closes the dialog.
        AlertDialog dlg=new AlertDialog.Builder(this).setTitle(getString(R.string.queit_text)).
                setMessage(String.format(getString(R.string.queit_message_text),getString(R.string.app_name))).
                setPositiveButton(getString(R.string.queit_comfirm_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        JokeActivity.this.finish();
                    }
                }).setNegativeButton(getString(R.string.queit_cancel_text), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create();
        dlg.show();
    }

    private void initUmeng() {
        // Disables Umeng's automatic activity duration tracking.
        MobclickAgent.openActivityDurationTrack(false);
        // Requests Umeng's online parameters, which isShowAd reads.
        MobclickAgent.updateOnlineConfig(this);

    }
}
