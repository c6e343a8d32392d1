/*
 * Lets the user choose kilograms or pounds and stores the choice as the string "1" or "0" under
 * "currentUnit" in the shared "airscales_shared_data" preferences. onCreate binds the views, reads
 * the stored unit and checks the matching icon. A row click sets the unit, updates the icons,
 * saves, and returns to MainSlidingActivity. The return button and the back key close the screen
 * without saving.
 */
package com.dorrivio.android.airscales;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class UnitsActivity extends Activity implements View.OnClickListener {

    private static final String TAG = UnitsActivity.class.getSimpleName();

    private ImageView returnButton;
    private ImageView kgCheck;
    private ImageView lbsCheck;
    private LinearLayout kgLayout;
    private LinearLayout lbsLayout;
    // 1 = kilograms, 0 = pounds
    private int currentUnit = 1;

    /**
     * A value other than 0 or 1 leaves both icons unchanged.
     */
    private void updateCheckIcons() {
        if (currentUnit == 1) {
            kgCheck.setVisibility(View.VISIBLE);
            lbsCheck.setVisibility(View.INVISIBLE);
        } else if (currentUnit == 0) {
            kgCheck.setVisibility(View.INVISIBLE);
            lbsCheck.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads units
     */
    private void loadUnit() {
        SharedPreferences settings = getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
        String unitPref = settings.getString("currentUnit", null);
        // A missing key keeps the current value and logs an error. The stored text must parse as
        // an integer, in the form saveUnitAndFinish writes it.
        if (unitPref != null) {
            currentUnit = Integer.parseInt(settings.getString("currentUnit", null));
        } else
            Log.e(TAG, "Error of loading unit.");
    }

    private void saveUnitAndFinish() {
        SharedPreferences settings = getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = settings.edit();
        // Stored as text rather than an int, so loadUnit parses it back with Integer.parseInt.
        edit.putString("currentUnit", String.valueOf(currentUnit));
        edit.commit();
        Intent intent = new Intent(this, MainSlidingActivity.class);
        // With CLEAR_TOP, if MainSlidingActivity is already in the task, the activities above it,
        // including this one, are cleared instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Registers this activity as the listener for both rows, both check icons and the return
     * button. onClick acts only on the ids of the two rows and the return button.
     */
    public void initViews() {
        returnButton = (ImageView) findViewById(R.id.setting_return_back);
        kgCheck = (ImageView) findViewById(R.id.kg_check_icon);
        lbsCheck = (ImageView) findViewById(R.id.lb_check_icon);
        kgLayout = (LinearLayout) findViewById(R.id.unit_kg);
        lbsLayout = (LinearLayout) findViewById(R.id.unit_lbs);
        kgCheck.setOnClickListener(this);
        lbsCheck.setOnClickListener(this);
        returnButton.setOnClickListener(this);
        kgLayout.setOnClickListener(this);
        lbsLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.setting_return_back:
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
            break;
        case R.id.unit_kg:
            currentUnit = 1;
            updateCheckIcons();
            saveUnitAndFinish();
            break;
        case R.id.unit_lbs:
            currentUnit = 0;
            updateCheckIcons();
            saveUnitAndFinish();
            break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_units);
        initViews();
        // Runs after initViews and before updateCheckIcons, so the icons show the stored unit
        // rather than the default.
        loadUnit();
        updateCheckIcons();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.units, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of the back key is handled, so holding the key does not trigger
        // repeated handling. It closes the screen with the same slide as the return button and
        // saves nothing.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            finish();
            overridePendingTransition(R.anim.slide_stay, R.anim.slide_out_right);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();
        // The settings item is consumed without any action; every other item goes to the default
        // handling.
        if (id == R.id.action_settings) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
