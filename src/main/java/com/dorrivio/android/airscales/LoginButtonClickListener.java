package com.dorrivio.android.airscales;

import android.view.View;

/**
 * Forwards clicks to the login activity's deleteDigit and keeps no state.
 */
class LoginButtonClickListener implements View.OnClickListener {

    final LoginActivity activity;

    LoginButtonClickListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.deleteDigit();
    }
}
