package com.dorrivio.android.airscales;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Consumes the editor action only when actionId equals the KeyEvent.KEYCODE_ENTER value; any other
 * action falls through to default handling.
 */
class EnterKeyListener implements TextView.OnEditorActionListener {
    final UserEditActivity activity;

    EnterKeyListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        return actionId == KeyEvent.KEYCODE_ENTER;
    }
}
