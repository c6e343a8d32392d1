/*
 * Shows an about screen. onCreate inflates the layout, and initViews then fills the version label
 * from the package manager and wires the back arrow to a close listener. It also picks the logo
 * from a resource array, using the dealer index saved in shared preferences. The hardware back key
 * finishes the screen with a slide-out animation. The options menu is inflated, but
 * onPrepareOptionsMenu returning false keeps it from being shown.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关于
 */
public class AboutActivity extends FragmentActivity {

	private TextView tvAboutVersion;
	private ImageView ivSetBack;
	private ImageView logoImage;

	private void initViews() {
		tvAboutVersion = (TextView) findViewById(R.id.about_version);
		tvAboutVersion.setText("V " + getVersionName());

		ivSetBack = (ImageView) findViewById(R.id.setting_return_back);
		ivSetBack.setOnClickListener(new AboutCloseListener(this));

		// The login screen writes this preferences file and the "WhichDealer" key when an
		// activation code matches; index 0 is read when nothing was saved.
		SharedPreferences shared = getSharedPreferences("airscales_shared_data", Activity.MODE_PRIVATE);

		TypedArray dealerIconArray = getResources().obtainTypedArray(R.array.dealer_icon_array);
		if (dealerIconArray != null) {
			logoImage = (ImageView) findViewById(R.id.about_logo);
			// The saved index selects an entry of dealer_icon_array; getResourceId returns its
			// default 0 if that entry holds no resource.
			logoImage.setImageResource(dealerIconArray.getResourceId(shared.getInt("WhichDealer", 0), 0));
			// A TypedArray must be recycled after reading so the framework can reuse it; nothing
			// may read it after this line.
			dealerIconArray.recycle();
		}
	}

	public String getVersionName() {
		String verName;
		try {
			PackageManager packageManager = getPackageManager();
			PackageInfo packInfo;
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			verName = packInfo.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			verName = getString(R.string.act_txt_cannot_use);
		}
		return verName;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initViews, because findViewById there looks up views in
		// it.
		setContentView(R.layout.activity_about);

		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.about, menu);
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			finish();
			overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
		}

		// Returns false even after finishing, so the key event is reported as not consumed.
		return false;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.action_settings) {
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// Returning false means the inflated menu is never displayed.
		return false;
	}
}
