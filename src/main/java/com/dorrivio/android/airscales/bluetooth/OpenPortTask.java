/*
 * Runnable that opens the given port through the handler's service connectionManager. It does
 * nothing if that manager is null when it runs.
 */
package com.dorrivio.android.airscales.bluetooth;

import android.util.Log;

class OpenPortTask implements Runnable {
    final PortEventHandler handler;
    final BluetoothPort port;

    OpenPortTask(PortEventHandler handler, BluetoothPort port) {
        this.handler = handler;
        this.port = port;
    }

    @Override
    public void run() {
        Log.d("test", "open port__*********");
        if (handler.service.connectionManager != null) {
            handler.service.connectionManager
                    .openPort(port);
        }
    }
}
