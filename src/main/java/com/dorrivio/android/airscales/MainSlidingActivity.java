/*
 * Hosts the main screen as sliding content, with a left menu and a right-hand user list, and runs
 * the Bluetooth service across the lifecycle. onCreate builds the menu and fragments and publishes
 * a static handler. onResume re-initialises the app, refreshes the avatar, and either finishes
 * when no user exists or calls initBluetooth. onPause and onDestroy stop the service when the
 * adapter is on. initBluetooth only logs when there is no adapter. On HTC devices it asks the user
 * to enable Bluetooth; on others it enables the adapter directly and posts a delayed message to
 * MainHandler.
 */
package com.dorrivio.android.airscales;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;

import app.database.RecordStore;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.dorrivio.android.airscales.bluetooth.YHBluetoothManager;
import utils.AppInitializer;

public class MainSlidingActivity extends FragmentActivity {

	boolean contentShown = true;

	public SlidingMenu slidingMenu;

	private MainFragment mainFragment;
	LeftMenuFragment leftMenu;
	UserListFragment userListFragment;
	/**
	 * Null on devices without Bluetooth; it is set at the end of onCreate, before onResume first
	 * calls initBluetooth.
	 */
	BluetoothAdapter bluetoothAdapter;// 取得默认的蓝牙适配器

	/**
	 * Static, so each onCreate replaces the handler of any earlier instance.
	 */
	public static Handler mainHandler;// 主界面相关函数句柄

	private Handler messageHandler = new MainHandler(this);

	/** Set when the user declines the enable request: this screen does not ask again. */
	private boolean bluetoothDeclined;

	final void initBluetooth() {

		if (bluetoothAdapter == null) {
			// 设备不支持蓝牙
			Log.i("Bluetooth", "Bluetooth NOT support");
		} else {
			// HTC devices go through the user prompt; all other devices turn the adapter on
			// without asking.
			if (isHtcDevice()) {
				if (!bluetoothAdapter.isEnabled()) {
					// 蓝牙未打开
					Log.i("Bluetooth", "Bluetooth is NOT Enabled!");
					requestEnableBluetooth();
				} else {
					// The service is not started while discovery is running.
					if (bluetoothAdapter.isDiscovering()) {
						// 蓝牙正在搜索设备过程中
						Log.i("Bluetooth", "Bluetooth is currently in device discovery process.");
					} else {
						Log.i("Bluetooth", "Bluetooth is Enabled.");
						// 启动蓝牙服务
						YHBluetoothManager.startBluetoothService();
					}
				}
			} else {
				if (bluetoothAdapter.isEnabled()) {
					YHBluetoothManager.startBluetoothService();
				} else {
					// 直接打开蓝牙，稍后再处理
					bluetoothAdapter.enable();
					// enable() returns before the adapter is on, so the next step is deferred: an
					// empty message with what 0 reaches MainHandler after 500 ms.
					messageHandler.sendEmptyMessageDelayed(0, 500);
				}
			}
		}
	}

	private boolean isHtcDevice() {
		System.out.println(Build.MANUFACTURER);
		return Build.MANUFACTURER.equals("HTC");
	}

	/**
	 * Asks the user to switch Bluetooth on, unless they declined before; the answer comes back to
	 * onActivityResult as request 1.
	 */
	final void requestEnableBluetooth() {
		// Without this check, the retry in onActivityResult would reopen the prompt right after
		// the user refused.
		if (!bluetoothDeclined)
			startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 1);
	}

	public boolean isContentShown() {
		return contentShown;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {

		case 1: {
			// 修改蓝牙状态时的回调
			bluetoothDeclined = resultCode != RESULT_OK;
			initBluetooth();
			break;
		}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slidingmenu_main);

		// 删除窗口默认背景图
		getWindow().setBackgroundDrawable(null);

		slidingMenu = new SlidingMenu(this);
		slidingMenu.setTouchModeAbove(0);

		// 一级菜单
		slidingMenu.setShadowWidthRes(R.dimen.sliding_menu_shadow_width);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setBehindOffsetRes(R.dimen.sliding_menu_offset);

		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);

		slidingMenu.setFadeDegree(0.35f);// 渐变度
		// Replaces the resource offset set above with 30% of the screen width; for example, 1080
		// px gives 324 px.
		slidingMenu.setBehindOffset(metric.widthPixels * 30 / 100);

		slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		slidingMenu.setMode(SlidingMenu.LEFT_RIGHT);
		slidingMenu.setContent(R.layout.slidingmenu_content);
		slidingMenu.setMenu(R.layout.slidingmenu_menu);
		slidingMenu.setSecondaryMenu(R.layout.slidingmenu_menu_2);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.slidingmenu_shadow_2);

		mainFragment = MainFragment.newInstance(slidingMenu);
		leftMenu = LeftMenuFragment.newInstance(slidingMenu);
		userListFragment = UserListFragment.newInstance(slidingMenu);

		// Each fragment goes into its own container in a separate transaction.
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_content, mainFragment).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_menu, leftMenu).commit();
		getSupportFragmentManager().beginTransaction().replace(R.id.slidingmenu_menu_2, userListFragment).commit();

		mainHandler = new Handler(new MainMessageCallback(this));

		slidingMenu.setOnClosedListener(new MenuClosedListener(this));
		slidingMenu.setOnOpenListener(new MenuOpenListener(this));
		slidingMenu.setSecondaryOnOpenListner(new MenuOpenListener(this));

		// The Bluetooth manager gets this activity as its context before any initBluetooth call
		// starts its service.
		YHBluetoothManager.getInstance().setContext(this);

		// 取得默认的蓝牙适配器
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
	}

	@Override
	protected void onDestroy() {

		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			YHBluetoothManager.stopBluetoothService();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first closes an open menu. Otherwise, on any tab but 1 it simulates a click on
			// layout_scale_item; on tab 1 it sends the task to the background without finishing
			// the activity.
			if (!contentShown) {
				slidingMenu.showContent(true);
				contentShown = true;
			} else {
				LeftMenuFragment leftMenu = (LeftMenuFragment) getSupportFragmentManager().findFragmentById(R.id.slidingmenu_menu);
				int idx = leftMenu.getCurrentTab();
				Log.i("DEBUG_INFO", "last index " + idx);

				if (idx != 1) {
					leftMenu.onClick(findViewById(R.id.layout_scale_item));
				} else {
					moveTaskToBack(true);
				}
			}
			// The back key is always consumed; every other key returns false.
			ret = true;
		}

		return ret;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Stopped on every pause; initBluetooth in onResume starts it again.
		if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
			YHBluetoothManager.stopBluetoothService();// 停掉蓝牙服务
		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		AppInitializer.init();

		// leftMenu is assigned in onCreate, which always runs before the first onResume.
		leftMenu.refreshAvatar();

		// 判断是否还有用户
		RecordStore recordStore = new RecordStore(this);
		// The user check comes before Bluetooth, so no service is started on a screen that is
		// closing.
		if (!recordStore.hasAnyUser()) {
			finish();
			overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
			return;
		}

		// 初始化蓝牙
		initBluetooth();
	}

}
