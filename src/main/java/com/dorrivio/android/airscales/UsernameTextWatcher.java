/*
 * Watches the name field and toggles the activity's deleteButton after every edit; the other two
 * callbacks do nothing.
 */
package com.dorrivio.android.airscales;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear key only while the name field holds text.
 */
class UsernameTextWatcher implements TextWatcher {
    final CheckUserNameActivity activity;

    UsernameTextWatcher(CheckUserNameActivity checkUserNameActivity) {
        activity = checkUserNameActivity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // INVISIBLE rather than GONE keeps the button's space in the layout while it is hidden.
        activity.deleteButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
    }
}
