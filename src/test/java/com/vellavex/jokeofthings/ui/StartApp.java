/*
 * Starts the app on a 400dp by 780dp screen with native graphics and prints the tab titles and
 * each joke of the first tab with its like and unlike counts. It then waits three seconds for the
 * pictures and writes the drawn window to target/start-screen.png.
 */
package com.vellavex.jokeofthings.ui;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.vellavex.jokeofthings.adapter.JokeAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

import jokeserver.JokeServer;

/**
 * Starts the app against the joke server stand-in: mvn -B test -Dtest=StartApp. Prints the tabs
 * and the first tab's jokes and saves the screen as target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h780dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server must be running before the activity asks for its first page.
        JokeServer.start();
        JokeActivity activity = AppRun.start().get();
        for (int i = 0; i < activity.tabLayout.getTabCount(); i++) {
            System.out.println("tab " + i + ": " + activity.tabLayout.getTabAt(i).getText());
        }
        RecyclerView list = AppRun.loadedList(activity, 0);
        JokeAdapter adapter = (JokeAdapter) list.getAdapter();
        // The last adapter position is the footer, so it is skipped. Each row is bound on a fresh
        // holder, so rows off screen are printed too.
        for (int i = 0; i < adapter.getItemCount() - 1; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            JokeViewHolder row = (JokeViewHolder) holder;
            System.out.println("joke " + i + ": " + row.jokeText.getText() + " [like " + row.likeText.getText()
                    + ", unlike " + row.unLikeText.getText() + "]");
        }
        // Gives the pictures on screen time to load, then draws the window.
        long until = System.currentTimeMillis() + 3000;
        AppRun.waitFor(() -> System.currentTimeMillis() > until);
        AppRun.layout(activity);
        View decor = activity.getWindow().getDecorView();
        // NATIVE graphics mode makes draw put real pixels into this bitmap.
        Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(screen));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        screen.compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(Paths.get("target/start-screen.png"), png.toByteArray());
        System.out.println("screen saved as target/start-screen.png");
        JokeServer.stop();
    }
}
