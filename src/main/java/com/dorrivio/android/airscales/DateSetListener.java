/*
 * Accepts a birthday from the date picker. The handled flag makes each instance act on its first
 * call only. Ages under 10 or over 80 show a warning whose confirmation reopens the picker with
 * the original date. Ages from 10 to 80 are written to the birthday button and to mTempUser.
 */
package com.dorrivio.android.airscales;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import utils.AppInitializer;
import utils.Dialogs;

class DateSetListener implements DatePickerDialog.OnDateSetListener {
    final UserEditActivity activity;
    final SimpleDateFormat dateFormat;
    final Date                        initialDate;
    boolean                           handled;

    DateSetListener(UserEditActivity editActivity, SimpleDateFormat simpleDateFormat, Date date) {
        activity = editActivity;
        dateFormat = simpleDateFormat;
        initialDate = date;
        handled = false;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
        // Once set, the flag stays set, so this instance ignores every later date, including one
        // from a picker reopened after a warning.
        if (!handled) {
            handled = true;
            Calendar calendar = Calendar.getInstance();
            // Month is zero-based in both DatePicker and Calendar, and the time of day is left at
            // the current time.
            calendar.set(year, month, dayOfMonth);
            Date picked = calendar.getTime();
            // Boundaries: 10 and 80 are accepted, while 9 and 81 trigger the warnings.
            int age = AppInitializer.getAge(picked);
            if (age < 10) {
                Dialogs.show(activity, activity.getString(R.string.age_below_ten_message),false,new AgeBelowTenCallback(this));
            } else if (age > 80) {
                Dialogs.show(activity, activity.getString(R.string.age_above_eighty_message),false, new AgeAboveEightyCallback(this));
            } else {
                activity.birthdayButton.setText(dateFormat.format(picked));
                if (activity.editMode == EditMode.EDIT_MODE_MODIFY || activity.editMode == EditMode.EDIT_MODE_ADD_USER) {
                    activity.mTempUser.setBirthday(calendar.getTime());
                }
            }
        }
    }
}
