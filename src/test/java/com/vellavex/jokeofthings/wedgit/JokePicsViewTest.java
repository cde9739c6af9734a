/*
 * Robolectric tests of JokePicsView, the picture block of a joke row. Pictures come from the image
 * server as solid pictures of the size named in the file name. The tests check the placeholder
 * colours while loading and after a failure, the disk cache, the grid layout for 2 to 9 pictures,
 * and the sizing of a single picture from the file in the cache. They also check that a tap opens
 * PicsActivity at the tapped picture.
 */
package com.vellavex.jokeofthings.wedgit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.vellavex.jokeofthings.R;
import com.vellavex.jokeofthings.adapter.JokeAdapter;
import com.vellavex.jokeofthings.bitmap.BitmapLoader;
import com.vellavex.jokeofthings.mode.Joke;
import com.vellavex.jokeofthings.ui.AppRun;
import com.vellavex.jokeofthings.ui.JokeViewHolder;
import com.vellavex.jokeofthings.ui.PicsActivity;
import com.vellavex.jokeofthings.util.SystemUtils;
import com.vellavex.jokeofthings.util.Utils;

import org.junit.Rule;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.vellavex.jokeofthings.bitmap.JokeBitmapCompressTest.png;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class JokePicsViewTest {
    /**
     * Names of the form WIDTHxHEIGHT.png or .gif ask for a picture of that size. 0x0 gets a 404.
     */
    private static final String IMG = "http://manager.jokeserver.example:8080/RaiderBook/img/";
    private static final int LOADING = 0xCFD8DC;
    private static final int FAILED = 0xE57373;
    private Activity activity;
    /**
     * The width the tests expect for the picture block: the screen width less 50dp.
     */
    private int mWidth;

    @Rule
    public final AppRun.Server stub = new AppRun.Server();

    @Before
    public void setUp() throws Exception {
        activity = AppRun.start().get();
        mWidth = SystemUtils.getScreenWidth(activity) - Utils.dip2px(activity, 50);
    }

    private JokePicsView picsView(List<String> urls) {
        // The block is taken from a real row layout so it keeps the layout params the row gives
        // it.
        View item = LayoutInflater.from(activity).inflate(R.layout.item_main, new FrameLayout(activity), false);
        JokePicsView view = item.findViewById(R.id.joke_images);
        view.setPics(urls);
        return view;
    }

    private static List<String> urls(String... names) {
        List<String> urls = new ArrayList<>();
        for (String name : names) {
            urls.add(IMG + name);
        }
        return urls;
    }

    /** Lays the view out at its own size and gives its visible children's rects. */
    private static List<Rect> rects(JokePicsView view) {
        // setPics is expected to set the block's layout params, and those are used as exact
        // measure specs.
        int w = view.getLayoutParams().width;
        int h = view.getLayoutParams().height;
        view.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, w, h);
        List<Rect> rects = new ArrayList<>();
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                rects.add(new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom()));
            }
        }
        return rects;
    }

    /** The centre colour of the view's picture: the placeholders are solid #CFD8DC (loading) and #E57373 (failed). */
    private static int color(ImageView view) {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The mask drops alpha so the pixel compares with the plain RGB constants.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }

    private static boolean loaded(ImageView view) {
        return color(view) != LOADING && color(view) != FAILED;
    }

    @Test
    public void itemRowShowsDownloadedPictureOrFailDrawable() throws Exception {
        Joke picture = new Joke("one picture", "x1", false, true, 0, 0, false, 0, urls("400x300.png"));
        Joke broken = new Joke("broken picture", "x2", false, true, 0, 0, false, 0, urls("0x0.png"));
        JokeAdapter adapter = new JokeAdapter(activity, Arrays.asList(picture, broken), false);
        FrameLayout parent = new FrameLayout(activity);
        JokeViewHolder row = (JokeViewHolder) adapter.onCreateViewHolder(parent, JokeAdapter.TYPE_NORMAL);
        adapter.onBindViewHolder(row, 0);
        JokeViewHolder failing = (JokeViewHolder) adapter.onCreateViewHolder(parent, JokeAdapter.TYPE_NORMAL);
        adapter.onBindViewHolder(failing, 1);
        ImageView cell = (ImageView) row.imagesLayout.getChildAt(0);
        // Right after binding, the cell shows the loading colour.
        assertEquals(LOADING, color(cell));

        // Once on disk the picture is laid out by its real size, 4:3.
        AppRun.waitFor(() -> loaded(cell) && cell.getLayoutParams().height == Math.round(mWidth * 0.75f));
        assertTrue(BitmapLoader.getInstance().getCacheFile(IMG + "400x300.png").exists());
        ImageView failed = (ImageView) failing.imagesLayout.getChildAt(0);
        AppRun.waitFor(() -> color(failed) == FAILED);
        // A failed download leaves no cache file.
        assertFalse(BitmapLoader.getInstance().getCacheFile(IMG + "0x0.png").exists());
    }

    @Test
    public void gridRectsFillTheViewWithoutOverlap() {
        for (int count = 2; count <= 9; count++) {
            // Every URL is the same 10x10 picture. Only the count matters here.
            JokePicsView view = picsView(Collections.nCopies(count, IMG + "10x10.png"));
            List<Rect> rects = rects(view);
            assertEquals(count, rects.size());
            Rect union = new Rect();
            for (int i = 0; i < count; i++) {
                Rect r = rects.get(i);
                // Every cell has a width and lies inside the block, and no two cells overlap.
                assertTrue(count + ": " + r, r.width() > 0 && new Rect(0, 0, mWidth, view.getLayoutParams().height).contains(r));
                for (int j = 0; j < i; j++) {
                    assertFalse(count + ": " + r + " overlaps " + rects.get(j), Rect.intersects(r, rects.get(j)));
                }
                union.union(r);
            }
            // The cells together span exactly the block's rect.
            assertEquals(new Rect(0, 0, mWidth, view.getLayoutParams().height), union);
        }
    }

    @Test
    public void singlePictureLaidOutByItsSize() throws Exception {
        // For the pictures 800x600 and 300x600, the expected cell follows the ratio: mWidth by
        // round(mWidth * 0.75), and round(mWidth / 2) by mWidth. The 400x1200 case expects 550x660
        // and a cut picture.
        int[][] cases = {
                // width, height of the picture -> width, height of the cell, cut
                {800, 600, mWidth, Math.round(mWidth * 0.75f), 0},
                {300, 600, Math.round(mWidth / 2f), mWidth, 0},
                {400, 1200, 550, 660, 1},
        };
        for (int[] c : cases) {
            // The "single" prefix does not match the image server's WIDTHxHEIGHT pattern, so only
            // the file written below can size the cell.
            String url = IMG + "single" + c[0] + "x" + c[1] + ".png";
            JokePicsView view = picsView(Collections.singletonList(url));
            // Before the picture is known, the one cell is a square mWidth wide.
            assertEquals(Arrays.asList(new Rect(0, 0, mWidth, mWidth)), rects(view));
            // Writing the picture straight to the cache file lets checkPicSize find it without a
            // download.
            Files.write(BitmapLoader.getInstance().getCacheFile(url).toPath(), png(c[0], c[1]));
            view.checkPicSize();
            Rect cell = rects(view).get(0);
            assertEquals(c[0] + "x" + c[1], c[2] + "x" + c[3], cell.width() + "x" + cell.height());
            assertEquals(c[4] == 1, ((GifImageView) view.getChildAt(0)).isCut());
        }
    }

    @Test
    public void tappingPicturesOpensViewerAtThatPicture() {
        ArrayList<String> urls = new ArrayList<>(urls("300x300.png", "320x240.png", "200x400.png"));
        // Tapping the second of three pictures must open the viewer with all the URLs and index 1.
        picsView(urls).getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PicsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(urls, intent.getStringArrayListExtra(PicsActivity.EXTRA_URLS));
        assertEquals(1, intent.getIntExtra(PicsActivity.EXTRA_INDEX, -1));

        // A single GIF opens the viewer. A single PNG must open nothing.
        picsView(new ArrayList<>(urls("240x180.gif"))).getChildAt(0).performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra(PicsActivity.EXTRA_INDEX, -1));
        picsView(new ArrayList<>(urls("240x180.png"))).getChildAt(0).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The viewer is built from the first intent, so it starts on picture 1.
        PicsActivity viewer = Robolectric.buildActivity(PicsActivity.class, intent).setup().get();
        ViewPager pager = viewer.findViewById(R.id.pics_viewpager);
        assertEquals(1, pager.getCurrentItem());
        // With picture 1 current, the pager holds its neighbours 0 and 2 as well, and all three
        // must finish loading.
        AppRun.waitFor(() -> pager.getChildCount() == 3 && loaded((ImageView) pager.getChildAt(0))
                && loaded((ImageView) pager.getChildAt(1)) && loaded((ImageView) pager.getChildAt(2)));
    }
}
