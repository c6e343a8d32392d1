/*
 * Checks the goal weight typed into the dialog and, when it is in range, stores it and closes the
 * dialog. Empty input and out-of-range input each show a message through the owner's single toast,
 * which is created on first use and centred. A valid value is shown in the owner's goal weight
 * text, stored in kg, written through RecordStore.updateUser, and then the owner's animation is
 * restarted by hiding and showing it.
 */
package com.dorrivio.android.airscales;

import android.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.database.RecordStore;
import utils.UnitConverter;

class GoalWeightConfirmListener implements View.OnClickListener{
    final MainFragment owner;
    final EditText input;
    final float maxValue;
    final float minValue;
    final AlertDialog dialog;

    GoalWeightConfirmListener(MainFragment owner, EditText input, float maxValue, float minValue, AlertDialog dialog){
        this.owner = owner;
        this.input = input;
        this.maxValue = maxValue;
        this.minValue = minValue;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        String content = input.getText().toString().trim();
        if (content.equals("")) {
            // The owner's existing toast is reused, so repeated taps update one toast instead of
            // making new ones.
            if(owner.toast != null){
                owner.toast.setText(R.string.set_the_goal_weight);
            }else{
                owner.toast = Toast.makeText(owner.getActivity(), R.string.set_the_goal_weight, Toast.LENGTH_SHORT);
            }
            owner.toast.setGravity(Gravity.CENTER, 0, 0);
            owner.toast.show();
        } else {
            // Text that is not a number, such as "." alone, counts as out of range.
            float weight;
            try {
                weight = Float.valueOf(content);
            } catch (NumberFormatException e) {
                weight = minValue;
            }
            // The range leaves out minValue and takes in maxValue. With min 40 and max 150, an
            // entry of 40 is rejected and 150 is accepted.
            if(weight > maxValue || weight <= minValue){
                String userGoalWeightRange = owner.getString(R.string.act_user_goal_weight_range) + " " + minValue + " ~ " + maxValue + " (" + owner.unitLabel + ")";
                if(owner.toast != null){
                    owner.toast.setText(userGoalWeightRange);
                }else{
                    owner.toast = Toast.makeText(owner.getActivity(), userGoalWeightRange, Toast.LENGTH_SHORT);
                }
                owner.toast.setGravity(Gravity.CENTER, 0, 0);
                owner.toast.show();
            } else{
                dialog.cancel();
                owner.goalDialogShown = false;
                // The text shows the float as typed, so an entry of 60 appears as "60.0".
                owner.goalWeightText.setText("" + weight);

                //更新数据库
                if(owner.unitType == 1) {
                    // unitType 1 means the entry is already in kg. Any other value is treated as
                    // lbs and converted before it is stored.
                    owner.user.setGoalWeight(weight);
                }else{
                    owner.user.setGoalWeight(UnitConverter.lbsToKg(weight));
                }
                new RecordStore(owner.getActivity()).updateUser(owner.user);
                owner.hideAnimation();
                owner.showAnimation();

            }
        }
    }
}
