package com.dorrivio.android.airscales;

import android.view.View;

/**
 * A click selects the girl option through the activity.
 */
class UserEditPickListener implements View.OnClickListener {
    final UserEditActivity activity;

    UserEditPickListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.selectGirl();
    }
}
