package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.o;

/**
 * Sets the activity's menuOpen flag to false when called.
 */
class MenuCloseListener implements o {
	final MainSlidingActivity activity;
	MenuCloseListener(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		this.activity.menuOpen = false;
	}
}
