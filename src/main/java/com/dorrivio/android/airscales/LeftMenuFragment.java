/*
 * Left sliding menu: it shows the current user's name and avatar, and it swaps the main content
 * fragment when one of four menu items is tapped. Create it with newInstance so slidingMenu is
 * set. onActivityCreated wires the item views, and onStart reloads the current user from
 * RecordStore before refreshAvatar, which reads currentUser. currentTab records which content page
 * is shown and stops a page being replaced with itself. resetToScalePage runs through message 100
 * after the current user changes.
 */
package com.dorrivio.android.airscales;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;

import app.database.RecordStore;
import model.User;
import utils.AppInitializer;
import utils.Dialogs;

public class LeftMenuFragment extends BaseFragment{

	public static int REQUEST_EDIT_USER = 100;
	private com.jeremyfeinstein.slidingmenu.lib.SlidingMenu slidingMenu;
	
	ImageView avatarImage;
	private User currentUser;
	public static String DEFAULT_NAME = "Alex";
	private LinearLayout homeItem;//扩展：首页
	private LinearLayout scaleItem;//电子秤
	private LinearLayout chartItem;//趋势图
	private LinearLayout settingItem;//设置
	/**
	 * Index of the content page shown: 0 home, 1 scale, 2 chart, 3 settings. It starts at 1, the
	 * scale page.
	 */
	int currentTab = 1;//首个界面
	
	/**
	 * Loads the current user into currentUser and shows the formatted name; this must run before
	 * refreshAvatar. The name view is looked up through the activity, not through this fragment's
	 * view.
	 */
	private void loadCurrentUser(){
		RecordStore db = new RecordStore(getActivity());
		User user = db.getCurrentUser();
		currentUser = user;
		TextView nameText = (TextView) this.getActivity().findViewById(R.id.left_menu_name_text_view);
		nameText.setText(Dialogs.formatName(user.getName()));
	}
	
	/**
	 * Stores the sliding menu on the new fragment; a fragment made with the plain constructor has
	 * slidingMenu null, and the showContent calls would then throw NullPointerException.
	 */
	public static LeftMenuFragment newInstance(com.jeremyfeinstein.slidingmenu.lib.SlidingMenu sm) {
		LeftMenuFragment frag = new LeftMenuFragment();
		frag.slidingMenu=sm;
		return frag;
	}
	
	/*
	 * 函数名：initViews()
	 * 参数：无
	 * 函数功能：初始化控件，注册监听器
	 */
	private void initViews(){
	  // getView is non-null only after onCreateView, which is why this runs from
	  // onActivityCreated; every item uses this fragment as its listener, and onClick dispatches
	  // by view id.
	  View view=getView();
		homeItem=(LinearLayout) view.findViewById(R.id.layout_home_page_item);//扩展：首页
		scaleItem=(LinearLayout) view.findViewById(R.id.layout_scale_item);//电子秤
		chartItem=(LinearLayout) view.findViewById(R.id.layout_chart_item);//趋势图
		settingItem=(LinearLayout) view.findViewById(R.id.layout_leftmenu_setting);//设置
		homeItem.setOnClickListener(this);
		scaleItem.setOnClickListener(this);
		chartItem.setOnClickListener(this);
		settingItem.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container,
			Bundle savedInstanceState) {
		View view = lf.inflate(R.layout.my_main_left, null);
        return view;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	    
	}
	
	@Override
	public void onStart(){
		super.onStart();
		Log.d("test", "left f onStart");
		// Reloads on every start so the header reflects a user changed on another screen.
		loadCurrentUser();
		refreshAvatar();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Each item replaces the content only when its tab differs from currentTab, so repeated taps
	 * keep the existing fragment. The slidingMenu call is skipped while the activity reports the
	 * content as shown.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		/*
		 * 电子秤界面
		 */
		case R.id.layout_scale_item:	
			if(currentTab != 1)//如果左侧所选菜单项对应的界面不是主界面，改变主界面fragment
			{
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, MainFragment.newInstance(this.slidingMenu)).commit();
				currentTab = 1;
			}
			if(((MainSlidingActivity)getActivity()).isContentShown()){break;}
			slidingMenu.showContent();
			break;
		/*
		 * 扩展：首页
		 */
		case R.id.layout_home_page_item:
			if(currentTab != 0)//如果左侧所选菜单项对应的界面不是主界面，改变主界面fragment
			{
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, HomePageFragment.newInstance(slidingMenu)).commit();
				currentTab = 0;
			}
			if(((MainSlidingActivity)getActivity()).isContentShown()){break;}
			slidingMenu.showContent();
			break;
		/*
		 * 趋势图界面
		 */
		case R.id.layout_chart_item:
			if(currentTab != 2)//如果左侧所选菜单项对应的界面不是主界面，改变主界面fragment
			{
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, ChartFragment.newInstance(slidingMenu)).commit();
				currentTab = 2;
			}
			if(((MainSlidingActivity)getActivity()).isContentShown()){break;}
			slidingMenu.showContent();
			break;
		/*
		 * 设置界面
		 */
		case R.id.layout_leftmenu_setting:
			if(currentTab != 3)//如果左侧所选菜单项对应的界面不是主界面，改变主界面fragment
			{
				getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, SettingsFragment.newInstance(slidingMenu)).commit();
				currentTab = 3;
			}
			if(((MainSlidingActivity)getActivity()).isContentShown()){break;}
			slidingMenu.showContent();
			break;
		}
	}

	/**
	 * The avatar file is <imageDir>/<user name>.jpg; for example, user "Anna" uses Anna.jpg. The
	 * directory is created if it is absent. With no file, gender 1 gets weight_boy and every other
	 * value gets weight_girl. The click listener is set again on each call.
	 */
	public void refreshAvatar() {
		// Looked up in this fragment's view on each call, so this works only after onCreateView.
		avatarImage = ( ImageView ) getView().findViewById(R.id.round_avatar);
		File dir = new File(AppInitializer.imageDir);
        if (!dir.exists()){//如果不存在，那就建一个出来
        	Log.i("YH_DEBUG", "image dir not exist.");
            dir.mkdirs();
        }
        File f = new File(dir, currentUser.getName() + ".jpg");
        if(!f.exists()){
        	Log.i("YH_DEBUG", "avatar image not exist, will user the default image");
        	if(currentUser.getGender() == 1)
        		avatarImage.setImageResource(R.drawable.weight_boy);
        	else
        		avatarImage.setImageResource(R.drawable.weight_girl);
        }else{
        	// Decoded with no BitmapFactory options, so the image loads at the file's full size.
        	Bitmap b = BitmapFactory.decodeFile(f.getPath());  
        	avatarImage.setImageBitmap(b);
        }
        avatarImage.setOnClickListener(new EditUserClickListener(this));
	}
	
	public int getCurrentTab(){
		return currentTab;
	}
	
	/**
	 * Unlike the scale menu item, this replaces the content with a fresh MainFragment even when
	 * currentTab is already 1, so the page is rebuilt for the newly current user after the header
	 * reloads.
	 */
	public void resetToScalePage() {
		loadCurrentUser();
		refreshAvatar();
		getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, MainFragment.newInstance(this.slidingMenu)).commit();
		currentTab = 1;
		if(((MainSlidingActivity)getActivity()).isContentShown()){return;}
		slidingMenu.showContent();
	}
}
