/*
 * Binder carrying a YHBluetoothService reference; ManagerServiceConnection casts to it and calls
 * getService to reach the service.
 */
package com.dorrivio.android.airscales.bluetooth;

import android.os.Binder;

public class YHServiceBinder extends Binder {
    final YHBluetoothService service;

    public YHServiceBinder(YHBluetoothService service) {
        this.service = service;
    }

    // Service 类对外提供访问接口
    YHBluetoothService getService() {
        return service;
    }
}
