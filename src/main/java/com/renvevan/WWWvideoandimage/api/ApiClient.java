/*
 * Builds one Retrofit instance the first time getClient runs and returns that same instance on
 * every later call. All services created from it share the base URL and the lenient Gson
 * converter.
 */
package com.renvevan.WWWvideoandimage.api;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Lenient parsing lets Gson accept slightly malformed JSON instead of failing the call.
     */
    static Gson gson = new GsonBuilder().setLenient().create();

    private static Retrofit retrofit = null;
    // The system property festival.api.url points the app at another server, such as one on this
    // machine.
    private static String BaseUrl = System.getProperty("festival.api.url",
            "https://festival-api.example/videoapp/index.php/Videoappl/");

    public static Retrofit getClient() {
        if (retrofit==null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BaseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }
}
