package com.dorrivio.android.airscales;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

/**
 * Called when the left or the right menu has opened: the activity's contentShown flag becomes false.
 */
class MenuOpenListener implements SlidingMenu.OnOpenListener {
	final MainSlidingActivity activity;
	MenuOpenListener(MainSlidingActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onOpen() {
		this.activity.contentShown = false;
	}
}
