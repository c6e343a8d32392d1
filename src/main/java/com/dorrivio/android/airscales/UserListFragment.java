/*
 * Right sliding menu that lists the stored users with their avatars, current user first, and
 * offers an add button. initViews and onResume both read the current user from RecordStore and
 * build a new UserListAdapter from loadUserItems. initViews also finds the list and the add
 * button, so it must run first, from onActivityCreated, before onResume sets an adapter on
 * userListView. Message 100 calls initViews again after the current user changes.
 */
package com.dorrivio.android.airscales;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import app.database.RecordStore;
import model.User;
import utils.AppInitializer;
import utils.RoundedImageView;

public class UserListFragment extends BaseFragment{

	private com.jeremyfeinstein.slidingmenu.lib.SlidingMenu slidingMenu;
	private UserListAdapter adapter;
	private ListView userListView;
	private ImageButton addButton;
	private User currentUser;
	/**
	 * Set by UserListAdapter to the avatar of the last inflated row.
	 */
	RoundedImageView avatarView;
	
	public static UserListFragment newInstance(com.jeremyfeinstein.slidingmenu.lib.SlidingMenu sm) {
		UserListFragment list=new UserListFragment();
		list.slidingMenu=sm;
		return list;
	}
	
	/**
	 * Returns <imageDir>/<userName>.jpg and creates the directory if it is missing. The file
	 * itself may not exist.
	 */
	private File getAvatarFile(String userName){
		File dir = new File(AppInitializer.imageDir);
        if (!dir.exists()){//如果不存在，那就建立这个文件夹
        	Log.i("YH_DEBUG", "image dir not exist.");
            dir.mkdirs();
        }
        File f = new File(dir, userName + ".jpg");
        return f;
	}
	
	/**
	 * currentUser must be loaded first, which is why loadUserItems is called only after
	 * getCurrentUser.
	 */
	private String getCurrentUserName(){
		return this.currentUser.getName();
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container,
			Bundle savedInstanceState) {
		return lf.inflate(R.layout.my_main_right,null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	
	@Override
	public void onStart(){
		super.onStart();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		RecordStore db = new RecordStore(getActivity());
		this.currentUser = db.getCurrentUser();
		this.adapter=new UserListAdapter(this, this.context, this.loadUserItems());
		this.userListView.setAdapter(this.adapter);
	}
	
	public void initViews() {
		RecordStore db = new RecordStore(getActivity());
		this.currentUser = db.getCurrentUser();
		this.adapter=new UserListAdapter(this, this.context, this.loadUserItems());
		View view=getView();
		this.userListView=(ListView) view.findViewById(R.id.list);
		this.userListView.setAdapter(this.adapter);		
		this.addButton=(ImageButton) view.findViewById(R.id.add_new_user);
		this.addButton.setOnClickListener(new AddUserClickListener(this));
	}//初始化控件，监听器

	/**
	 * The current user is inserted at index 0 and the others are appended in database order; for
	 * example, users A, B, C with B current give [B, A, C].
	 */
	public ArrayList loadUserItems() {
		RecordStore db = new RecordStore(this.context);
		ArrayList<User> users = db.getAllUsers();
		
		ArrayList items = new ArrayList();
		String currentUserName = this.getCurrentUserName();
		System.out.println(currentUserName);
		for (User user : users) {
			// A user named Guest is deleted from the database and left out of the list.
			if(user.getName().equals("Guest")){
				db.deleteUser(user.getId());
				continue;
			}
			File f = this.getAvatarFile(user.getName());
			
			UserItem p = new UserItem(this);
			p.avatar = f;
			p.id = user.getId();
			p.name = user.getName();
			p.selected = user.getName().equals(currentUserName);
			
			// With no photo file, the avatar becomes a drawable id: weight_boy for gender 1 and
			// weight_girl for any other value.
			if(!f.exists()){
	        	Log.i("YH_DEBUG", "avatar image not exist, will user the default image");
	        	int avatarRes;
	        	if(user.getGender() == 1)
	        		avatarRes = R.drawable.weight_boy;
	        	else
	        		avatarRes = R.drawable.weight_girl;
	        	p.avatar = avatarRes;
	        }
			if(p.selected){//如果是用户选择
				items.add(0, p);//放到列表的开头
			}else{//否则
				items.add(p);//插到尾部
			}
		}

		return items;
	}
}
