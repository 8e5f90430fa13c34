/*
 * Wraps an AppLovin incentivized interstitial as a rewarded-video source for the advert
 * controller. CacheAd issues a preload and sets a flag, and the load callbacks clear it, so at
 * most one preload is pending at a time. CanDoAd and ShowAd both ask the SDK whether an ad is
 * ready to display. ShowAd registers this object as the reward, playback and display listener.
 * Playback start and end are then forwarded to the controller as VideoStarted and VideoFinished,
 * and hiding the ad triggers the next preload. The activity lifecycle hooks do nothing for this
 * source.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class Ads_AppLovin_VIDEO  implements AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AppLovinAdVideoPlaybackListener, AdvertController.AdvertBase
{
    private AppLovinIncentivizedInterstitial videoAdvert = null;
    private AppLovinSdk sdkInstance = null;
    /**
     * Set when a preload is issued and cleared by adReceived or failedToReceiveAd, so repeated
     * CacheAd calls in between do not start a second preload.
     */
    private boolean CachingAdverts = false;
    /**
     * Set by ShowAd and cleared by videoPlaybackEnded; nothing in this class reads it.
     */
    private boolean AdvertStarted = false;
    /**
     * Kept as "1" until SetCustomID replaces it.
     */
    private String CustomID = "1";
    

    public Ads_AppLovin_VIDEO(Activity parent)
    {
        // Both SDK objects are bound to the activity passed to the constructor, not to the
        // activities later passed to the AdvertBase methods.
        sdkInstance = AppLovinSdk.getInstance(parent);
        videoAdvert = AppLovinIncentivizedInterstitial.create(parent);
    }
    
    //----------------------------------------------------------------
    // AdvertBase
    //----------------------------------------------------------------
    @Override
    public boolean CacheAd(Activity m_activity)
    {
        RazorNativeActivity.Debug("APPLOVING VIDEO : REQUEST CACHE");
        if (CachingAdverts)
            RazorNativeActivity.Debug("APPLOVING VIDEO : NOT CACHEING AS ALREADEY REQUESTED VIDEO");
        else {
            RazorNativeActivity.Debug("APPLOVING VIDEO : REQUEST CACHE ISSUED");
            CachingAdverts = true;
            videoAdvert.preload(this);
        }
        // Returns true whether or not a preload was issued, so a caller cannot tell a new request
        // from a skipped one.
        return true;
    }
    @Override
    public boolean CanDoAd(Activity m_activity)
    {
        return videoAdvert.isAdReadyToDisplay();
    }
    @Override
    public boolean SetCustomID(Activity m_activity, String parm)
    {
        CustomID = parm;
        // The ID is handed to the SDK as the user identifier for this video object, unlike the
        // stored-only IDs of other sources.
        videoAdvert.setUserIdentifier(CustomID);
        return true;
    }
    @Override
    public boolean ShowAd(Activity m_activity)
    {
        boolean result = false;
        if(!videoAdvert.isAdReadyToDisplay())
            RazorNativeActivity.Debug("AppLovin VIDEO_ShowAd FALSE");
        else
        {
            RazorNativeActivity.Debug("AppLovin VIDEO_ShowAd TRUE");
            AdvertStarted = true;
            // The same object serves as the reward, playback and display listener, so every
            // callback below comes back here; the fifth argument is passed as null.
            videoAdvert.show(m_activity, this, this, this, null);
            result = true;
        }
        return result;
    }
	@Override
	public void onPause(Activity m_activity)
	{
	}
	@Override
	public void onResume(Activity m_activity)
	{
	}
    @Override
    public void onStart(Activity m_activity)
    {
    }
    @Override
    public void onStop(Activity m_activity)
    {
    }
	@Override
	public void onDestroy(Activity m_activity)
	{
	}
    @Override
    public boolean onBackPressed()
    {
        return false;
    }

	//----------------------------------------------------------------
    // AppLovinAdLoadListener
    //----------------------------------------------------------------
    @Override
    public void adReceived(AppLovinAd ad) 
    {
        // Clearing the flag here and in failedToReceiveAd is what lets the next CacheAd call issue
        // a request.
        CachingAdverts = false;
        RazorNativeActivity.Debug("AppLovin video adReceived %s", ad.toString());
    }
    @Override
    public void failedToReceiveAd(int errorCode)
    {
        CachingAdverts = false;
        RazorNativeActivity.Debug("AppLovin video failedToReceiveAd %d (204 == no ad to send)", errorCode);
    }
    
    //----------------------------------------------------------------
    // AppLovinAdDisplayListener
    //----------------------------------------------------------------
    @Override
    public void adDisplayed(AppLovinAd ad)
    {
        RazorNativeActivity.Debug("AppLovinad shown");
    }
    @Override
    public void adHidden(AppLovinAd ad)
    {
        RazorNativeActivity.Debug("AppLovinad hidden, trying to cache...");
        // CacheAd never uses its activity argument, so passing null works; if a preload is still
        // pending, the flag makes this call a no-op.
        CacheAd(null);
    }

    //----------------------------------------------------------------
    // AppLovinAdRewardListener
    //----------------------------------------------------------------
    @Override
    public void userDeclinedToViewAd(AppLovinAd ad) 
    {
        RazorNativeActivity.Debug("userDeclinedToViewAd %s", ad.toString());
    }
    @Override
    public void userOverQuota(AppLovinAd ad, Map response) 
    {
        RazorNativeActivity.Debug("userOverQuota %s %s", ad.toString(), response.toString());
    }
    @Override
    public void userRewardRejected(AppLovinAd ad, Map response) 
    {
        RazorNativeActivity.Debug("userRewardRejected %s %s", ad.toString(), response.toString());
    }
    @Override
    public void userRewardVerified(AppLovinAd ad, Map response) 
    {
        RazorNativeActivity.Debug("%s %s", ad.toString(), response.toString());
    }
    @Override
    public void validationRequestFailed(AppLovinAd ad, int errorCode)
    {
        RazorNativeActivity.Debug("validationRequestFailed %s %d", ad.toString(), errorCode);
    }
    
    //----------------------------------------------------------------
    // AppLovinAdVideoPlaybackListener
    //----------------------------------------------------------------
    @Override
    public void videoPlaybackBegan(AppLovinAd ad) 
    {
        RazorNativeActivity.Debug("AppLovin video began %s", ad.toString());
        RazorNativeActivity.advertController.VideoStarted(1);
    }
    @Override
    public void videoPlaybackEnded(AppLovinAd ad, double fractionViewed, boolean fullyViewed)
    {
        RazorNativeActivity.Debug("AppLovin video end %s %f %s", ad.toString(), fractionViewed, fullyViewed ? "TRUE" : "FALSE");
        // Only fullyViewed decides the reported value. For example, fractionViewed 0.9 with
        // fullyViewed false reports 0.
        RazorNativeActivity.advertController.VideoFinished(fullyViewed ? 1 : 0);
        AdvertStarted = false;
    }
}
