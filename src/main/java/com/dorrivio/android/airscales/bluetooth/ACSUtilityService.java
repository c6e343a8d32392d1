package com.dorrivio.android.airscales.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The GATT side of a port. It connects to the device, enables notification of the data line and
 * writes to it. Everything the peer reports arrives in {@link ServiceGattCallback}, which passes
 * it on as messages to {@link #handler}:
 * 1 connected, 2 disconnected, 4 notification enabled or write ok, 5 data (bundle "EXTRA_DATA"),
 * 7 heart beat, 8 all sent, 9 send failed, 10 failure.
 */
public class ACSUtilityService extends Service {
    static final UUID SERVICE_UUID =
            UUID.fromString("c5f50001-8280-46da-89f4-6d8051e4aeef");
    static final UUID DATA_LINE_UUID =
            UUID.fromString("c5f50002-8280-46da-89f4-6d8051e4aeef");
    static final UUID HEART_BEAT_UUID =
            UUID.fromString("c5f50003-8280-46da-89f4-6d8051e4aeef");
    /**
     * The standard client characteristic configuration descriptor.
     */
    static final UUID CLIENT_CONFIG_UUID =
            UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    /**
     * Runs on the main looper. ConnectionManager replaces it with its own handler when it binds,
     * so until then the messages are dropped.
     */
    volatile Handler handler = new Handler(Looper.getMainLooper());
    volatile int connectionState = BluetoothProfile.STATE_DISCONNECTED;
    volatile BluetoothGatt bluetoothGatt;
    volatile BluetoothPort currentPort;
    final UUID dataLineUuid = DATA_LINE_UUID;
    final UUID heartBeatUuid = HEART_BEAT_UUID;
    volatile boolean heartBeatWritePending;

    // Used by SendThread and by ServiceGattCallback to pass write acks to it.
    volatile SendThread workerThread;
    volatile int writeAckCount;
    volatile int pendingDataCount;
    final ArrayList<byte[]> sendDataList = new ArrayList<byte[]>();

    @Override
    public IBinder onBind(Intent intent) {
        return new ServiceLocalBinder(this);
    }

    @Override
    public void onDestroy() {
        disconnect();
        cleanUp();
        super.onDestroy();
    }

    /**
     * Connects to the port's device. An earlier connection is closed first. The result arrives in
     * ServiceGattCallback.
     */
    void connect(BluetoothPort port) {
        cleanUp();
        currentPort = port;
        connectionState = BluetoothProfile.STATE_CONNECTING;
        FileLogger.info("ACSUtilityService", "Connecting to " + port.device.getAddress());
        bluetoothGatt = port.device.connectGatt(this, false, new ServiceGattCallback(this));
        if (bluetoothGatt == null) {
            connectionState = BluetoothProfile.STATE_DISCONNECTED;
            FileLogger.error("ACSUtilityService", "connectGatt failed");
        }
    }

    /**
     * The disconnect is reported by ServiceGattCallback, which then cleans up.
     */
    void disconnect() {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    /**
     * Closes the GATT client. No more callbacks arrive for it.
     */
    synchronized void cleanUp() {
        BluetoothGatt gatt = bluetoothGatt;
        bluetoothGatt = null;
        if (gatt != null) {
            gatt.close();
        }
    }

    /**
     * Turns on notification of the characteristic and writes the client configuration
     * descriptor; the result arrives in onDescriptorWrite. Message 10 is sent if the
     * characteristic or its descriptor is missing or the write cannot be started.
     */
    void enableNotification(UUID characteristicUuid) {
        BluetoothGatt gatt = bluetoothGatt;
        if (gatt == null) {
            FileLogger.error("ACSUtilityService", "enableNotification: not connected");
            return;
        }
        BluetoothGattCharacteristic characteristic = findCharacteristic(gatt, characteristicUuid);
        BluetoothGattDescriptor descriptor = characteristic == null ? null
                : characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        if (descriptor == null) {
            FileLogger.error("ACSUtilityService", characteristicUuid + " can't be notified");
            handler.obtainMessage(10).sendToTarget();
            return;
        }
        if (!gatt.setCharacteristicNotification(characteristic, true)) {
            FileLogger.warn("ACSUtilityService", "setCharacteristicNotification failed");
        }
        boolean started;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = gatt.writeDescriptor(descriptor,
                    BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)
                    == BluetoothStatusCodes.SUCCESS;
        } else {
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            started = gatt.writeDescriptor(descriptor);
        }
        if (!started) {
            FileLogger.error("ACSUtilityService", "writeDescriptor failed");
            handler.obtainMessage(10).sendToTarget();
        }
    }

    /**
     * Writes one packet to the data line. The result arrives in onCharacteristicWrite.
     */
    void sendData(byte[] data) {
        BluetoothGatt gatt = bluetoothGatt;
        BluetoothGattCharacteristic characteristic = gatt == null ? null
                : findCharacteristic(gatt, dataLineUuid);
        if (characteristic == null) {
            FileLogger.error("ACSUtilityService", "sendData: no data line");
            return;
        }
        boolean started;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            started = gatt.writeCharacteristic(characteristic, data,
                    BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT)
                    == BluetoothStatusCodes.SUCCESS;
        } else {
            characteristic.setValue(data);
            started = gatt.writeCharacteristic(characteristic);
        }
        if (!started) {
            FileLogger.error("ACSUtilityService", "writeCharacteristic failed");
        }
    }

    private static BluetoothGattCharacteristic findCharacteristic(BluetoothGatt gatt, UUID uuid) {
        BluetoothGattService gattService = gatt.getService(SERVICE_UUID);
        return gattService == null ? null : gattService.getCharacteristic(uuid);
    }
}
