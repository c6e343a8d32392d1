/*
 * Runnable that asks the callback's service to enable notification on its data line UUID.
 */
package com.dorrivio.android.airscales.bluetooth;

class EnableDataLineTask implements Runnable {
    final ServiceGattCallback gattCallback;

    EnableDataLineTask(ServiceGattCallback gattCallback) {
        this.gattCallback = gattCallback;
    }

    @Override
    public void run() {
        this.gattCallback.service.enableNotification(gattCallback.service.dataLineUuid);
    }
}
