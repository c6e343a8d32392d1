/*
 * Loads every record for one user off the UI thread, sorts them oldest first, and hands them to
 * the fragment's chart on the UI thread with the newest focused. The range scale is copied at
 * construction. The fragment then refreshes its summary. A cancelled task never reaches
 * onPostExecute, so it changes nothing.
 */
package com.dorrivio.android.airscales;

import android.os.AsyncTask;

import app.database.RecordStore;

import java.util.ArrayList;
import java.util.Collections;

class WeightLoadTask extends AsyncTask {
    final ChartFragment fragment;

    private int                         userId;

    private int                         count;

    private int                         span;

    public WeightLoadTask(ChartFragment chartFragment, int id) {
        super();
        fragment = chartFragment;
        userId = id;
        // Snapshot of the range at creation; a later range change does not alter this task's
        // scale.
        count = fragment.counts[fragment.rangeIndex];
        span = fragment.spans[fragment.rangeIndex];
    }

    protected ArrayList loadRecords(Void params[]) {
        // Runs the database read and sort at the lowest thread priority.
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        RecordDateComparator comparator = new RecordDateComparator(this);
        ArrayList records = (new RecordStore(fragment.getActivity())).getRecords(userId);
        Collections.sort(records, comparator);
        return records;
    }

    protected void showRecords(ArrayList records) {
        // Cleared before the empty check, so the fragment sees no running load even when nothing
        // came back.
        fragment.loadTask = null;
        // With no records, the chart, currentRecord and summary are left as they were.
        if (records != null && records.size() >= 1) {
            // Passes the last index, which is the newest record after the ascending sort.
            fragment.chartView.setRecords(records, records.size() - 1);
            fragment.chartView.setScale(span, count);
            fragment.currentRecord = fragment.chartView.getCurrentRecord();
            fragment.refreshRecordViews();
            fragment.chartView.invalidate();
            return;
        } else {
            return;
        }
    }

    @Override
    protected Object doInBackground(Object params[]) {
        return loadRecords((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showRecords((ArrayList) result);
    }
}
