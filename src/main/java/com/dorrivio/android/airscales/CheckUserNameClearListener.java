/*
 * Empties both the stored username and its field, then brings up the keyboard on it. Focus is
 * re-enabled first because requestFocus does nothing on a view that cannot take focus.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class CheckUserNameClearListener implements View.OnClickListener {
    final CheckUserNameActivity activity;

    CheckUserNameClearListener(CheckUserNameActivity checkUserNameActivity) {
        activity = checkUserNameActivity;
    }

    @Override
    public void onClick(View view) {
        activity.username = "";
        activity.usernameInput.setText(activity.username);
        activity.usernameInput.setFocusable(true);
        activity.usernameInput.setFocusableInTouchMode(true);
        activity.usernameInput.requestFocus();
        activity.inputMethodManager.showSoftInput(activity.usernameInput, 0);
    }
}
