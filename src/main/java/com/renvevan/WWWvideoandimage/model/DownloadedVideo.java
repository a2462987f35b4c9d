/*
 * Plain holder for a saved video as Database.onGetDownloadVideoData returns it. The tests show
 * VideoURL holding the local path of the saved file, not the remote address, and VideoID holding
 * the id string from the intent.
 */
package com.renvevan.WWWvideoandimage.model;

/**
 * One row of the downloaded videos table.
 */
public class DownloadedVideo {

    private String ID;
    private String VideoID;
    private String VideoURL;
    private String ImageURL;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getVideoID() {
        return VideoID;
    }

    public void setVideoID(String videoID) {
        VideoID = videoID;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public void setVideoURL(String videoURL) {
        VideoURL = videoURL;
    }

    public String getImageURL() {
        return ImageURL;
    }

    public void setImageURL(String imageURL) {
        ImageURL = imageURL;
    }
}
