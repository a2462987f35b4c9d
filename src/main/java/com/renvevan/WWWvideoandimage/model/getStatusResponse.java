/*
 * Read-only model of the status reply. The tests show success 0 for an unknown app id, and the
 * texts in the order the server sent them.
 */
package com.renvevan.WWWvideoandimage.model;

import java.util.List;

/**
 * Reply of getTextStatusFromFestivalDB: success is 1 when videoData holds the status texts.
 */
public class getStatusResponse {

    private int success;
    private List<VideoData> videoData;

    public int getSuccess() {
        return success;
    }

    public List<VideoData> getVideoData() {
        return videoData;
    }

    public static class VideoData {

        private String status;

        public String getStatus() {
            return status;
        }
    }
}
