/*
 * Row data for the user list; avatar holds either a drawable id Integer or a File, and id defaults
 * to -1.
 */
package com.dorrivio.android.airscales;

class UserItem {
	Object avatar;
	String name;
	boolean selected;
	int id;
	final UserListFragment fragment;
	
	UserItem(UserListFragment fragmentIn){
		fragment = fragmentIn;
		avatar = null;
		name = "";
		selected = false;
		id = -1;
	}
}
