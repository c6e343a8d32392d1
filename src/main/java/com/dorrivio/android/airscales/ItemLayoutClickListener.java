/*
 * Handles taps on a user row's content area the same way as avatar taps: it switches to that row's
 * user unless the adapter is in edit mode, where it shows a refusal message instead.
 */
package com.dorrivio.android.airscales;

import android.view.View;

import utils.Dialogs;

class ItemLayoutClickListener implements View.OnClickListener {

	final UserListAdapter adapter;
	final UserViewHolder holder;
	ItemLayoutClickListener(UserListAdapter listAdapter,
			UserViewHolder holder) {
		super();
		this.adapter = listAdapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		if (!this.adapter.editing){
			this.adapter.switchUser(this.holder);
			return;
		}else{
			Dialogs.showMessage(this.adapter.fragment.getActivity(), this.adapter.fragment.getString(R.string.editing_can_not_change_user));
		}
	}
}
