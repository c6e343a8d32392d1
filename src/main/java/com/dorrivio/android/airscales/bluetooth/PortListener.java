package com.dorrivio.android.airscales.bluetooth;

/**
 * Receives the events of a {@link ConnectionManager}. All calls arrive on the main looper.
 */
interface PortListener {

    /**
     * The ACSUtilityService is bound; ports can be enumerated and opened.
     */
    void onReady();

    void onReset();

    /**
     * A device was found by enumeration. Each device is reported once per enumeration.
     */
    void onPortFound(BluetoothPort bluetoothPort);

    /**
     * result is true once the data line notification is enabled, false if opening failed.
     */
    void onPortOpened(BluetoothPort bluetoothPort, Boolean result);

    /**
     * result is true when all queued packets were written, false when a packet failed.
     */
    void onPacketSent(boolean result);

    /**
     * The enumeration time has run out.
     */
    void onEnumFinished();

    void onPortClosed(BluetoothPort bluetoothPort);

    void onDataReceived(BluetoothPort bluetoothPort, byte[] bytes);
}
