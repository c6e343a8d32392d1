package com.dorrivio.android.airscales.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

/**
 * Bound by YHBluetoothManager. It scans for a scale named in DEVICE_NAME_LIST, opens it and
 * broadcasts what it reports as "bluetoothble_receiver" intents (see PortEventHandler).
 */
public class YHBluetoothService extends Service {
    /**
     * Sending this action stops the service (see StopServiceReceiver).
     */
    static final String ACTION_STOP = "stop_bluetooth_service";
    static final DeviceNameList DEVICE_NAME_LIST = new DeviceNameList();

    final String tag = "YHBluetoothService";
    Context context;
    volatile boolean utilReady;
    ConnectionManager connectionManager;
    PortEventHandler portListener;
    BluetoothPort currentPort;
    int connectState;
    // When the port closes, enumeration starts again.
    boolean autoReconnect = true;
    StopServiceReceiver stopReceiver;
    BluetoothStateReceiver stateReceiver;

    private boolean connected;
    // StopServiceReceiver unregisters both receivers itself; onDestroy skips those already gone.
    private boolean stopReceiverRegistered;
    private boolean stateReceiverRegistered;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        portListener = new PortEventHandler(this);
        connectionManager = new ConnectionManager(this, portListener);

        stateReceiver = new BluetoothStateReceiver(this);
        // A system broadcast, so no export flag is needed.
        registerReceiver(stateReceiver,
                new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        stateReceiverRegistered = true;

        stopReceiver = new StopServiceReceiver(this);
        IntentFilter stopFilter = new IntentFilter(ACTION_STOP);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(stopReceiver, stopFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(stopReceiver, stopFilter);
        }
        stopReceiverRegistered = true;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new YHServiceBinder(this);
    }

    @Override
    public void onDestroy() {
        // release may already have run in StopServiceReceiver; a second call does nothing.
        connectionManager.closePort();
        connectionManager.stopEnum();
        utilReady = false;
        connectionManager.release();
        setConnected(false);

        if (stopReceiverRegistered) {
            unregisterReceiver(stopReceiver);
        }
        if (stateReceiverRegistered) {
            unregisterReceiver(stateReceiver);
        }
        super.onDestroy();
    }

    @Override
    public void unregisterReceiver(BroadcastReceiver receiver) {
        super.unregisterReceiver(receiver);
        if (receiver == stopReceiver) {
            stopReceiverRegistered = false;
        } else if (receiver == stateReceiver) {
            stateReceiverRegistered = false;
        }
    }

    void setConnected(boolean connected) {
        this.connected = connected;
    }
}
