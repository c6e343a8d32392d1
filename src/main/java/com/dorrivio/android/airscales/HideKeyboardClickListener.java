/*
 * Hides the soft keyboard belonging to the login activity's input field on each click, through the
 * activity's input method manager.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class HideKeyboardClickListener implements View.OnClickListener {

    final LoginActivity activity;

    HideKeyboardClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.inputMethodManager.hideSoftInputFromWindow(activity.inputEdit.getWindowToken(), 0);
    }
}
