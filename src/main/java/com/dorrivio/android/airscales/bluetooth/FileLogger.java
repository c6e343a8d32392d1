package com.dorrivio.android.airscales.bluetooth;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * This is a thin wrapper around the normal Android logging facility. If we
 * have a valid {@link java.io.BufferedOutputStream} to which to write, then we do so. In
 * any case, the log is sent to the console.
 *
 */
class FileLogger {
	/**
	 * This is null until openLogFile succeeds. While it is null, lines go only to the console.
	 */
	static BufferedOutputStream logStream;
	public static int info(String tag, String msg){
		writeLog(tag, msg);
		return Log.i(tag, msg);
	}

	public static void openLogFile(){
		File file = Environment.getExternalStorageDirectory();
		file = new File(file, "Log.txt");

		try {
			// Log.txt in the external storage root is truncated on every open. If opening fails,
			// logStream keeps its previous value.
			logStream = new BufferedOutputStream(new FileOutputStream(file));
		} catch (FileNotFoundException e) {
			Log.e("ACSUtilityService","FileNotFoundException");
			e.printStackTrace();
		}
	}
	
	public static int error(String tag, String msg){
		writeLog(tag, msg);
		return Log.e(tag, msg);
	}
	
	public static void closeLogFile(){
		try {
			if(logStream != null){
				// Buffered lines reach the file only on a flush or when the buffer fills.
				logStream.flush();
				logStream.close();
			}
		} catch (IOException e) {
			Log.e("ACSUtilityService","flush failed or close failed");
			e.printStackTrace();
		}
	}
	
	public static int debug(String tag, String msg){
		writeLog(tag, msg);
		return Log.d(tag, msg);
	}

	public static int warn(String tag, String msg){
        writeLog(tag, msg);
        return Log.w(tag, msg);
    }

	private static void writeLog(String tag, String msg){
		if(logStream != null){
			// Each line is the tag, three spaces, the message and a newline, encoded with the
			// platform default charset.
			try {
				logStream.write((tag + "   " + msg + "\n").getBytes());
			} catch (IOException e) {
				Log.e("ACSUtilityService","write failed");
				e.printStackTrace();
			}
		}
	}
}
