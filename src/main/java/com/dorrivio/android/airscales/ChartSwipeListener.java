/*
 * Maps swipes on the chart to fragment actions: up and right step to the next or previous record,
 * and left and down cycle the range forward or back.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class ChartSwipeListener extends SwipeTouchListener {
    final ChartFragment fragment;

    ChartSwipeListener(ChartFragment chartFragment) {
        fragment = chartFragment;
    }

    @Override
    public void onSwipeUp(View view) {
        fragment.moveToNextRecord();
    }

    @Override
    public void onSwipeRight(View view) {
        fragment.moveToPreviousRecord();
    }

    @Override
    public void onSwipeDown(View view) {
        fragment.previousRange();
    }

    @Override
    public void onSwipeLeft(View view) {
        fragment.nextRange();
    }
}
