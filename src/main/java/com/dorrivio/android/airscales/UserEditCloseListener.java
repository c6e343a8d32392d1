/*
 * Closes the user edit screen. Add-user mode exits sliding to the right and every other mode
 * slides down, while the revealed screen uses slide_stay in both cases.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class UserEditCloseListener implements View.OnClickListener {
    final UserEditActivity activity;

    UserEditCloseListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.editMode == EditMode.EDIT_MODE_ADD_USER) {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
        } else {
            activity.finish();
            activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
        }
    }
}
