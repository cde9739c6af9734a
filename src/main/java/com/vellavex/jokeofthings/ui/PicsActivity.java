/*
 * launch() puts the url list and the start index into the intent. onCreate() builds one
 * screen-sized config and a pager whose pages are new ImageViews filled by the shared
 * BitmapLoader. The activity serves as the BitmapOwner, so pictures that arrive once it is
 * finishing are not shown. BitmapLoader.newInstance() must already have run, since pages call
 * getInstance() directly.
 */
package com.vellavex.jokeofthings.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.bitmap.BitmapCompress;
import com.vellavex.jokeofthings.bitmap.BitmapLoader;
import com.vellavex.jokeofthings.bitmap.BitmapOwner;
import com.vellavex.jokeofthings.config.ImageConfig;

import java.util.ArrayList;

/**
 * Shows the pictures of one joke large, one a page, starting at the tapped one.
 */
public class PicsActivity extends Activity implements BitmapOwner {
    public static final String EXTRA_URLS = "urls";
    public static final String EXTRA_INDEX = "index";

    public static void launch(Context context, ArrayList<String> urls, int index) {
        Intent intent = new Intent(context, PicsActivity.class);
        intent.putStringArrayListExtra(EXTRA_URLS, urls);
        intent.putExtra(EXTRA_INDEX, index);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pics);
        // The urls extra must be present, because getCount() reads its size.
        final ArrayList<String> urls = getIntent().getStringArrayListExtra(EXTRA_URLS);
        final ImageConfig config = new ImageConfig();
        config.setLoadingRes(R.drawable.bg_timeline_loading);
        config.setLoadfaildRes(R.drawable.bg_loaded_fail);
        // The screen size caps decoding, e.g. a 4320x7680 picture on a 1080x1920 screen gets
        // sample size 4 and decodes at 1080x1920.
        config.setMaxWidth(getResources().getDisplayMetrics().widthPixels);
        config.setMaxHeight(getResources().getDisplayMetrics().heightPixels);
        config.setBitmapCompress(BitmapCompress.class);
        ViewPager viewPager = findViewById(R.id.pics_viewpager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urls.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's ImageView also serves as its key object.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicsActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                container.addView(imageView);
                // Each page gets a new view, so no view is reused; the view's waiting entry still
                // stops a picture from landing once display() is called on that view for another
                // url.
                BitmapLoader.getInstance().display(PicsActivity.this, urls.get(position), imageView, config);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // A page removed while its load runs may still have the picture set on the
                // detached view.
                container.removeView((View) object);
            }
        });
        // Set after the adapter, so the index can be reached; with no index extra it starts at 0.
        viewPager.setCurrentItem(getIntent().getIntExtra(EXTRA_INDEX, 0));
    }

    @Override
    public boolean canDisplay() {
        // Pages stop taking pictures once finish() has been called.
        return !isFinishing();
    }
}
