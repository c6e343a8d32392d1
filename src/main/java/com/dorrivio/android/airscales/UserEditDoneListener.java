package com.dorrivio.android.airscales;

import android.view.View;

/**
 * A click opens the avatar dialog, the same action as UserEditConfirmListener.
 */
class UserEditDoneListener implements View.OnClickListener {
    final UserEditActivity activity;

    UserEditDoneListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showAvatarDialog();
    }
}
