/*
 * Shows material date and time picker dialogs in the app's primary color and returns the picked
 * values through OnDateSetCallback. A lazily created single instance is shared. getDate and
 * getTime each start from the given date, or from the current time when it is null, and pass the
 * picked fields with that original date to DateUtils to build the result. getDateAndTime chains
 * them, so the date picker's result becomes the time picker's starting date. Neither dialog calls
 * the callback when cancelled.
 */
package com.lordevia.appslib.popups;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;

import com.lordevia.appslib.R;
import com.lordevia.ezcorelib.utils.DateUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.util.Calendar;
import java.util.Date;

import timber.log.Timber;

public class DatePickerManager {

    private static final String logTag = DatePickerManager.class.getName();

    private static DatePickerManager instance;

    private DatePickerManager() {
    }

    /**
     * Looks up colorPrimary in the given context's theme, following references, and returns the
     * raw data, which is used as the accent color value.
     */
    private int resolvePrimaryColor(Context context) {
        TypedValue accentColor = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.colorPrimary, accentColor, true);
        return accentColor.data;
    }

    public static DatePickerManager getInstance() {
        if (instance == null) {
            instance = new DatePickerManager();
        }
        return instance;
    }

    public interface OnDateSetCallback {
        void onDateSet(Date date);
    }

    public void getDate(final Activity activity, final Date date, final OnDateSetCallback callback) {
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }

        // Preselects the year, month and day of cal. Calendar.MONTH is zero-based, so March is
        // passed as 2.
        DatePickerDialog datePckDlg = DatePickerDialog.newInstance(
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
                        Date resultDate = DateUtils.getDateBy(date, year, monthOfYear, dayOfMonth);
                        callback.onDateSet(resultDate);
                    }
                },
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DATE)
        );

        datePckDlg.setAccentColor(resolvePrimaryColor(activity));
        datePckDlg.vibrate(false);
        datePckDlg.setVersion(DatePickerDialog.Version.VERSION_2);
        // The tag names the dialog fragment in the activity's fragment manager.
        datePckDlg.show(activity.getFragmentManager(), "Datepickerdialog");
    }

    public void getDateAndTime(final Activity activity, final Date date, final OnDateSetCallback callback) {
        getDate(activity, date,
            new OnDateSetCallback() {
                @Override
                public void onDateSet(Date date) {
                // The date here is the one just picked. The time picker therefore opens on its
                // hour and minute and passes it to DateUtils as the base.
                getTime(activity, date, callback);
                }
            });
    }

    public void getTime(final Activity activity, final Date date, final OnDateSetCallback callback) {
        // Check if the device uses 24 hour format
        boolean is24Format = android.text.format.DateFormat.is24HourFormat(activity.getApplicationContext());
        Calendar currentTime = Calendar.getInstance();
        if (date != null) {
            currentTime.setTime(date);
        }

        // Seconds are not preselected. The picker starts at currentTime's hour and minute and
        // follows the device's 12 or 24 hour setting.
        TimePickerDialog tmPckDlg = TimePickerDialog.newInstance(
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                        Date resultDate = DateUtils.getDateByTime(date, hourOfDay, minute, second);
                        callback.onDateSet(resultDate);
                    }
                },
                currentTime.get(Calendar.HOUR_OF_DAY),
                currentTime.get(Calendar.MINUTE),
                is24Format
        );

        tmPckDlg.setAccentColor(resolvePrimaryColor(activity));
        tmPckDlg.vibrate(false);
        tmPckDlg.setVersion(TimePickerDialog.Version.VERSION_2);
        tmPckDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Timber.d("%s: Dialog was cancelled", logTag);
            }
        });
        tmPckDlg.show(activity.getFragmentManager(), "Timepickerdialog");
    }
}
