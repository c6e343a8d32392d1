/*
 * Closes the about screen when clicked, finishing the activity and then setting its exit animation
 * so it slides out to the right.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class AboutCloseListener implements View.OnClickListener{
    final AboutActivity activity;

    AboutCloseListener(AboutActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
    }
}
