/*
 * Reacts to message 0 by starting the Bluetooth service when the activity's adapter is enabled, or
 * by asking the activity to request enabling it otherwise; it ignores every other message code.
 */
package com.dorrivio.android.airscales;

import android.os.Handler;
import android.os.Message;

import com.dorrivio.android.airscales.bluetooth.YHBluetoothManager;

class MainHandler extends Handler {
	final MainSlidingActivity activity;
	MainHandler(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg){
        super.handleMessage(msg);
        if(msg.what == 0){
        	if (activity.bluetoothAdapter.isEnabled()){
        		YHBluetoothManager.startBluetoothService();
        	}else{
        		activity.requestEnableBluetooth();
        	}
        }
    }
}
