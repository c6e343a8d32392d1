/*
 * Confirming the quit prompt closes the username check activity with the same stay and slide-down
 * transition as the direct quit path.
 */
package com.dorrivio.android.airscales;

import utils.ConfirmCallback;

class QuitConfirmListener implements ConfirmCallback {
    final CheckUserNameQuitListener listener;

    QuitConfirmListener(CheckUserNameQuitListener quitListener) {
        listener = quitListener;
    }

    @Override
    public void onConfirm() {
        listener.activity.finish();
        listener.activity.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
    }
}
