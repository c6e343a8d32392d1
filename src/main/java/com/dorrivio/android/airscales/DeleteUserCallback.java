package com.dorrivio.android.airscales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.database.RecordStore;
import model.User;
import utils.ConfirmCallback;
import utils.Dialogs;

/**
 * Runs after deletion is confirmed. It removes the user from the store and the list, and ends edit
 * mode.
 */
class DeleteUserCallback implements ConfirmCallback {

	DeleteUserCallback( UserListAdapter adapterIn, UserViewHolder holder) {
		super();
		this.adapter = adapterIn;
		this.holder = holder;
	}
	final UserViewHolder holder;
	final UserListAdapter adapter;
	
@Override
    public void onConfirm() {
		
		RecordStore db = new RecordStore(adapter.context);
		db.deleteUser(holder.item.id);
	
		
		this.adapter.editing = false;
		this.adapter.items.remove(holder.item);
		this.adapter.notifyDataSetChanged();
		// If the deleted user was the current one, a replacement is needed. With no user left,
		// current_user_name is cleared and CheckUserNameActivity starts with
		// FLAG_ACTIVITY_CLEAR_TOP, and the main screen closes: it cannot start again without a
		// current user. Otherwise getLastUser becomes current, and message 100 refreshes the menu
		// and list.
		if (holder.item.selected) {
			User lastUser = db.getLastUser();
			if (lastUser == null) {
				SharedPreferences sharedPrefs = adapter.fragment.getActivity().getSharedPreferences("airscales_shared_data",
				        Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("current_user_name", "");
				editor.commit();
				
				Intent intent =  new Intent();
				intent.setClass(this.adapter.fragment.getActivity(),CheckUserNameActivity.class);
				
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); // Intent标记   
				
				this.adapter.fragment.startActivity(intent);
				this.adapter.fragment.getActivity().finish();
			    this.adapter.fragment.getActivity().overridePendingTransition(R.anim.slide_in_up, 
						R.anim.slide_stay); 
			} else {
				String changeUserText = adapter.fragment.getString(R.string.change_user);
				Dialogs.showMessage(adapter.fragment.getActivity(),
						changeUserText + " " + lastUser.getName());
				
				SharedPreferences sharedPrefs = adapter.fragment.getActivity().getSharedPreferences("airscales_shared_data",
				        Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPrefs.edit();
				editor.putString("current_user_name", lastUser.getName());
				editor.commit();
			    MainSlidingActivity.mainHandler.sendEmptyMessage(100);
			}
		}
	}
}
