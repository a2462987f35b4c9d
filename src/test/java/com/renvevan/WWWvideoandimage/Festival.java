/*
 * One server exists per JVM and is shared by all test classes and AppHost. Data loaded by one test
 * stays until it is reloaded, so tests that load other data restore the default file themselves.
 */
package com.renvevan.WWWvideoandimage;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import festival.FestivalApiServer;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the festival API stand-in once, on the data file that the system property festival.data
 * names or else its own, and points ApiClient's BaseUrl at it. Runs the main looper while the app
 * waits on other threads.
 */
public final class Festival {
    private static FestivalApiServer server;

    public static synchronized FestivalApiServer server() throws IOException {
        if (server == null) {
            server = new FestivalApiServer(Paths.get(System.getProperty("festival.data", FestivalApiServer.DATA_FILE)));
            // The property is set after the server is up, so the app must read it after the first
            // server() call.
            System.setProperty("festival.api.url", server.baseUrl());
        }
        return server;
    }

    /**
     * Runs the main looper, a frame at a time, until the condition holds.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass advances the paused looper by 16 ms and runs the tasks that are due, then
            // sleeps 5 ms of real time so background threads, such as network calls, can finish.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(5);
        }
    }
}
