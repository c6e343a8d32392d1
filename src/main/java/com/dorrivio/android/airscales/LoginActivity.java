/*
 * Takes a six-digit activation code typed on on-screen digit buttons. numClick maps each button to
 * its digit string, and appendDigit inserts that digit at the cursor into codeBuffer; the text
 * field is redrawn from that buffer. deleteDigit removes the character before the cursor. done
 * compares the buffer with each entry of activation_code_array. On a match it saves that entry's
 * index as "WhichDealer", marks first setup as done and moves to the splash screen.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

/**
 * 登陆激活
 */
public class LoginActivity extends Activity {

	Button doneButton;

	EditText inputEdit;
	InputMethodManager inputMethodManager;

	private ImageButton deleteButton;

	/**
	 * The buffer holds the code, not the EditText: every edit goes into the buffer first, and then
	 * the whole field is reset with setText.
	 */
	final StringBuffer codeBuffer = new StringBuffer();
	/** 激活码 */
	String code;
	private int cursorPos;
	/** 激活码数组 */
	private String[] activationCodes;

	private SharedPreferences prefs;
	private SharedPreferences.Editor prefsEditor;

	private void initViews() {
		prefs = getSharedPreferences("airscales_shared_data", Activity.MODE_PRIVATE);
		activationCodes = getResources().getStringArray(R.array.activation_code_array);

		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		doneButton = (Button) findViewById(R.id.login_done);
		inputEdit = (EditText) findViewById(R.id.login_input_et);
		inputEdit.setOnClickListener(new HideKeyboardClickListener(this));// 点击edittext 隐藏软键盘
		inputEdit.addTextChangedListener(new CodeInputTextWatcher(this));// edittext 6位字数控制

		deleteButton = (ImageButton) findViewById(R.id.login_del);
		deleteButton.setOnClickListener(new LoginButtonClickListener(this));
		deleteButton.setOnLongClickListener(new ClearInputLongClickListener(this));
	}

	/**
	 * 输入数字
	 * 
	 * @param digit
	 */
	private void appendDigit(String digit) {

		// The cursor is read before inserting so that a digit lands where the cursor is, not
		// always at the end.
		cursorPos = inputEdit.getSelectionEnd();
		codeBuffer.insert(cursorPos, digit);
		inputEdit.setText(codeBuffer.toString());
		// 光标后移一检索点; a digit past the sixth is taken out again, so the cursor stays in the text
		inputEdit.setSelection(Math.min(cursorPos + 1, codeBuffer.length()));
	}

	/**
	 * 删除数字
	 */
	final void deleteDigit() {
		cursorPos = inputEdit.getSelectionEnd();
		// Nothing is deleted when the buffer is empty or the cursor is at the start.
		if (codeBuffer.length() > 0 && cursorPos > 0) {
			codeBuffer.deleteCharAt(cursorPos - 1);
			inputEdit.setText(codeBuffer.toString());
			inputEdit.setSelection(cursorPos - 1);// 光标前移一检索点
		}
	}

	/**
	 * 跳转至启动页
	 */
	private void goToSplash() {
		Intent intent = new Intent(LoginActivity.this, SplashScreenActivity.class);
		startActivity(intent);
		// The buffer and code are cleared before finish, so no typed code is left on this
		// instance.
		codeBuffer.delete(0, codeBuffer.length()); // 清空输入缓存数据
		code = "";
		finish();
	}

	/**
	 * 处理激活码
	 * 
	 * @param view
	 */
	public void done(View view) {

		code = codeBuffer.toString();

		// Only a code of exactly six characters is checked against the list; other lengths only
		// show a message.
		if (code.length() == 6) {

			// The index of the first matching entry is saved; the about screen uses it to choose
			// the dealer logo.
			for (int i = 0; i < activationCodes.length; i++) {

				if (code.equals(activationCodes[i])) {// 激活成功
					doneButton.setBackgroundColor(getResources().getColor(R.color.levelColor_normal));
					prefsEditor = prefs.edit();
					prefsEditor.putInt("WhichDealer", i);
					prefsEditor.putBoolean("isAppFirstSetUp", false);
					// commit writes synchronously, so the flags are saved before the splash screen
					// starts.
					prefsEditor.commit();// 提交修改
					goToSplash();

					return;
				}
			}
			// Shown only after every entry has failed to match.
			Toast.makeText(this, getString(R.string.login_code_error), Toast.LENGTH_SHORT).show();

		} else if (code.length() <= 0) {
			Toast.makeText(this, getString(R.string.login_code_null), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, getString(R.string.login_code_is_six), Toast.LENGTH_SHORT).show();
		}
	}

	public void numClick(View view) {

		// Views with any other id add nothing.
		switch (view.getId()) {

		case R.id.login_num1:
			appendDigit(getString(R.string.login_num_1));
			break;
		case R.id.login_num2:
			appendDigit(getString(R.string.login_num_2));
			break;
		case R.id.login_num3:
			appendDigit(getString(R.string.login_num_3));
			break;
		case R.id.login_num4:
			appendDigit(getString(R.string.login_num_4));
			break;
		case R.id.login_num5:
			appendDigit(getString(R.string.login_num_5));
			break;
		case R.id.login_num6:
			appendDigit(getString(R.string.login_num_6));
			break;
		case R.id.login_num7:
			appendDigit(getString(R.string.login_num_7));
			break;
		case R.id.login_num8:
			appendDigit(getString(R.string.login_num_8));
			break;
		case R.id.login_num9:
			appendDigit(getString(R.string.login_num_9));
			break;
		case R.id.login_num0:
			appendDigit(getString(R.string.login_num_0));
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		initViews();
	}
}
