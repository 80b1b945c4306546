/*
 * Builds and shows a custom Dialog from the popup_confirmation layout, whose behaviour depends on
 * an integer type. Input types below 100 show an editable field, 101 and 102 show read-only text,
 * and 200 shows a radio list. Builder collects settings and copies them into a fresh DialogBox.
 * show() then finds the views, applies the type, fills caption, hint, sub-caption, options and
 * input, wires both buttons and displays the dialog. OK passes either the field text or the
 * checked option id to whichever callbacks are set.
 */
package com.lordevia.ezbuyerlib.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.ColorStateList;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

import com.lordevia.appslib.patterns.OnSingleClickListener;
import com.lordevia.appslib.utils.ComponentUtils;
import com.lordevia.ezbuyerlib.R;
import com.lordevia.ezcorelib.utils.ValidationUtils;

import java.util.ArrayList;

import timber.log.Timber;

public class DialogBox {

    /**
     * Values below 100 are text-input types: setupTextInput attaches cursor, keyboard and
     * OK-enable handling only when type is below 100.
     */
    public static final int TYPE_EMAIL = 1;
    public static final int TYPE_PHONE = 2;
    public static final int TYPE_EDITTEXT = 3;
    public static final int TYPE_PASSWORD = 4;
    public static final int TYPE_EMAIL_CHANGE_EVENT_OFF = 5;
    /**
     * Types from 100 up are non-input dialogs; confirmation keeps the cancel button, message hides
     * it.
     */
    public static final int TYPE_CONFIRMATION = 101;
    public static final int TYPE_MSG = 102;
    /**
     * Selection hides the text field in favour of a radio list and reports the checked button id.
     */
    public static final int TYPE_SELECTION = 200;

    private Activity activity;
    private int type;
    private String caption;
    private String subCaption;
    private String placeholder;
    /**
     * Initial field text; null hides the field, and for input types OK stays disabled until the
     * text differs from it.
     */
    private String inputText;
    /**
     * Labels for the radio buttons; null or empty leaves the radio group unfilled.
     */
    private ArrayList<String> options;
    private String okButtonText;
    private String cancelButtonText;
    /**
     * callback receives only onOk; cancelCallback also receives onCancel; both may be set and both
     * then get onOk.
     */
    private AlertBoxCallbacks callback;
    private AlertBoxWithCancelCallbacks cancelCallback;

    /**
     * Cancel dismisses first and then notifies only cancelCallback; the plain callback never
     * learns of cancellation. A null cancelButtonText keeps the layout's label.
     */
    private void setupCancelButton(final Dialog dialog, Button dialogBtnCancel) {
        if (cancelButtonText != null)
            dialogBtnCancel.setText(cancelButtonText);
        dialogBtnCancel.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dialog.dismiss();
                if (cancelCallback != null)
                    cancelCallback.onCancel();
            }
        });


    }

    /**
     * OK reports the same value to callback and then cancelCallback, and dismisses only after both
     * return.
     */
    private void setupOkButton(final Dialog dialog, final EditText etData, Button dialogBtnOk, final RadioGroup radioGroup) {
        if (okButtonText != null)
            dialogBtnOk.setText(okButtonText);
        dialogBtnOk.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (callback != null) {
                    // Selection reports the checked RadioButton id as a string; ids are option
                    // index plus one, so picking the second of three options gives "2", and
                    // RadioGroup's -1 for nothing checked gives "-1".
                    if (type == TYPE_SELECTION)
                        callback.onOk(String.valueOf(radioGroup.getCheckedRadioButtonId()));
                    else
                        callback.onOk(etData.getText().toString());
                }
                if (cancelCallback != null) {
                    if (type == TYPE_SELECTION)
                        cancelCallback.onOk(String.valueOf(radioGroup.getCheckedRadioButtonId()));
                    else
                        cancelCallback.onOk(etData.getText().toString());
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Used for confirmation and message types: the field stays visible as read-only text with its
     * underline hidden.
     */
    private static void makeTextUneditable(Dialog dialog, EditText etData) {
        ComponentUtils.makeEditTextUneditable(etData);
        dialog.findViewById(R.id.etDataUnderline).setVisibility(View.GONE);
    }

    private void setCaptionText(TextView caption) {
        caption.setText(this.caption);
    }

    /**
     * Called only when inputText is non-null, which the length() call and the equals check rely
     * on.
     */
    private void setupTextInput(final Dialog dialog, EditText etData, final Button okButton) {
        etData.setText(inputText);
        if (type < 100) {
            // Places the cursor after the preset text.
            etData.setSelection(inputText.length());
            etData.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean b) {
                    // Forces the soft keyboard open whenever the field gains focus.
                    if (b && dialog.getWindow() != null) {
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                    }
                }
            });
            // setRawInputType changes the type reported to the keyboard to plain text while
            // leaving the transformation chosen in show(), such as password masking, in place.
            etData.setRawInputType(InputType.TYPE_CLASS_TEXT);

            // This type returns before the watcher is attached, so its OK button stays enabled and
            // accepts unchanged text.
            if (type == DialogBox.TYPE_EMAIL_CHANGE_EVENT_OFF)
                return;

            okButton.setEnabled(false);
            etData.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (!inputText.equals(s.toString()) && s.length() >= 1) {
                        okButton.setEnabled(true);
                    } else {
                        okButton.setEnabled(false);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }
    }

    private void populateOptions(RadioGroup radioGroup) {
        // The early return for null or empty lists also keeps radioButtons[0] below from failing
        // on a zero-length array.
        if (options == null || options.size() < 1) {
            return;
        }

        // The minus sign marks the unchecked state; ColorStateList picks the first matching row,
        // so unchecked text and buttons are black and checked ones take colorPrimary.
        int[][] states = new int[][]{
                new int[]{ -android.R.attr.state_checked}, // unchecked
                new int[]{android.R.attr.state_checked},  // checked
        };

        int[] colors = new int[]{
                ContextCompat.getColor(activity.getApplicationContext(), R.color.black),
                ContextCompat.getColor(activity.getApplicationContext(), R.color.colorPrimary),
        };
        ColorStateList myList = new ColorStateList(states, colors);

        RadioButton[] radioButtons = new RadioButton[options.size()];

        for (int i = 0; i < options.size(); i++) {
            radioButtons[i] = new RadioButton(activity.getApplicationContext());
            // Ids run from 1 to options.size() and are exactly what the OK button reports.
            radioButtons[i].setId(i+1);
            radioButtons[i].setText(options.get(i));
            radioButtons[i].setTextColor(myList);
            // getDimension returns pixels already scaled for density, so the size is applied with
            // the pixel unit.
            radioButtons[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources().getDimension(R.dimen.dialog_box_options));
            // setButtonTintList exists on CompoundButton from Lollipop; earlier versions go
            // through CompoundButtonCompat.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                radioButtons[i].setButtonTintList(myList);
            } else {
                CompoundButtonCompat.setButtonTintList(radioButtons[i], myList);
            }
            radioGroup.addView(radioButtons[i]);
        }
        // The first option is preselected, so once options exist OK has a checked id to report.
        radioButtons[0].setChecked(true);
    }

    private void setPlaceholderHint(EditText etData) {
        if (etData != null && !ValidationUtils.isNullOrEmpty(placeholder)) {
            etData.setHint(placeholder);
        }
    }

    private void setSubCaptionText(TextView subCaption) {
        // Without a sub-caption the view is removed from the layout rather than left blank.
        if (this.subCaption != null) {
            subCaption.setText(this.subCaption);
        } else {
            subCaption.setVisibility(View.GONE);
        }
    }

    public void show() {
        // A Builder given a null Activity yields a dialog that silently shows nothing.
        if (activity == null) {
            return;
        }

        final Dialog dialog = new Dialog(activity);
        // Window features must be requested before setContentView, otherwise Android throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.popup_confirmation);
        TextView captionView = dialog.findViewById(R.id.caption);
        TextView subCaptionView = dialog.findViewById(R.id.subCaption);
        EditText etData = dialog.findViewById(R.id.etData);
        final Button okButton = dialog.findViewById(R.id.dialogBtnOk);
        Button cancelButton = dialog.findViewById(R.id.dialogBtnCancel);
        final View panelOptions = dialog.findViewById(R.id.panelOptions);
        RadioGroup radioGroup = dialog.findViewById(R.id.radioGroup);

        // Any type not listed keeps the layout's default field settings.
        switch (type) {
            case DialogBox.TYPE_SELECTION:
                panelOptions.setVisibility(View.VISIBLE);
                etData.setVisibility(View.GONE);
                Timber.d("Setting selection dialog type");
                break;
            case DialogBox.TYPE_CONFIRMATION:
                makeTextUneditable(dialog, etData);
                Timber.d("Setting confirmation dialog type");
                break;
            case DialogBox.TYPE_MSG:
                makeTextUneditable(dialog, etData);
                cancelButton.setVisibility(View.GONE);
                dialog.findViewById(R.id.etBtnVertLine).setVisibility(View.GONE);
                Timber.d("Setting msg dialog type");
                break;
            case DialogBox.TYPE_EMAIL_CHANGE_EVENT_OFF:
                etData.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                Timber.d("Setting email input type");
                break;
            case DialogBox.TYPE_EMAIL:
                etData.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                Timber.d("Setting email input type");
                break;
            case DialogBox.TYPE_PHONE:
                etData.setInputType(InputType.TYPE_CLASS_PHONE);
                Timber.d("Setting number input type");
                break;
            case DialogBox.TYPE_EDITTEXT:
                etData.setInputType(InputType.TYPE_CLASS_TEXT);
                Timber.d("Setting text input type");
                break;
            case DialogBox.TYPE_PASSWORD:
                etData.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                Timber.d("Setting password input type");
                break;
        }

        setCaptionText(captionView);
        setPlaceholderHint(etData);
        setSubCaptionText(subCaptionView);

        populateOptions(radioGroup);

        // A null inputText hides the field and its underline even for input types, so OK then
        // reports the hidden field's text.
        if (inputText != null) {
            setupTextInput(dialog, etData, okButton);
        } else {
            etData.setVisibility(View.GONE);
            dialog.findViewById(R.id.etDataUnderline).setVisibility(View.GONE);
        }

        setupOkButton(dialog, etData, okButton, radioGroup);

        setupCancelButton(dialog, cancelButton);

        // Showing a dialog on a finishing Activity can fail with a window token error, so in that
        // case the dialog is built but not shown.
        if (!activity.isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Receives the field text or the selected option id when OK is pressed.
     */
    public interface AlertBoxCallbacks {
        void onOk(String string);
    }

    /**
     * Adds a cancel notification; an instance set through the matching Builder overload gets both
     * onOk and onCancel.
     */
    public interface AlertBoxWithCancelCallbacks extends AlertBoxCallbacks {
        void onCancel();
    }

    /**
     * build() copies every setting into a new DialogBox, so later setter calls don't change
     * dialogs already built.
     */
    public static class Builder {
        Activity activity;
        int type;
        String caption;
        String subCaption;
        String placeholder;
        ArrayList<String> options;
        String inputText;
        String okButtonText;
        String cancelButtonText;
        AlertBoxCallbacks callback;
        AlertBoxWithCancelCallbacks cancelCallback;

        public Builder(Activity context, int type) {
            this.activity = context;
            this.type = type;
        }

        public DialogBox build() {
            DialogBox dialog = new DialogBox();
            dialog.activity = activity;
            dialog.type = type;
            dialog.caption = caption;
            dialog.subCaption = subCaption;
            dialog.inputText = inputText;
            dialog.placeholder = placeholder;
            dialog.okButtonText = okButtonText;
            dialog.cancelButtonText = cancelButtonText;
            dialog.callback = callback;
            dialog.cancelCallback = cancelCallback;
            // Copies the list again so the built dialog doesn't share it with the builder.
            if (options != null)
                dialog.options = new ArrayList<>(options);
            return dialog;
        }

        public Builder setCaption(String caption) {
            this.caption = caption;
            return this;
        }

        public Builder setSubCaption(String subCaption) {
            this.subCaption = subCaption;
            return this;
        }

        public Builder setPlaceholder(String placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        /**
         * Sets the initial field text; leaving it null hides the input field in show().
         */
        public Builder setData(String data) {
            this.inputText = data;
            return this;
        }

        public Builder setOkButtonText(String okButtonText) {
            this.okButtonText = okButtonText;
            return this;
        }

        public Builder setCancelButtonText(String cancelButtonText) {
            this.cancelButtonText = cancelButtonText;
            return this;
        }

        public Builder setCallback(AlertBoxCallbacks callback) {
            this.callback = callback;
            return this;
        }

        /**
         * A null list is ignored, leaving any earlier options in place; otherwise a copy is
         * stored, so later changes by the caller don't reach the dialog.
         */
        public Builder setOptions(ArrayList<String> options) {
            if(options != null)
                this.options = new ArrayList<>(options);
            return this;
        }

        /**
         * Java picks this overload for any AlertBoxWithCancelCallbacks argument and stores it
         * apart from the plain callback, so both setters can be used together.
         */
        public Builder setCallback(AlertBoxWithCancelCallbacks callback) {
            this.cancelCallback = callback;
            return this;
        }
    }
}
