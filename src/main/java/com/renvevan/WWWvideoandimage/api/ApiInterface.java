/*
 * Declares three form-encoded POST endpoints for videos, images and text statuses. Each sends the
 * same token and app_Id fields, and the Gson converter from ApiClient turns the reply into the
 * matching response object.
 */
package com.renvevan.WWWvideoandimage.api;

import com.renvevan.WWWvideoandimage.model.getImageResponse;
import com.renvevan.WWWvideoandimage.model.getStatusResponse;
import com.renvevan.WWWvideoandimage.model.getVideoResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface ApiInterface {

    /**
     * The path is relative, so Retrofit appends it to the base URL, which ends in a slash.
     */
    @FormUrlEncoded
    @POST("getVideosFromFestivalDB")
    Call<getVideoResponse>getVideoResponseData(@Field("token")String ApiKey,
                                               @Field("app_Id")String AppID);
    @FormUrlEncoded
    @POST("getImageFromFestivalDB")
    Call<getImageResponse>getImageResponseData(@Field("token")String ApiKey,
                                               @Field("app_Id")String AppID);
    @FormUrlEncoded
    @POST("getTextStatusFromFestivalDB")
    Call<getStatusResponse>getStatusResponseData(@Field("token")String ApiKey,
                                                 @Field("app_Id")String AppID);
}
