/*
 * Any click is forwarded to CheckUserNameActivity.checkUsername, which does all of the validation.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class CheckUserNameButtonListener implements View.OnClickListener {
    final CheckUserNameActivity activity;

    CheckUserNameButtonListener(CheckUserNameActivity checkUserNameActivity) {
        activity = checkUserNameActivity;
    }

    @Override
    public void onClick(View view) {
        activity.checkUsername();
    }
}
