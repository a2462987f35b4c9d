/*
 * Read-only model of the video list reply. success flags whether rows came back, and each row
 * carries a numeric video id, the clip address, a separate thumbnail address and the view field.
 */
package com.renvevan.WWWvideoandimage.model;

import java.util.List;

/**
 * Reply of getVideosFromFestivalDB: success is 1 when videoData holds the videos.
 */
public class getVideoResponse {

    private int success;
    private List<VideoData> videoData;

    public int getSuccess() {
        return success;
    }

    public List<VideoData> getVideoData() {
        return videoData;
    }

    public static class VideoData {

        private int videoID;
        private String videoUrl;
        private String thumbUrl;
        private String view;

        public int getVideoID() {
            return videoID;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getThumbUrl() {
            return thumbUrl;
        }

        public String getView() {
            return view;
        }
    }
}
