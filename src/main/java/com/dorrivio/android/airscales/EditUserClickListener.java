/*
 * Opens UserEditActivity in modify mode when the left menu avatar is tapped. It uses
 * startActivityForResult with REQUEST_EDIT_USER, so the result comes back to the left menu
 * fragment, and it plays the slide-up animation.
 */
package com.dorrivio.android.airscales;

import android.content.Intent;
import android.view.View;

class EditUserClickListener implements View.OnClickListener{
	
	final LeftMenuFragment fragment;
	
	
	EditUserClickListener(LeftMenuFragment leftMenuFragment) {
		super();
		this.fragment = leftMenuFragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.putExtra("edit_mode", EditMode.EDIT_MODE_MODIFY);
		intent.setClass(this.fragment.getActivity(), UserEditActivity.class);
		this.fragment.startActivityForResult(intent,
				LeftMenuFragment.REQUEST_EDIT_USER);
		this.fragment.getActivity().overridePendingTransition(R.anim.slide_in_up, 
				R.anim.slide_stay); 
	}
}
