package com.dorrivio.android.airscales;

import android.content.Intent;
import android.util.Log;

import com.dorrivio.android.airscales.bluetooth.IntentReceiver;

import model.ScaleMeasurement;

/**
 * Receives "bluetoothble_receiver". A frame with status 0 means the weight is still settling: the
 * first one shows the waiting balls and starts the polling, and each one resets pollCount. The
 * first settled frame of a weighing ends it and goes to handleMeasurement; repeats of it are
 * dropped.
 */
class BleReceiver extends IntentReceiver {
    final MainFragment fragment;

    BleReceiver(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void handleIntent(Intent intent) {
        if (intent.hasExtra("bt_connect_state")) {
            Log.d(MainFragment.TAG, "bt_connect_state " + intent.getIntExtra("bt_connect_state", 0));
        }
        byte[] frame = intent.getByteArrayExtra("bt_buffer_recved");
        if (frame == null) {
            return;
        }
        ScaleMeasurement measurement = new ScaleMeasurement(frame);
        fragment.pollCount = 0;
        if (measurement.getStatus() == 0) {
            if (!fragment.isMeasuring) {
                fragment.isMeasuring = true;
                fragment.showLoading();
                fragment.startPolling();
            }
        } else if (fragment.isMeasuring) {
            fragment.stopPolling();
            fragment.isMeasuring = false;
            fragment.handleMeasurement(measurement);
        }
    }
}
