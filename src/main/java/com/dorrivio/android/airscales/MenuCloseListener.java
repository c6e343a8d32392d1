package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.o;

/**
 * Called when the left menu has opened: the activity's contentShown flag becomes false.
 */
class MenuCloseListener implements o {
	final MainSlidingActivity activity;
	MenuCloseListener(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		this.activity.contentShown = false;
	}
}
