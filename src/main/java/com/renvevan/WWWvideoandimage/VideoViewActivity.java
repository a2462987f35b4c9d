/*
 * Plays or shows one remote item picked by the launching intent, and can save a copy of it on the
 * device. onCreate reads the extras once into isVideo, url and id, and download() reuses them on
 * every tap. download() asks the Database first, then copies the bytes on a worker thread into the
 * app's files folder. It records the row back on the main thread only after a complete copy, and
 * one toast reports each outcome.
 */
package com.renvevan.WWWvideoandimage;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.renvevan.WWWvideoandimage.database_helper.Database;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Opens a tapped item: FLAG "1" plays the video at "VideoURl", FLAG "2" shows the image at
 * "ImageURL". The download button saves the file into the app's storage and records it in the
 * Database under "VideoID" or "ImageID".
 */
public class VideoViewActivity extends Activity {
    private boolean isVideo;
    private String url;
    private String id;
    private Database database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_view);
        database = new Database(this);
        VideoView videoView = findViewById(R.id.video_view);
        ImageView imageView = findViewById(R.id.image_view);
        // Any FLAG other than "1", including none at all, takes the image branch.
        isVideo = "1".equals(getIntent().getStringExtra("FLAG"));
        if (isVideo) {
            url = getIntent().getStringExtra("VideoURl");
            id = getIntent().getStringExtra("VideoID");
            imageView.setVisibility(View.GONE);
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        } else {
            url = getIntent().getStringExtra("ImageURL");
            id = getIntent().getStringExtra("ImageID");
            videoView.setVisibility(View.GONE);
            Glide.with(this).load(url).into(imageView);
        }
        Button download = findViewById(R.id.btn_download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download();
            }
        });
    }

    private void download() {
        // This check runs before any file is touched, so a repeated tap leaves the earlier file
        // and row unchanged.
        boolean downloaded = isVideo ? database.Checkdownload(id) : database.CheckdownloadImage(id);
        if (downloaded) {
            Toast.makeText(this, "Already downloaded", Toast.LENGTH_SHORT).show();
            return;
        }
        // The file is named by the URL's last path segment: a URL ending in media/red.png is saved
        // as red.png in getFilesDir().
        final File file = new File(getFilesDir(), Uri.parse(url).getLastPathSegment());
        // The fetch runs off the main thread; the record and the toast come back to it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean fetched;
                try (InputStream in = new URL(url).openStream();
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    // read may return fewer bytes than the buffer holds, and it returns -1 only at
                    // end of stream, so each pass writes only the first n bytes.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                    }
                    fetched = true;
                } catch (Exception e) {
                    fetched = false;
                }
                // fetched is assigned in two branches, so this final copy is what lets the
                // Runnable capture the result.
                final boolean ok = fetched;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The database is used only on the main thread. The insert is skipped when
                        // the fetch failed, and a false insert result is also reported as a
                        // failure.
                        boolean saved = ok && (isVideo
                                ? database.InsertDownloadVideo(id, file.getPath())
                                : database.InsertDownloadImage(id, file.getPath()));
                        Toast.makeText(VideoViewActivity.this, saved ? "Downloaded" : "Download failed",
                                Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }
}
