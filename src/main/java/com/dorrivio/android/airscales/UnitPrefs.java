/*
 * Reads the measurement unit from the app's shared preferences: getCurrentUnit parses the string
 * stored under currentUnit and returns 1 when nothing is stored.
 */
package com.dorrivio.android.airscales;

import android.content.Context;
import android.content.SharedPreferences;

public class UnitPrefs {
	
	private static UnitPrefs instance = new UnitPrefs();
	
	private UnitPrefs(){
	}
	

	public static int getCurrentUnit(Context context){
		String currentUnit = UnitPrefs.getPreference(context, "currentUnit");
		if (null != currentUnit){
			return Integer.parseInt(currentUnit);
		}else{
			return 1;
		}
	}
	
	public static String getPreference(Context ctx, String key)
	{
		SharedPreferences sharedPrefs = ctx.getSharedPreferences("airscales_shared_data",
		        Context.MODE_PRIVATE);
	    return sharedPrefs.getString(key, null);
	}
}
