/*
 * Passes a tap on a row's delete button to the adapter, which asks for confirmation before the
 * user is removed.
 */
package com.dorrivio.android.airscales;

import android.view.View;

class DeleteClickListener implements View.OnClickListener {

	final UserListAdapter adapter;
	final UserViewHolder holder;
	DeleteClickListener(UserListAdapter listAdapter,
			UserViewHolder holder) {
		super();
		this.adapter = listAdapter;
		this.holder = holder;
	}
	
	@Override
	public void onClick(View v) {
		this.adapter.confirmDelete(this.holder);
	}
	
}
