/*
 * The server's data file must contain ApiKey exactly, or list requests return no data.
 */
package com.renvevan.WWWvideoandimage.api;

/**
 * The key and app id that every request to the festival API server sends.
 */
public class Confige {

    public static final String ApiKey = "festival-api-key";
    public static final String AppID = "www-video-and-image";
}
