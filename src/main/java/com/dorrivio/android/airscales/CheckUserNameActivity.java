/*
 * Asks for a new user name. checkUsername trims the input, rejects an empty name and looks the
 * name up in RecordStore. If the name is free, it shows a message and opens UserEditActivity in
 * add-user mode with that name. onResume clears the field, so a return from the edit screen starts
 * with empty input.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.database.RecordStore;
import utils.Dialogs;

public class CheckUserNameActivity extends Activity {

	EditText usernameInput;

	InputMethodManager inputMethodManager;

	ImageButton deleteButton;

	String username;

	private ImageView btnClose, btnNext;

	private void initViews() {
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		deleteButton = (ImageButton) findViewById(R.id.username_delete);
		deleteButton.setOnClickListener(new CheckUserNameClearListener(this));

		usernameInput = (EditText) findViewById(R.id.input_username);
		usernameInput.addTextChangedListener(new UsernameTextWatcher(this));

		btnClose = (ImageView) findViewById(R.id.name_btn_close);
		btnClose.setOnClickListener(new CheckUserNameQuitListener(this));

		btnNext = (ImageView) findViewById(R.id.name_btn_next);
		btnNext.setOnClickListener(new CheckUserNameButtonListener(this));

	}

	/**
	 * 判断用户名是否存在
	 */
	final void checkUsername() {

		// Kept in a field so goToUserEdit can pass the same trimmed name on.
		username = usernameInput.getText().toString().trim();
		// A name made only of spaces is empty after trim and is rejected here.
		if (username.length() <= 0) {
			Dialogs.showMessage(CheckUserNameActivity.this, getString(R.string.check_name_no_null));
		} else {

			// A new RecordStore is built for each check.
			RecordStore store = new RecordStore(CheckUserNameActivity.this);
			boolean userExists = store.userExists(username);
			if (userExists) {
				Dialogs.showMessage(CheckUserNameActivity.this, getString(R.string.check_name_existed));
			} else {
				// The message is shown and the edit screen is opened at once.
				Dialogs.showMessage(CheckUserNameActivity.this, getString(R.string.check_name_can_use));
				goToUserEdit();
			}
		}
	}

	/**
	 * 如果用户名可用，跳转到添加用户详细资料编辑页面
	 */
	private void goToUserEdit() {
		{

			Intent goIntent = new Intent(CheckUserNameActivity.this, UserEditActivity.class);
			// This screen is not finished, so it stays below the edit screen in the back stack.
			goIntent.putExtra("edit_mode", EditMode.EDIT_MODE_ADD_USER);
			goIntent.putExtra("name", username);
			startActivity(goIntent);
			overridePendingTransition(R.anim.slide_in_left, R.anim.slide_stay);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_user_name);

		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();

		if (usernameInput != null) {
			// Clears the field on every resume, including the first one after onCreate.
			usernameInput.setText("");
		}
	}
}
