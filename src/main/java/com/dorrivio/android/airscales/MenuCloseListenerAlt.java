package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.o;

/**
 * Same effect as MenuCloseListener for the right menu: contentShown becomes false.
 */
class MenuCloseListenerAlt implements o {
	final MainSlidingActivity activity;
	MenuCloseListenerAlt(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		this.activity.contentShown = false;
	}
}
