/*
 * Starts the chart's weight load on message 1. Any running WeightLoadTask is cancelled first, so
 * only the newest task can deliver results. A new task for the fragment's current user then runs
 * on AsyncTask's thread pool.
 */
package com.dorrivio.android.airscales;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

// 加载数据
class ChartMessageHandler extends Handler {
    final ChartFragment fragment;

    ChartMessageHandler(ChartFragment chartFragment) {
        fragment = chartFragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 1: {
                if (fragment.loadTask != null) {
                    fragment.loadTask.cancel(true);
                }

                fragment.loadTask = new WeightLoadTask(fragment, fragment.user.getId());

                fragment.loadTask
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            }
            break;
        }
        super.handleMessage(message);
    }
}
