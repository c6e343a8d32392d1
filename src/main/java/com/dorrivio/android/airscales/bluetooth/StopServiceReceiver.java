/*
 * Shuts a YHBluetoothService down when any broadcast reaches this receiver. It closes the port,
 * stops enumeration, releases the manager, clears the ready and connected state, and unregisters
 * both receivers, including itself. Then it stops the service.
 */
package com.dorrivio.android.airscales.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class StopServiceReceiver extends BroadcastReceiver {
    final YHBluetoothService service;

    StopServiceReceiver(YHBluetoothService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        service.connectionManager.closePort();
        service.connectionManager.stopEnum();

        service.utilReady = false;
        service.connectionManager.release();
        service.setConnected(false);

        service.unregisterReceiver(service.stopReceiver);
        service.unregisterReceiver(service.stateReceiver);

        service.stopSelf();
    }
}
