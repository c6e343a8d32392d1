/*
 * Handles confirmation of the over-eighty age warning by reopening the date picker with the
 * listener's original date and format.
 */
package com.dorrivio.android.airscales;

import utils.ConfirmCallback;

class AgeAboveEightyCallback implements ConfirmCallback
{
    final DateSetListener listener;

    AgeAboveEightyCallback(DateSetListener dateSetListener)
    {
        listener = dateSetListener;
    }

    @Override
    public void onConfirm()
    {
        listener.activity.showDatePicker(listener.initialDate, listener.dateFormat);
    }
}
