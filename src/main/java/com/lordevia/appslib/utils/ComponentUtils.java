/*
 * Makes an EditText read-only by blocking focus, touch focus and clicks and by hiding the cursor,
 * while its text stays shown.
 */
package com.lordevia.appslib.utils;

import android.widget.EditText;

public class ComponentUtils {

    public static void makeEditTextUneditable(EditText editText){
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
        editText.setClickable(false);
        editText.setCursorVisible(false);
    }
}
