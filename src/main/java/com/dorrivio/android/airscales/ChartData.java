package com.dorrivio.android.airscales;

import java.util.ArrayList;

/**
 * What ChartView draws: the records shown (one per day, oldest first), their nodes and the axis
 * labels, the scale set by setScale, and the scroll offset in pixels.
 */
class ChartData {
    ArrayList records = new ArrayList();

    ArrayList nodes = new ArrayList();

    ArrayList<LabelValue> labels = new ArrayList<LabelValue>();

    int currentIndex = -1;

    float maxWeight;

    float minWeight;

    int days;

    int pad;

    float viewWidth;

    float totalWidth;

    int offset;
}
