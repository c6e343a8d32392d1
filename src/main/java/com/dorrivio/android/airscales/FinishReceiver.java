/*
 * Turns the broadcast into a finish of the activity that hosts the fragment it was built with.
 */
package com.dorrivio.android.airscales;

import android.content.Intent;

import com.dorrivio.android.airscales.bluetooth.IntentReceiver;

/**
 * "finish_WeightActivity" closes the screen that holds the scale page.
 */
class FinishReceiver extends IntentReceiver {
    final MainFragment fragment;

    FinishReceiver(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void handleIntent(Intent intent) {
        // getActivity is null once the fragment is detached, and the broadcast is then ignored.
        if (fragment.getActivity() != null) {
            fragment.getActivity().finish();
        }
    }
}
