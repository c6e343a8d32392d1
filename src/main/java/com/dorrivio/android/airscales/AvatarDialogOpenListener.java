package com.dorrivio.android.airscales;

import android.view.View;

/**
 * A click on the avatar or the camera button opens the avatar dialog.
 */
class AvatarDialogOpenListener implements View.OnClickListener {
    final UserEditActivity activity;

    AvatarDialogOpenListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.showAvatarDialog();
    }
}
