package com.dorrivio.android.airscales.bluetooth;

import android.bluetooth.BluetoothDevice;

/**
 * A Bluetooth LE device found by {@link ConnectionManager#enumPorts(float)}.
 */
class BluetoothPort {
    final BluetoothDevice device;

    BluetoothPort(BluetoothDevice device) {
        this.device = device;
    }
}
