/*
 * Any click on its view is forwarded to UserEditActivity.selectGirl on the user edit screen.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class GirlSelectListener implements View.OnClickListener {
    final UserEditActivity activity;

    GirlSelectListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        activity.selectGirl();
    }
}
