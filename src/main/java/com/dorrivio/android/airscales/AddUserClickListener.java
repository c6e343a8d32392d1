/*
 * Opens CheckUserNameActivity from the user list fragment when its add button is tapped, sliding
 * the new screen up while the current screen stays in place.
 */
package com.dorrivio.android.airscales;

import android.content.Intent;
import android.view.View;

class AddUserClickListener implements View.OnClickListener {

	final UserListFragment fragment;
	
	AddUserClickListener(UserListFragment userListFragment) {
		super();
		this.fragment = userListFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this.fragment.getActivity(),
				CheckUserNameActivity.class);
		this.fragment.startActivity(intent);
		this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_up, 
				R.anim.slide_stay);  
	}
}
