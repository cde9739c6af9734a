/*
 * Checks the sizes JokeBitmapCompress returns for blank PNGs built in memory; native graphics mode
 * makes the encoding and decoding real. config() sets the show size and the max size to the same
 * values, and size() passes a null file together with the true width and height.
 */
package com.vellavex.jokeofthings.bitmap;

import android.graphics.Bitmap;

import com.vellavex.jokeofthings.config.ImageConfig;
import com.vellavex.jokeofthings.wedgit.JokePicsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JokeBitmapCompressTest {

    public static byte[] png(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private static String size(String url, ImageConfig config, int width, int height) throws Exception {
        Bitmap bitmap = new JokeBitmapCompress().compress(png(width, height), null, url, config, width, height);
        return bitmap.getWidth() + "x" + bitmap.getHeight();
    }

    /**
     * The picture count comes first, then the cell size, which also serves as the decode bound.
     */
    private static JokePicsView.JokeImageConfig config(int pictures, int showWidth, int showHeight) {
        JokePicsView.JokeImageConfig config = new JokePicsView.JokeImageConfig();
        config.setSize(pictures);
        config.setShowWidth(showWidth);
        config.setShowHeight(showHeight);
        config.setMaxWidth(showWidth);
        config.setMaxHeight(showHeight);
        return config;
    }

    @Test
    public void cropsLongAndTallPicturesElseScalesDown() throws Exception {
        // A long picture in a grid is cut to the cell's aspect at full width.
        assertEquals("300x600", size("a.png", config(3, 100, 200), 300, 1000));
        // Alone it is not long: taller than 800 px gives width x 1.2 width.
        assertEquals("300x360", size("a.png", config(1, 100, 200), 300, 1000));
        // With four pictures in square cells, the expected height is again 1.2 times the width,
        // not the cell's 1:1 aspect.
        assertEquals("500x600", size("a.png", config(4, 500, 500), 500, 1000));
        // A GIF is never cut, only scaled down while it still covers the cell.
        assertEquals("150x500", size("a.gif", config(3, 100, 200), 300, 1000));
        // 400x200 with bounds 100x50 shrinks to a quarter on each side.
        assertEquals("100x50", size("a.png", config(1, 100, 50), 400, 200));
        // A default config has zero bounds, so the picture keeps its 400x200.
        assertEquals("400x200", size("a.png", new ImageConfig(), 400, 200));
    }
}
