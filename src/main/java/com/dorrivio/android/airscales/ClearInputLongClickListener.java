package com.dorrivio.android.airscales;

import android.view.View;

class ClearInputLongClickListener implements View.OnLongClickListener {

    final LoginActivity activity;

    ClearInputLongClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {

        // clear the entered input
        if (activity.inputBuffer.length() > 0) {
            activity.inputBuffer.delete(0, activity.inputBuffer.length());
            activity.inputValue = "";
            activity.inputField.setText("");
        }
        return true;
    }
}
