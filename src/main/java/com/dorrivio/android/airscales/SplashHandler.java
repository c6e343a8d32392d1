/*
 * Routes splash screen messages: 0 opens LoginActivity and finishes the splash, 1 defers to
 * navigateNext, and any other value is ignored.
 */
package com.dorrivio.android.airscales;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class SplashHandler extends Handler {
    final SplashScreenActivity activity;

    SplashHandler(SplashScreenActivity splashScreenActivity) {
        activity = splashScreenActivity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);

        switch (message.what) {
            case 0: {
                activity.startActivity(new Intent(activity,LoginActivity.class));
                activity.finish();
            } break;
            case 1:{
                activity.navigateNext();
            }break;
        }
    }
}
