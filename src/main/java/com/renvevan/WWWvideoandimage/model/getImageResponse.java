/*
 * Read-only model of the image list reply. success flags whether rows came back, and each
 * VideoData row carries an image's numeric id, its address and its view field. It has no setters,
 * so values come only from the parsed reply.
 */
package com.renvevan.WWWvideoandimage.model;

import java.util.List;

/**
 * Reply of getImageFromFestivalDB: success is 1 when videoData holds the images.
 */
public class getImageResponse {

    private int success;
    private List<VideoData> videoData;

    public int getSuccess() {
        return success;
    }

    public List<VideoData> getVideoData() {
        return videoData;
    }

    public static class VideoData {

        private int image_Id;
        private String image_url;
        private String view;

        public int getImage_Id() {
            return image_Id;
        }

        public String getImage_url() {
            return image_url;
        }

        public String getView() {
            return view;
        }
    }
}
