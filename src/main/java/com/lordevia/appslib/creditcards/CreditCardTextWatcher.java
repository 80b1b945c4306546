package com.lordevia.appslib.creditcards;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * Reformats a card number as it is typed, keeps the cursor next to the digit just entered, and
 * reports when the detected card type changes.
 */
public class CreditCardTextWatcher implements TextWatcher {

    public interface Interface {
        void onCardTypeChange(String type);
    }

    /**
     * Set while the text is being rewritten. The replace call fires these callbacks again, and
     * those nested calls must be ignored.
     */
    private boolean formatting = false;
    private int cursorPosition = 0;
    private int lengthChange = 0;
    private Interface listener;

    private CreditCard card;
    private final CreditCardUtil cardUtil;

    private CreditCardTextWatcher(CreditCardUtil cardUtil) {
        this.cardUtil = cardUtil;
    }

    private CreditCardTextWatcher(CreditCard... cards) {
        this(new CreditCardUtil(cards));
    }

    public CreditCardTextWatcher() {
        this(CreditCardUtil.VISA,
                CreditCardUtil.MASTERCARD,
                CreditCardUtil.AMERICAN_EXPRESS,
                CreditCardUtil.DISCOVER,
                CreditCardUtil.DINERS_CLUB,
                CreditCardUtil.JCB_15,
                CreditCardUtil.JCB_16);
    }

    public CreditCardTextWatcher(CreditCardUtil cardUtil, Interface listener) {
        this.cardUtil = cardUtil;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!formatting) {
            // Net characters added (positive) or removed (negative) by the user's edit, with the
            // cursor placed just after the edit.
            lengthChange = count - before;
            cursorPosition = start + count;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!formatting) {
            formatting = true;
            formatText(s);
            // determine the changes in the card
            CreditCard afterChangeCard = cardUtil.findCardType(s);
            // if the card is not equal with the previous card or
            // the card is null and the previous card is not null, update
            if ((afterChangeCard != null && !afterChangeCard.equals(card)) ||
                    (afterChangeCard == null && card != null)) {
                card = afterChangeCard;
                if (listener != null) {
                    listener.onCardTypeChange(card != null ? card.getType() : "");
                }
            }
            formatting = false;
        }
    }

    /**
     * Apply formatting to the text.  First delegates the formatting
     * to the cardUtil, then takes care of bumping the cursor position
     * if the formatting inserted or removed characters near the cursor.
     *
     * @param s the Editable text to format
     */
    private void formatText(Editable s) {
        String str = cardUtil.formatForViewing(s);
        s.replace(0, s.length(), str);

        int originalPosition = cursorPosition;
        int textLength = str.length();
        // Formatting may shorten the text, so the cursor is clamped to the new length.
        if (cursorPosition >= textLength) {
            cursorPosition = textLength;
        }

        // if we're getting longer, check whether we just inserted a space at the end
        if (lengthChange > 0 && cursorPosition > 0) {
            // If the formatter put a space just before the cursor, the cursor steps over it. For
            // example, typing a fifth digit gives cursor 5; if the formatted text is "4111 5",
            // charAt(4) is a space and the cursor moves to 6.
            char lastCharacter = str.charAt(cursorPosition - 1);
            if (lastCharacter == ' ') {
                cursorPosition++;
            }
        }
        // if we're getting shorter, check whether we just removed a space
        if (lengthChange < 0 && cursorPosition > 1) {
            // On deletion, a space left just before the cursor is stepped back over so the next
            // backspace removes a digit.
            char lastCharacter = str.charAt(cursorPosition - 1);
            if (lastCharacter == ' ') {
                cursorPosition--;
            }
        }

        // if the cursor has moved, change the text selection
        if (cursorPosition != originalPosition) {
            // move cursor
            Selection.setSelection(s, cursorPosition);
        }
    }

}
