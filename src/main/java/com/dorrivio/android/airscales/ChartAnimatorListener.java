package com.dorrivio.android.airscales;

import android.animation.ValueAnimator;

/**
 * Copies each animated value into the chart's offset and redraws. The animator must
 * produce Integer values.
 */
class ChartAnimatorListener implements android.animation.ValueAnimator.AnimatorUpdateListener {
    final ChartView chartView;

    ChartAnimatorListener(ChartView view) {
        chartView = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        chartView.data.offset = (Integer) valueAnimator.getAnimatedValue();
        chartView.invalidate();
    }
}
