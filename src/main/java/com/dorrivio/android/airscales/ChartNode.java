package com.dorrivio.android.airscales;

/**
 * One record on the chart: position is its place on the whole width (0..1), weightY and fatY its
 * heights (0..1).
 */
class ChartNode {
    float position;

    float weight;

    float weightY;

    float fatRate;

    float fatY;
}
