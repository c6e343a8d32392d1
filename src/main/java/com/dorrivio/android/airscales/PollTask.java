package com.dorrivio.android.airscales;

import java.util.TimerTask;

/**
 * Runs every 500 ms while a weighing is under way. BleReceiver sets pollCount back to 0 on every
 * frame; once 4 runs (2 s) pass without one, the scale has gone quiet and the page returns to its
 * zero state.
 */
class PollTask extends TimerTask {
    final MainFragment fragment;

    PollTask(MainFragment mainFragment) {
        fragment = mainFragment;
    }

    @Override
    public void run() {
        fragment.pollCount++;
        if (fragment.pollCount >= 4 && fragment.getActivity() != null) {
            fragment.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.stopPolling();
                    fragment.showZeroState();
                }
            });
        }
    }
}
