package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedOutputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

//////////////////////////////////////////////////////////////////////////
// Thread for caching urls
//////////////////////////////////////////////////////////////////////////
/**
 * A runnable that downloads the resource at a URI.
 */
final class RZCachedUrlImageTask implements Runnable 
{

	final String theKey;	                 // key to add to lookup
	final String sourceUrl;                  // remote url
	final String cachePath;                  // local path for caching
	final Activity activity;
	final long requestData;
	final String extraData;

	/**
	 * Constructs a task that will download the image at the given URI
	 * and cache it under the given path.
	 */
	RZCachedUrlImageTask(String key, String sourceUri, String cachePath, Activity parent, String userData, long requestData)
	{
		theKey = key;
		sourceUrl = sourceUri;
		this.cachePath = cachePath;
		activity = parent;
		extraData = userData;

		this.requestData = requestData;
	}

	/**
	 * Downloads the image, crops it to a square, scales it to 128x128,
	 * saves it as a PNG in the cache and notifies the callback.
	 */
	public final void run()
	{       
		HttpClient httpclient = new DefaultHttpClient();
		boolean bSuccess = false;
		try 
		{
            // Local cache file
            String fileName = null;

            RZCachedUrlImage.CacheLog("(" + theKey + ") requesting " + sourceUrl);

            // Use apache
            HttpGet get = new HttpGet(sourceUrl);

            RZCachedUrlImage.CacheLog("(" + theKey + ") sending...");

            HttpResponse response = httpclient.execute(get);

            RZCachedUrlImage.CacheLog("(" + theKey + ") received ");

            // BufferedHttpEntity reads the whole body into memory before decoding.
            InputStream fis = new BufferedHttpEntity(response.getEntity()).getContent();

            // Debug link so we can see results
            RZCachedUrlImage.CacheLog("(" + theKey + ") decoding");

            // Extract as a bitmap
            Bitmap bMap = BitmapFactory.decodeStream(fis);

            // new size of the downloaded image
            int width = 128;
            int height = 128;

            // get the current size
            int bMapWidth = bMap.getWidth();
            int bMapHeight = bMap.getHeight();

            // Use the smalllest edge for crop size
            int smallestEdge = (bMapWidth > bMapHeight) ? bMapHeight : bMapWidth;

            // Crop and select to a squared region
            RZCachedUrlImage.CacheLog("(" + theKey + ") scaling");
            Bitmap bMapScaled = null;
            if(bMapWidth != bMapHeight)
            {
                Bitmap bSmallest = Bitmap.createBitmap(bMap, (bMapWidth - smallestEdge)/2, (bMapHeight - smallestEdge)/2, smallestEdge, smallestEdge);
                // Convert to the correct size (from the squared image)
                bMapScaled = Bitmap.createScaledBitmap(bSmallest, width, height, false);
            }
            else
            {
                 // Convert to the correct size (from the squared image)
                 bMapScaled = Bitmap.createScaledBitmap(bMap, width, height, false);
            }

            // Save to the cache and notify
            fileName = cachePath + "/" + theKey.hashCode() + ".png";

            // Debug link so we can see results
            RZCachedUrlImage.CacheLog("(" + theKey + ") saving to " + fileName);

            FileOutputStream out = null;
            BufferedOutputStream bos = null;
            try
            {
                RZCachedUrlImage.CacheLog("(" + theKey + ") Creating Stream");
                out = new FileOutputStream(fileName);
                RZCachedUrlImage.CacheLog("(" + theKey + ") Creating buffer");
                bos = new BufferedOutputStream(out, 8192);
                RZCachedUrlImage.CacheLog("(" + theKey + ") Compressing image into buffer");
                // Success only when the whole image was written
                bSuccess = bMapScaled.compress(Bitmap.CompressFormat.PNG, 100, bos);
            }
            catch(FileNotFoundException ex)
            {
                RZCachedUrlImage.CacheLog("Couldn't create cache file " + fileName);
                ex.printStackTrace();
            }
            catch(IOException ex2)
            {
                RZCachedUrlImage.CacheLog("Couldn't write cache file " + fileName);
                ex2.printStackTrace();
            }
            finally
            {
                // Flush and close happen even after a failed write; a failure here turns a
                // completed compress into a failure.
                if(bos != null)
                {
                    try
                    {
                        bos.flush();
                        bos.close();
                    }
                    catch(IOException ex)
                    {
                        RZCachedUrlImage.CacheLog("Couldn't flush cache file " + fileName);
                        ex.printStackTrace();

                        bSuccess = false;
                    }
                }
            }

            // Add as a lookup item (done on the UI thread)
            if(bSuccess)
            {
                RZCachedUrlImageStore job = new RZCachedUrlImageStore(this, fileName);
                // The lookup write and success callback run on the UI thread; failure is reported
                // from this worker thread.
                activity.runOnUiThread(job);
            }
            else
            {
                // Notify callback
                RZCachedUrlImage.RZ_CachedUrlImage_PhotoRequestResult(requestData, theKey, false, fileName, extraData);
            }
        }
		catch (Exception ex) 
		{
			RZCachedUrlImage.CacheLog("EEEK!!");
			ex.printStackTrace();
	        RZCachedUrlImage.RZ_CachedUrlImage_PhotoRequestResult(requestData, theKey, false, "", extraData);            
		}
		// Ensure we always free the client
		finally 
		{
		   // Shuts down the connection manager on every path, including after failure callbacks.
		   httpclient.getConnectionManager().shutdown();
		}
	}
}
