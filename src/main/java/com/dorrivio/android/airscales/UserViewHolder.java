/*
 * Holds one user-list row's views and the UserItem last bound to it; UserListAdapter stores it as
 * the row's tag and passes it to each listener.
 */
package com.dorrivio.android.airscales;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.RoundedImageView;

class UserViewHolder {
	TextView nameText;
	ImageView checkIcon;
	LinearLayout contentLayout;
	Button deleteButton;
	RoundedImageView avatar;
	UserItem item;
	final UserListFragment fragment;
	
	UserViewHolder(UserListFragment fragment) {
		super();
		this.fragment = fragment;
	}

}
