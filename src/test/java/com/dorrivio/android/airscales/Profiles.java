package com.dorrivio.android.airscales;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Date;

import app.database.RecordStore;
import model.User;
import model.WeightRecord;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Set-up shared by the user tests: an activated install and users stored through RecordStore. */
final class Profiles {

    private static SharedPreferences.Editor prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("airscales_shared_data", 0).edit();
    }

    static Context activate() {
        prefs().putInt("WhichDealer", 0).putBoolean("isAppFirstSetUp", false).commit();
        return RuntimeEnvironment.getApplication();
    }

    /** Stores a user (born 1990-06-15), makes it current and returns its id. */
    static int store(String name, int gender, float heightCm, float goalKg) {
        RecordStore store = new RecordStore(activate());
        store.insertUser(new User(0, name, gender, new Date(90, 5, 15), heightCm, goalKg));
        prefs().putString("current_user_name", name).commit();
        return store.findUser(name).getId();
    }

    /** Opens the user edit screen in the given mode, with the name the name check passes on. */
    static UserEditActivity editor(EditMode mode, String name) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserEditActivity.class)
                .putExtra("edit_mode", mode).putExtra("name", name);
        return Robolectric.buildActivity(UserEditActivity.class, intent).setup().get();
    }

    static void weigh(int uid, float kg) {
        new RecordStore(RuntimeEnvironment.getApplication()).insertRecord(
                new WeightRecord(0, uid, new Date(), kg, 20, 55, 40, 3, 0, 0, 0, 0, "", 0, 0));
    }

    static void unit(String unit) {
        activate();
        prefs().putString("currentUnit", unit).commit();
    }
}
