/*
 * Collects a user's name, gender, avatar, birthday, height and goal weight, then checks them and
 * stores them. onCreate reads the edit mode and an optional default name, then calls initViews,
 * initUserState and initAll in that order, because the init helpers read editMode, the views and
 * mTempUser. Separate listener classes call back into package-visible members such as selectBoy,
 * showAvatarDialog, showDatePicker and validateAndSave. An avatar comes from the camera or the
 * album, goes through a crop request, and is written as a JPEG named after the user when saving.
 * With unitSystem 0 the fields show inches and lbs, while height and goal weight are stored in cm
 * and kg.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import model.User;
import model.WeightRecord;
import app.database.RecordStore;
import utils.AppInitializer;
import utils.DateFormatUtils;
import utils.Dialogs;
import utils.RoundedImageView;
import utils.UnitConverter;

/**
 * Screen for adding a new user or editing the current one, chosen by editMode from the
 * "edit_mode" extra. Edits go into mTempUser, a copy, and only replace currentUser when saved.
 */
public class UserEditActivity extends FragmentActivity{
	private static final String TAG = UserEditActivity.class.getSimpleName();
	/**
	 * This stays null when the intent has no edit_mode extra. Every check then fails for both
	 * modes, so initViews takes the edit-title branch and no stored user is loaded.
	 */
	EditMode editMode;

	private TextView titleText;
	private ImageView closeButton;
	private ImageView saveButton;
	private EditText usernameEdit;
	private ImageButton boyButton;
	private ImageButton girlButton;
	private RoundedImageView avatarImage;
	private ImageButton cameraButton;
	private TextView unitWeightText;
	Button birthdayButton;
	private EditText weightEdit;
	private TextView unitHeightText;
	private EditText heightEdit;

	/**
	 * The stored user is loaded only in modify mode. It stays null in add mode until saveUser
	 * replaces it with mTempUser.
	 */
	private User currentUser;
	/**
	 * Read from UnitPrefs in initUserState. 0 selects inches and lbs, and any other value selects
	 * cm and kg.
	 */
	private int unitSystem;
	/**
	 * True only in modify mode when the stored user has a non-empty name. It decides whether the
	 * fields are filled from mTempUser or given defaults.
	 */
	private boolean hasCurrentUser = false;

	/**
	 * Highlights the boy button and dims the girl one. It puts in the boy placeholder avatar
	 * unless a cropped picture was already chosen, and it records gender 1 on the copy only.
	 */
	final void selectBoy() {
		boyButton.setImageResource(R.drawable.visitor_information_bb2);
		girlButton.setImageResource(R.drawable.visitor_information_gg1);
		if (!mAvatarChanged) {
			avatarImage.setImageResource(R.drawable.weight_boy);
		}
		mTempUser.setGender(1);
	}

	/**
	 * Mirror of selectBoy: the girl button is highlighted, the girl placeholder is used, and
	 * gender 0 is recorded.
	 */
	final void selectGirl() {
		boyButton.setImageResource(R.drawable.visitor_information_bb1);
		girlButton.setImageResource(R.drawable.visitor_information_gg2);
		if (!mAvatarChanged) {
			avatarImage.setImageResource(R.drawable.weight_girl);
		}
		mTempUser.setGender(0);
	}

	/**
	 * Lets the user pick a picture source: the positive button is for taking a picture and the
	 * negative button is for the album.
	 */
	final void showAvatarDialog() {
		new AlertDialog.Builder(UserEditActivity.this)
				.setTitle(R.string.act_user_txt_set_head_portrait)
				.setPositiveButton(R.string.act_user_txt_take_picture,
						new CameraCaptureListener(UserEditActivity.this))
				.setNegativeButton(R.string.act_user_txt_photo_album,
						new PhotoAlbumListener(UserEditActivity.this)).show();
	}

	/**
	 * This must be set before a camera result with request code 1 arrives, because
	 * onActivityResult builds the crop input from it.
	 */
	File cameraImageFile;
	/**
	 * Returns the bitmap in the "data" extra, which the crop request asks for through return-data.
	 * It returns null for a null intent or for one without that extra.
	 */
	private Bitmap getBitmapFromIntent(Intent data){
		return data != null && data.hasExtra("data") ? (Bitmap) data.getParcelableExtra("data") : null;
	}
	/**
	 * Setting mAvatarChanged stops later gender taps from replacing the picture. It also stops
	 * saveUser from renaming the old avatar file.
	 */
	private void showCroppedAvatar(Intent picData) {
		Bundle bundle = picData.getExtras();  
	    if(bundle !=null){  
		    avatarImage.setImageBitmap(bundle.getParcelable("data"));
		    mAvatarChanged = true;
	    }
	}
	/**
	 * Writes the bitmap as a JPEG at quality 80. The name is appended straight to imageDir, so
	 * imageDir must end with a separator. mkdir creates only the last directory level. IOException
	 * goes to the caller, with the file closed.
	 */
	private void saveAvatarBitmap(Bitmap croppedBitmap, String bitmapFileName) throws IOException{
		File avatarDir = new File(AppInitializer.imageDir);

		if(!avatarDir.exists()) {
			avatarDir.mkdir();
		}
		String fileName = AppInitializer.imageDir + bitmapFileName;
		File file = new File(fileName);

		try (BufferedOutputStream bos = new BufferedOutputStream( new FileOutputStream(file))) {
			croppedBitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);

			bos.flush();
		}
	}
	/**
	 * Asks the system crop activity for a square crop of outputSize by outputSize pixels, returned with
	 * request code 3. For example, outputSize 150 gives a 150x150 avatar.
	 */
	private void startCropActivity(Uri uri, int outputSize){
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputSize);
		intent.putExtra("outputY", outputSize);
		// return-data makes the crop result carry the bitmap in its "data" extra, which both
		// showCroppedAvatar and getBitmapFromIntent read.
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 3);
	}
	/**
	 * Moves the avatar file to the name that matches a new user name. The boolean from renameTo is
	 * ignored, so if the old file is missing nothing is moved and no error is raised.
	 */
	private void renameAvatarFile(String oldName, String newName){
		File oldAvatarFile = new File(AppInitializer.imageDir + oldName);
		File newAvatarFile = new File(AppInitializer.imageDir + newName);
		oldAvatarFile.renameTo(newAvatarFile);
	}
	/**
	 * Set to true once a cropped picture is shown. Nothing in this class sets it back to false.
	 */
	private boolean mAvatarChanged;
	User mTempUser;
	/**
	 * Holds the intent from the most recent result that was not cancelled. saveUser takes the
	 * avatar bitmap from it.
	 */
	private Intent	resultIntent;
	/**
	 * Weight of the user's latest record in kg, or 0 when there is no record. It is set on each
	 * validateAndSave call.
	 */
	private float latestWeight;

	/**
	 * The user name plus ".jpg", so a user named "abc" gives "abc.jpg". It is empty only when
	 * mTempUser is null.
	 */
	final String getAvatarFileName(){
		return mTempUser == null?"":mTempUser.getName() + ".jpg";
	}

	/**
	 * Expects text in yyyy.MM.dd form: characters 0-3 are the year, 5-6 the month and 8-9 the day.
	 * For "2000.01.05" it sets year 2000, the converted month and day 5, and leaves the calendar's
	 * time of day as it was. Shorter text throws StringIndexOutOfBoundsException, and non-digits
	 * throw NumberFormatException.
	 */
	private void setCalendarFromString(Calendar cal, String selectedBirthday){
		String yearStr = selectedBirthday.substring(0, 4);
		String monthStr = selectedBirthday.substring(5, 7);
		String dateStr = selectedBirthday.substring(8, 10);
		int year = Integer.parseInt(yearStr);
		int month = DateFormatUtils.toZeroBasedMonth(Integer.parseInt(monthStr));
		int day = Integer.parseInt(dateStr);

		cal.set(year, month, day);
	}
	/**
	 * Opens the picker at the date shown on birthdayButton, parsed in the same fixed positions as
	 * setCalendarFromString. The max date is now, so no future birthday can be picked. The
	 * calendar built from birthdayDate is read only in the branch where the text is null.
	 */
	void showDatePicker(Date birthdayDate, SimpleDateFormat sdf){
		Calendar cal = DateFormatUtils.toCalendar(birthdayDate);

		DateSetListener dateChangeListener = new DateSetListener(this, sdf, birthdayDate);
		int year = 0;
		int monthOfYear = 0;
		int dayOfMonth = 0;
		String birthdayText = birthdayButton.getText().toString();
		if(birthdayText == null){
			year = cal.get(Calendar.YEAR);
			monthOfYear = cal.get(Calendar.MONTH);
			dayOfMonth = cal.get(Calendar.DATE);
		}else{

			year = Integer.parseInt(birthdayText.substring(0, 4));
			monthOfYear = Integer.parseInt(birthdayText.substring(5, 7));
			dayOfMonth = Integer.parseInt(birthdayText.substring(8, 10));

			// DatePickerDialog takes a 0-based month, while the button text holds a 1-based one.
			monthOfYear = DateFormatUtils.toZeroBasedMonth(monthOfYear);
		}

		DatePickerDialog dialog = new DatePickerDialog(
				this,
				dateChangeListener,
				year,
				monthOfYear,
				dayOfMonth);

		DatePicker dp = dialog.getDatePicker();
		dp.setMaxDate(new Date().getTime());

		Window win = dialog.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		dialog.show();
	}
	boolean hasCameraFeature(Context context){
		return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
	}

	/**
	 * Must run after editMode is set. Add mode shows the add-user title with a back arrow and
	 * hides the goal weight row. Any other mode, null included, shows the edit title with a close
	 * icon.
	 */
	private void initViews(){
		titleText = (TextView)findViewById(R.id.user_info_title);
		cameraButton = (ImageButton)findViewById(R.id.camera_btn);

		weightEdit = (EditText)findViewById(R.id.user_info_weight);
		heightEdit = (EditText)findViewById(R.id.user_info_height);

		closeButton = (ImageView)findViewById(R.id.btn_close);
		saveButton = (ImageView)findViewById(R.id.btn_select_user);

		usernameEdit = (EditText)findViewById(R.id.user_info_username);
		avatarImage = (RoundedImageView)findViewById(R.id.round_avatar);

		boyButton = (ImageButton)findViewById(R.id.gender_boy);
		girlButton = (ImageButton)findViewById(R.id.gender_girl);

		birthdayButton = (Button)findViewById(R.id.user_info_birthday);
		unitHeightText = (TextView)findViewById(R.id.unit_height);
		unitWeightText = (TextView)findViewById(R.id.unit_weight);

		if(editMode == EditMode.EDIT_MODE_ADD_USER){
			titleText.setText(getString(R.string.act_add_new_user));
			closeButton.setImageResource(R.drawable.return_back);

			LinearLayout userGoalWeight = (LinearLayout)findViewById(R.id.user_goal_weight);
			userGoalWeight.setVisibility(View.GONE);

		}else{
			titleText.setText(getString(R.string.user_info_title));
			closeButton.setImageResource(R.drawable.close_icon);
		}
	}
	/**
	 * Runs after initUserState, because these helpers read mTempUser, currentUser, hasCurrentUser
	 * and unitSystem.
	 */
	private void initAll(){
		initUsername();
		loadAvatar();
		initWeight();
		bindAvatarListeners();
		initHeight();
		initBirthday();
		initGender();
		bindCloseListeners();
	}
	/**
	 * Taken from the "name" extra in add mode only. Otherwise it stays null, and initUsername then
	 * sets null as the text.
	 */
	private String defaultName;
	/**
	 * Only modify mode loads the stored user. All edits go to the copy made here, so currentUser
	 * and the store stay as they were until saveUser runs.
	 */
	private void initUserState(){
		unitSystem = UnitPrefs.getCurrentUnit(this);
		if(editMode == EditMode.EDIT_MODE_MODIFY){
			RecordStore dataStore = new RecordStore(this);

			currentUser = dataStore.getCurrentUser();
			if(currentUser != null && currentUser.getName() != null && currentUser.getName().length() != 0){
				hasCurrentUser = true;
			}
		}
		if(currentUser != null){
			mTempUser = new User(currentUser);
		}else{
			mTempUser = new User();
		}
	}
	private void bindCloseListeners(){
		closeButton.setOnClickListener(new UserEditCloseListener(this));
		saveButton.setOnClickListener(new UserEditSubmitListener(this));
	}
	/**
	 * Height must be above 0 and at most 300 cm, or its inch value when unitSystem is 0. In modify
	 * mode with a latest record, the goal weight must be above half the latest weight and at most
	 * 150 kg. For example, a latest weight of 80 kg allows more than 40 and up to 150. Both bounds
	 * are in lbs for unitSystem 0. A decimal point alone, the one text the decimal keypad allows
	 * that is no number, counts as not filled in.
	 */
	final void validateAndSave() {
		float maxWeight = 150f;
		float minWeight;
		float maxHeight = 300f;

		if (unitSystem == 0) {
			maxHeight = UnitConverter.cmToInch(maxHeight);
		}
		if (usernameEdit.getText() == null || usernameEdit.getText().length() == 0 || heightEdit.getText() == null || heightEdit.getText().length() == 0 || weightEdit.getText() == null || weightEdit.getText().length() == 0
				|| heightEdit.getText().toString().equals(".") || weightEdit.getText().toString().equals(".")) {
			Dialogs.show(UserEditActivity.this, getString(R.string.user_info_not_completed), false, null);
		} else {
			String userGoalWeightRange = "";
			RecordStore dataStore = new RecordStore(UserEditActivity.this);
			WeightRecord latestRecord = null;
			// A record is looked up only for a stored user with a non-zero id. Otherwise
			// latestWeight is 0, and the goal weight range check below is skipped.
			if(editMode == EditMode.EDIT_MODE_MODIFY && currentUser != null && currentUser.getId() != 0){
				latestRecord = dataStore.getLatestRecord(currentUser.getId());
			}

			String unit = null;
			if(latestRecord != null){
				// In kg, used only for the lower bound.
				latestWeight = latestRecord.getWeight();
			}else{
				latestWeight = 0;
			}
			if (unitSystem == 0) {
				maxWeight = UnitConverter.kgToLbs(maxWeight);
				minWeight =	UnitConverter.kgToLbs(latestWeight / 2);
				unit = "lbs";
			} else {
				minWeight =	latestWeight / 2;
				unit = "kg";
			}

			boolean isNotInRange = false;
			if(editMode == EditMode.EDIT_MODE_MODIFY
					&& latestWeight != 0
					&& (Float.valueOf(weightEdit.getText().toString()) > maxWeight || Float.valueOf(weightEdit.getText().toString()) <= minWeight)){
				isNotInRange = true;
			}
			// Height is checked first, so when both values are bad only the height message
			// appears. The message shows the upper limit, for example 300.0 in cm.
			if(Float.valueOf(heightEdit.getText().toString()) > maxHeight || Float.valueOf(heightEdit.getText().toString()) <= 0){
				Dialogs.show(UserEditActivity.this, getString(R.string.act_log_msg_height_interval) + " " +  maxHeight, false, null);
			}else if(editMode == EditMode.EDIT_MODE_MODIFY && isNotInRange){
				userGoalWeightRange = getString(R.string.act_user_goal_weight_range) + " " + minWeight + " ~ " + maxWeight + " (" + unit + ")";
				Dialogs.show(UserEditActivity.this, userGoalWeightRange, false, null);
			}else{
				saveUser();
			}
		}

	}

	/**
	 * Writes name, height and, in modify mode, goal weight into mTempUser in cm and kg. It then
	 * deals with the avatar file, records the name in shared preferences, stores the user and
	 * leaves the screen.
	 */
	private void saveUser() {

		String userName = usernameEdit.getText().toString();
		float userHeight = unitSystem == 0 ? UnitConverter.inchToCm(Float.valueOf(heightEdit.getText().toString())) : Float.valueOf(heightEdit.getText().toString());

		//set data
		mTempUser.setHeight(userHeight);

		mTempUser.setName(userName);

		if(editMode == EditMode.EDIT_MODE_MODIFY){
			// The goal weight is taken only in modify mode. In add mode the weight field is not
			// copied to the user.
			float goalWeight = unitSystem == 0 ? UnitConverter.lbsToKg(Float.valueOf(weightEdit.getText().toString())) : Float.valueOf(weightEdit.getText().toString());
			mTempUser.setGoalWeight(goalWeight);
			Log.d("test", "mTempUser--getGoalWeight=" + mTempUser.getGoalWeight());
		}

		// Keeps the existing picture with the user when the name changes. This is skipped when a
		// new picture was cropped, because that one is written from resultIntent below.
		if(editMode == EditMode.EDIT_MODE_MODIFY && !mAvatarChanged && currentUser != null){
			renameAvatarFile( currentUser.getName() + ".jpg", mTempUser.getName() + ".jpg");
		}

		try {
			// resultIntent is the last activity result. Its bitmap, if it holds one, is written under
			// the new user's name.
			Bitmap avatar = getBitmapFromIntent(resultIntent);
			if(avatar != null){
				// An IOException while writing is only printed, and the save goes on without the
				// new picture.
				saveAvatarBitmap(avatar, getAvatarFileName());
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		// From here on currentUser is the edited copy, so the preference and the store both get
		// the new values.
		currentUser = mTempUser;
		// The name is stored under "current_user_name" in "airscales_shared_data". commit writes
		// it synchronously before the screen closes.
		SharedPreferences pref = getSharedPreferences("airscales_shared_data", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();  //获取编辑器
		editor.putString("current_user_name", currentUser.getName());
		editor.commit();  //提交修改

		// Modify mode updates the user through RecordStore and slides down. Add mode inserts the
		// user and returns to the main screen. CLEAR_TOP closes any activities above the main
		// screen.
		if(editMode == EditMode.EDIT_MODE_MODIFY){
			new RecordStore(UserEditActivity.this).updateUser(currentUser);

			UserEditActivity.this.finish();
			UserEditActivity.this.overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);

		}else{
			RecordStore dataStore = new RecordStore(UserEditActivity.this);

			dataStore.insertUser(currentUser);
			// The user is read back after the insert, so currentUser holds the user the store now
			// reports as current.
			currentUser = dataStore.getCurrentUser();
			Intent mainActivityIntent = new Intent(this, MainSlidingActivity.class);
    		mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mainActivityIntent);

			UserEditActivity.this.finish();

			UserEditActivity.this.overridePendingTransition(R.anim.slide_in_up, R.anim.slide_stay);
		}

	}

	/**
	 * Shows the stored name in modify mode with a named user, and defaultName otherwise. Taps on
	 * the field go to ModifyDeniedListener.
	 */
	private void initUsername() {
		if (hasCurrentUser) {
			usernameEdit.setText(mTempUser.getName());
		} else {
			usernameEdit.setText(defaultName);
		}


		usernameEdit.setOnClickListener(new ModifyDeniedListener(this));
	}
	/**
	 * Only modify mode loads a picture. It uses the stored JPEG named after the user when that
	 * file exists. Otherwise it uses the placeholder for the stored gender (1 is boy, anything
	 * else is girl), or the boy placeholder when there is no stored user. The image directory is
	 * created with mkdirs if it is missing.
	 */
	private void loadAvatar() {
		if (editMode == EditMode.EDIT_MODE_MODIFY) {
			File imageDir = new File(AppInitializer.imageDir);
			if (!imageDir.exists()) {
				Log.i("YH_DEBUG", "image dir not exist.");
				if(imageDir.mkdirs()) {
					Log.i(TAG, "Directory is created successfully.");
				} else {
					Log.e(TAG, "Failed to create directory.");
				}
			}
			String avatarFileName = getAvatarFileName();
			// The name is empty only when mTempUser is null, so there is no file name to build.
			if(avatarFileName.isEmpty()) {
				return;
			}

			File avatarFile = new File(imageDir, avatarFileName);
			if (!avatarFile.exists()) {
				Log.i("YH_DEBUG", "avatar image not exist, will user the default image");
				if (currentUser != null) {
					if (currentUser.getGender() == 1) {
						this.avatarImage.setImageResource(R.drawable.weight_boy);
					} else {
						this.avatarImage.setImageResource(R.drawable.weight_girl);
					}
				}else{
					this.avatarImage.setImageResource(R.drawable.weight_boy);
				}
			}else{
				// decodeFile returns null for a file it cannot decode, which leaves the avatar
				// view without a bitmap.
				Bitmap bitmap = BitmapFactory.decodeFile(avatarFile.getPath());
				this.avatarImage.setImageBitmap(bitmap);
			}
		}
	}
	/**
	 * Shows the stored gender on the buttons (1 is boy, anything else is girl), and highlights boy
	 * when there is no stored user. Only the button images change here. mTempUser keeps its
	 * existing gender until a button is tapped.
	 */
	private void initGender() {
		if (currentUser != null) {
			if (currentUser.getGender() == 1) {
				boyButton.setImageResource(R.drawable.visitor_information_bb2);
				girlButton.setImageResource(R.drawable.visitor_information_gg1);
			} else {
				boyButton.setImageResource(R.drawable.visitor_information_bb1);
				girlButton.setImageResource(R.drawable.visitor_information_gg2);
			}
		} else {
			boyButton.setImageResource(R.drawable.visitor_information_bb2);
			girlButton.setImageResource(R.drawable.visitor_information_gg1);
		}

		boyButton.setOnClickListener(new BoySelectListener(this));
		girlButton.setOnClickListener(new GirlSelectListener(this));
	}
	/**
	 * Modify mode with a named user shows the stored birthday, formatted as yyyy.MM.dd. Otherwise
	 * the date is parsed from the button's current text, which must already be in that form. The
	 * date is also put on mTempUser, so saving without opening the picker keeps it.
	 */
	private void initBirthday(){
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
		Date birthdayDate = null;
		if (hasCurrentUser) {
			birthdayDate = mTempUser.getBirthday();

			birthdayButton.setText(sdf.format(birthdayDate));
		} else {
			Calendar cal = Calendar.getInstance();
			String birthdayText = birthdayButton.getText().toString();
			if(birthdayText != null){
				setCalendarFromString(cal, birthdayText);
			}else{
				cal.set(2000, Calendar.JANUARY, 5);
			}
			birthdayDate = cal.getTime();
			birthdayButton.setText(sdf.format(birthdayDate));

		}
		mTempUser.setBirthday(birthdayDate);

		birthdayButton.setOnClickListener(new DatePickerOpenListener(UserEditActivity.this, birthdayDate, sdf));
	}
	/**
	 * The stored height is rounded to whole cm before any inch conversion, so 175.6 cm becomes 176
	 * first. With no stored user the field shows 0. The unit label switches to inch for unitSystem
	 * 0 in both cases.
	 */
	private void initHeight() {
		int userHeight = 0;
		if (hasCurrentUser) {
			userHeight = Math.round(mTempUser.getHeight());
			userHeight = unitSystem == 0 ? UnitConverter.cmToInch(userHeight) : userHeight;
		}
		if(unitSystem == 0){
			unitHeightText.setText("inch");
		}

		heightEdit.setText(String.valueOf(userHeight));
	}
	/**
	 * Fills the field with the goal weight, in lbs for unitSystem 0, or with "0.0" when there is
	 * no stored user. The lbs label is set only when there is a stored user.
	 */
	private void initWeight() {
		float weight = 0;
		if (hasCurrentUser) {
			weight = unitSystem == 0 ? UnitConverter.kgToLbs(mTempUser.getGoalWeight()) : mTempUser.getGoalWeight();
			if(unitSystem == 0){
				unitWeightText.setText("lbs");
			}
		}

		weightEdit.setText(String.valueOf(weight));

		weightEdit.setOnClickListener(new ScaleFirstPromptListener(this));
		weightEdit.setOnEditorActionListener(new EnterKeyListener(this));
	}

	/**
	 * Request codes are 1 for camera, 2 for gallery and 3 for crop. Camera and gallery results go
	 * on to the crop. resultIntent is overwritten by every result that is not cancelled, even a
	 * null one; a cancelled one starts no crop and keeps the last picture.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// A null intent is only logged here. The gallery and crop cases check for it themselves,
		// and the camera case reads cameraImageFile instead.
		if (intent == null) {
			Log.i(TAG, "Data returned from onActivityResult is nil");
		}

		if (resultCode != RESULT_OK) {
			return;
		}
		resultIntent = intent;
		switch (requestCode) {
			case 1: {
				// The camera result crops the file the capture wrote to, not anything in the
				// returned intent. The crop output is 150 by 150 pixels.
				startCropActivity(Uri.fromFile(cameraImageFile), 150);
				Log.d(TAG, "Photo request camera.");
				break;
			}
			case 2: {
				if(intent != null){
					startCropActivity(intent.getData(), 150);
				}
				Log.d(TAG, "Photo request gallery.");
				break;
			}
			case 3://裁剪完成
				if(intent != null){
					showCroppedAvatar(intent);
				}

				Log.d(TAG, "Photo request cut");
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_user_edit);

		//hide status bar {
		Window win = this.getWindow();
		win.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//hide status bar }

		final Intent intent = getIntent();
		// Without this extra editMode stays null. The default name is read only in add mode.
		if (intent.hasExtra("edit_mode")) {
			editMode = (EditMode) intent.getSerializableExtra("edit_mode");
			if (editMode != null && editMode == EditMode.EDIT_MODE_ADD_USER) {
				if(intent.hasExtra("name")){
					defaultName = intent.getStringExtra("name");
				}
			}
		}

		initViews();
		initUserState();
		initAll();
	}
	private void bindAvatarListeners(){
		avatarImage.setOnClickListener(new AvatarDialogOpenListener(this));
		cameraButton.setOnClickListener(new AvatarDialogOpenListener(this));
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.user_info, menu);
		return true;
	}

	/**
	 * Returning false means the menu inflated in onCreateOptionsMenu is not displayed.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return false;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	/**
	 * Back finishes the screen with an exit animation: slide right in add mode, and slide down
	 * otherwise. Other keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			if(editMode == EditMode.EDIT_MODE_ADD_USER){
				overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
			}else{
				overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_down);
			}
			handled = true;
		}
		return handled;
	}
	/**
	 * action_settings is consumed without doing anything, and other items go to the superclass.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}

		return super.onOptionsItemSelected(item);
	}
}
