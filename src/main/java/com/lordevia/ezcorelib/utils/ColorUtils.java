package com.lordevia.ezcorelib.utils;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

@SuppressWarnings("WeakerAccess")
public class ColorUtils {
    /**
     * Returns a CharSequence that concatenates the specified array of CharSequence and apply the
     * given <tt>spans </tt>.
     *
     * @param sequences CharSequence items to append
     * @param spans     Spans to apply
     * @return Spannable CharSequence with given spans
     */
    private static CharSequence buildSpannedText(CharSequence[] sequences, Object... spans) {
        // Each span is first attached at zero length. The later setSpan on the same object moves
        // it instead of adding a second copy.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        attachEmptySpans(builder, spans);
        for (CharSequence sequence : sequences) {
            builder.append(sequence);

        }
        // Re-setting the spans after appending makes them cover all the text. If the text is empty
        // they are removed, so no zero-length span is left behind.
        attachSpans(builder, spans);
        return builder;
    }

    /**
     * Applies given spans to the whole <tt>spannable</tt>, or removes them if it is empty
     *
     * @param spannable {Spannable}
     * @param spans     {Object[]}
     */
    private static void attachSpans(Spannable spannable, Object[] spans) {
        int length = spannable.length();
        // EXCLUSIVE_EXCLUSIVE means text inserted later at either end is not styled.
        for (Object span : spans) {
            if (length > 0)
                spannable.setSpan(span, 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            else
                spannable.removeSpan(span);
        }
    }

    /**
     * Append Spans with zero length
     *
     * @param spannable {Spannable}
     * @param spans     {Object[]}
     */
    private static void attachEmptySpans(Spannable spannable, Object[] spans) {
        for (Object span : spans) {
            spannable.setSpan(span, 0, 0, Spanned.SPAN_MARK_MARK);
        }
    }

    /**
     * Returns a CharSequence that applies {@link StyleSpan} {Typeface#BOLD}.
     *
     * @see #buildSpannedText(CharSequence[], Object...)
     */
    public static CharSequence bold(CharSequence... sequences) {
        return buildSpannedText(sequences, new StyleSpan(Typeface.BOLD));
    }

    /**
     * Returns a CharSequence that applies {@link ForegroundColorSpan} to the entire text.
     *
     * @param color text color to set
     * @param sequences     text to format
     * @return formatted CharSequence
     */
    public static CharSequence color(int color, CharSequence... sequences) {
        // The color is a packed ARGB int, so a value without alpha bits, such as 0xFF0000, draws
        // transparent text.
        return buildSpannedText(sequences, new ForegroundColorSpan(color));
    }

    /**
     * Returns a CharSequence that applies {@link StyleSpan} {Typeface#ITALIC}.
     */
    public static CharSequence italic(CharSequence... sequences) {
        return buildSpannedText(sequences, new StyleSpan(Typeface.ITALIC));
    }
}
