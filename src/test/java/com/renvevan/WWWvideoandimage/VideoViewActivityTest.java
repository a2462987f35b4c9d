/*
 * Covers how the launcher opens VideoViewActivity and what that screen then does. The first tests
 * tap real rows in MainActivity and read, from its shadow, the intent it would start, checking the
 * ads shown on the way. The rest build VideoViewActivity from hand-made intents and press its
 * download button. Downloads really fetch from the shared server, so the download helper waits for
 * the toast that the main thread shows once the worker ends.
 */
package com.renvevan.WWWvideoandimage;

import static com.renvevan.WWWvideoandimage.Festival.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.ads.InterstitialAd;
import com.renvevan.WWWvideoandimage.database_helper.Database;
import com.renvevan.WWWvideoandimage.model.DownloadedVideo;

import festival.FestivalApiServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoViewActivityTest {
    private FestivalApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Festival.server();
    }

    /**
     * Reads the fragment's private interstitialAd field by reflection, so tests can see the
     * interstitial's loaded flag. The field name must match the fragment's code.
     */
    private static InterstitialAd interstitial(MainActivity activity, int fragmentId) throws Exception {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
        Field field = fragment.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return (InterstitialAd) field.get(fragment);
    }

    /**
     * Searches the view tree depth-first for a TextView whose whole text equals the given string.
     */
    private static boolean showsText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The key names are passed in because the activity reads different keys per mode, including
     * the VideoURl spelling.
     */
    private VideoViewActivity open(String flag, String urlKey, String url, String idKey, String id) {
        Intent intent = new Intent().putExtra("FLAG", flag).putExtra(urlKey, url).putExtra(idKey, id);
        return Robolectric.buildActivity(VideoViewActivity.class, intent).setup().get();
    }

    private static void download(VideoViewActivity activity, String toast) throws InterruptedException {
        // Reset first so that the latest toast belongs to this click. Otherwise an earlier toast
        // with the same text would end the wait at once.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_download).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tappingAnImageRowOpensItAndShowsTheInterstitial() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainActivityTest.loadedList(activity, R.id.recyclerview_image);
        InterstitialAd interstitial = interstitial(activity, R.id.image_fragment);
        // The ad's load was posted to the main looper, and loadedList's waiting has already run
        // it.
        assertTrue(interstitial.isAdLoaded());

        // Tapping an image row shows the loaded interstitial first. show() clears the loaded flag,
        // which the last assertion checks.
        MainActivityTest.row(list, 5).performClick();

        // Robolectric starts nothing here. getNextStartedActivity pops the recorded intent, so a
        // second call returns null.
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("2", opened.getStringExtra("FLAG"));
        assertEquals(server.root() + "media/blue.png", opened.getStringExtra("ImageURL"));
        assertEquals("205", opened.getStringExtra("ImageID"));
        assertFalse(interstitial.isAdLoaded());
    }

    @Test
    public void tappingAVideoRowShowsTheOverlayThenOpensIt() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = MainActivityTest.loadedList(activity, R.id.recyclerview_video);

        // Video rows show a dialog reading Ads Show instead. There is no intent at 1400 ms and one
        // by 1500 ms, so the delay lies between the two and the dialog is gone by then.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Dialog overlay = ShadowDialog.getLatestDialog();
        assertTrue(overlay.isShowing());
        assertTrue(showsText(overlay.getWindow().getDecorView(), "Ads Show"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1400));
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("1", opened.getStringExtra("FLAG"));
        assertEquals(server.root() + "media/clip3.mp4", opened.getStringExtra("VideoURl"));
        assertEquals("103", opened.getStringExtra("VideoID"));
        assertFalse(overlay.isShowing());
    }

    @Test
    public void leavingBeforeTheOverlayEndsOpensNothing() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView list = MainActivityTest.loadedList(controller.get(), R.id.recyclerview_video);

        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Destroying the activity inside that delay must cancel the pending start: at 1500 ms,
        // past the delay seen above, no intent is recorded.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }

    @Test
    public void showsTheImageOrSetsTheVideoThatItsExtrasName() throws Exception {
        // FLAG alone picks the mode. A value of 2 loads the image and hides the video view; a
        // value of 1 hands the clip address to the VideoView and hides the image view.
        VideoViewActivity image = open("2", "ImageURL", server.root() + "media/blue.png", "ImageID", "205");
        ImageView imageView = image.findViewById(R.id.image_view);
        waitFor(() -> imageView.getDrawable() != null);
        // blue.png's colour at pixel (5, 5) shows that the image came from the ImageURL extra.
        assertEquals(Color.rgb(30, 136, 229), ((BitmapDrawable) imageView.getDrawable()).getBitmap().getPixel(5, 5));
        assertEquals(View.GONE, image.findViewById(R.id.video_view).getVisibility());

        VideoViewActivity video = open("1", "VideoURl", server.root() + "media/clip2.mp4", "VideoID", "102");
        VideoView videoView = video.findViewById(R.id.video_view);
        // Only the URI given to the VideoView is checked, not playback.
        assertEquals(server.root() + "media/clip2.mp4", shadowOf(videoView).getVideoURIString());
        assertEquals(View.GONE, video.findViewById(R.id.image_view).getVisibility());
    }

    @Test
    public void aVideoDownloadsOnceWithItsRecord() throws Exception {
        VideoViewActivity activity = open("1", "VideoURl", server.root() + "media/clip1.mp4", "VideoID", "101");
        Database database = new Database(activity);
        // The record's VideoURL is the local path of the saved copy, whose bytes must equal the
        // server's clip1.mp4. A second tap is refused and adds no row.
        download(activity, "Downloaded");

        assertTrue(database.Checkdownload("101"));
        List<DownloadedVideo> records = database.onGetDownloadVideoData();
        assertEquals(1, records.size());
        assertEquals("101", records.get(0).getVideoID());
        // The path is read relative to the working directory, so the tests must run from the
        // folder that holds stubs.
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/festival/media/clip1.mp4")),
                Files.readAllBytes(Paths.get(records.get(0).getVideoURL())));

        download(activity, "Already downloaded");
        assertEquals(1, database.onGetDownloadVideoData().size());
    }

    @Test
    public void anImageDownloadsOnceWithItsRecord() throws Exception {
        VideoViewActivity activity = open("2", "ImageURL", server.root() + "media/red.png", "ImageID", "201");
        Database database = new Database(activity);
        // The check is false before the tap, so the later true comes from this download.
        assertFalse(database.CheckdownloadImage("201"));
        download(activity, "Downloaded");

        assertTrue(database.CheckdownloadImage("201"));
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/festival/media/red.png")),
                Files.readAllBytes(new File(activity.getFilesDir(), "red.png").toPath()));

        download(activity, "Already downloaded");
        // Counts the table's rows directly to show that the refused tap inserted nothing.
        assertEquals(1, DatabaseUtils.queryNumEntries(database.getReadableDatabase(), "tbl_download_image"));
    }

    @Test
    public void aFailedFetchRecordsNothing() throws Exception {
        // The server does not serve missing.mp4, so the fetch fails, the toast reads Download
        // failed, and id 107 is never recorded.
        VideoViewActivity activity = open("1", "VideoURl", server.root() + "media/missing.mp4", "VideoID", "107");
        download(activity, "Download failed");
        assertFalse(new Database(activity).Checkdownload("107"));
    }
}
