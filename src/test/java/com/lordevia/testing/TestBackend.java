/*
 * Keeps one BackendServer in a static field for the life of the class in its sandbox, so start,
 * offline and useEnvironment all act on that server. offline reads the port from that field, so
 * start must have run first in the sandbox.
 */
package com.lordevia.testing;

import android.content.Context;

import com.lordevia.ezbuyerlib.data_holders.BuyerDataHolder;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;

import backend.BackendServer;

/**
 * Points the app at the backend stand-in. Call {@link #start()} in @Before, before anything
 * creates BuyerDataHolder: it starts the server on a free port (once per Robolectric sandbox),
 * resets it to its seed data, writes its URL as the app's environment (ENV_KEY) and as hips.url,
 * and drops the BuyerDataHolder of an earlier test so the next getInstance starts the network
 * layer afresh.
 */
public final class TestBackend {
    private static BackendServer server;

    private TestBackend() {
    }

    public static BackendServer start() {
        try {
            // Later calls keep the running server and only reset it through tph(), so the port and
            // URL stay the same.
            if (server == null) {
                server = new BackendServer().start();
            } else {
                server.tph().reset();
            }
            // Only hips.url gets a trailing slash and weather.url a path prefix; google.url and
            // nominatim.url take the bare base URL.
            System.setProperty("hips.url", server.getUrl() + "/");
            System.setProperty("google.url", server.getUrl());
            System.setProperty("nominatim.url", server.getUrl());
            System.setProperty("weather.url", server.getUrl() + "/data/2.5/");
            useEnvironment(server.getUrl());
            // The field is private, so it is cleared by reflection; a missing field ends up as the
            // IllegalStateException below.
            Field instance = BuyerDataHolder.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
            return server;
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Runs the step with the backend down, so that the app's calls fail on the network as without
     * a connection, then starts the backend again on its port.
     */
    public static void offline(Runnable step) {
        // The port is read before stop so the restarted server matches the URLs already stored in
        // the properties and preferences.
        int port = server.getPort();
        server.stop();
        try {
            step.run();
        } finally {
            // The restart sits in finally so a failing step still leaves the backend up for the
            // next test.
            try {
                server.start(port);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Stores url as the environment the app talks to (what the secret settings screen saves). */
    public static void useEnvironment(String url) {
        // commit writes synchronously, so the value is stored before the next step reads these
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences("ENV_SETTINGS_FILE_NAME", Context.MODE_PRIVATE)
                .edit().putString("ENV_KEY", url).commit();
    }
}
