package com.dorrivio.android.airscales.bluetooth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A {@link android.content.BroadcastReceiver} that hands every received
 * intent to {@link #handleIntent(Intent)}.
 */
public abstract class IntentReceiver extends BroadcastReceiver {
	
	/**
	 * Handles a received intent.
	 * @param intent The intent to handle.
	 */
	public abstract void handleIntent(Intent intent);
	
	/**
	 * The context is dropped; subclasses receive only the intent.
	 */
	public void onReceive(Context context, Intent intent){
		this.handleIntent(intent);
	}
}
