package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

//////////////////////////////////////////////////////////////////////////
// Picking an image from the gallery
//////////////////////////////////////////////////////////////////////////
class ImagePicker
{
	/**
	 * Formats only when args are given, so a message with a literal '%' (a file path, say) is
	 * logged as it is.
	 */
	static void Debug(String format, Object...args)
	{ 
		RazorNativeActivity.Debug(format, args);
	}
	
	// Cached filename of the gallery image request
	String PickImageRequestedFilename;
	
	/**
	 * Returns the MediaStore orientation in degrees for the picked image, or 0 when the query
	 * gives anything other than exactly one row or throws.
	 */
	private int GetOrientation(Context context, Uri PhotoPickedUri)
	{
		int Result = 0;
		try
		{			
			String[] projection = { MediaStore.Images.ImageColumns.ORIENTATION };
			Cursor myCursor = context.getContentResolver().query(PhotoPickedUri, projection, null, null, null);
			// A null cursor throws here and is caught, so the result stays 0.
			if (myCursor.getCount() == 1) 
			{	
				myCursor.moveToFirst();
				Result = myCursor.getInt(0);
			}			
			myCursor.close();
			
		}
		catch(Exception ex)
		{
			Debug("ImagePicker.GetOrientation failed: " + ex.getMessage());
		}

		return Result;
	}

	/**
	 * Stores the requested name before launching, because PickedImageTask reads it later to build
	 * the cache file name.
	 */
	public boolean PickImageFromGallery(Activity context, String filename) 
	{
	    try
	    {	            
			PickImageRequestedFilename = filename;
	        Intent pickPhotoFromGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
	        // 1002 is the request code the activity result must carry to be routed back to
	        // onActivityResult.
	        context.startActivityForResult(pickPhotoFromGalleryIntent, 1002);
	        return true;
	    }
	    catch(Exception ex)
	    {	
	    	Debug("PickImageFromGallery failed: " + ex.getMessage());
	    }
	    return false;
	}

	/**
	 * Only failure is reported from here; on success the result is reported later from the
	 * PickedImageTask thread.
	 */
	void onActivityResult(final RazorNativeActivity activity, int resultCode, Intent data) 
	{	
	    boolean bSuccess = (resultCode == Activity.RESULT_OK);

	    if(bSuccess)
	    {
	    	try
	    	{
	    		final Uri photoPickedUri = data.getData();

				// Grab the path of the picked image
				String[] filePathColumn = { MediaStore.Images.ImageColumns.DATA };
				Cursor myCursor = activity.getContentResolver().query(photoPickedUri, filePathColumn, null, null, null);
				if (myCursor.moveToFirst()) 
				{	
					// The DATA column may be missing or null for some providers, and a null path
					// makes PickedImageTask report failure.
					String selectedImagePath = myCursor.getString(myCursor.getColumnIndex(filePathColumn[0]));

					final int Orientation = GetOrientation(activity, photoPickedUri);
					
					// Decoding, scaling and saving run off the UI thread.
					new Thread(new PickedImageTask(this, activity, selectedImagePath, Orientation)).start();
				}
	    		 
				// Mark a failure
				else bSuccess = false;
				myCursor.close();
	    	}
	    	catch(Exception ex)
	    	{
	    		Debug("Getting a selected image from the user failed: " + ex.getMessage());

				// Mark a failure
				bSuccess = false;
	    	}
	    }
	    
	    // Notify failure (Success is notified by PickedImageTask when the image is completed)
	    if(!bSuccess) RazorNativeActivity.PickImageFromGalleryResult(false, "NO IMAGE");
	}
}
