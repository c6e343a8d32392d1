/*
 * When the under-ten age warning is confirmed, the date picker reopens with the initial date and
 * format the listener kept.
 */
package com.dorrivio.android.airscales;

import utils.ConfirmCallback;

class AgeBelowTenCallback implements ConfirmCallback {
    final DateSetListener listener;

    AgeBelowTenCallback(DateSetListener dateSetListener) {
        listener = dateSetListener;
    }

    @Override
    public void onConfirm() {
        listener.activity.showDatePicker(listener.initialDate, listener.dateFormat);
    }
}
