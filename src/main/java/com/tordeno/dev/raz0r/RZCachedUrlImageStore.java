/*
 * Runs on the UI thread after RZCachedUrlImageTask saves a PNG. It records "path|extraData" under
 * the hashed key in the activity's private preferences, then reports success with that path to
 * native code.
 */
package com.tordeno.dev.raz0r;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.Method;

//////////////////////////////////////////////////////////////////////////
// Stores the cached image path in the lookup and notifies the callback
//////////////////////////////////////////////////////////////////////////
class RZCachedUrlImageStore implements Runnable 
{
	final RZCachedUrlImageTask task;
	final String imagePath;
	
	RZCachedUrlImageStore(RZCachedUrlImageTask theTask, final String thePath)
	{
		task = theTask;
		imagePath = thePath;
	}
	
	public void run()
	{	
		// Store the image path in the lookup
		RZCachedUrlImage.CacheLog("(" + task.theKey + ") adding to lookup");
	
	    String key = "" + task.theKey.hashCode();
		SharedPreferences sharedPrefs = task.activity.getPreferences(Context.MODE_PRIVATE); 
		SharedPreferences.Editor prefEditor = sharedPrefs.edit();
		// Replaces any earlier entry for the same key.
		prefEditor.putString(key, imagePath + "|" + task.extraData);
		
		// Backward compatibility
		try {
		    // apply is looked up by reflection; when absent, the exception is only logged.
		    Method prefEditorApplyMethod = SharedPreferences.Editor.class.getMethod("apply");
		    prefEditorApplyMethod.invoke(prefEditor);
		} catch (Exception e) {
		    RZCachedUrlImage.CacheLog("saveAppPreferences: editor doesn't support 'apply()', using 'commit()' instead");
		} finally {
		   // commit runs in every case, including after apply succeeded.
		   prefEditor.commit();
		}		
		
		// Notify the callback
		RZCachedUrlImage.CacheLog("(" + task.theKey + ") callback");
		// Success is fixed at true because the task posts this job only after the PNG was written.
		RZCachedUrlImage.RZ_CachedUrlImage_PhotoRequestResult(task.requestData, task.theKey, true, imagePath, task.extraData);
	}
}
