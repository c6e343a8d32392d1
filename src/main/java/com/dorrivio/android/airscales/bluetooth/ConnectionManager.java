package com.dorrivio.android.airscales.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.util.HashSet;
import java.util.Set;

/**
 * Finds, opens and closes ports. It binds the ACSUtilityService, scans for Bluetooth LE devices
 * and reports everything to its {@link PortListener} on the main looper. The service's messages
 * arrive through the handler this manager hands to it when bound.
 */
class ConnectionManager implements ServiceConnection, Handler.Callback,
        BluetoothAdapter.LeScanCallback {
    private static final String TAG = "ConnectionManager";

    // Own messages; the numbers 1 to 10 are the ACSUtilityService's.
    private static final int MSG_PORT_FOUND = 100;
    private static final int MSG_ENUM_FINISHED = 101;

    private final Context context;
    private final PortListener listener;
    private final Handler handler;
    private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
    // Addresses reported during the current enumeration.
    private final Set<String> foundAddresses = new HashSet<String>();

    private ACSUtilityService utilService;
    private BluetoothPort port;
    private boolean bound;
    private boolean scanning;
    private boolean portOpened;

    ConnectionManager(Context context, PortListener listener) {
        this.context = context;
        this.listener = listener;
        this.handler = new Handler(context.getMainLooper(), this);
        bound = context.bindService(new Intent(context, ACSUtilityService.class), this,
                Context.BIND_AUTO_CREATE);
        if (!bound) {
            Log.e(TAG, "ACSUtilityService can't be bound");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        if (!(binder instanceof ServiceLocalBinder)) {
            Log.e(TAG, "Unexpected binder: " + binder);
            return;
        }
        utilService = ((ServiceLocalBinder) binder).getService();
        utilService.handler = handler;
        Log.d(TAG, "ACSUtilityService connected");
        listener.onReady();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        utilService = null;
        Log.d(TAG, "ACSUtilityService disconnected");
    }

    /**
     * Scans for the given number of seconds, then reports onEnumFinished. A running scan is
     * restarted.
     */
    void enumPorts(float seconds) {
        stopEnum();
        foundAddresses.clear();
        scanning = adapter != null && adapter.startLeScan(this);
        if (scanning) {
            handler.sendEmptyMessageDelayed(MSG_ENUM_FINISHED, (long) (seconds * 1000));
        } else {
            Log.e(TAG, "startLeScan failed");
            handler.sendEmptyMessage(MSG_ENUM_FINISHED);
        }
    }

    void stopEnum() {
        handler.removeMessages(MSG_ENUM_FINISHED);
        handler.removeMessages(MSG_PORT_FOUND);
        if (scanning) {
            scanning = false;
            adapter.stopLeScan(this);
        }
    }

    /**
     * Asks the ACSUtilityService to connect. The port counts as opened once the data line
     * notification is enabled.
     */
    void openPort(BluetoothPort port) {
        this.port = port;
        portOpened = false;
        if (utilService == null) {
            Log.e(TAG, "openPort: ACSUtilityService not bound");
            return;
        }
        utilService.connect(port);
    }

    /**
     * The close is reported by onPortClosed once the device has disconnected.
     */
    void closePort() {
        if (utilService != null) {
            utilService.disconnect();
        }
    }

    /**
     * Unbinds the ACSUtilityService. Later reports from it are dropped. Safe to call twice.
     */
    void release() {
        if (bound) {
            bound = false;
            context.unbindService(this);
        }
        utilService = null;
    }

    /**
     * Called by the adapter, on a binder thread on devices.
     */
    @Override
    public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (Looper.myLooper() == handler.getLooper()) {
            portFound(device);
        } else {
            handler.obtainMessage(MSG_PORT_FOUND, device).sendToTarget();
        }
    }

    private void portFound(BluetoothDevice device) {
        if (scanning && foundAddresses.add(device.getAddress())) {
            listener.onPortFound(new BluetoothPort(device));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_PORT_FOUND:
                portFound((BluetoothDevice) msg.obj);
                return true;
            case MSG_ENUM_FINISHED:
                if (scanning) {
                    scanning = false;
                    adapter.stopLeScan(this);
                }
                listener.onEnumFinished();
                return true;
        }

        if (utilService == null) {
            // Released: the service's reports are dropped.
            return true;
        }
        switch (msg.what) {
            case 1:
                Log.d(TAG, "connected, waiting for the data line");
                break;
            case 2:
                BluetoothPort closedPort = port;
                port = null;
                portOpened = false;
                if (closedPort != null) {
                    listener.onPortClosed(closedPort);
                }
                break;
            case 4:
                // The first 4 is the data line notification; later ones are write acks.
                if (port != null && !portOpened) {
                    portOpened = true;
                    listener.onPortOpened(port, true);
                }
                break;
            case 5:
                byte[] data = msg.getData().getByteArray("EXTRA_DATA");
                if (data != null) {
                    listener.onDataReceived(port, data);
                }
                break;
            case 7:
                Log.d(TAG, "heart beat");
                break;
            case 8:
                listener.onPacketSent(true);
                break;
            case 9:
                listener.onPacketSent(false);
                break;
            case 10:
                if (port != null && !portOpened) {
                    listener.onPortOpened(port, false);
                } else {
                    Log.e(TAG, "failure reported by ACSUtilityService");
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
