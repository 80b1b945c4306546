// Stand-in for the Places SDK's Places (com.google.android.libraries.places): the registry serves no
// version of the Places SDK. Its clients ask the Google Places web service, reached through the system
// property google.url (see PlacesClient).
package com.google.android.libraries.places.api;

import android.content.Context;

import com.google.android.libraries.places.api.net.PlacesClient;

public final class Places {

    private static String apiKey;

    private Places() {
    }

    public static synchronized void initialize(Context context, String apiKey) {
        Places.apiKey = apiKey;
    }

    public static synchronized boolean isInitialized() {
        return apiKey != null;
    }

    /** Throws until initialize has been called. */
    public static synchronized PlacesClient createClient(Context context) {
        if (apiKey == null) {
            throw new IllegalStateException("Places must be initialized first.");
        }
        // The context is not used here and the client keeps only the key, unlike the SDK, whose
        // client is built on that context.
        return new PlacesClient(apiKey);
    }
}
