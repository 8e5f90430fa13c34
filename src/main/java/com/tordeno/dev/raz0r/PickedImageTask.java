/*
 * Runs on its own thread after ImagePicker resolves a gallery pick. It decodes the source file as
 * RGB_565, scales it so the longer edge is 1024 pixels, rotates it by the stored orientation and
 * writes it as a PNG in the external cache directory, named after the picker's requested filename.
 * The outcome goes to RazorNativeActivity.PickImageFromGalleryResult at the end of run.
 */
package com.tordeno.dev.raz0r;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;

//////////////////////////////////////////////////////////////////////////
// Thread for resizing/cache'ing the picked image
//////////////////////////////////////////////////////////////////////////
class PickedImageTask implements Runnable 
{
	/**
	 * Read only at save time for PickImageRequestedFilename, so the name in effect when the file
	 * is written is the one used.
	 */
	final ImagePicker Picker;
	String SourceImagePath = null;
	RazorNativeActivity Parent = null;
	/**
	 * Degrees from the MediaStore orientation column; GetOrientation yields 0 when the query
	 * fails.
	 */
	int Orientation = 0;
	PickedImageTask(ImagePicker picker, final RazorNativeActivity parent, String sourceImagePath, final int orientation)
	{ 
		Picker = picker;
		Parent = parent;
		SourceImagePath = sourceImagePath;
		Orientation = orientation;
	}	
	@Override
	public void run()
	{
		// Same failure string ImagePicker reports, so both failure paths look alike to the
		// receiver.
		String resImage = "NO IMAGE";
		boolean bSuccess = false;
		
		ImagePicker.Debug("Converting picked image....");
		
		// Do we have an image
		if(SourceImagePath != null)
		{
			// Try and load the image
			try
			{
				// Decode vanilla
				BitmapFactory.Options options = new BitmapFactory.Options();
		        options.inPreferredConfig = Bitmap.Config.RGB_565;
				// decodeFile returns null for an unreadable file, and the getWidth call then
				// throws into the outer catch.
				Bitmap originalBMP = BitmapFactory.decodeFile(SourceImagePath, options);
				
				// Get the size
				int width = originalBMP.getWidth();
				int height = originalBMP.getHeight();
				
				// Calc the new size
				ImagePicker.Debug("Picked image size %dx%d", width, height);
				// The longer edge becomes 1024 and the other keeps the aspect ratio, truncated:
				// 3000x2000 gives 1024x682, 2000x3000 gives 682x1024, and a square gives
				// 1024x1024. Smaller images are scaled up.
				int newWidth  = (width>height) ? 1024 : (int)(((float)width/(float)height)*1024.0f);
				int newHeight = (width>height) ? (int)(((float)height/(float)width)*1024.0f): 1024;
				ImagePicker.Debug("Picked scaled image size %dx%d", newWidth, newHeight);
				
				// Create the new scaled bitmpa
				Bitmap bMap = Bitmap.createScaledBitmap(originalBMP, newWidth, newHeight, true);
				
				// Rotation follows scaling, so 90 or 270 degrees swaps the sides, for example
				// 1024x682 becomes 682x1024.
				if (Orientation != 0)
				{
					Matrix matrix = new Matrix();
					matrix.postRotate(Orientation);
					bMap = Bitmap.createBitmap(bMap, 0, 0, bMap.getWidth(), bMap.getHeight(), matrix, true); 
				}
				
				// Get the filename to use for cache'ing 
				final String fileName = Parent.RZFile_GetExternalCacheDir() + "/" + Picker.PickImageRequestedFilename + ".png";
														
				FileOutputStream out = null;
				try 
				{
					out = new FileOutputStream(fileName);
					
					// A false return becomes an exception so the inner catch logs it and bSuccess
					// stays false.
					if(!bMap.compress(Bitmap.CompressFormat.PNG, 100, out)) throw new IOException("the image was not written");
		           
					// The image is completed
					resImage = fileName;
					
					// Mark success
					bSuccess = true;
				} 
				catch (Exception ex) 
				{
					ImagePicker.Debug("HandlePickedImage failed to save to cache (" + fileName + ")\n" + ex.getMessage());
				}
				// Ensure the file is closed
				finally 
				{
				   // out is still null when the file could not be opened.
				   if(out != null) 
				   {
					   out.close();
				   }
				}
			}
			catch(Exception ex)
			{
				ImagePicker.Debug("HandlePickedImage failed to load source file(" + SourceImagePath + ")\n" + ex.getMessage());
			}
		}
		
		RazorNativeActivity.PickImageFromGalleryResult(bSuccess, resImage);
	}
}
