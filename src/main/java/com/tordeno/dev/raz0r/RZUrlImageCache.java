package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Contains static methods for resizing and caching images.
 * 
 */
public class RZUrlImageCache {
	private static boolean UseDebugLog = false;
	private static String DebugLogTag = "RZUrlImageCache";
	
	private static void DebugLog(String fmtStr, Object... fparams) {
		if (UseDebugLog == false) { return; }
		Log.d(DebugLogTag, String.format(fmtStr, fparams));
	}
	
	/**
	 * Returns the cached filename stored for the key, or "0" if there is none.
	 */
	public static String lookupFilename(Activity currentActivity, String cachedKey) {
		// Entries are stored as "filename|url". A missing key gives "0", and a value that does not
		// split into exactly two parts is returned whole.
		String cachedImage = null;
		
		DebugLog("lookupFilename " + cachedKey);
		
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		cachedImage = sharedPrefs.getString(cachedKey, "0");
		// String.split takes a regex, so the pipe must be escaped.
		String[] lineParts = cachedImage.split("\\|");
		if (lineParts.length == 2) {
			cachedImage = lineParts[0];
		}
		DebugLog("lookupFilename result=" + cachedImage);
		return cachedImage;
	}

	/**
	 * Returns the url stored for the key, or "0" if there is none.
	 */
	public static String lookupUrl(Activity currentActivity, String cachedKey) {
		String cachedUrl = null;
		
		DebugLog("lookupUrl " + cachedKey);
		
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		cachedUrl = sharedPrefs.getString(cachedKey, "0");
		// Same format as lookupFilename; here the second part is the url.
		String[] lineParts = cachedUrl.split("\\|");
		if (lineParts.length == 2) {
			cachedUrl = lineParts[1];
		}
		DebugLog("lookupUrl result=" + cachedUrl);
		
		return cachedUrl;
	}
	
	/**
	 * Removes the cache entry stored for the key.
	 */
	public static void removeEntryForKey(Activity currentActivity, String cachedKey) {
		DebugLog("removeEntryForKey " + cachedKey);
		SharedPreferences sharedPrefs = currentActivity.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor sPE = sharedPrefs.edit();

		sPE.remove(cachedKey);
		
		// commit writes synchronously; its result is only logged.
		boolean commitSuccess = sPE.commit();
		DebugLog("removeEntryForKey result=" + (commitSuccess ? "true" : "false"));
	}
	
	/**
	 * Takes the raw data provided, and scales it down before storing it into the app's cache.
	 * 
	 * Scale takes into account the aspect ratio of the image and scales it by its larger dimension.
	 *  Setting forceSquare to true crops the incoming image so that it is square,
	 *  before doing the resizing. The original aspect ratio will of course be lost.
	 * @param currentActivity Reference to the current activity to get the preferences of the app.
	 * @param imageData The raw encoded image data.
	 * @param width The desired maximum image width, in pixels.
	 * @param height The desired maximum image height, in pixels.
	 * @param forceSquare If true, crops the image to be square before resizing it into the cache.
	 * @param storeKey A String with the key to store the cached image reference into the preferences key-value store.
	 * @param urlKey The full url string of file being cached.
	 * @param savePath The directory to store the cached image file in.
	 * @param filename The filename, without the ".png" extension, to use for the cache image file.
	 * @return Returns true if the image was written and registered in the preferences.
	 */
	public static boolean resizeAndStoreImage(Activity currentActivity, byte[] imageData, int width, int height, boolean forceSquare, String storeKey, String urlKey, String savePath, String filename) {
		boolean storedSuccessfully = false;
		SharedPreferences.Editor sPE;
		BufferedOutputStream bufferedOut = null;
		
		// Empty or undecodable data returns false without writing any file.
		if (imageData.length == 0) {
			return storedSuccessfully;
		}
		
		Bitmap fullImage = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
		if (fullImage == null) { 
			return storedSuccessfully;
		}
		
		// Scale the image to the max dimensions.
		int originalWidth = fullImage.getWidth();
		int originalHeight = fullImage.getHeight();
		// Calculating the needed scale to reduce the image to the desired dimension.
		float scale;
		
		// The larger side is fitted to its target. For example, 800x600 with width 200 gives scale
		// 0.25, so the result is 200x150.
		if (originalWidth > originalHeight) {
			// Landscape rectangle, so width is the max dimension.
			scale = ((float)width / (float)originalWidth);
		}
		else {
			// The image is portrait or square, so the target height is the max dimension.
			scale = ((float)height / (float)originalHeight);
		}
		
		if (forceSquare == true) {
			// Crop the incoming image to get a square image.
			int cropSize = Math.min(originalWidth, originalHeight);
			double cropOffsetX = (double)(originalWidth - cropSize) / 2.0d;
			double cropOffsetY = (double)(originalHeight - cropSize) / 2.0d;
			// Centre crop to the shorter side. For example, 800x600 becomes a 600x600 region
			// starting at x 100, y 0.
			fullImage = Bitmap.createBitmap(fullImage, (int)cropOffsetX, (int)cropOffsetY, (int)cropSize, (int)cropSize);
			
			originalWidth = cropSize; originalHeight = cropSize;
			
			// A squared image uses only the height target. For example, height 100 gives a 100x100
			// result.
			scale = ((float)height / (float)originalHeight);
		}
				
		int targetWidth = (int)((float)originalWidth * scale);
		int targetHeight = (int)((float)originalHeight * scale);

		Bitmap imageToCache = fullImage;
		// Filtering is false, so scaling is nearest-neighbour.
		imageToCache = Bitmap.createScaledBitmap(imageToCache, targetWidth, targetHeight, false);
		
		// Store the bitmap to the application's local file cache.
		storedSuccessfully = false;
		filename = filename + ".png";		
		savePath = savePath + "/" + filename;

		try {
			DebugLog("(" + storeKey + ") Creating Stream");
			FileOutputStream streamOut = new FileOutputStream(savePath);
			DebugLog("(" + storeKey + ") Creating buffer");
			bufferedOut = new BufferedOutputStream(streamOut, 8192);
			DebugLog("(" + storeKey + ") Compressing image into buffer");
			// PNG is lossless, so the quality value has no effect.
			storedSuccessfully = imageToCache.compress(Bitmap.CompressFormat.PNG, 100, bufferedOut);
		} catch (FileNotFoundException e) {
			DebugLog("Couldn't create cache file " + savePath);
			e.printStackTrace();
		} catch (IOException e) {
			DebugLog("Couldn't write cache file " + savePath);
			e.printStackTrace();
		}
		finally {
			if (bufferedOut != null) {
				try {
					bufferedOut.flush();
					bufferedOut.close();
				} catch (IOException e) {
					storedSuccessfully = false;
					DebugLog("Couldn't flush cache file " + savePath);
					e.printStackTrace();
				}
			}
		}
		
		// If saved successfully, register the stored file into the application's Preferences key store.
		if (storedSuccessfully == true) {
			sPE = currentActivity.getPreferences(Context.MODE_PRIVATE).edit();
			
			// Only the filename with ".png" is stored, not the directory, so callers must know
			// savePath.
			sPE.putString(storeKey, filename + "|" + urlKey);
			// The return value becomes the commit result, so a failed preferences write reports
			// false even though the file exists.
			storedSuccessfully = sPE.commit();
		}
		return storedSuccessfully;
	}
}
