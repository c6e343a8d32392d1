package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.n;

/**
 * Sets the activity's menuOpen flag to true when called.
 */
class MenuOpenListener implements n {
	final MainSlidingActivity activity;
	
	MenuOpenListener(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void a() {
		this.activity.menuOpen = true;
	}
}
