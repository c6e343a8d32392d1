/*
 * Reacts to Bluetooth adapter state broadcasts for a YHBluetoothService. On power-on it shows a
 * toast and builds a fresh ConnectionManager if the service is not ready. On power-off it tears
 * the manager down and broadcasts a disconnected state. Transitional states are ignored.
 */
package com.dorrivio.android.airscales.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorrivio.android.airscales.R;

class BluetoothStateReceiver extends BroadcastReceiver {
    final YHBluetoothService service;

    BluetoothStateReceiver(YHBluetoothService service) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing state extra defaults to STATE_OFF, so such an intent runs the full teardown
        // branch.
        int blueState = intent.getIntExtra(
                BluetoothAdapter.EXTRA_STATE,
                BluetoothAdapter.STATE_OFF);
        switch (blueState) {
            case BluetoothAdapter.STATE_ON:
                Toast.makeText(
                        context,
                        context.getString(R.string.bluetooth_state_turn_on), Toast.LENGTH_SHORT).show();
                // A new manager is built, wired to the service's portListener, only while
                // utilReady is false.
                if (!service.utilReady)
                    service.connectionManager = new ConnectionManager(
                            service, service.portListener);

                break;
            case BluetoothAdapter.STATE_OFF:
                Toast.makeText(
                        context,
                        context.getString(R.string.bluetooth_state_turn_off), Toast.LENGTH_SHORT).show();

                // Teardown order is: close the port and stop enumeration, clear utilReady, release
                // the manager, then broadcast "bt_connect_state" 0.
                service.connectionManager.closePort();
                service.connectionManager.stopEnum();

                service.utilReady = false;

                service.connectionManager.release();
                context.sendBroadcast(new Intent("bluetoothble_receiver")
                        .putExtra("bt_connect_state", 0));

                break;
            case BluetoothAdapter.STATE_TURNING_OFF:
                break;
            case BluetoothAdapter.STATE_TURNING_ON:
                break;
        }
    }

}
