/*
 * Any click is forwarded to UserEditActivity.validateAndSave, which does the checking and saving.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class UserEditSubmitListener implements View.OnClickListener {
    final UserEditActivity activity;

    UserEditSubmitListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.validateAndSave();
    }
}
