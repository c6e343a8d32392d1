package com.dorrivio.android.airscales;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.Duration;

import app.database.RecordStore;
import model.User;
import model.WeightRecord;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import standin.ScaleStandIn;

/** Shared set-up: the install behind activation, a current user with records, the main screen. */
final class MainScreen {

    private MainScreen() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("airscales_shared_data", Context.MODE_PRIVATE);
    }

    /** The current user, born 1990-01-01, 170 cm, saved through RecordStore; returns the id. */
    static int user(String name, int gender, float goalKg) throws Exception {
        prefs().edit().putBoolean("isAppFirstSetUp", false).putInt("WhichDealer", 0)
                .putString("current_user_name", name).commit();
        RecordStore store = new RecordStore(RuntimeEnvironment.getApplication());
        store.insertUser(new User(0, name, gender, new SimpleDateFormat("yyyy-MM-dd").parse("1990-01-01"), 170f, goalKg));
        return store.getCurrentUser().getId();
    }

    static void record(int uid, String time, float kg, float fat) throws Exception {
        new RecordStore(RuntimeEnvironment.getApplication()).insertRecord(new WeightRecord(0, uid,
                new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(time), kg, fat, 55f, 40f, 3f, 0, 0, 0, 0, "", 0, 0));
    }

    /** Starts the main screen; the chart's background load runs at once on its own thread. */
    static MainSlidingActivity start() {
        return open().get();
    }

    static ActivityController<MainSlidingActivity> open() {
        ScaleStandIn.install();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ActivityController<MainSlidingActivity> main = Robolectric.buildActivity(MainSlidingActivity.class).setup();
        idle();
        return main;
    }

    /** Taps a view and runs what it posts, the chart's 200 ms load delay included. */
    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
