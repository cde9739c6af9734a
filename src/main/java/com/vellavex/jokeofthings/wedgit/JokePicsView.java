/*
 * Lays out one to nine thumbnails of a joke inside this ViewGroup and loads them into its existing
 * ImageView children, which are cast to GifImageView and reused rather than created here. setPics
 * turns the URL list into PicUrls, then calculatePicSize computes one Rect per picture, sizes this
 * view, and calls displayPics, which configures each child and hands it to BitmapLoader. onLayout
 * then places children at the stored rects. For a lone picture, checkPicSize reads its real size
 * from the loader's cache file into a static LRU cache shared by all instances, so later binds of
 * the same URL get the right aspect ratio.
 */
package com.vellavex.jokeofthings.wedgit;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.bitmap.BitmapLoader;
import com.vellavex.jokeofthings.bitmap.BitmapOwner;
import com.vellavex.jokeofthings.bitmap.JokeBitmapCompress;
import com.vellavex.jokeofthings.cache.KeyGenerator;
import com.vellavex.jokeofthings.cache.LruMemoryCache;
import com.vellavex.jokeofthings.config.ImageConfig;
import com.vellavex.jokeofthings.mode.PicSize;
import com.vellavex.jokeofthings.mode.PicUrls;
import com.vellavex.jokeofthings.ui.PicsActivity;
import com.vellavex.jokeofthings.util.SystemUtils;
import com.vellavex.jokeofthings.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** 
 * Lays out and displays up to nine pictures of one joke.
 */
public class JokePicsView extends ViewGroup implements BitmapOwner{

	public static final String TAG = JokePicsView.class.getSimpleName();
	private PicUrls[] picUrls;
	private List<String> urls;
	/**
	 * One rect per picture in this view's coordinates; set to null while being recomputed, and
	 * displayPics and onLayout skip their work while it is null.
	 */
	private Rect[] picRects;
	/**
	 * Width available to the pictures, recomputed on every layout calculation as screen width
	 * minus Utils.dip2px(50).
	 */
	private int mWidth;
	/**
	 * Spacing between tiles, read from the gap_pics dimension in init.
	 */
	private int gap;
	/**
	 * Starts true; decides whether a narrow lone picture is centred or given a fixed left offset,
	 * and whether a lone picture may be marked as cut.
	 */
	private boolean large = true;

	/**
	 * Static, so every instance shares it and sizes survive view reuse; keys are the MD5 of the
	 * thumbnail URL, and it is created with a limit of 100.
	 */
	private static LruMemoryCache<String, PicSize> picSizeCache=new LruMemoryCache<String, PicSize>(100) {};
	
	public JokePicsView(Context context) {
		super(context);
		init();
	}

	public JokePicsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JokePicsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	private void init() {
		gap = getResources().getDimensionPixelSize(R.dimen.gap_pics);
	}
	
	
	/**
	 * recycle all picture views
	 */
	private void recyle() {
		ImageView imgView;
		for(int i=0;i<getChildCount();i++){
			imgView = (ImageView) getChildAt(i);
			imgView.setImageDrawable(BitmapLoader.getLoadingDrawable(getContext(), imgView));
		}
	}
	/**
	 * calculate the picture rects, then display the pictures
	 */
	private void setWifiJokePicsView() {
		picRects = null;
		mWidth = SystemUtils.getScreenWidth(getContext())-Utils.dip2px(getContext(), 50);
		int len = picUrls.length;
		int h, w;
		Rect rect;
		Rect[] tempRect=new Rect[len];
		LinearLayout.LayoutParams lp=null;
		// Each case ends its last column at mWidth, so integer-division remainders go to the
		// rightmost tile; e.g. mWidth 930, gap 10, two pictures: w = 460, tiles 0..460 and
		// 470..930.
		switch (len) {
		case 1:
			// A lone picture starts as an mWidth square, which is also what it stays when picSize
			// is null.
			int oneHeight = mWidth;
			int oneWidth = oneHeight;
			float maxRadio = 0.8125f;
			// Wide enough (width/height at least 0.8125): full width, height keeps the ratio, e.g.
			// 800x600 at mWidth 930 gives round(930 * 0.75) = 698.
			if (picSize != null && picSize.getWidth() * 1f / picSize.getHeight() >= maxRadio) {
				oneHeight=Math.round(oneWidth*(picSize.getHeight()*1f/picSize.getWidth()));
			}else if(picSize==null){
				
			}else {
				oneHeight = mWidth;
				// Narrower pictures keep height mWidth and shrink the width, e.g. 400x1000 gives
				// round(930 / 2.5) = 372, unless taller than maxHeight, which switches to the
				// fixed cut size.
				if(picSize.getHeight()>JokeBitmapCompress.maxHeight){
					oneWidth=JokeBitmapCompress.cutWidth;
					oneHeight=JokeBitmapCompress.cutHeight;
				}else{
					oneWidth=Math.round(oneHeight/(picSize.getHeight()*1f/picSize.getWidth()));
				}
			}
			rect=new Rect();
			rect.left = 0;
			rect.top = 0;
			rect.right = oneWidth;
			rect.bottom = oneHeight;
			int showWidth=rect.right-rect.left;
			// With large set, only pictures narrower than 100dp are centred; otherwise the picture
			// is shifted by a fixed 32dp.
			if(large){
				if(showWidth<Utils.dip2px(getContext(), 100)){
					rect.left=(mWidth-showWidth)/2;
				}
			}else{
				rect.left=Utils.dip2px(getContext(), 32);
			}
			// Shifting right by the same left offset keeps the width equal to showWidth.
			rect.right+=rect.left;
			tempRect[0] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, oneHeight);
			break;
		case 2:
			w = (mWidth - gap) / 2;
			h = w;
			rect = new Rect(0, 0, w, h);
			tempRect[0] = rect;
			rect = new Rect(w + gap, 0, mWidth, h);
			tempRect[1] = rect;
		    lp=new LinearLayout.LayoutParams(mWidth, h);
			break;
		case 3:
			w = (mWidth - 2 * gap) / 3;
			h = w;
			rect = new Rect(0, 0, w, h);
			tempRect[0] = rect;
			rect = new Rect(w + gap, 0, w * 2 + gap, h);
			tempRect[1] = rect;
			rect = new Rect(w * 2 + 2 * gap, 0, mWidth, h);
			tempRect[2] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, h);
			break;	
		case 4:
			w = (mWidth - gap) / 2;
			h = w;
			rect = new Rect(0, 0, w, h);
			tempRect[0] = rect;
			rect = new Rect(w + gap, 0, mWidth, h);
			tempRect[1] = rect;
			rect = new Rect(0, h + gap, w, h * 2 + gap);
			tempRect[2] = rect;
			rect = new Rect(w + gap, h + gap, mWidth, h * 2 + gap);
			tempRect[3] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, h*2+gap);
			break;
		// Two half-width squares on top, three third-width squares below; height is h + h2 + gap.
		case 5:
			w = (mWidth - gap) / 2;
			h = w;
			int w2 = (mWidth - gap * 2) / 3;
			int h2 = w2;
			
			rect = new Rect(0, 0, w, h);
			tempRect[0] = rect;
			rect = new Rect(w + gap, 0, mWidth, h);
			tempRect[1] = rect;
			rect = new Rect(0, h + gap, w2, h + h2 + gap);
			tempRect[2] = rect;
			rect = new Rect(w2 + gap, h + gap, w2 * 2 + gap, h + h2 + gap);
			tempRect[3] = rect;
			rect = new Rect(w2 * 2 + 2 * gap, h + gap, mWidth, h + h2 + gap);
			tempRect[4] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, h + h2 + gap);
			break;
		// Two rows of three squares; the view is sized to pInnerHeight, the bottom of the second
		// row.
		case 6:
			w = (mWidth - gap * 2) / 3;
			h = w;
			int mHeight = h * 3 + gap * 2;
			int pInnerHeight = h * 2 + gap;
			rect = new Rect(0, 0, w, h);
			tempRect[0] = rect;
			rect = new Rect(w + gap, 0, w * 2 + gap, h);
			tempRect[1] = rect;
			rect = new Rect(mWidth - w, 0, mWidth, h);
			tempRect[2] = rect;
			rect = new Rect(0, h + gap, w, pInnerHeight);
			tempRect[3] = rect;
			rect = new Rect(w + gap, h + gap, w * 2 + gap, pInnerHeight);
			tempRect[4] = rect;
			rect = new Rect(mWidth - w, h + gap, mWidth, pInnerHeight);
			tempRect[5] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, pInnerHeight);
			break;
		// A large block two thirds wide and two rows tall at top left, two third-width squares
		// stacked on the right, then a row of four quarter-width squares at the bottom.
		case 7:
			int w3 = (mWidth - gap * 2) / 3;
			int h3 = w3;

			w2 = (mWidth - gap * 3) / 4;
			h2 = w2;
			
			int sevenHeight = h3 * 2 + h2 + gap * 2;
			rect = new Rect(0, 0, w3 * 2 + gap, h3 * 2 + gap);
			tempRect[0] = rect;
			rect = new Rect(mWidth - w3, 0, mWidth, h3);
			tempRect[1] = rect;
			rect = new Rect(mWidth - w3, h3 + gap, mWidth, h3 * 2 + gap);
			tempRect[2] = rect;
			rect = new Rect(0, sevenHeight - h2, w2, sevenHeight);
			tempRect[3] = rect;
			rect = new Rect(w2 + gap, sevenHeight - h2, w2 * 2 + gap,
					sevenHeight);
			tempRect[4] = rect;
			rect = new Rect(w2 * 2 + 2 * gap, sevenHeight - h2, h2 * 3 + gap
					* 2, sevenHeight);
			tempRect[5] = rect;
			rect = new Rect(mWidth - w2, sevenHeight - h2, mWidth,
					sevenHeight);
			tempRect[6] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, sevenHeight);
			break;
		// A large block filling all but the right column and bottom row, three quarter-width
		// squares down the right, four along the bottom; total height 4 * h2 + 3 * gap.
		case 8:
			w2 = (mWidth - gap * 3) / 4;
			h2 = w2;
			int mEightHeight = h2 * 4 + gap * 3;
			rect = new Rect(0, 0, mWidth - w2 - gap, mEightHeight - h2 - gap);
			tempRect[0] = rect;
			rect = new Rect(mWidth - w2, 0, mWidth, h2);
			tempRect[1] = rect;
			rect = new Rect(mWidth - w2, h2 + gap, mWidth, h2 * 2 + gap);
			tempRect[2] = rect;
			rect = new Rect(mWidth - w2, h2 * 2 + gap * 2, mWidth, h2 * 3 + gap
					* 2);
			tempRect[3] = rect;
			rect = new Rect(0, mEightHeight - h2, w2, mEightHeight);
			tempRect[4] = rect;
			rect = new Rect(w2 + gap, mEightHeight - h2, w2 * 2 + gap,
					mEightHeight);
			tempRect[5] = rect;
			rect = new Rect(w2 * 2 + gap * 2, mEightHeight - h2, w2 * 3 + gap
					* 2, mEightHeight);
			tempRect[6] = rect;
			rect = new Rect(w2 * 3 + gap * 3, mEightHeight - h2, mWidth,
					mEightHeight);
			tempRect[7] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, mEightHeight);
			break;
		// A plain 3x3 grid.
		case 9:
			w2 = (mWidth - gap * 2) / 3;
			h2 = w2;
			int mNineHeight = h2 * 3 + gap * 2;
			rect = new Rect(0, 0, w2, h2);
			tempRect[0] = rect;
			rect = new Rect(w2 + gap, 0, w2 * 2 + gap, h2);
			tempRect[1] = rect;
			rect = new Rect(mWidth - w2, 0, mWidth, h2);
			tempRect[2] = rect;
			rect = new Rect(0, h2 + gap, w2, h2 * 2 + gap);
			tempRect[3] = rect;
			rect = new Rect(w2 + gap, h2 + gap, w2 * 2 + gap, h2 * 2 + gap);
			tempRect[4] = rect;
			rect = new Rect(mWidth - w2, h2 + gap, mWidth, h2 * 2 + gap);
			tempRect[5] = rect;
			rect = new Rect(0, h2 * 2 + gap * 2, w2, mNineHeight);
			tempRect[6] = rect;
			rect = new Rect(w2 + gap, h2 * 2 + gap * 2, w2 * 2 + gap,
					mNineHeight);
			tempRect[7] = rect;
			rect = new Rect(mWidth - w2, h2 * 2 + gap * 2, mWidth, mNineHeight);
			tempRect[8] = rect;
			lp=new LinearLayout.LayoutParams(mWidth, mNineHeight);
			break;
		default:
			break;
		}
		// The view's size is applied and picRects assigned before displayPics, which needs the
		// rects; requestLayout then makes onLayout use them.
		setLayoutParams(lp);
		// 计算完成设置picRects
		picRects = tempRect;
		displayPics();
		requestLayout();
	}
	
	/**
	 * 显示图片，设置布局
	 */
	public void displayPics(){
		// Nothing is shown until rects and URLs both exist.
		if(picRects==null || picUrls==null || picUrls.length==0){
			return;
		}
		ImageView imgView;
		// Loops over children, not pictures: children beyond the picture count are hidden and
		// reset, and pictures beyond the child count are not shown.
		for(int i=0;i<getChildCount();i++){
			imgView = (ImageView) getChildAt(i);
			if (i >= picRects.length) {
				getChildAt(i).setVisibility( View.GONE);
				imgView.setImageDrawable(BitmapLoader.getLoadingDrawable(getContext(), imgView));
				continue;
			}
			Rect imgRect = picRects[i];
			imgView.setVisibility( View.VISIBLE);
			int count=picUrls.length;
			// A lone picture is fitted whole, while grid tiles are cropped to fill their squares.
			if(count == 1)
			   imgView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			else
			   imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
			imgView.setLayoutParams(new LayoutParams(imgRect.right
					- imgRect.left, imgRect.bottom - imgRect.top));
			String url= picUrls[i].getThumbnail_pic();
			 // Show and max sizes equal the tile size, so the loader gets the exact displayed
			 // dimensions; a new config is built for each child.
			 JokeImageConfig config=new JokeImageConfig();
			 config.setShowWidth(imgRect.right - imgRect.left);
			 config.setShowHeight(imgRect.bottom - imgRect.top);
			 config.setSize(picUrls.length);
			 config.setId("status_large");
			 config.setLoadfaildRes(R.drawable.bg_loaded_fail);
			 config.setLoadingRes(R.drawable.bg_timeline_loading);
			 config.setMaxWidth(imgRect.right - imgRect.left);
			 config.setMaxHeight(imgRect.bottom - imgRect.top);
			 config.setBitmapCompress(JokeBitmapCompress.class);
			
			GifImageView gifImageView=(GifImageView) imgView;
			gifImageView.setHint(url);
			// Cut is set only when the tile is exactly the cut size, which the tall-picture branch
			// for a lone picture produces.
			if (picUrls != null && picUrls.length == 1 && large && config.getShowWidth()==JokeBitmapCompress.cutWidth && config.getShowHeight()==JokeBitmapCompress.cutHeight) {
				gifImageView.setCut(true);
			} else {
				gifImageView.setCut(false);
			}
			// Passes this view as the BitmapOwner for the load.
			BitmapLoader.getInstance().display(this,url,imgView,config);
			// The tag carries the URL list and this tile's index for imgOnClickListener; otherwise
			// the tag is cleared and the listener is one whose onClick has an empty body.
			if(gifImageView.isGif() || gifImageView.isCut() || (urls!=null && urls.size()>1)){
				Object[] arraysObjects=new Object[]{urls,i};
				gifImageView.setTag(arraysObjects);
				gifImageView.setOnClickListener(imgOnClickListener);
			}else{
				gifImageView.setOnClickListener(imgOnClickListener2);
				gifImageView.setTag(null);
			}
		}
		
	}
	View.OnClickListener imgOnClickListener2=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
		}
	};
	/**
	 * Opens PicsActivity at the tapped index; the cast requires setPics to have been given an
	 * ArrayList.
	 */
	View.OnClickListener imgOnClickListener=new OnClickListener() {
		@SuppressWarnings("unchecked")
		@Override
		public void onClick(View v) {
			if(v instanceof GifImageView){
				Object [] arraysObjects=(Object[]) v.getTag();
				ArrayList<String> urls = (ArrayList<String>) arraysObjects[0];
				int select=Integer.valueOf(arraysObjects[1].toString());
				final String selectUrl=urls.get(select);
				if(urls!=null && urls.size()>0 && selectUrl!=null && !selectUrl.isEmpty()){
					PicsActivity.launch(getContext(), urls, select);
				}
			}
		}
	};
	/**
	 * Real size of a lone picture, from the cache or checkPicSize; null means unknown, which
	 * yields a square tile.
	 */
	private PicSize picSize;
	

	/**
	 * use this method to get the PicSize which cached before
	 * when last time the picture are loaded
	 */
	private PicSize getPicSize(PicUrls picUrls) {
		// Same key that checkPicSize stores under, so a size measured once is found on every later
		// bind.
		return picSizeCache.get(KeyGenerator.generateMD5(picUrls.getThumbnail_pic()));
	}
	
	/**
	 * Does work only for a lone picture of unknown size whose file the loader has already cached;
	 * until then the call does nothing, so it has effect only once the file is written.
	 */
	public void checkPicSize() {
		
		if(picUrls!=null && picUrls.length==1 && picSize==null){
			String url= picUrls[0].getThumbnail_pic();
			String key=KeyGenerator.generateMD5(url);
			Log.v(TAG, "checkPicSize()--- "+key);
			File file = BitmapLoader.getInstance().getCacheFile(url);
			if(file.exists()){
				BitmapFactory.Options opts=new BitmapFactory.Options();
				// Decodes bounds only, filling outWidth and outHeight without loading pixels.
				opts.inJustDecodeBounds=true;
				BitmapFactory.decodeFile(file.getAbsolutePath(), opts);
				picSize=new PicSize();
				picSize.setKey(key);
				picSize.setWidth(opts.outWidth);
				picSize.setHeight(opts.outHeight);
				picSizeCache.put(picSize.getKey(), picSize);
				// Recomputes the layout now that the aspect ratio is known.
				calculatePicSize();
			}
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children past the picture count are not laid out; displayPics has already set them to
		// GONE.
		if (picRects != null) {
			for (int i= 0; i < getChildCount(); i++) {
			    if (i >= picRects.length)// setPics会重用View对象导致View对象之前可能设置过Visiblity
				break;
			    Rect imgRect = picRects[i];
			    ImageView childView=(ImageView) getChildAt(i);
			    childView.layout(imgRect.left, imgRect.top, imgRect.right,imgRect.bottom);
			}
		}
	}
	/**
	 * reset the view and picture;
	 */
	public void release(){
		// Clears the URL list used by the click handler and resets drawables, but keeps picUrls
		// and picRects.
		urls=null;
		ImageView imgView;
		for(int i=0;i<getChildCount();i++){
			imgView = (ImageView) getChildAt(i);
			imgView.setImageDrawable(BitmapLoader.getLoadingDrawable(getContext(), imgView));
		}
	}
	/**
	 * setPics
	 */
	public void setPics(List<String> pics) {
		// picSize is refreshed only for a lone picture; with more pictures the old value stays but
		// is not read.
		urls=pics;
		picUrls=PicUrls.url2PicUrls(pics);
		// An empty or null list hides the whole view after resetting its children.
		if(picUrls==null || picUrls.length==0){
			recyle();
			setVisibility(View.GONE);
			return;
		}
		if(picUrls.length==1 ){
			picSize=getPicSize(picUrls[0]);	
		}
		setVisibility(View.VISIBLE);		
		calculatePicSize();
	}
	/**
	 * calculate the imageView's position
	 */
	private void calculatePicSize(){
		setWifiJokePicsView();
	}
	@Override
	public boolean canDisplay() {
		return true;
	}
	/**
	 * Adds the displayed tile size and picture count to the ImageConfig settings passed to
	 * BitmapLoader.
	 */
	public static class JokeImageConfig extends ImageConfig{
		private int showWidth;
		private int showHeight;
		private int size;
		public int getSize() {
			return size;
		}
		public void setSize(int size) {
			this.size = size;
		}
		public int getShowWidth() {
			return showWidth;
		}
		public void setShowWidth(int showWidth) {
			this.showWidth = showWidth;
		}
		public int getShowHeight() {
			return showHeight;
		}
		public void setShowHeight(int showHeight) {
			this.showHeight = showHeight;
		}
		
	}
	
	
	
}
