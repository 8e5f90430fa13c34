/*
 * Drives Chartboost interstitials and, through the nested Ads_ChartBoost_VIDEO, rewarded videos.
 * The outer object is registered as the only Chartboost delegate, so it receives the callbacks for
 * both ad kinds and writes the video state into the nested object's package-private fields. Each
 * kind keeps a caching flag that is set when a cache request is issued and cleared by the load,
 * fail or finish paths. ShowAd refuses to show while that flag is set. Dismiss callbacks report
 * the finish to the advert controller and then request the next ad. Only the outer class forwards
 * activity lifecycle calls to Chartboost.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging.Level;
import com.chartboost.sdk.Model.CBError.CBImpressionError;

public class Ads_ChartBoost extends ChartboostDelegate implements AdvertController.AdvertBase
{
	private static final String INTER_LOCATION = "inter";
	private static final String VIDEO_LOCATION = "video";
	/**
	 * Built during field initialisation, before the constructor body runs; the nested constructor
	 * only stores the reference, so it does not depend on Chartboost being started yet.
	 */
	public Ads_ChartBoost_VIDEO VideoAdverts = new Ads_ChartBoost_VIDEO(this);

	private boolean CachingInterAdverts = false;
	/**
	 * Stored by SetCustomID only; the interstitial side never hands it to Chartboost.
	 */
	private String CustomID = "1";
	
	public Ads_ChartBoost(Activity parent, String appId, String appSignature)
	{
    	Debug("Chartboost ads added");
		Chartboost.startWithAppId(parent, appId, appSignature);
		Chartboost.setImpressionsUseActivities(true);
		Chartboost.setLoggingLevel(Level.NONE);
		// Registering this object is what routes both interstitial and rewarded-video callbacks to
		// the delegate methods below.
		Chartboost.setDelegate(this);
	    Chartboost.onCreate(parent);
	}
	
    /**
     * Package-private so the nested video class can log through it; the message is formatted with
     * String.format before being logged under the "raz0r" tag.
     */
    final void Debug(String format, Object... args)
    {
        RazorNativeActivity.DebugID("raz0r", String.format(format, args));
    }

 	//----------------------------------------------------------------
	//  AdvertControllerBase
	// beware :
	//  Chartboost.showInterstitial can throw exceptions, if so we must
	//  report the event as not displaying, so need a try/catch around them
	//----------------------------------------------------------------
	@Override
	public boolean CacheAd(Activity a) 
	{
		return CacheAd();
	}
	@Override
	public boolean CanDoAd(Activity a)
	{
    	boolean result = false;
    	try
    	{
	    	// If the SDK call throws, result stays false, so a failure reads as no interstitial
	    	// available.
	    	result = Chartboost.hasInterstitial(INTER_LOCATION);
    	}
    	catch(Exception e)
    	{
    		Debug("ChartBoost_isVideoAvailable() failed, " + e.getMessage());
    	}
    	return result;
	}
	@Override
	public boolean SetCustomID(Activity a, String p)
	{
		CustomID = p;
		return true;
	}
	@Override
	public boolean ShowAd(Activity a)
	{
		boolean result = false;
    	try
    	{
    		// funky case of still caching, but video available, but still caching, funny...
    		if(CachingInterAdverts)
    		{
    			// still caching, nothing is shown
    		}
    		else
    		{
				Chartboost.showInterstitial(INTER_LOCATION);
				// The start is reported as soon as showInterstitial returns; if that call throws,
				// the catch below leaves result false and no start is reported.
				RazorNativeActivity.advertController.InterstitialStarted(1);
	            result = true;
    		}
    	}
		catch(Exception e) {}
    	return result;
	}
	@Override
	public void onPause(Activity a) 
	{
		Chartboost.onPause(a);
	}
	@Override
	public void onResume(Activity a) 
	{
    	Debug("ChartBoost onresume");
        Chartboost.onResume(a);
	}
	@Override
	public void onStart(Activity a) 
	{
    	Chartboost.onStart(a);
	}
	@Override
	public void onStop(Activity a) 
	{
		Chartboost.onStop(a);
	}
	@Override
	public void onDestroy(Activity a) 
	{
		Chartboost.onDestroy(a);
	}
	@Override
	public boolean onBackPressed()
	{
		Debug("ChartBoost_backpressed");
		// Returns Chartboost's answer, so the back press counts as consumed only when the SDK
		// handled it.
		return Chartboost.onBackPressed();
	}

	
	//----------------------------------------------------------------
	//  ChartBoostDelegate
	//----------------------------------------------------------------
	@Override
	public void didCacheInterstitial(String location)
	{
		// Clearing the flag lets ShowAd show the interstitial and lets CacheAd request again.
		CachingInterAdverts = false;
	}
	@Override
	public void didCacheRewardedVideo(String location)
	{
    	Debug("CHARTBOOST VIDEO : CACHED VIDEO AD");
		VideoAdverts.CachingVideoAdverts = false;
	}
	@Override
	public void didClickInterstitial(String location) 
	{
		Debug("didClickInterstitial");
	}
	@Override
	public void didClickRewardedVideo(String location)
	{
		Debug("didClickInterstitial");
	}
	@Override
	public void didCloseInterstitial(String location) 
	{
		Debug("didCloseInterstitial");
	}
	@Override
	public void didCloseRewardedVideo(String location) 
	{
		Debug("didCloseRewardedVideo");
	}
	@Override
	public void didCompleteRewardedVideo(String location, int reward) 
	{
		// Read when the video is dismissed; it decides whether the finish is reported as 1 or 0.
		VideoAdverts.didWatchAllTheVideo = true;
	}
	@Override
	public void didDismissInterstitial(String location) 
	{
		Debug("didDismissInterstitial");
		// An interstitial dismiss is always reported as success (1). The next cache request
		// follows, because AdvertDone has cleared the flag first.
		AdvertDone(1);
		CacheAd();
	}
	@Override
	public void didDismissRewardedVideo(String location)
	{
		Debug("didDismissRewardedVideo");
		// Reports the finish (which clears CachingVideoAdverts) before asking for the next video,
		// so the flag stays set while that request is pending.
		VideoAdverts.AdvertDone(VideoAdverts.didWatchAllTheVideo);
		VideoAdverts.CacheAd(null);
	}
	@Override
	public void didFailToLoadInterstitial(String location, CBImpressionError error)
	{
		Debug("didFailToLoadInterstitial " + location + " " + error.toString());
		CachingInterAdverts = false;
	}
	@Override
	public void didFailToLoadRewardedVideo(String location, CBImpressionError error)
	{
		Debug("didFailToLoadRewardedVideo " + location + " " + error.toString());
		VideoAdverts.CachingVideoAdverts = false;
		// Also resets the completion flag, so a failed load cannot pass on a completion left from
		// an earlier video.
		VideoAdverts.didWatchAllTheVideo = false;
	}
	
	@Override
	public boolean shouldDisplayRewardedVideo(String location) 
	{
		Debug("ShouldDisplayRewardedVideo");
		// Always lets Chartboost display the rewarded video once it is requested.
		return true;
	}

	//----------------------------------------------------------------
	//  Internal
	//----------------------------------------------------------------
	private boolean CacheAd()
	{
		boolean result = true;
    	try
    	{
    		// A request is needed only when none is pending and no interstitial is already cached.
    		// For example, with nothing pending and nothing cached, it caches and sets the flag;
    		// if either holds, it does nothing and returns true.
    		boolean cached = !CachingInterAdverts && !Chartboost.hasInterstitial(INTER_LOCATION);
    		if(cached)
    		{
    			Chartboost.cacheInterstitial(INTER_LOCATION);
    			CachingInterAdverts = true;
    		}
    	}
    	catch(Exception e)
    	{
            // Only an exception from the SDK gives false; the caching flag keeps whatever value it
            // had.
            result = false;
    	}
    	return result;
	}
	private void AdvertDone(int pSuccess)
	{
		// Clears the caching flag before reporting, so the CacheAd that follows in
		// didDismissInterstitial is not blocked.
		CachingInterAdverts = false;
        RazorNativeActivity.advertController.InterstitialFinished(pSuccess);
	}

	public static class Ads_ChartBoost_VIDEO implements AdvertController.AdvertBase
	{
		/**
		 * Back-reference used only for the shared Debug logger.
		 */
		final Ads_ChartBoost chartBoost;
		
	    /**
	     * Reset in ShowAd, set by didCompleteRewardedVideo and read by didDismissRewardedVideo.
	     */
	    boolean didWatchAllTheVideo;
		boolean CachingVideoAdverts;
		private String CustomID;
		
		public Ads_ChartBoost_VIDEO(Ads_ChartBoost c)
		{
			chartBoost = c;
			CustomID = "1";
			didWatchAllTheVideo = false;
			CachingVideoAdverts = false;
		}

		//----------------------------------------------------------------
		//  AdvertControllerBase
		// beware :
		//  Chartboost.showRewardedVideo can throw exceptions, if so we must
		//  report the event as not displaying, so need a try/catch around them
		//----------------------------------------------------------------
		@Override
		public boolean CacheAd(Activity a) 
		{
			boolean result = true;
	   	 	// Skips the request when a video is already cached or a request is pending, and still
	   	 	// returns true in that case.
	   	 	if(!Chartboost.hasRewardedVideo(VIDEO_LOCATION) && !CachingVideoAdverts)
		   	{ 
		   		try
		   		{
		   			boolean cached = !CachingVideoAdverts && !Chartboost.hasRewardedVideo(VIDEO_LOCATION);
		   			if(cached)
		   			{
		   				chartBoost.Debug("Ads_ChartBoost caching RewardedVideo");
		   				Chartboost.cacheRewardedVideo(VIDEO_LOCATION);
		   				CachingVideoAdverts = true;
		   			}
		   		} 
		   		catch(Exception e)
		   		{ 
		   			chartBoost.Debug("caching RewardedVideo failed! " + e); 
		   			result = false;
		   		}
		   	}
		   	return result;
		}
		@Override
		public boolean CanDoAd(Activity a)
		{
	    	boolean result = false;
	    	try
	    	{
	    		result = Chartboost.hasRewardedVideo(VIDEO_LOCATION);
	    	}
	    	catch(Exception e)
	    	{
	    		chartBoost.Debug("ChartBoost_isVideoAvailable() failed, " + e.getMessage());
	    	}
	    	return result;
		}
		@Override
		public boolean SetCustomID(Activity a, String p)
		{
			CustomID = p;
			chartBoost.Debug("Ads_ChartBoost_VIDEO.SetCustomId to " + p);
	        // Unlike the interstitial side, the ID is passed on to Chartboost here.
	        Chartboost.setCustomId(p);
	        return true;
		}
		@Override
		public boolean ShowAd(Activity a)
		{
			boolean result = false;
			chartBoost.Debug("Ads_ChartBoost_VIDEO.ShowAd");
	    	try
	    	{
	    		// funky case of still caching, bt video available, bt if we can still be cacheing even if we can play it, not sure best to solve this
	    		if(CachingVideoAdverts)
	    		{
	    			chartBoost.Debug("Ads_ChartBoost_VIDEO.ShowAd still caching"); 
	    		}
	    		else
	    		{
	    			// Reset before each show so a completion from the previous video is not
	    			// reported for this one.
	    			didWatchAllTheVideo = false;
					Chartboost.showRewardedVideo(VIDEO_LOCATION);
					// The start is reported right after showRewardedVideo returns; an exception
					// skips it and leaves result false.
					RazorNativeActivity.advertController.VideoStarted(1);
					chartBoost.Debug("Ads_ChartBoost_VIDEO.ShowAd showing");
		            result = true;
	    		}
	    	}
			catch(Exception e) {}
	    	return result;
		}
		@Override
		public void onPause(Activity a) 
		{
		}
		@Override
		public void onResume(Activity a) 
		{
		}
		@Override
		public void onStart(Activity a) 
		{}
		@Override
		public void onStop(Activity a) 
		{}
		@Override
		public void onDestroy(Activity a) 
		{}
		@Override
		public boolean onBackPressed()
		{
			return false;
		}

		
		//----------------------------------------------------------------
		//  Internal
		//----------------------------------------------------------------
		public void AdvertDone(boolean success)
		{
			CachingVideoAdverts = false;
	        // Clears the caching flag before reporting, which the dismiss handler relies on before
	        // it requests the next video.
	        RazorNativeActivity.advertController.VideoFinished(success ? 1 : 0);
		}
	}
}
