/*
 * Copies the date picked in a DatePickerDialog into FillInfoActivity's year, month and day fields,
 * then asks the activity to refresh its date text.
 */
package com.evrovan.baby.activities;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class FillInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
    final FillInfoActivity activity;

    FillInfoDateSetListener(FillInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.year = year;
        // DatePicker's monthOfYear is zero-based and is stored unchanged.
        activity.month = monthOfYear;
        activity.day = dayOfMonth;
        activity.updateDateText();
    }
}
