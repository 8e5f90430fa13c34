package com.tordeno.dev.raz0r;

import android.os.Build;
import android.util.Log;

import java.util.Locale;

/**
 * Provides access to static methods for accessing Http User Agent String details about the app and device.
 * 
 */
public class RZHttpUserAgent {
	
	/**
	 * Debug logging is off unless this is changed in code.
	 */
	private static boolean UseDebugLog = false;
	private static String DebugLogTag = "RZHttpUserAgent";
	
	private static void DebugLog(String fmtStr, Object... fparams) {
		if (UseDebugLog == false) { return; }
		Log.d(DebugLogTag, String.format(fmtStr, fparams));
	}
	
	/**
	 * Returns an identifiable string with details about the user's hardware. 
	 *  This hardware id string can be used for things such as calculating the Http User Agent short code string.
	 * @return Returns an uninterpreted string indicating the current device the app is using.
	 */
	public static String getHardwareId() {
		// Gives the form "MODEL Build/DISPLAY", with the values from android.os.Build.
		String hardwareId = "" + Build.MODEL;
		
		hardwareId = hardwareId + " " + "Build/";
		hardwareId = hardwareId + Build.DISPLAY;

		return hardwareId;
	}
	
	/**
	 * Returns a short code string denoting the current locale used on the user's device.
	 *  This short code string can be used when calculating the HTTP User Agent detail.
	 * @return Returns a short code String representing all details of the locale in use on the user's device. 
	 */	
	public static String getLanguageCode() {
		// If we want to retrieve just the part of the locale relating to the language, use: Locale.getDefault().getLanguage();
		return Locale.getDefault().toString();
	}
	
	/**
	 * Returns a string with details on the user's OS version number.
	 * @return A String containing details about the user's operating system version.
	 */
	public static String getOS() { // android.os.Build.VERSION
		// Combines the OS name with the user-visible release string from Build.VERSION.RELEASE.
		return "Android " + android.os.Build.VERSION.RELEASE;
	}
}
