package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.o;

/**
 * Same effect as MenuCloseListener: menuOpen becomes false.
 */
class MenuCloseListenerAlt implements o {
	final MainSlidingActivity activity;
	MenuCloseListenerAlt(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void a() {
		this.activity.menuOpen = false;
	}
}
