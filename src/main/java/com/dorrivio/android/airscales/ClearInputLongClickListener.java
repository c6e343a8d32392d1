/*
 * Long-pressing the attached view wipes the login activity's typed code, its character buffer and
 * the visible field together, and consumes the event.
 */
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
        if (activity.codeBuffer.length() > 0) {
            activity.codeBuffer.delete(0, activity.codeBuffer.length());
            activity.code = "";
            activity.inputEdit.setText("");
        }
        // Returning true marks the long press as handled.
        return true;
    }
}
