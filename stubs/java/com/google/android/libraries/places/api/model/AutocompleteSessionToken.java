// Stand-in for the Places SDK's AutocompleteSessionToken: the registry serves no version of the Places SDK.
package com.google.android.libraries.places.api.model;

import java.util.UUID;

/** Groups the requests of one search; sent to the web service as sessiontoken. */
public final class AutocompleteSessionToken {

    private final String token;

    private AutocompleteSessionToken(String token) {
        this.token = token;
    }

    public static AutocompleteSessionToken newInstance() {
        return new AutocompleteSessionToken(UUID.randomUUID().toString());
    }

    @Override
    public String toString() {
        return token;
    }
}
