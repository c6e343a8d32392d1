/*
 * Settings content page: two header buttons open the left menu or the right user-selection menu,
 * and three rows start the units, language and about activities. Create it with newInstance so
 * slidingMenu is set before the header buttons are tapped. Views are looked up in
 * onActivityCreated because getView is available only after onCreateView, and every listener is
 * this fragment, which dispatches by view id.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class SettingsFragment extends BaseFragment{

	private com.jeremyfeinstein.slidingmenu.lib.SlidingMenu slidingMenu;
	private ImageView menuButton; // 菜单按钮控件
	private ImageView selectUserButton; // 选择用户按钮控件
	private LinearLayout unitItem;//计量单位
	private LinearLayout aboutItem;//关于
	private LinearLayout languageItem;//多语言

	
	/**
	 * Stores the sliding menu; the plain constructor leaves it null.
	 */
	public static SettingsFragment newInstance(com.jeremyfeinstein.slidingmenu.lib.SlidingMenu sm) {
		SettingsFragment fragment=new SettingsFragment();
		fragment.slidingMenu=sm;
		return fragment;
	}
	/* 
	 * 初始化控件
	 */
	private void initViews(){
		// All five ids must exist in fragment_settings; otherwise findViewById returns null and
		// setOnClickListener throws.
		View view=getView();
		this.menuButton=(ImageView) view.findViewById(R.id.btn_left_menu);
		this.selectUserButton=(ImageView) view.findViewById(R.id.btn_select_user);
		this.unitItem=(LinearLayout) view.findViewById(R.id.setting_unit);
		this.aboutItem=(LinearLayout) view.findViewById(R.id.setting_about);
		this.languageItem = (LinearLayout) view.findViewById(R.id.setting_multilingual);
		
		
		this.menuButton.setOnClickListener(this);
		this.selectUserButton.setOnClickListener(this);
		this.unitItem.setOnClickListener(this);
		this.aboutItem.setOnClickListener(this);
		this.languageItem.setOnClickListener(this);
	}
	
	@Override
	public View onCreateView(LayoutInflater lf, ViewGroup container,
			Bundle savedInstanceState) {
		View view = lf.inflate(R.layout.fragment_settings, null);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initViews();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onClick(View view) {
		// Views with ids not listed here are ignored.
		switch (view.getId()) {
		case R.id.btn_select_user:
			slidingMenu.showSecondaryMenu();//从左侧设置页面切到右侧选择用户页面
			break;
		case R.id.btn_left_menu:
			slidingMenu.showMenu();//点击菜单按钮，再次打开左侧菜单
			break;
		case R.id.setting_unit:
			// Each activity row opens with slide_in_left while the settings screen stays;
			// overridePendingTransition must follow startActivity to apply to that transition.
			startActivity(new Intent(getActivity(), UnitsActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, 
					R.anim.slide_stay); 
			break;
		case R.id.setting_multilingual:
			startActivity(new Intent(getActivity(), MultilingualActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, 
					R.anim.slide_stay); 
			break;
		case R.id.setting_about:
			startActivity(new Intent(getActivity(), AboutActivity.class));
			getActivity().overridePendingTransition(R.anim.slide_in_left, 
					R.anim.slide_stay); 
			break;
		}
	}
}
