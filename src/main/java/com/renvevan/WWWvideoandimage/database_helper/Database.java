/*
 * Keeps a local SQLite record of downloaded videos and images in two tables. The helper creates
 * both tables the first time the database is opened. The insert methods add one row each and
 * report whether it was written, the check methods ask whether any row matches an id, and the list
 * method maps every video row to a DownloadedVideo.
 */
package com.renvevan.WWWvideoandimage.database_helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renvevan.WWWvideoandimage.model.DownloadedVideo;

import java.util.ArrayList;

public class Database extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "holiapp";
    /**
     * SQLiteOpenHelper compares this number with the stored version, runs onCreate only for a new
     * database file and runs onUpgrade when the number goes up.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String TABLE_DOWNLOAD_VIDEO = "tbl_download_video";
    private static final String TABLE_DOWNLOAD_IMAGE = "tbl_download_image";
    private static final String ID = "id";
    private static final String VIDEOID = "videoid";
    private static final String VIDEOPATH = "videopath";
    private static final String IMAGEPATH = "imagepath";
    private static final String IMAGEID = "imageid";

    public Database(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The id column is INTEGER PRIMARY KEY, so SQLite assigns a fresh row id whenever an
        // insert leaves it out, as every insert here does.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD_VIDEO + "(" + ID + " INTEGER PRIMARY KEY,"
                + VIDEOID + " TEXT," + VIDEOPATH + " TEXT," + IMAGEPATH + " TEXT"
                + ")");

        // The image table also has a videoid column, which InsertDownloadImage never sets, so it
        // stays null.
        db.execSQL("CREATE TABLE " + TABLE_DOWNLOAD_IMAGE + "(" + ID + " INTEGER PRIMARY KEY,"
                + VIDEOID + " TEXT," + IMAGEID + " TEXT,"  + IMAGEPATH + " TEXT"
                + ")");
    }


    /**
     * Moves the cursor forward once for each counted row; the first moveToNext goes from
     * before-first to row 0. With no rows the list comes back empty. Columns are looked up by
     * name, so the column order from SELECT * does not matter.
     */
    public ArrayList<DownloadedVideo> onGetDownloadVideoData() {
        SQLiteDatabase db = getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_DOWNLOAD_VIDEO;
        Cursor dbCursor = db.rawQuery(selectQuery, null);

        ArrayList<DownloadedVideo> DownloadedVideoArrayList = new ArrayList<>();
        if (dbCursor.getCount() > 0) {
            for (int i = 0; i < dbCursor.getCount(); i++) {
                dbCursor.moveToNext();
                DownloadedVideo downloadedVideo = new DownloadedVideo();
                downloadedVideo.setID(dbCursor.getString(dbCursor.getColumnIndex(ID)));
                downloadedVideo.setVideoID(dbCursor.getString(dbCursor.getColumnIndex(VIDEOID)));
                downloadedVideo.setVideoURL(dbCursor.getString(dbCursor.getColumnIndex(VIDEOPATH)));
                downloadedVideo.setImageURL(dbCursor.getString(dbCursor.getColumnIndex(IMAGEPATH)));
                DownloadedVideoArrayList.add(downloadedVideo);
            }
        }
        dbCursor.close();
        db.close();
        return DownloadedVideoArrayList;
    }

    /**
     * Returns false only when insert reports -1, meaning the row was not written. Nothing enforces
     * a unique imageid, so the same id can be stored twice.
     */
    public boolean InsertDownloadImage(String imageID,String imagepath) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(IMAGEID, imageID);
        contentValues.put(IMAGEPATH, imagepath);
        long result = db.insert(TABLE_DOWNLOAD_IMAGE, null, contentValues);
        if (result == -1)
            return false;
        else
            return true;
    }

    public boolean InsertDownloadVideo(String videoID, String videoPath) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(VIDEOID, videoID);
        contentValues.put(VIDEOPATH, videoPath);
        // The video path fills both the videopath and imagepath columns, so onGetDownloadVideoData
        // returns it as both the video URL and the image URL.
        contentValues.put(IMAGEPATH, videoPath);
        long result = db.insert(TABLE_DOWNLOAD_VIDEO, null, contentValues);
        if (result == -1) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * The id is bound as a query argument, not pasted into the SQL. Any match count above zero,
     * duplicates included, gives true.
     */
    public boolean CheckdownloadImage(String imageId) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_DOWNLOAD_IMAGE + " "
                + " WHERE " + IMAGEID + " = ? ";

        Cursor dbCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(imageId)});
        if (dbCursor.getCount() > 0) {
            dbCursor.close();
            db.close();
            return true;
        } else {
            dbCursor.close();
            db.close();
            return false;
        }
    }
    /**
     * Same lookup as CheckdownloadImage, run against the video table's videoid column.
     */
    public boolean Checkdownload(String videoID) {
        SQLiteDatabase db = this.getWritableDatabase();
        String selectQuery = "SELECT * FROM " + TABLE_DOWNLOAD_VIDEO + " "
                + " WHERE " + VIDEOID + " = ? ";
        Cursor dbCursor = db.rawQuery(selectQuery, new String[]{String.valueOf(videoID)});
        if (dbCursor.getCount() > 0) {
            dbCursor.close();
            db.close();
            return true;
        } else {
            dbCursor.close();
            db.close();
            return false;
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
