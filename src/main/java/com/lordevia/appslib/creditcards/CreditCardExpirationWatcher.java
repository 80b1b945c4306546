package com.lordevia.appslib.creditcards;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Slash formatting for month and year.  Numeric validation for user input.
 */
public class CreditCardExpirationWatcher implements TextWatcher {

    private final EditText editText;

    public CreditCardExpirationWatcher(EditText editText) {
        this.editText = editText;
    }

    private int previousLength;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        editText.setError(null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousLength = editText.getText().length();
    }

    // check if first digit is valid - max 1
    private boolean isFirstDigitValid(char digit) {
        int firstDigit;
        if (Character.isDigit(digit)) {
            firstDigit = Integer.parseInt(String.valueOf(digit));
        } else {
            firstDigit = 0;
        }
        // The first month digit can only be 0 or 1. A non-digit counts as 0, so it passes.
        int checkedFirstDigitValue = 1;
        return firstDigit <= checkedFirstDigitValue;
    }

    private boolean containsDigit(String string) {
        return string.matches(".*\\d.*");
    }

    private boolean isValidMonth(String month) {
        boolean isValid;
        try {
            int monthNumber = Integer.parseInt(month);
            isValid = monthNumber >= 1 && monthNumber <= 12;
        } catch (Exception e) {
            isValid = false;
        }
        return isValid;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting is detected by comparing against the length captured in beforeTextChanged. The
        // slash-inserting branches below skip deletions so the user can backspace past the slash.
        Boolean isDeleting = editText.getText().length() < previousLength;
        // Without this return, a lone "/" left by a deletion would be rewritten to "01/" by the
        // next branch.
        if (isDeleting && s.toString().startsWith("/")) return;

        // if only one that's not a digit
        if (s.length() == 1 && !containsDigit(String.valueOf(s.charAt(0)))) {
            // set 01/
            editText.setText("01/");
            // if only one digit - check validity
        } else if (s.length() == 1 && !isFirstDigitValid(s.charAt(0))) {
            // A first digit of 2-9 can only be a single-digit month, so "5" becomes "05/".
            editText.setText("0" + String.valueOf(s.charAt(0)) + "/");
            // if one char followed by /
        } else if (s.length() == 2 && String.valueOf(s.charAt(s.length() - 1)).equals("/")) {
            // "1/" becomes "01/".
            editText.setText("0" + s);
            // if only two not /
        } else if (!isDeleting && s.length() == 2
                && !String.valueOf(s.charAt(s.length() - 1)).equals("/")) {
            // if month is correct month - set
            if (isValidMonth(s.toString())) {
                editText.setText(editText.getText().toString() + "/");
                // if month is not ok - remove last digit
            } else {
                // An out-of-range month such as "13" is cut back to "1".
                editText.setText(editText.getText().toString().substring(0, 1));
            }
            // if typed 3 chars
        } else if (s.length() == 3 && !String.valueOf(s.charAt(s.length() - 1)).equals("/") && !isDeleting) {
            //set / in the middle
            s.insert(2, "/");
            // "123" becomes "12/3". setText re-enters this watcher, and the new text no longer
            // matches this branch.
            editText.setText(String.valueOf(s));
            // if more than 3 and first digit is not ok - add 0
        } else if (s.length() > 3 && !isFirstDigitValid(s.charAt(0))) {
            editText.setText("0" + s);
        }

        if (!isDeleting) {
            // setText leaves the cursor at the start, so it is moved to the end, but only while
            // typing.
            editText.setSelection(editText.getText().toString().length());
        }
    }
}
