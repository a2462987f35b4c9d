/*
 * Checks the launcher against the server's default data: both lists fill, rows show their view
 * text and thumbnail colour, ads sit between rows, and failures show toasts. Each test builds a
 * fresh MainActivity, then blocks in waitFor, which pumps the main looper, until what it needs
 * holds. The server's data and ApiClient's static fields outlive a single test, so tests that
 * change them restore them in finally.
 */
package com.renvevan.WWWvideoandimage;

import static com.renvevan.WWWvideoandimage.Festival.waitFor;
import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvevan.WWWvideoandimage.api.ApiClient;
import com.renvevan.WWWvideoandimage.api.ApiInterface;
import com.renvevan.WWWvideoandimage.api.Confige;
import com.renvevan.WWWvideoandimage.model.getStatusResponse;

import festival.FestivalApiServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * This is the same object in every test of the JVM, kept here to reload its data and to read
     * its root address.
     */
    private FestivalApiServer server;

    @Before
    public void startServer() throws Exception {
        server = Festival.server();
    }

    /**
     * Starts the app and waits until the list has its rows.
     */
    static RecyclerView loadedList(MainActivity activity, int listId) throws InterruptedException {
        // Only waits; the caller builds the activity. A bound holder at position 4 means the
        // adapter is set and five rows are laid out, and position 4 is an ad in both lists.
        RecyclerView list = activity.findViewById(listId);
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(4) != null);
        return list;
    }

    /**
     * Scrolls the list to the row and waits until it is laid out.
     */
    static View row(RecyclerView list, int position) throws InterruptedException {
        // scrollToPosition only requests a layout, which runs when waitFor pumps the looper. A
        // position past the adapter's end never appears and ends in waitFor's timeout.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        // Callers should read the view at once, because after another scroll it may be rebound to
        // a different position.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Waits for the image loader to set a drawable, then samples pixel (10, 10). The cast needs
     * the drawable to be a BitmapDrawable.
     */
    private static int thumbnailColour(View row, int thumbId) throws InterruptedException {
        ImageView thumb = row.findViewById(thumbId);
        waitFor(() -> thumb.getDrawable() != null);
        return ((BitmapDrawable) thumb.getDrawable()).getBitmap().getPixel(10, 10);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void imageListShowsViewCountsThumbnailsAndAds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loadedList(activity, R.id.recyclerview_image);

        assertEquals(View.GONE, activity.findViewById(R.id.progrssbar_image).getVisibility());
        // Rows 1 and 6 are images and row 4 is an ad, so the ad is inserted among the data rows.
        // Its texts come from the placement id and ad number 1, as NativeAdBase and NativeAd build
        // them.
        assertEquals("42 views", text(row(list, 1), R.id.txt_view_video1));
        assertEquals(Color.rgb(251, 140, 0), thumbnailColour(row(list, 1), R.id.img_video_thumb1));
        assertEquals("Advertiser 1 of main_native_ad", text(row(list, 4), R.id.native_ad_title));
        assertEquals("Ad number 1 for main_native_ad", text(row(list, 4), R.id.native_ad_body));
        assertEquals("126 views", text(row(list, 6), R.id.txt_view_video1));
    }

    @Test
    public void videoListShowsViewCountsThumbnailsAndAds() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = loadedList(activity, R.id.recyclerview_video);

        // The same checks run on the video list, whose progress bar and text ids differ from the
        // image list's.
        assertEquals(View.GONE, activity.findViewById(R.id.progrsssbar_video).getVisibility());
        assertEquals("111 views", text(row(list, 2), R.id.txt_view_video));
        assertEquals(Color.rgb(67, 160, 71), thumbnailColour(row(list, 2), R.id.img_video_thumb));
        assertEquals("Advertiser 1 of main_native_ad", text(row(list, 4), R.id.native_ad_title));
        assertEquals("222 views", text(row(list, 6), R.id.txt_view_video));
    }

    @Test
    public void eachListHasTheNativeBanner() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The wait covers the banner's asynchronous load. Exactly one child shows that each
        // container gets the banner only once.
        for (int id : new int[]{R.id.banner_container1, R.id.banner_container3}) {
            ViewGroup container = activity.findViewById(id);
            waitFor(() -> container.getChildCount() > 0);
            assertEquals(1, container.getChildCount());
            assertEquals("Advertiser 1 of main_native_banner", text(container, R.id.native_ad_title));
            assertEquals("Install", text(container, R.id.native_ad_call_to_action));
        }
    }

    @Test
    public void unknownTokenKeepsTheProgressBarsAndSaysNoData() throws Exception {
        // Writes a copy of the data file with the app's key replaced, so the server no longer
        // accepts the app. One toast per list is expected, and both progress bars stay up because
        // no data arrived.
        Path data = folder.newFile("other.json").toPath();
        Files.writeString(data, Files.readString(Paths.get(FestivalApiServer.DATA_FILE))
                .replace(Confige.ApiKey, "another-key"));
        server.load(data);
        try {
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("No data found", ShadowToast.getTextOfLatestToast());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progrssbar_image).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.progrsssbar_video).getVisibility());
        } finally {
            // Reloaded even when an assertion fails, since later tests share the server.
            server.load(Paths.get(FestivalApiServer.DATA_FILE));
        }
    }

    /**
     * Points ApiClient at another base URL, as a moved or stopped server leaves it.
     */
    private static void baseUrl(String url) throws Exception {
        // Both fields are static, so the change outlives the test unless it is reset, as
        // anErrorStatusOrNoServerSaysSo does in finally.
        for (String name : new String[]{"BaseUrl", "retrofit"}) {
            Field field = ApiClient.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("BaseUrl") ? url : null);
        }
    }

    @Test
    public void anErrorStatusOrNoServerSaysSo() throws Exception {
        // Port 0 asks the system for a free loopback port. Closing the socket at once leaves an
        // address where connections are refused.
        ServerSocket closed = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        closed.close();
        try {
            // The server does not serve this path, and the app reports the error status with the
            // same text as an empty result.
            baseUrl(server.root() + "missing/");
            Robolectric.buildActivity(MainActivity.class).setup();
            waitFor(() -> ShadowToast.shownToastCount() == 2);
            assertEquals("No data found", ShadowToast.getTextOfLatestToast());

            baseUrl("http://127.0.0.1:" + closed.getLocalPort() + "/");
            Robolectric.buildActivity(MainActivity.class).setup();
            // Toast counts add up across both activities: two from the first, and two more here.
            waitFor(() -> ShadowToast.shownToastCount() == 4);
            assertEquals("Could not reach the server", ShadowToast.getTextOfLatestToast());
        } finally {
            baseUrl(server.baseUrl());
        }
    }

    @Test
    public void statusesComeBackForTheAppAndNotForAnotherAppId() throws Exception {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        getStatusResponse reply = api.getStatusResponseData(Confige.ApiKey, Confige.AppID).execute().body();
        assertEquals(1, reply.getSuccess());
        List<String> statuses = new ArrayList<>();
        for (getStatusResponse.VideoData status : reply.getVideoData()) {
            statuses.add(status.getStatus());
        }
        assertEquals(Arrays.asList("Happy Holi!", "Colours of the festival", "Celebrate with friends"), statuses);

        // An unknown app id is refused inside a normal reply: the body parses and carries success
        // 0.
        getStatusResponse other = api.getStatusResponseData(Confige.ApiKey, "another-app").execute().body();
        assertEquals(0, other.getSuccess());
    }
}
