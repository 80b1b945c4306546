// Stand-in for androidx.databinding:databinding-adapters (not served by the registry).
package androidx.databinding.adapters;

import android.text.TextUtils;
import android.widget.TextView;

public class TextViewBindingAdapter {
    /** Sets the text unless the view already shows the same characters (a null text is empty). */
    public static void setText(TextView view, CharSequence text) {
        CharSequence current = view.getText();
        // Unlike the library, a Spanned text whose characters match is not set again, even when
        // only its spans differ.
        if (TextUtils.equals(text == null ? "" : text, current == null ? "" : current)) return;
        view.setText(text);
    }
}
