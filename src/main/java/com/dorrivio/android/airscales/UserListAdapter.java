/*
 * Binds the user list rows and holds the state they share: the items list, with the current user
 * kept at index 0, and the editing flag set by swipes. getView reuses row views through
 * UserViewHolder tags and attaches new listeners on each bind, so taps act on the row's current
 * item. switchUser moves the tapped user to the top, stores its name as current_user_name and
 * sends message 100 so the menu and list reload. confirmDelete passes deletion to
 * DeleteUserCallback through a confirmation dialog.
 */
package com.dorrivio.android.airscales;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import utils.Dialogs;
import utils.RoundedImageView;

class UserListAdapter extends BaseAdapter {
	Context context;
	ArrayList items;
	private LayoutInflater inflater;
	/**
	 * True while a row's delete button is shown; during that time user switching is refused.
	 */
	Boolean editing;
	final UserListFragment fragment;
	
	UserListAdapter(UserListFragment fragmentIn, Context contextIn, ArrayList itemsIn) {
		this.editing = false;
		this.fragment = fragmentIn;
		this.context = contextIn;
		this.items = itemsIn;
		// A null list is replaced by an empty one, so getCount returns 0.
		if (this.items == null)
			this.items = new ArrayList();
		this.inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the UserItem; code that needs the item reads items
		// directly.
		return Integer.valueOf(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final UserViewHolder holder;
		
		if (convertView == null) {
			convertView = this.inflater.inflate(R.layout.my_main_inner_list_for_cities,
					null);//把布局文件“R.layout.my_main_inner_list_for_cities”转换成view
			// The avatar view of the most recently inflated row is also stored on the fragment.
			fragment.avatarView=(RoundedImageView) convertView.findViewById(R.id.right_fragment_round_avatar);//头像
			holder = new UserViewHolder(fragment);
			holder.avatar = fragment.avatarView;
			holder.nameText = ((TextView) convertView.findViewById(R.id.inner_title));
			holder.checkIcon = ((ImageView) convertView.findViewById(R.id.inner_img));
			holder.deleteButton = ((Button) convertView.findViewById(R.id.del_btn));
			holder.contentLayout = ((LinearLayout) convertView.findViewById(R.id.inner_layout));
			
			convertView.setTag(holder);
		} else {
			holder = (UserViewHolder) convertView.getTag();
		}

		int nameColor = 0;
		final UserItem p = (UserItem) this.items.get(position);
		// The current user's name is solid white and the others are half-transparent white.
		if (p.selected)
			nameColor = R.color.color_white;
		else
			nameColor = R.color.color_translucent_white_50;
		holder.nameText.setText(Dialogs.formatName(p.name));
		holder.nameText.setTextColor(this.fragment.getResources().getColor(nameColor));
		// If avatar is neither Integer nor File, the image the recycled view already showed stays
		// in place.
		if (p.avatar instanceof Integer) {
			holder.avatar.setImageResource((Integer) p.avatar);
		} else if (p.avatar instanceof File) {
			Bitmap b = BitmapFactory.decodeFile(((File) p.avatar).getPath());
			holder.avatar.setImageBitmap(b);
		}

		if (p.selected)
			holder.checkIcon.setImageResource(R.drawable.ic_select_normal);
		else
			holder.checkIcon.setImageResource(R.drawable.ic_select_empty);
		// The delete button is hidden on every bind, so a recycled row does not
		// carry it over.
		holder.deleteButton.setVisibility(View.GONE);
		holder.item = p;
		holder.nameText.setOnTouchListener(new UserItemSwipeListener(this, holder));
		
		 //给imageview添加onclick方法,监听器，用户图标的被点击
		holder.avatar.setOnClickListener(new AvatarClickListener(this, holder));

		//item行被点击的时候调用的方法
		holder.contentLayout.setOnClickListener(new ItemLayoutClickListener(this, holder));
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, holder));

		return convertView;
	}

	private void clearSelection() {
		// items holds the UserItem objects built by loadUserItems, so the unchecked cast holds.
		for (final UserItem p : (ArrayList<UserItem>) this.items)
			p.selected = false;
	}

	final void confirmDelete(UserViewHolder holder) {
		
		// The prompt is the note text, then the row's displayed name and a question mark;
		// DeleteUserCallback.onConfirm performs the deletion.
		String msg = this.context.getString(R.string.act_del_user_note);
		Dialogs.show(this.context,
				msg + holder.nameText.getText() + "?",
				true, new DeleteUserCallback(this, holder));
	}

	final void switchUser(UserViewHolder holder) {
		// Tapping the user who is already selected does nothing.
		if (!holder.item.selected) {
			// Removing the item and adding it back at 0 moves it to the top; for example, [A*, B,
			// C] becomes [C*, A, B] when C is tapped.
			this.items.remove(holder.item);
			clearSelection();
			holder.item.selected = true;
			this.items.add(0, holder.item);
			
			SharedPreferences sharedPrefs = this.fragment.getActivity().getSharedPreferences("airscales_shared_data",
			        Context.MODE_PRIVATE);
			
			SharedPreferences.Editor editor = sharedPrefs.edit();
			/*把当前用户的name保存起来*/
			editor.putString("current_user_name", holder.item.name);
			// commit writes synchronously, so the name is stored before message 100 is sent.
			editor.commit();
			
			
			String changeUserText = this.fragment.getString(R.string.change_user);
			Dialogs.showMessage(this.fragment.getActivity(), changeUserText + " " + holder.item.name);
			
		    MainSlidingActivity.mainHandler.sendEmptyMessage(100);
		}
	}
}
