/*
 * Click opens the activity's date picker seeded with the date and format fixed at construction.
 * The same values are reused on every click until a new listener is made.
 */
package com.dorrivio.android.airscales;

import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;

class DatePickerOpenListener implements View.OnClickListener {
    final UserEditActivity activity;
    final Date                        date;
    final SimpleDateFormat            dateFormat;

    DatePickerOpenListener(UserEditActivity editActivity, Date date, SimpleDateFormat simpleDateFormat) {
        activity = editActivity;
        this.date = date;
        dateFormat = simpleDateFormat;
    }

    @Override
    public void onClick(View view) {
        activity.showDatePicker(date, dateFormat);
    }
}
