/*
 * Any click shows the info_cannot_be_modified message with no callback, leaving the field and user
 * data unchanged.
 */
package com.dorrivio.android.airscales;

import android.view.View;

import utils.Dialogs;

class ModifyDeniedListener implements View.OnClickListener {
    final UserEditActivity activity;

    ModifyDeniedListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        Dialogs.show(activity, activity.getString(R.string.info_cannot_be_modified),false,null);
    }
}
