/*
 * Fills the home screen with the current user's name, avatar, gender, age, height, latest weight,
 * goal weight and BMI, read from RecordStore. Values show in kilograms and centimetres when the
 * unit setting is 1, otherwise in pounds and inches. initViews loads the unit setting first
 * because the height, weight and goal methods read unitType. updateBmi runs last because it uses
 * the height and weight fields that updateHeight and updateWeight store. The two header buttons
 * route clicks to onClick, which opens either side of the shared SlidingMenu.
 */
package com.dorrivio.android.airscales;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import app.database.RecordStore;
import model.User;
import model.WeightRecord;

import java.io.File;

import utils.AppInitializer;
import utils.Dialogs;
import utils.RoundedImageView;
import utils.UnitConverter;

/**
 * Home screen for the current user's profile and latest weight. Views are looked up and filled
 * once, from onActivityCreated through initViews.
 */
public class HomePageFragment extends BaseFragment{
	
	/**
	 * Set only by newInstance; onClick opens its menus.
	 */
	private SlidingMenu slidingMenu;
	
	private User user;
	
	private ImageView menuButton;
	private ImageView selectUserButton;
	private RoundedImageView avatarView;
	private ImageView genderView;
	private TextView usernameView;
	private TextView ageView;
	private TextView heightView;
	private TextView weightView;
	private TextView goalWeightView;
	private TextView bmiView;
	
	/**
	 * 1 selects kilograms and centimetres; any other value selects pounds and inches.
	 */
	private int unitType;
	
	/**
	 * Height in centimetres as stored on the user, and the latest weight in kilograms; both feed
	 * updateBmi.
	 */
	private float height;
	private float weight;
	
	private View rootView; 
	
	  private void updateGender() {
		  
		  genderView = (ImageView) getActivity().findViewById(R.id.homepage_gender); 
		  // Gender 1 picks the boy icon; every other value falls to the girl icon.
		  if(user.getGender() == 1) {
			  genderView.setImageResource(R.drawable.personal_gender_boy_icon);
		  }
		  else {
			  genderView.setImageResource(R.drawable.personal_gender_girl_icon);
		  }
	  }
	  
	  private void updateAge() {
		  ageView = (TextView) rootView.findViewById(R.id.homepage_age); 
		  ageView.setText(AppInitializer.getAge(user.getBirthday()) + getString(R.string.act_home_unit_age));
	  }
	  
	  private void updateHeight() {
		  heightView = (TextView) getActivity().findViewById(R.id.homepage_height);
		  height = user.getHeight();
		  
		  // The (int) cast truncates, so 175.6 cm shows as 175cm; the inch branch truncates the
		  // same way.
		  if(unitType == 1) {
			  heightView.setText(String.format("%dcm", (int)height));
		  }
		  else {
			  float heightInches = UnitConverter.cmToInch(height); 
			  heightView.setText(String.format("%d inch", (int)heightInches));
		  }
		  
	  }
	  
	  private void updateWeight() {
		  weightView = (TextView) getActivity().findViewById(R.id.homepage_weight);
		  
		  WeightRecord weightRecord = null;
		  RecordStore ds = new RecordStore(getActivity());
		  
		  // An id of 0 skips the lookup and is treated as having no record.
		  if (user.getId() != 0) 
			   weightRecord = ds.getLatestRecord(user.getId());
		  
		  if (weightRecord != null) {
			  weight = weightRecord.getWeight(); 
			  
			  if(unitType == 1) {
				  weightView.setText(weight + "kg");
			  }
			  else {
			      float weightInPounds = UnitConverter.kgToLbs(weight);
				  weightView.setText(weightInPounds + "lbs");
			  }
			  
			  Log.i("DEBUG_INFO", weightRecord.toString());
		  }
		  else {
			  // With no record the weight field keeps its starting 0, so updateBmi then skips.
			  if(unitType == 1) {
				  weightView.setText("0kg");
			  }
			  else {
				  weightView.setText("0lbs");
			  }
		  }
	  }
	  
	  //current user goal weight
	  private void updateGoalWeight() {
		  goalWeightView = (TextView) getActivity().findViewById(R.id.homepage_Goal_weight);
          
		  float goalWeightInKg = user.getGoalWeight();
		  
		  // A goal of exactly 0 shows as a bare 0 instead of the one-decimal format used
		  // otherwise.
		  if(0.0 == goalWeightInKg) {
			  if(unitType == 1) {
				  goalWeightView.setText("0kg");  
			  }
			  else {
				  goalWeightView.setText("0lbs"); 
			  }
		  }
		  else if(unitType == 1) {
			  goalWeightView.setText(String.format("%.1fkg", goalWeightInKg)); 
		  }
		  else {
			  float goalWeightInLbs = UnitConverter.kgToLbs(goalWeightInKg);
			  goalWeightView.setText(String.format("%.1flbs", goalWeightInLbs));
		  }
			
	  }
	  
	  private void updateBmi() {
		  // No weight means no BMI, and the BMI view keeps whatever the layout gave it.
		  if(weight <= 0) {
			  return;
		  }
		  // Height is in centimetres, so each 0.01f turns it into metres: 70 kg at 175 cm gives 70
		  // / 3.0625 = 22.857, shown as 22.9.
		  float bmi = weight / (height * height * 0.01f * 0.01f);
		  
		  bmiView = (TextView) getActivity().findViewById(R.id.homepage_bmi);
		  bmiView.setText(String.format("%.1f", bmi));  
	  }
	  
	  /**
	   * Attaches the shared SlidingMenu that onClick opens.
	   */
	  public static HomePageFragment newInstance(SlidingMenu slidingMenu) {
		  HomePageFragment homePageFragment = new HomePageFragment();
		  homePageFragment.slidingMenu = slidingMenu;
		  
		  return homePageFragment;
	  }

	  
	  private void initViews() {
		  RecordStore ds = new RecordStore(getActivity());
		  // loadUsername repeats this lookup and overwrites user before the update methods read
		  // it.
		  user = ds.getCurrentUser();
		  
		  menuButton = (ImageView)rootView.findViewById(R.id.btn_left_menu);
		  selectUserButton = (ImageView)rootView.findViewById(R.id.btn_select_user); 
		  
		  menuButton.setOnClickListener(this);
		  selectUserButton.setOnClickListener(this);
			  
		  loadUnitSetting();
		  
		  loadUsername();
		  
		  loadAvatar();
		  
		  updateGender();
		  
		  updateAge();
		  
		  updateHeight(); 
		  
		  updateWeight();
		  
		  updateGoalWeight();
		  
		  updateBmi();
		  
	  }
	  
	  private void loadUnitSetting() {
		  unitType = UnitPrefs.getCurrentUnit(getActivity());
	  }
	  
	  private void loadAvatar() {
		  avatarView = (RoundedImageView) getActivity().findViewById(R.id.homepage_round_avatar);
		  
		  // The image directory is created if missing, although only an existing file is read
		  // below.
		  File destDir = new File(AppInitializer.imageDir);
		  if (!destDir.exists()) {
			  Log.i("YH_DEBUG", "image dir not exist.");
				  destDir.mkdirs();
		  }
		  
		  // Avatars are looked up by user name plus .jpg; without a file the gender picks the
		  // default drawable.
		  File imageFile = new File(destDir, user.getName() + ".jpg");
		  if(!imageFile.exists()) {
			  Log.i("YH_DEBUG", "avatar image not exist, will user the default image");
			  if(user.getGender() == 1) {
				  avatarView.setImageResource(R.drawable.weight_boy);
			  }
			  else {
				  avatarView.setImageResource(R.drawable.weight_girl); 
			  }
		  }
		  else {
			  Bitmap bitmap = BitmapFactory.decodeFile(imageFile.getPath());
			  avatarView.setImageBitmap(bitmap);
		  }
	  }
	  private void loadUsername() {
		  usernameView = (TextView) getActivity().findViewById(R.id.homepage_username); 
		  
		  RecordStore ds = new RecordStore(getActivity());
          user = ds.getCurrentUser();
		  usernameView.setText(Dialogs.formatName(user.getName()));
	  }
	  
      @Override
      public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	  rootView = inflater.inflate(R.layout.fragment_home_page, null);
    	  return rootView;
      }
      

  	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
      super.onActivityCreated(savedInstanceState);
      
      // Runs here, after onCreateView, since several lookups go through the host activity's view
      // tree.
      initViews();
	}
	
	@Override
	public void onStart() {
		super.onStart();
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
    public void onDestroy() {
    	super.onDestroy();
    }
    
    @Override
	public void onClick(View view) {
		// The select-user button opens the secondary menu and the left button the main menu; other
		// ids do nothing.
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
