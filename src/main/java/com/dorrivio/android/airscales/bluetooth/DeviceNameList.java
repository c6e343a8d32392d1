/*
 * Raw ArrayList of seven device name strings, including variants that differ only in case or in a
 * leading space.
 */
package com.dorrivio.android.airscales.bluetooth;

import java.util.ArrayList;

final class DeviceNameList extends ArrayList {

    DeviceNameList() {
        // 可识别的蓝牙BLE设备名称
        this.add("Android scale");
        this.add("yeshmscale");
        this.add("AirScale");
        this.add("AirScale+");
        this.add("AirScale BLE");
        this.add(" AirScale BLE");
        this.add("Airscale");
    }
}
