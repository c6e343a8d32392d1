/*
 * Cancels the goal weight dialog when clicked and clears the owner's goalDialogShown flag.
 */
package com.dorrivio.android.airscales;

import android.app.AlertDialog;
import android.view.View;

class CancelDialogListener implements View.OnClickListener{
    final MainFragment owner;
    final AlertDialog dialog;
    CancelDialogListener(MainFragment owner, AlertDialog dialog){
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();//关闭Dialog
        // The flag is reset after cancelling, so the owner's record matches the dialog being gone.
        owner.goalDialogShown = false;
    }
}
