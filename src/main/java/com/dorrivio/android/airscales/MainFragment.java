/*
 * Shows live and stored scale readings for the current user and turns accepted measurements into
 * saved weight records. The constructor builds the broadcast receivers. onActivityCreated
 * registers them after loadUser and initViews, and onDestroy unregisters them. handleMeasurement
 * displays each reading, checks the impedance and weight ranges, then builds, compares, saves and
 * shows a record. onResume reloads the latest stored record through refreshData, which needs the
 * views found by initViews. Weight is held in kilograms and converted to pounds only for display
 * when unitType is not 1.
 */
package com.dorrivio.android.airscales;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import model.User;
import model.WeightRecord;
import model.ScaleMeasurement;
import com.dorrivio.android.airscales.bluetooth.IntentReceiver;

import app.database.RecordStore;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import utils.AppInitializer;
import utils.BallLoadingIndicatorView;
import utils.UnitConverter;

public class MainFragment extends BaseFragment {

	private BluetoothAdapter bluetoothAdapter;
	/**
	 * Both receivers are created once in the constructor, registered in onActivityCreated and
	 * unregistered in onDestroy.
	 */
	private IntentReceiver bleReceiver;
	private IntentReceiver finishReceiver;

	/**
	 * Reset to 0 by each startPolling; the PollTask scheduled there is given this fragment.
	 */
	int pollCount;
	Boolean isMeasuring = false;
	/**
	 * Latest measured weight in kilograms, set by showWeight and read by buildRecord and the range
	 * checks.
	 */
	private float weight;
	static final String TAG = MainFragment.class.getSimpleName(); 

	static boolean isFirstRun;
	Toast toast;
	
	private final int mode = 1; 
	/**
	 * Impedance of the latest handled measurement; buildRecord passes it to the fat and muscle
	 * formulas.
	 */
	private int impedance;

	TextView weightText;
    private TextView unitText;
	TextView fatText;
	private TextView waterText;
	private TextView muscleText;
	private TextView boneText;
	TextView goalWeightText;
	private TextView goalUnitText;
	private TextView promptText;
	
	private ImageView menuButton;
	private ImageView selectUserButton;

	private RelativeLayout circleContainer;
	private WeightArcView animationView;
	private LinearLayout compareLayout;

	BallLoadingIndicatorView loadingView;
    
	User user;
	private SlidingMenu slidingMenu;
	
	/**
	 * Most recent stored record for the user, reloaded by loadUser, showCompare and refreshData.
	 */
	private WeightRecord lastRecord;

	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Set once the goal dialog has opened, so it appears at most once per fragment instance.
	 */
	boolean goalDialogShown;
	/**
	 * Set by showMessage when an error or hint replaces the weight.
	 */
	boolean isWaiting;

	/**
	 * 1 means kilograms; unitLabel holds the matching kg or lbs suffix.
	 */
	int unitType;
	String unitLabel; 
	
	public MainFragment() {
		super();
		// getDefaultAdapter returns null on devices without Bluetooth.
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter(); 
		bleReceiver = new BleReceiver(this);
		finishReceiver = new FinishReceiver(this);
		
	}
	
	/**
	 * Adds a fresh 275 dp square arc view, tagged so hideAnimation can find it; callers run
	 * hideAnimation first so arcs do not stack.
	 */
	final void showAnimation() {
		circleContainer = (RelativeLayout) this.getActivity().findViewById(R.id.circle_animation_container);
		        
		animationView = new WeightArcView(this.getActivity(), null);
		animationView.setTag("animationView");
        animationView.setLayoutParams(new ViewGroup.LayoutParams(AppInitializer.dpToPx(this.getActivity(), 275.0f),
        		AppInitializer.dpToPx(this.getActivity(), 275.0f)));
        
        circleContainer.addView(animationView);
	}
	
	final void hideAnimation(){
		circleContainer = (RelativeLayout) this.getActivity().findViewById(R.id.circle_animation_container);
		       
		for(int i = 0; i < circleContainer.getChildCount(); ++i){
	        View view = circleContainer.getChildAt(i);
	        if(view.getTag()=="animationView"){  
	        	animationView = (WeightArcView)view; 
	        	circleContainer.removeView(animationView);  
	        	circleContainer.invalidate();
	        	animationView=null;  
	        }
		}
	}

	/**
	 * Falls back to the last user when none is current, and makes it current, as the menus, the
	 * other pages, refreshData and buildRecord read the current user. With no user at all it opens
	 * CheckUserNameActivity and finishes the host activity. lastRecord is only loaded when a user
	 * exists.
	 */
	private void loadUser() {
		RecordStore ds = new RecordStore(getActivity());
		user = ds.getCurrentUser();
		if (user == null) {
			user = ds.getLastUser();
			if (user == null) {
				// offer user creation
				Intent addUserIntent = new Intent(getActivity(), CheckUserNameActivity.class);
				startActivity(addUserIntent);
                getActivity().finish();
			} else {
				// commit writes synchronously, so the fallback user name is saved before this
				// method returns.
				getActivity().getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE)
						.edit().putString("current_user_name", user.getName()).commit();
			}
		}
		// Guards the case where user creation was started and the activity is finishing.
		if (user != null)
			lastRecord = ds.getLatestRecord(user.getId());
	}

	private WeightRecord buildRecord() {
		RecordStore ds = new RecordStore(getActivity());
		// Re-reads the current user so the record uses its latest height, gender and birthday.
		user = ds.getCurrentUser();
		float height = user.getHeight();

	    int gender = user.getGender();
	    
        Date nowDate = new Date();
	    Date birthDate = user.getBirthday();
	    // age in whole years
	    int age = (int)((nowDate.getTime()-birthDate.getTime())/DateUtils.DAY_IN_MILLIS/365%365);
	    
		float fat = UnitConverter.calculateFat(weight, height, age, impedance,
				gender);
		float muscle = UnitConverter.calculateMuscle(fat, impedance, gender);
		float water = UnitConverter.calculateWater(weight, height, age, gender);
		float bone = UnitConverter.calculateBone(weight, height, age, gender);
		
		// The record carries the user id, the current time, the weight and the four computed
		// values; its id and the remaining fields are zero or empty.
		WeightRecord record = new WeightRecord(0, user.getId(), nowDate, weight,
				fat, water, muscle, bone, 0, 0.0, 0.0, 0, "", 0, 0);
		return record;
	}

	
	private void registerReceivers(){
		IntentFilter filter;
    	// These action strings decide which broadcasts reach the two receivers.
    	filter = new IntentFilter("bluetoothble_receiver");
    	getActivity().registerReceiver(bleReceiver, filter);
    	
    	filter = new IntentFilter("finish_WeightActivity");
    	getActivity().registerReceiver(finishReceiver, filter);
	}
	
	private void unregisterReceivers(){
		getActivity().unregisterReceiver(bleReceiver);
    	getActivity().unregisterReceiver(finishReceiver);
	}
	
	final void showLoading() {
		loadingView.setVisibility(View.VISIBLE);
		weightText.setVisibility(View.GONE);
		unitText.setVisibility(View.GONE);
	}
	
	/**
	 * A cancelled Timer or TimerTask cannot be scheduled again, so stopPolling nulls both and this
	 * method builds new ones.
	 */
	final void startPolling() {
		pollCount = 0;
		if(timer == null)
			timer = new Timer();
		if(this.timerTask == null){
			this.timerTask = new PollTask(this);
		}
		
		// Runs the poll task at once and then every 500 ms.
		if(timer != null && this.timerTask != null)
			timer.schedule(this.timerTask, 0, 500);
	}
	
	final void stopPolling() {
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		
		if(this.timerTask != null){
			this.timerTask.cancel();
			this.timerTask = null;
		}
	}

	final void showZeroState(){
		// Puts 0.0 with its unit in the weight slot, then clears the body values, arcs and
		// comparison.
		showStatus("0.0");
		resetDisplay();
	}
	
	private void resetDisplay(){
		hideAnimation();
		
		compareLayout.setVisibility(View.GONE);
		
		// Also clears isMeasuring, so a reset ends any measuring state.
		isMeasuring = false;
        fatText.setText("0.0%");
        waterText.setText("0.0%");
        muscleText.setText("0.0%");
        if(unitType == 1){
        	boneText.setText(0.0
    		+ unitLabel);
        }
        else {
        	boneText.setText(0.0
    		+ unitLabel);
        }
	}
	
	public static MainFragment newInstance(SlidingMenu slidingMenu) {
		MainFragment mainFragment = new MainFragment();
		mainFragment.slidingMenu = slidingMenu;

		return mainFragment;
	}

	private void showMessage(int messageId, String title) {
		// Unlike showStatus, the unit label stays hidden, as the title is text rather than a
		// weight.
		isWaiting = true;
		loadingView.setVisibility(View.GONE);
		unitText.setVisibility(View.GONE);
		weightText.setVisibility(View.VISIBLE);
		weightText.setText(title);
		resetDisplay();
		// A messageId of 0 or less leaves the prompt unchanged.
		if (messageId > 0)
			setPrompt(messageId);
	}

	private void saveRecord(WeightRecord record) {
		RecordStore ds = new RecordStore(this.getActivity());	
		
        ds.insertRecord(record);
	}
	
	void handleMeasurement(final ScaleMeasurement measurement) {

		// Status 0 readings are dropped before anything on screen changes.
		if(measurement.getStatus() == 0)
			return;
		
		// showWeight must run first: it stores the kilogram weight that the checks and buildRecord
		// use.
		showWeight(measurement);
		impedance = measurement.getImpedance();

		// Only impedance from 200 to 1000 inclusive can yield a record; 150 or 1200 shows the
		// fat-scale hint. Inside that range, over 150 kg gives the unit's overweight error, 0 or
		// less is ignored, and anything else builds a record.
		if (impedance >= 200 && impedance <= 1000) {
			if (weight > 150f)
				if(unitType == 1){
					showMessage(R.string.RootViewController_Error_Over_Weight_kg, getString(R.string.RootViewController_Error));
				}
				else {
					showMessage(R.string.RootViewController_Error_Over_Weight_lb, getString(R.string.RootViewController_Error));
				}
			else if (weight <= 0)
				return;
			else {
				final WeightRecord record = buildRecord();
				// A fat value of 0 or less from the formulas is reported as a height error and
				// nothing is saved.
				if (record.getFat() <= 0)
					showMessage(R.string.weight_error_height, getString(R.string.RootViewController_Error));
				else {
					showRecord(record);
					// showCompare runs before saveRecord, so the latest stored record is still the
					// previous weigh-in.
					showCompare(record);
					saveRecord(record);
					// Passes the kilogram weight, which sets the dialog's lower bound.
					showGoalDialog(record.getWeight());
					hideAnimation();
					showAnimation();
					setPrompt(R.string.RootViewController_Finished);
				}
			}

		} else
			showMessage(R.string.RootViewController_FatScale_Hint,
					getString(R.string.RootViewController_Error));
		
	}
	
	private void showGoalDialog(Float weight) {
		Float goalWeight = user.getGoalWeight();
		
		// Shows only while the goal is zero within one millionth and the dialog has not been shown
		// yet.
		if (goalWeight > -0.000001 && goalWeight < 0.000001 && !goalDialogShown) {
			final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
			final LayoutInflater inflater = getActivity().getLayoutInflater();
			final View view = inflater.inflate(R.layout.forget_password_dialog,
						null);
			dialog.setView(view);
			dialog.setCancelable(false);
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(R.layout.forget_password_dialog);
			 window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
			 
			TextView title = (TextView)window.findViewById(R.id.dialog_title);
			Button btnConfirm = (Button)window.findViewById(R.id.btn_confirm);
			Button btnCancel = (Button)window.findViewById(R.id.btn_cancel);
			final EditText goalWeightEdit = (EditText) window.findViewById(R.id.edit_text);

			title.setText(getString(R.string.main_fra_set_goal_weight) + " (" + unitLabel + ")");
			goalWeightEdit.setHint(R.string.main_fra_set_goal_weight);
			
			goalWeightEdit.setFilters(new InputFilter[] {
				    new InputFilter.LengthFilter(6)
			});
			
			goalDialogShown = true;
			
			// The bounds run from half the measured weight up to 150 kg, converted to pounds for
			// non-kg units; 80 kg gives 40 to 150 kg.
			float maxWeightInKg = 150.0f;
			float minWeightInKg = 0.5f * weight;
			if(unitType != 1) {
				maxWeightInKg = UnitConverter.kgToLbs(maxWeightInKg);
				minWeightInKg = UnitConverter.kgToLbs(0.5f * weight);
			}
			
			
			btnConfirm.setOnClickListener(new GoalWeightConfirmListener(this, goalWeightEdit, 
					maxWeightInKg, minWeightInKg, dialog));

			btnCancel.setOnClickListener(new CancelDialogListener(this, dialog));
		}
	}

	private void showStatus(String value) {
		loadingView.setVisibility(View.GONE);
		weightText.setVisibility(View.VISIBLE);
		weightText.setText(value);
		unitText.setVisibility(View.VISIBLE);
	}

	private void setPrompt(int messageId) {
		promptText.setText(getString(messageId));
	}

	private void showRecord(WeightRecord record) {
		// Zeros are shown when record is null.
		float fat = 0;
		float water = 0;
		float muscle = 0;
		float bone = 0;
		if(record != null){
			fat = record.getFat();
			water = record.getWater();
			muscle = record.getMuscle();
			bone = record.getBone();
		}
		
        fatText.setText(fat + "%");
        waterText.setText(water + "%");
        muscleText.setText(muscle + "%");
		// Bone mass is stored in kilograms and converted for the lbs label; the percentages need
		// no conversion.
		if(unitType == 1){
			boneText.setText(bone + unitLabel);
		}
		else {
			boneText.setText(UnitConverter.kgToLbs(bone) + unitLabel);
		}
	}

	private void showWeight(ScaleMeasurement measurement) {
		float weightInKg = measurement.getWeight();
		Log.i(TAG, "+++++" + Float.toString(weightInKg));
		if(unitType == 1){
			// The display follows the unit setting, but the field always keeps kilograms; 70 kg
			// under lbs shows kgToLbs(70).
			showStatus(weightInKg + "");
		} 
		else {
			float weightInLbs = UnitConverter.kgToLbs(weightInKg);
			showStatus(weightInLbs + "");
		}
		weight = weightInKg;
	}

	private void showCompare(WeightRecord record) {
		RecordStore ds = new RecordStore(getActivity());
		// With no earlier record the comparison row is hidden.
		lastRecord = ds.getLatestRecord(user.getId());
		if (lastRecord != null) {

			// The arrow follows the sign and the text shows the size: 70.0 now after 71.2 gives
			// -1.2, a decline arrow and 1.2kg.
			float difference = record.getWeight() - lastRecord.getWeight();

			ImageView compareArrow = (ImageView) this.getActivity()
					.findViewById(R.id.main_weight_compare_arrow);
			TextView compareWeight = (TextView) this.getActivity()
					.findViewById(R.id.main_weight_compare);

			if (difference >= 0){
				if (difference == 0) {
					compareArrow.setImageResource(R.drawable.weight_no_change);
				} 
				else {
					compareArrow
							.setImageResource(R.drawable.weight_triangle_rise1);
				}
				
	        	if(unitType == 1) {
	        		compareWeight.setText(String.format("%.1f" + "kg",
							difference));
	        	}
	        	else {
			        float differInPounds = UnitConverter
							.kgToLbs(difference);
			        compareWeight.setText(String.format("%.1f" + "lbs",
							differInPounds));
	        	}
				
				
			} else {
				compareArrow
						.setImageResource(R.drawable.weight_triangle_decline2);
	        	if(unitType == 1) {
	        		compareWeight.setText(String.format("%.1f" + "kg",
							-difference));
	        	}
	        	else {
			        // The pounds value is negated after conversion so the text stays positive.
			        float differInPounds = UnitConverter
							.kgToLbs(difference);
			        compareWeight.setText(String.format("%.1f" + "lbs",
							-differInPounds));
	        	}
			}
			
			compareLayout.setVisibility(View.VISIBLE);
		}
		else {
			compareLayout.setVisibility(View.GONE);
		}
	}

	private void initViews() {
		// Uses getView, so this needs onCreateView to have run.
		View rootView = getView();
		
		unitType = UnitPrefs.getCurrentUnit(getActivity());
		if(unitType == 1) {
			unitLabel = "kg";
		}
		else {
			unitLabel = "lbs";
		}
		
		menuButton = (ImageView) rootView.findViewById(R.id.btn_left_menu);
		selectUserButton = (ImageView) rootView.findViewById(R.id.btn_select_user);

		weightText = (TextView) rootView.findViewById(R.id.main_weight);
        fatText = (TextView) rootView.findViewById(R.id.main_data_fat);
        waterText = (TextView) rootView.findViewById(R.id.main_data_water);
        muscleText = (TextView) rootView.findViewById(R.id.main_data_muscle);
        boneText = (TextView) rootView.findViewById(R.id.main_data_bone);
        goalWeightText = (TextView) rootView.findViewById(R.id.mail_goal_weight);
        goalUnitText = (TextView) rootView.findViewById(R.id.mail_goal_weight_unit);
        promptText = (TextView) rootView.findViewById(R.id.main_prompt);
        unitText = (TextView) rootView.findViewById(R.id.weight_unit);
        unitText.setText(unitLabel);
        goalUnitText.setText(unitLabel);
        
        compareLayout = (LinearLayout) this.getActivity()
				.findViewById(R.id.weight_compare_view);
        
        loadingView = (BallLoadingIndicatorView) rootView.findViewById(R.id.scale_wait_balls);
    	
		menuButton.setOnClickListener(this);
		selectUserButton.setOnClickListener(this);
	}
	
	//reload the latest record and the goal weight into the views
	private void refreshData() {

		RecordStore ds = new RecordStore(getActivity());
		user = ds.getCurrentUser();
		
		// Zeros stay in place when the user has no stored record.
		Float weight = 0.0f;
		Float fat = 0.0f;
		Float water = 0.0f;
		Float muscle = 0.0f;
		Float bone = 0.0f;

		
		lastRecord = ds.getLatestRecord(user.getId());
		if (lastRecord != null) {
			weight = lastRecord.getWeight();
		    fat = lastRecord.getFat();
		    water = lastRecord.getWater();
		    muscle = lastRecord.getMuscle();
		    bone = lastRecord.getBone();
        }

        // The goal is shown unrounded, in kilograms or converted to pounds.
        Float goalWeight = user.getGoalWeight();
        
        if(unitType == 1) {
				weightText.setText(weight + "");
				goalWeightText.setText(goalWeight + "");
			    boneText.setText(bone + unitLabel);
        } else {
			     weightText.setText(UnitConverter.kgToLbs(weight) + "");
			     goalWeightText.setText(UnitConverter.kgToLbs(goalWeight) + "");
			     boneText.setText(UnitConverter.kgToLbs(bone) + unitLabel);
        }
        
        fatText.setText(fat + "%");
        waterText.setText(water + "%");
        muscleText.setText(muscle + "%");
        
        // Arcs are redrawn only when a record exists; hiding first removes the one added earlier.
        if(lastRecord != null) {
    	   hideAnimation();
    	   showAnimation();
        }
       
	}
	

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.my_main, null);
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 1:
			// Request code 1 asks the adapter to enable Bluetooth.
			if (bluetoothAdapter.enable()
					&& bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
			}

			break;
		}

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// loadUser runs first so that a missing user leads to user creation. initViews runs before
		// registerReceivers so the views handleMeasurement touches exist before broadcasts can
		// arrive.
		loadUser();
		
		initViews();

		registerReceivers();
		
		
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onResume() {
		super.onResume();
		
		// Reloads on each resume, so stored data changed elsewhere shows when returning.
		refreshData();

	}

	@Override
	public void onPause() {
		Log.d(TAG, "onPause method called.");
		super.onPause();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		Log.d(TAG, "Stop Bluetooth Service onDestroy().");

		// Pairs with the registration in onActivityCreated.
		unregisterReceivers();
	}


	
	  @Override
	  public void onClick(View view) {
			// Same menu routing as the home page.
			switch (view.getId()) {
			case R.id.btn_select_user:
				slidingMenu.showSecondaryMenu();
				break;
			case R.id.btn_left_menu:
				slidingMenu.showMenu();
				break;
			default:
				break;
			}
		}

}
