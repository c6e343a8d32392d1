/*
 * Publishes the bound YHBluetoothService into the static YHBluetoothManager.service on connect and
 * clears it to null on disconnect. The binder must be a YHServiceBinder, or the cast throws
 * ClassCastException.
 */
package com.dorrivio.android.airscales.bluetooth;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;

final class ManagerServiceConnection implements ServiceConnection {
    @Override
    public void onServiceConnected(ComponentName className, IBinder binder) {
        // 获取 Service 的引用（Binder 返回实例）
        YHBluetoothManager.service = ((YHServiceBinder) binder)
                .getService();
        Log.d("YHBluetoothManager", "onServiceConnected.");
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        YHBluetoothManager.service = null;
        Log.d("YHBluetoothManager", "onServiceDisconnected.");
    }
}
