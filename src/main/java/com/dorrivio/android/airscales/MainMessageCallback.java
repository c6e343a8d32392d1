/*
 * Handles message 100, sent when the current user changes, by resetting the left menu to the scale
 * page and rebuilding the user list; it returns true, marking every message as handled.
 */
package com.dorrivio.android.airscales;

import android.os.Handler;
import android.os.Message;

class MainMessageCallback implements Handler.Callback{
	final MainSlidingActivity activity;
	
	MainMessageCallback(MainSlidingActivity mainSlidingActivity) {
		super();
		this.activity = mainSlidingActivity;
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		switch (msg.what) {
		case 100:
			this.activity.leftMenu.resetToScalePage();
			this.activity.userListFragment.initViews();
			break;
		default:
			break;
		}

		return true;
	}
}
