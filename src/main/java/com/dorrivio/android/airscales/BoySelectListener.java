/*
 * Any click on its view is forwarded to UserEditActivity.selectBoy on the user edit screen.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class BoySelectListener implements View.OnClickListener {
    final UserEditActivity activity;

    BoySelectListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.selectBoy();
    }
}
