// Stand-in for the Places SDK's AutocompletePrediction: the registry serves no version of the Places SDK.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.List;

/**
 * One suggestion: the place id, a primary text (the place) and a secondary text (where it is).
 * The parts of the primary text that match the query are given as {offset, length} pairs.
 */
public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final List<int[]> primaryMatches;
    private final String secondaryText;

    public AutocompletePrediction(String placeId, String primaryText, List<int[]> primaryMatches, String secondaryText) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.primaryMatches = primaryMatches;
        this.secondaryText = secondaryText;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The primary text with the style on its matching parts. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        SpannableString spannable = new SpannableString(primaryText);
        for (int[] match : primaryMatches) {
            int start = Math.min(match[0], primaryText.length());
            int end = Math.min(match[0] + match[1], primaryText.length());
            spannable.setSpan(CharacterStyle.wrap(matchStyle), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /** The secondary text, plain (the app asks it with no style). */
    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return new SpannableString(secondaryText);
    }
}
