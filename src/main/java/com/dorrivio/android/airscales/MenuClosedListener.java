package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Called when the menu has closed: the activity's contentShown flag becomes true.
 */
class MenuClosedListener implements SlidingMenu.OnClosedListener {
	final MainSlidingActivity activity;
	
	MenuClosedListener(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onClosed() {
		this.activity.contentShown = true;
	}
}
