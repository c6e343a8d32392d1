/*
 * Static front end that binds YHBluetoothService to a stored Context and later stops and unbinds
 * it. The bound service reference arrives through ManagerServiceConnection into the static service
 * field. setContext must be called, via getInstance(), before start or stop, because both build
 * intents from that context.
 */
package com.dorrivio.android.airscales.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.util.Log;

public class YHBluetoothManager {
    static YHBluetoothService service;
    private static Context context;
    private static YHBluetoothManager instance = new YHBluetoothManager();
    private static BluetoothAdapter adapter = BluetoothAdapter
        .getDefaultAdapter();
    /**
     * True from a bind request until stop; stop does nothing while this is false.
     */
    private static boolean bound = false;
    private static ServiceConnection connection = new ManagerServiceConnection();

    private YHBluetoothManager() {

    }

    public static YHBluetoothManager getInstance() {
        return instance;
    }

    public static void startBluetoothService() {
        Log.d("YHBluetoothManager", "Start Bluetooth service.");
        // Binding happens only above API 17 and only with an enabled adapter. A disabled or absent
        // adapter leaves bound false and logs nothing.
        if (getSdkVersion() > Build.VERSION_CODES.JELLY_BEAN_MR1) {
            if (adapter != null && adapter.isEnabled()) {
                Intent intent = new Intent(
                        context, YHBluetoothService.class);
                context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
                // 标记该 Service 已经开启
                bound = true;
            }
        } else {
            Log.d("YHBluetoothManager",
                "The device doesn't support Bluetooth LE.");
        }
    }

    public static void stopBluetoothService() {
        Log.d("YHBluetoothManager", "Stop Bluetooth service.");
        if (bound) { // 服务是否开启
            Intent intent = new Intent(
                context, YHBluetoothService.class);
            context.stopService(intent);
            // The service is both stopped and unbound, and bound is cleared, so a second stop call
            // is a no-op.
            context.unbindService(connection);
            // bindService 的配套 unBindService，与 startService 的配套 stopService。
            bound = false;
        }
    }

    // 获取系统版本号
    public static int getSdkVersion() {
        // Falls back to 0 if reading SDK_INT throws a NumberFormatException.
        int sdkVersion = 0;
        try {
            sdkVersion = Build.VERSION.SDK_INT;
        } catch (NumberFormatException e) {
        }
        return sdkVersion;
    }


    /**
     * Instance method that writes the static context shared by all callers.
     */
    public void setContext(Context context) {
        YHBluetoothManager.context = context;
    }


}
