package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.n;

/**
 * Called when the menu has closed: the activity's contentShown flag becomes true.
 */
class MenuOpenListener implements n {
	final MainSlidingActivity activity;
	
	MenuOpenListener(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void a() {
		this.activity.contentShown = true;
	}
}
