/*
 * Chooses how to decode a joke image. Very narrow pictures in a multi-image grid, and tall non-GIF
 * pictures, are cropped through BitmapUtil.decodeRegion. Everything else goes to the parent
 * BitmapCompress. The grid case applies only when the config is a JokePicsView.JokeImageConfig
 * holding more than one image.
 */
package com.vellavex.jokeofthings.bitmap;

import android.graphics.Bitmap;

import com.vellavex.jokeofthings.config.ImageConfig;
import com.vellavex.jokeofthings.util.BitmapUtil;
import com.vellavex.jokeofthings.wedgit.JokePicsView;

import java.io.File;

public class JokeBitmapCompress extends BitmapCompress {

    public static final int cutWidth = 550;

    public static final int cutHeight = 660;

    public static final int maxHeight = 800;

    private String TAG = JokeBitmapCompress.class.getSimpleName();

    @Override
    public Bitmap compress(byte[] btCaCheData, File file, String subImgFlag, ImageConfig config, int bitmapSrcWidth, int bitmapSrcHeight) throws Exception {
        Bitmap bitmap;
        // Case-insensitive suffix test, so subImgFlag must be non-null. GIFs skip both crop
        // branches.
        boolean isGif=subImgFlag.toLowerCase().endsWith("gif");
        if(config instanceof JokePicsView.JokeImageConfig){
            JokePicsView.JokeImageConfig jokePicsImageConfig=(JokePicsView.JokeImageConfig)config;
            //多张非gif处理
            if(jokePicsImageConfig.getSize()>1&&!isGif){
                float maxRadio=0.375f;
                // A zero source height gives Infinity or NaN here, so the test below fails and no
                // crop happens.
                float bitmapRadio=bitmapSrcWidth*1f/bitmapSrcHeight;
                // Example: a 300x1000 source gives 0.3 < 0.375. With a 200x150 show size, the crop
                // is 300 wide and round(300*150/200)=225 high.
                if(bitmapRadio<maxRadio){
                    int dstWidth=bitmapSrcWidth;
                    int dstHeight=Math.round(dstWidth*1f*jokePicsImageConfig.getShowHeight()/jokePicsImageConfig.getShowWidth());
                    bitmap=BitmapUtil.decodeRegion(btCaCheData,dstWidth,dstHeight);
                    return bitmap;
                }
            }
        }
        // Tall single images are cut to a 1:1.2 width-to-height region, so 500x1200 becomes
        // 500x600. Heights up to 800 pass through.
        if(!isGif&&bitmapSrcHeight>maxHeight){
            float maxRadio=1.2f;
            int dstWidth=bitmapSrcWidth;
            int dstHeight=Math.round(dstWidth*1f*maxRadio);
            bitmap= BitmapUtil.decodeRegion(btCaCheData,dstWidth,dstHeight);
            return bitmap;
        }
        bitmap=super.compress(btCaCheData,file,subImgFlag,config,bitmapSrcWidth,bitmapSrcHeight);
        return bitmap;
    }
}
