/*
 * Orders weight records by date, oldest first, comparing epoch milliseconds. A later first record
 * gives 1, the same instant gives 0, and an earlier one gives -1.
 */
package com.dorrivio.android.airscales;

import model.WeightRecord;

import java.util.Comparator;

class RecordDateComparator implements Comparator {
    final WeightLoadTask task;

    RecordDateComparator(WeightLoadTask weightLoadTask) {
        task = weightLoadTask;
    }

    public int compareRecords(WeightRecord first, WeightRecord second) {
        long firstTime = first.getDate().getTime();
        long secondTime = second.getDate().getTime();
        if (firstTime > secondTime) {
            return 1;
        }
        // Reached only when firstTime is not greater, so equality gives 0 and smaller gives -1.
        return firstTime >= secondTime ? 0 : -1;
    }

    @Override
    public int compare(Object first, Object second) {
        return compareRecords((WeightRecord) first, (WeightRecord) second);
    }
}
