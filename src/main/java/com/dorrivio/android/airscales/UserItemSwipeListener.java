/*
 * Gesture handler on a user row's name: swipe left enters edit mode and shows that row's delete
 * button, swipe right leaves edit mode, and a tap switches user unless editing is on. The
 * adapter's editing flag is shared by all rows, so a swipe left on another row does nothing until
 * a swipe right clears the flag.
 */
package com.dorrivio.android.airscales;

import android.view.View;

import utils.Dialogs;

class UserItemSwipeListener extends SwipeTouchListener {
	UserItemSwipeListener(UserListAdapter listAdapterIn,
			UserViewHolder holder) {
		adapter = listAdapterIn;
		this.holder = holder;
	}

	final UserViewHolder holder;
	final UserListAdapter adapter;
	
	@Override
	public void onSwipeLeft(View v) {
        if (!adapter.editing)
        {
          adapter.editing = true;
          holder.deleteButton.setVisibility(View.VISIBLE);
          // While its delete button is visible, the selected row shows an empty check.
          if (holder.item.selected)
            holder.checkIcon.setImageResource(R.drawable.ic_select_empty);
        }
      }
	
	@Override
	public void onSwipeRight(View v)
    {
      super.onSwipeRight(v);
      if (adapter.editing)
      {
        holder.deleteButton.setVisibility(View.GONE);
        adapter.editing = false;
        if (holder.item.selected)
          holder.checkIcon.setImageResource(R.drawable.ic_select_normal);
        // The row that was swiped left may be another: rebinding hides every delete button.
        adapter.notifyDataSetChanged();
      }
    }
	
	@Override
	public void onClick(View v) {
        if (!adapter.editing) {
        	adapter.switchUser(holder);
			return;
        }else{
        	Dialogs.showMessage(adapter.fragment.getActivity(), adapter.fragment.getString(R.string.editing_can_not_change_user));
        }
    }
}
