/*
 * Quits the username check screen after hiding the keyboard. If RecordStore already holds any
 * user, it closes at once with a slide-down exit. Otherwise it shows the check_name_quit prompt,
 * and closing happens only when QuitConfirmListener is confirmed.
 */
package com.dorrivio.android.airscales;

import android.view.View;

import app.database.RecordStore;

import utils.Dialogs;

class CheckUserNameQuitListener implements View.OnClickListener {
    final CheckUserNameActivity activity;

    CheckUserNameQuitListener(CheckUserNameActivity checkUserNameActivity) {
        activity = checkUserNameActivity;
    }

    @Override
    public void onClick(View view) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.usernameInput.getWindowToken(), 0);
        boolean hasUsers = (new RecordStore(activity)).hasAnyUser();
        if (hasUsers) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
        } else {
            Dialogs.show(activity, activity.getString(R.string.check_name_quit), true, new QuitConfirmListener(this));
        }
    }
}
