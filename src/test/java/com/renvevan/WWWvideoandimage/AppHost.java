/*
 * Festival.server() runs before MainActivity is built, because it publishes the server's address
 * in a system property that the app's base URL depends on. Both lists must then reach their fifth
 * row. The fixed pause covers images that no condition here tracks, and only then is the decor
 * view drawn into a bitmap.
 */
package com.renvevan.WWWvideoandimage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The app's host on this machine, not a test of the suite: starts the festival API stand-in,
 * launches MainActivity under Robolectric, lets both lists load and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        System.out.println("Festival API server at " + Festival.server().baseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityTest.loadedList(activity, R.id.recyclerview_image);
        MainActivityTest.loadedList(activity, R.id.recyclerview_video);
        // Gives Glide two seconds to fetch the thumbnails.
        long until = System.currentTimeMillis() + 2000;
        // The condition is wall-clock time, but waitFor keeps pumping the main looper meanwhile,
        // so work posted there, such as finished image loads, still runs.
        Festival.waitFor(() -> System.currentTimeMillis() > until);
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote target/screen.png");
    }
}
