/*
 * Handles port events for a YHBluetoothService and drives the connect cycle. Once ready, it
 * enumerates ports, stops enumeration at the first port whose device name is in DEVICE_NAME_LIST,
 * and opens that port on the main looper; a failed open is retried. Open and close results update
 * the service's connectState, utilReady and connected flag, and are broadcast as
 * "bt_connect_state" 1, 2 or 0. Incoming bytes are reassembled into 8-byte frames, and frames that
 * pass ProtocolUtils.checkPacket are broadcast as "bt_buffer_recved".
 */
package com.dorrivio.android.airscales.bluetooth;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import utils.AppInitializer;
import com.dorrivio.android.airscales.utils.DebugLog;
import com.dorrivio.android.airscales.utils.ProtocolUtils;

import java.util.Arrays;

class PortEventHandler implements PortListener {
    final YHBluetoothService service;
    // Kept between packets, so a frame split across two packets is put together.
    private byte[] frameBuffer = new byte[8];
    /**
     * Number of bytes of the current frame held in frameBuffer, from 0 to 8. It is reset to 0
     * after each complete frame, whether the frame passes the check or fails it.
     */
    private int cursor = 0;

    PortEventHandler(YHBluetoothService service) {
        this.service = service;
    }

    @Override
    public void onReady() {
        if (service.connectionManager != null) {
            // Enumeration starts only when a manager exists, but utilReady is set true either way.
            service.connectionManager.enumPorts(100.0F);
        }

        service.utilReady = true;

        Log.e("TAG", "utilReadyForUse");
    }

    @Override
    public void onReset() {

    }

    @Override
    public void onPortFound(BluetoothPort bluetoothPort) {
        String deviceName = bluetoothPort.device.getName();
        Log.d(service.tag, "didFoundPort__deviceName" + deviceName);
        // A port with no name, or with a name not in the list, is ignored, and enumeration goes
        // on.
        if (deviceName == null
                || !YHBluetoothService.DEVICE_NAME_LIST.contains(deviceName))
            return;
        Log.d(service.tag, "didFoundPort__hasDEVICE_NAME_LIST_name="
                + deviceName);
        service.currentPort = bluetoothPort;
        if (service.connectionManager != null) {
            service.connectionManager.stopEnum();
        }
        service.utilReady = false;
        // 已经发现蓝牙设备，在这里启动连接
        Handler openPortHandler = new Handler(
                service.context.getMainLooper());
        // The open runs later, via OpenPortTask on the main looper's thread, after this callback
        // has returned.
        openPortHandler.post(new OpenPortTask(this, bluetoothPort));
        Log.d("TAG", "didFoundPort");

    }

    @Override
    public void onPortOpened(BluetoothPort bluetoothPort, final Boolean result) {
        if (result) {
            service.sendBroadcast(new Intent("bluetoothble_receiver")
                    .putExtra("bt_connect_state", 1));
            service.connectState = 5;

            service.setConnected(true);

        } else {
            service.sendBroadcast(new Intent("bluetoothble_receiver")
                    .putExtra("bt_connect_state", 2));
            // A failed open is retried at once on the same port, with no limit on the number of
            // attempts.
            if (service.connectionManager != null) {
                service.connectionManager
                        .openPort(bluetoothPort);

            }
        }
        Log.d("TAG", "didOpenPort");

    }

    @Override
    public void onPacketSent(boolean result) {
        Log.e("TAG", "didPackageSended.");

    }

    @Override
    public void onEnumFinished() {
        Log.d(service.tag, "didFinishedEnumPorts");

    }

    @Override
    public void onPortClosed(BluetoothPort bluetoothPort) {

        service.sendBroadcast(new Intent("bluetoothble_receiver")
                .putExtra("bt_connect_state", 0));

        service.connectState = 6;
        service.utilReady = false;

        service.setConnected(false);
        // With autoReconnect set, a new enumeration starts, so the next matching port that is
        // found gets opened again.
        if (service.autoReconnect) {
            service.connectionManager
                    .enumPorts(10000.0F);
        }

        Log.d(service.tag, "didClosePort");
    }

    @Override
    public void onDataReceived(BluetoothPort bluetoothPort, byte[] bytes) {

        try {
            Log.d("test", "didPackageReceived--ActivityUtils= /**** "
                    + AppInitializer.bytesToString(bytes) + " ****/");

            // Collect 8-byte frames starting with the header bytes 0x55 0xAA.
            for (int i = 0; i < bytes.length; i++) {

                // Worked example: given packet 0x12 0x55 0xAA 01 02 03 04 05 and then packet 06,
                // the byte 0x12 is skipped at cursor 0. Then 0x55 and 0xAA fill slots 0 and 1, the
                // following bytes fill slots 2 to 7, and the frame completes on 06 in the second
                // packet.
                if (cursor == 0) {
                    if (ProtocolUtils.toUnsignedInt(bytes[i]) == 85) {
                        frameBuffer[cursor] = bytes[i];
                        cursor++;
                    }
                } else if (cursor == 1) {
                    // A byte other than 0xAA at cursor 1 is dropped while cursor stays at 1, so
                    // the frame keeps waiting for 0xAA.
                    if (ProtocolUtils.toUnsignedInt(bytes[i]) == 170) {
                        frameBuffer[cursor] = bytes[i];
                        cursor++;
                    }
                } else {
                    frameBuffer[cursor] = bytes[i];
                    cursor++;
                }

                if (cursor == 8) {
                    if (ProtocolUtils.checkPacket(frameBuffer)) {
                        Intent acceptIntent = new Intent(
                                "bluetoothble_receiver").putExtra(
                                "bt_buffer_recved", frameBuffer);
                        service.context.sendBroadcast(acceptIntent);

                        Log.d("Data Buff ============>", Arrays.toString(frameBuffer));

                    } else {
                        DebugLog.log("[ReceiveThread] check num: false");
                    }

                    cursor = 0;
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.e("TAG", "didPackageReceived");
    }

}
