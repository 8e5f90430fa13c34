/*
 * Front end for a URL image cache. requestImage hands a download to RZCachedUrlImageTask on a new
 * thread, whose result reaches native code through RZ_CachedUrlImage_PhotoRequestResult. The
 * getters read back what RZCachedUrlImageStore saved in the activity's private preferences, keyed
 * by the decimal hashCode of the caller's key, as "path|extraData".
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

//////////////////////////////////////////////////////////////////////////
// Cached image
//////////////////////////////////////////////////////////////////////////
public class RZCachedUrlImage 
{
	private static boolean UseCacheLog = false;
	private static String  CacheLogTag = "RZCachedUrlImage";

	// Log function
	static void CacheLog(String format, Object...args)
	{
		// String.format always runs, so a '%' in a concatenated message is parsed as a format
		// specifier.
		if(UseCacheLog) 
            Log.d(CacheLogTag, String.format(format, args));
	}

    //////////////////////////////////////////////////////////////////////////
	// native callback instead javah functionality
	/////////////////////////////////////////////////////////////////////////
	protected final static native void RZ_CachedUrlImage_PhotoRequestResult(final long requestData, final String theKey, final boolean bSuccess, final String fileName, final String extraData);
    
    public static String getImagePath(Activity activity, String theKey)
    {
    	// Keys with equal hash codes share one stored entry.
    	String key = "" + theKey.hashCode();
    	
		// Get the picture path if any
    	String resPath = "";
		SharedPreferences sharedPrefs = activity.getPreferences(Context.MODE_PRIVATE);
		// A missing entry yields "0", which has no '|' and is returned whole.
		String finding = sharedPrefs.getString(key, "0");		

        CacheLog("getImagePath " + theKey);
		
		// Can we reuse this picture
		String[] split = finding.split("\\|");
		// "/c/42.png|abc" gives "/c/42.png"; extraData holding another '|' makes three parts, and
		// the whole string is returned.
		if(split.length == 2) resPath = split[0];
		else resPath = finding;

        CacheLog("getImagePath result=" + resPath);
		
		return resPath;
    }

    public static String getUserData(Activity activity, String theKey)
    {
    	String key = "" + theKey.hashCode();
    	
		// Get the user data if any
    	String resUserData = "";
		SharedPreferences sharedPrefs = activity.getPreferences(Context.MODE_PRIVATE);
		String finding = sharedPrefs.getString(key, "0");		

        CacheLog("getUserData " + theKey);
		
		// Can we reuse this picture
		String[] split = finding.split("\\|");
		// Stored "path|" splits to just "path" because String.split drops trailing empty strings,
		// so "path|" itself is returned.
		if(split.length == 2) resUserData = split[1];	
		else resUserData = finding;

        CacheLog("getUserData result=" + resUserData);
		
		return resUserData;
    }
    
	/**
	 * Returns at once; requestData is handed back unchanged in the native callback.
	 */
	public static void requestImage(final long requestData, final Activity activity, final String sourceUrl, final String cachePath, final String theKey, final String extraData)
	{
		final RZCachedUrlImageTask t = new RZCachedUrlImageTask(
			theKey, 
			sourceUrl, 
			cachePath, 
			activity,
            extraData,
			requestData);
		
		new Thread(t).start();		
	}	
}
