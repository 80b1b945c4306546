/*
 * Builds comma-separated one-line addresses from an Android Address or a TaxiUserLocation. Both
 * overloads gather the non-empty pieces through add and join them with ", ", so a missing piece
 * leaves no stray separator, and null input gives "".
 */
package com.lordevia.eztaxi.services.google.addresses.utils;

import android.location.Address;
import android.text.TextUtils;

import com.lordevia.ezcorelib.eezee.model.TaxiUserLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * One-line display forms of addresses. The form of an Address is also what the backend stores as
 * a location's address.
 */
public class AddressUtils {

    /**
     * The address lines joined with ", "; "" for an address without lines (one made from
     * coordinates).
     */
    public static String getOneLineAddress(Address address) {
        if (address == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        // The bound is inclusive, and getMaxAddressLineIndex is -1 for an address without lines,
        // so the loop is skipped and "" is returned.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            add(parts, address.getAddressLine(i));
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * The location's address, followed by its post code and city when the address does not
     * already name the city.
     */
    public static String getOneLineAddress(TaxiUserLocation location) {
        if (location == null) {
            return "";
        }
        List<String> parts = new ArrayList<>();
        add(parts, location.address);
        // The match is case-sensitive. Address "Main St 1", zip "1000" and city "Town" give "Main
        // St 1, 1000 Town". Address "Main St 1, Town" is returned unchanged. An empty city adds
        // only the zip, giving "Main St 1, 1000".
        if (TextUtils.isEmpty(location.city) || location.address == null || !location.address.contains(location.city)) {
            add(parts, join(" ", location.zipCode, location.city));
        }
        return TextUtils.join(", ", parts);
    }

    /**
     * Empty pieces are skipped, so a missing zip gives just the city, with no leading space.
     */
    private static String join(String separator, String first, String second) {
        List<String> parts = new ArrayList<>();
        add(parts, first);
        add(parts, second);
        return TextUtils.join(separator, parts);
    }

    private static void add(List<String> parts, String part) {
        if (!TextUtils.isEmpty(part)) {
            parts.add(part);
        }
    }
}
