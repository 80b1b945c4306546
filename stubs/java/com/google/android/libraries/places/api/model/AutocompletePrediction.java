// Stand-in for the Places SDK's AutocompletePrediction: the registry serves no version of the Places SDK.
package com.google.android.libraries.places.api.model;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.util.List;

/**
 * One suggestion: the place id, a primary text (the place) and a secondary text (where it is).
 * The parts of either text that match the query are given as {offset, length} pairs.
 */
public final class AutocompletePrediction {

    private final String placeId;
    private final String primaryText;
    private final List<int[]> primaryMatches;
    private final String secondaryText;
    private final List<int[]> secondaryMatches;

    public AutocompletePrediction(String placeId, String primaryText, List<int[]> primaryMatches,
                                  String secondaryText, List<int[]> secondaryMatches) {
        this.placeId = placeId;
        this.primaryText = primaryText;
        this.primaryMatches = primaryMatches;
        this.secondaryText = secondaryText;
        this.secondaryMatches = secondaryMatches;
    }

    public String getPlaceId() {
        return placeId;
    }

    /** The primary text with the style on its matching parts; plain with a null style. */
    public SpannableString getPrimaryText(CharacterStyle matchStyle) {
        return styled(primaryText, primaryMatches, matchStyle);
    }

    /** The secondary text with the style on its matching parts; plain with a null style. */
    public SpannableString getSecondaryText(CharacterStyle matchStyle) {
        return styled(secondaryText, secondaryMatches, matchStyle);
    }

    private static SpannableString styled(String text, List<int[]> matches, CharacterStyle style) {
        SpannableString spannable = new SpannableString(text);
        if (style != null) {
            for (int[] match : matches) {
                int start = Math.min(match[0], text.length());
                int end = Math.min(match[0] + match[1], text.length());
                spannable.setSpan(CharacterStyle.wrap(style), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannable;
    }
}
