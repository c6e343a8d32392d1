/*
 * In add-user mode a click shows the prompt to weigh on the scale first. In modify mode the click
 * does nothing.
 */
package com.dorrivio.android.airscales;

import android.view.View;

import utils.Dialogs;

class ScaleFirstPromptListener implements View.OnClickListener {
    final UserEditActivity activity;

    ScaleFirstPromptListener(UserEditActivity editActivity) {
        activity = editActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.editMode == EditMode.EDIT_MODE_ADD_USER) {
            Dialogs.show(activity, activity.getString(R.string.user_info_please_scale_first),false,null);
        }
    }
}
