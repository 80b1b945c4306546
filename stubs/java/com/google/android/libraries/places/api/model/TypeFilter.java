// Stand-in for the Places SDK's TypeFilter: the registry serves no version of the Places SDK.
package com.google.android.libraries.places.api.model;

/** The kind of place a search returns; sent to the web service as types=address. */
public enum TypeFilter {
    ADDRESS
}
