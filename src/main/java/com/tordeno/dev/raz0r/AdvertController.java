/*
 * Keeps a registry of interstitial and video advert providers keyed by a SKU string, and manages a
 * single banner view laid over the game. The Enable methods build provider wrappers and store them
 * under fixed keys. CacheAd, CanDoAd, SetCustomID and ShowAd look a provider up by key and
 * delegate to it, but only once onStart has marked the controller ready. The lifecycle methods
 * forward each activity event to every registered provider. Banner work runs CreateBannerLayer,
 * then EnableBannerProvider, while SetBannerVisibility and RemoveBanner post their view changes to
 * the UI thread.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.millennialmedia.AppInfo;
import com.millennialmedia.InlineAd;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.millennialmedia.UserData;

import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Iterator;

public class AdvertController {

	//parent View which is hosting the banner.
	FrameLayout parent;
	
    /**
     * Set only at the end of onStart, after every provider has had its onStart, and nothing here
     * clears it, so onStop leaves requests enabled. Until it is set, CacheAd, CanDoAd, SetCustomID
     * and ShowAd return false without consulting any provider.
     */
    private boolean AdvertsReady = false;

    // Basic advert interface
    interface AdvertBase {
        boolean CacheAd(Activity activity);     // Setup/cache an ad
        boolean CanDoAd(Activity activity);     // Can we do ads at all
        boolean SetCustomID(Activity activity,String id);   // For all situations the app might want a customisable ID, well - anything will work
        boolean ShowAd(Activity activity);

        /**
         * Returning true means the provider handled the back press; the controller's onBackPressed
         * combines these results across all providers.
         */
        boolean onBackPressed();
        void onDestroy(Activity activity);
        void onPause(Activity activity);
        void onResume(Activity activity);
        void onStart(Activity activity);
        void onStop(Activity activity);
    }

    //Hold valid providers.
    private HashMap<String, AdvertBase> AdvertProviders = new HashMap<String, AdvertBase>();
    
    
    /**
     * Exact-match lookup in AdvertProviders, whose keys are the literal strings used by the Enable
     * methods, each a type token followed by a network token. An unknown SKU yields null plus a
     * debug line, and that includes calls made only to test support from IsSupported.
     */
    private AdvertBase FindAdvertProvider(String SKU) {
		// Seek a provider that matches the supplied SKU code
    	AdvertBase base = AdvertProviders.get(SKU); 
    	if(base == null)
        {
    		RazorNativeActivity.Debug("FindAdvertProvider(%s) failed",SKU);
        }
    	return base;
    }
    
    

    /**
     * Returns false when not ready or when the SKU is unknown, so a false result does not by
     * itself mean the provider failed to cache.
     */
    boolean CacheAd(Activity activity, String SKU) {
        boolean ret = false;
        if (AdvertsReady) {
            AdvertBase base = FindAdvertProvider(SKU);
            if (base != null) {
                RazorNativeActivity.Debug("AdvertController.CacheAd(%s)", SKU);
                ret = base.CacheAd(activity);
            }
        }
        return ret;
    }


    /**
     * Unlike CacheAd, this logs when adverts are not ready, but on an unknown SKU it relies on the
     * lookup's own log.
     */
    boolean CanDoAd(Activity activity, String SKU) {
        boolean ret = false;
        if (AdvertsReady) {
            AdvertBase base = FindAdvertProvider(SKU);
            if (base != null) {
                ret = base.CanDoAd(activity);
            }
        } else {
            RazorNativeActivity.Debug("AdvertController.CanDoAd(%s) - Adverts not ready", SKU);
        }
        return ret;
    }

	
	
	/**
	 * Must run before EnableBannerProvider, which adds the ad view into bannerlayer. It must also
	 * run before RemoveBanner and SetBannerVisibility, which read both fields this method sets.
	 */
	public void CreateBannerLayer(Activity activity,FrameLayout parent) {
			
		this.parent = parent;
		// Linear layout is used to host the banner.  This means the game only has to move one
		// thing when trying to support a banner.

        // A FrameLayout will dock things at a particular area, and when we add more views
        // over the top - they have to draw last because the banner might be set to IN FRONT
        // and occlusion can't happen, so this has to be added after the view for the game
        // has already been created.
        bannerlayer = new LinearLayout(activity);
        
        // In ARGB this has alpha 00, so the layer itself is fully transparent and only its child
        // ad view draws.
        bannerlayer.setBackgroundColor(0x000000FF);
        
        bannerlayer.setOrientation(LinearLayout.VERTICAL);
       

        AdSize ad = AdSize.SMART_BANNER;

        
        // The layer is sized to the smart banner in pixels rather than matching the parent, so the
        // game keeps the rest of the screen. Pixel size is the dp size scaled by screen density,
        // for example 50 dp at density 2.0 gives 100 px.
        ViewGroup.LayoutParams layout = new ViewGroup.LayoutParams(ad.getWidthInPixels(activity), ad.getHeightInPixels(activity));

        // Add the linear layout as a child of the activity view
        
        parent.addView(bannerlayer, layout);
	}
	    
	  
	public void EnableAdColony(Activity activity,String APPID, String ZONEIDShort,String ZONEIDLong) {

        // AdColony is registered only on API 14 and later. On older devices the key is absent, so
        // IsSupported and the request methods report false for it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Ads_AdColony AdColony = new Ads_AdColony(activity, APPID,ZONEIDShort,ZONEIDLong);
           
            // A later call with the same key replaces the earlier provider in the map, and the
            // replaced one no longer receives lifecycle calls.
            AdvertProviders.put("eAD_VIDEOeAD_ADCOLONY", AdColony);

        }

	}
	 public void EnableAdMob(Activity activity,String AdUnit,String AdUnitVideo) {

	        // Below API 13 neither AdMob provider is registered. A null unit ID skips just that
	        // provider, so an app can enable interstitial, video, or both.
	        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {

	            if(AdUnit!=null) {

	                Ads_AdMob_INTER AdMob = new Ads_AdMob_INTER(activity, AdUnit, false);
	                AdvertProviders.put("eAD_INTEReAD_ADMOB", AdMob);

            }
            if(AdUnitVideo!=null) {
                // The same wrapper class serves video, told apart by the true flag.
                Ads_AdMob_INTER AdMob = new Ads_AdMob_INTER(activity, AdUnitVideo, true);
                AdvertProviders.put("eAD_VIDEOeAD_ADMOB", AdMob);
            }
        }
    }
    public void EnableAmazon(Activity activity,String AmazonKey) {
    }
    public void EnableAppLovin(Activity activity)
    {
        try {
            // The SDK is initialised before either wrapper is built, and any exception is caught
            // and logged. If the exception comes after the interstitial wrapper was stored, that
            // entry stays registered while the video one is missing.
            AppLovinSdk.initializeSdk(activity);

            Ads_AppLovin_INTER AppLovin = new Ads_AppLovin_INTER(activity);
            AdvertProviders.put("eAD_INTEReAD_APPLOVIN", AppLovin);

            Ads_AppLovin_VIDEO AppLovinV = new Ads_AppLovin_VIDEO(activity);
            AdvertProviders.put("eAD_VIDEOeAD_APPLOVIN", AppLovinV);
        }
        catch(Exception e)
        {
            RazorNativeActivity.Debug("App lovin failed to start "+e.getMessage());
        }

    }
    /**
     * Builds a banner for the network code "AM" or "MM" inside bannerlayer and starts loading it,
     * so CreateBannerLayer must already have run. Returns false for an unknown code, for an API
     * level below the network's minimum (13 for AM, 16 for MM), or when the MM ad cannot be
     * created. SITEID is used only by MM, and the activity comes from
     * RazorNativeActivity.CurrentActivity rather than a parameter.
     */
    public boolean EnableBannerProvider(String ADNETWORK,String SITEID,String UNITID) {

    	boolean ret = true;

    	
    	RazorNativeActivity.Debug("Adding banner %s",ADNETWORK);
    	
    	Activity activity = RazorNativeActivity.CurrentActivity;
    		
    	if(ADNETWORK.equals("AM"))
    	{	
    		
    		
    		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
    		//AdMob
    			
    		RazorNativeActivity.Debug("Adding ADMOB banner with ID %s",UNITID);
    		
    		 // RemoveBanner reads this value to decide whether there is an AdView to tear down,
    		 // and SetBannerVisibility does nothing while it is null.
    		 BannerProvider = ADNETWORK;
    		 
    		// Create the AdView and load a request.
    	    adView = new AdView(activity);
    	    adView.setAdSize(AdSize.SMART_BANNER);
    	    
    	    adView.setAdUnitId(UNITID);

    	    
            //Add targeting information here.
            AdRequest adRequest = new AdRequest.Builder()
                    .setGender(AdRequest.GENDER_FEMALE)
            .setBirthday(new GregorianCalendar(1970,1,1).getTime()).build();


    	    // Start loading the ad in the background.
    	    adView.loadAd(adRequest);
    	    
    	    // The ad view fills bannerlayer, whose own size was fixed to the smart banner
    	    // dimensions in CreateBannerLayer.
    	    RelativeLayout.LayoutParams layout =  new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
    	    
    	    bannerlayer.addView(adView,layout);
    	    
    	    adView.setVisibility(View.VISIBLE);
    	    
    	    }
    	    else
    	    {
    	    	ret = false;
    	    }
    		
    		
    	}
    	else if(ADNETWORK.equals("MM"))
    	{   
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                ret = false;
            } else {
                RazorNativeActivity.Debug("Adding MM banner");

                BannerProvider = ADNETWORK;

                // Shared with EnableMM; the flag inside InitMMSDK stops the SDK from being
                // initialised twice when both are used.
                InitMMSDK(activity, SITEID);


                try {
                    // Create an InlineAd object
                    mmbanner = InlineAd.createInstance(UNITID, bannerlayer);
                } catch (MMException e) {
                    // Invalid apid - the InlineAd was not created.
                    return false;
                }

                // MM banner code

                if (mmbanner != null) {
                    // Set the listener for callbacks
                    mmbanner.setListener(new InlineAd.InlineListener() {
                        // Every callback in this listener only logs; none of them changes banner
                        // visibility or reports to the game.
                        @Override
                        public void onAdLeftApplication(InlineAd inlineAd) {
                            RazorNativeActivity.Debug("Inline Ad left application.");
                        }

                        @Override
                        public void onClicked(InlineAd inlineAd) {
                            RazorNativeActivity.Debug("Inline Ad clicked.");
                        }

                        @Override
                        public void onCollapsed(InlineAd inlineAd) {
                            RazorNativeActivity.Debug("Inline Ad collapsed.");
                        }

                        @Override
                        public void onExpanded(InlineAd inlineAd) {
                            RazorNativeActivity.Debug("Inline Ad expanded.");
                        }

                        @Override
                        public void onRequestFailed(InlineAd inlineAd,
                                                    InlineAd.InlineErrorStatus errorStatus) {
                            RazorNativeActivity.Debug("%s", errorStatus.toString());
                        }

                        @Override
                        public void onRequestSucceeded(InlineAd inlineAd) {
                            RazorNativeActivity.Debug("Inline Ad loaded");
                        }

                        @Override
                        public void onResize(InlineAd inlineAd, int width, int height) {
                            RazorNativeActivity.Debug("Inline Ad starting resize.");
                        }

                        @Override
                        public void onResized(InlineAd inlineAd, int width, int height,
                                              boolean toOriginalSize) {
                            RazorNativeActivity.Debug("Inline Ad resized.");
                        }
                    });


                    // Sets the refresh rate of the inline ad to 60 seconds
                    mmbanner.setRefreshInterval(60000);

                    // Builds the InlineAdMetadata instance
                    InlineAd.InlineAdMetadata inlineRequestMetadata = new InlineAd.InlineAdMetadata()

                            // Request a smart banner sized ad.
                            .setAdSize(InlineAd.AdSize.SMART_BANNER);

                    // Requests the inline ad
                    mmbanner.request(inlineRequestMetadata);

                } else {
                    return false;
                }
            }
    	    
    	}
    	else
    	{
    		RazorNativeActivity.Debug("Ew! Uknown banner provider! %s",ADNETWORK);
    		ret = false;
    	}
    
    	
    	return ret;
    }
    /**
     * Registers two entries: the Chartboost wrapper for interstitials and its VideoAdverts member
     * for video. Both then receive lifecycle calls through the map.
     */
    public void EnableChartBoost(Activity activity,String appId,String appSig) {

        Ads_ChartBoost Boost = new Ads_ChartBoost(activity, appId, appSig);
        // Chartboost
        AdvertProviders.put("eAD_INTEReAD_CHARTBOOST", Boost);
        AdvertProviders.put("eAD_VIDEOeAD_CHARTBOOST", Boost.VideoAdverts);


    }
    /**
     * Initialises the Millennial SDK even if both unit IDs are null. Each non-null ID adds one
     * Ads_MM wrapper, with the boolean choosing video.
     */
    public void EnableMM(Activity activity,String SITEID,String UNITID,String UNITIDVIDEO) {

        InitMMSDK(activity,SITEID);

        if(UNITID!=null) {
            Ads_MM mm = new Ads_MM(activity,UNITID,false);

            AdvertProviders.put("eAD_INTEReAD_MM", mm);

        }
        if(UNITIDVIDEO!=null) {
            Ads_MM mm = new Ads_MM(activity, UNITIDVIDEO, true);
            AdvertProviders.put("eAD_VIDEOeAD_MM", mm);
        }
    }
    /**
     * Vungle is video only and, unlike AdColony and AdMob, is registered on any API level.
     */
    public void EnableVungle(Activity activity,String APPID) {

        // Vungle
        Ads_Vungle Vungle = new Ads_Vungle(activity, APPID);

        AdvertProviders.put("eAD_VIDEOeAD_VUNGLE", Vungle);

    }


    /**
     * Returns the pixel height of a smart banner on API 13 and later, the same level at which an
     * AdMob banner can be created, and 0 below it so the game reserves no space. It does not check
     * whether a banner is actually showing.
     */
    public int GetBannerHeight(Activity activity) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            AdSize adsize = AdSize.SMART_BANNER;
            return adsize.getHeightInPixels(activity);
        }
        return 0;
    }

    /**
     * MMSDKInitialised is set only after every call in the block succeeds. An
     * IllegalStateException therefore leaves it false, and a later call tries again. Exceptions of
     * other types are not caught and reach the caller.
     */
    public void InitMMSDK(Activity activity,String APID)
    {
        if(!MMSDKInitialised) {
            // Initialize the SDK
            try
            {
    	 MMSDK.initialize(activity);
            
    	// Create and populate a UserData instance for marketing purposes.
            UserData userData = new UserData()
                .setAge(50)
                .setGender(UserData.Gender.FEMALE);
            MMSDK.setUserData(userData);
            
            AppInfo appInfo = new AppInfo()
                    // Sets the name of the Mediator to "mopubsdk".
                    .setMediator("mopubsdk");

            // Sets the site id
            appInfo.setSiteId(APID);

             MMSDK.setAppInfo(appInfo);
             MMSDKInitialised = true;
            }
            catch(IllegalStateException ag)
            {
            	RazorNativeActivity.Debug("FAILED TO INIT MM");
            }

        }
    }
  



    /**
     * Restores the banner first, then notifies the game. The visibility change is only queued on
     * the UI thread, so it may land after the game has been told.
     */
    public void InterstitialFinished(int type) {
        //Regain banner focus if showing one
    	
        SetBannerVisibility(RazorNativeActivity.CurrentActivity,true);
        RazorNativeActivity.Adverts_InterstitialFinished(type);

    }
    /**
     * Same order as InterstitialFinished: the hide is queued before the game is notified.
     */
    public void InterstitialStarted(int type) {
        //Hide the banner while an interstitial shows so it can't be hit.
    	
        SetBannerVisibility(RazorNativeActivity.CurrentActivity,false);
        RazorNativeActivity.Adverts_InterstitialStarted(type);
    }
    /**
     * True when any provider is registered under the key, whether or not onStart has run yet.
     */
    boolean IsSupported(String sku) {
        return FindAdvertProvider(sku) != null;
    }
    
    //Remove the banner completely

    public void RemoveBanner(Activity activity) {
    	// All view work is posted to the UI thread, so the banner is still attached when this
    	// method returns.
    	RazorNativeActivity.Debug("Removing ad.");
    	
    	activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				
				// Only an AdMob banner has its AdView detached and dropped here. An MM banner goes
				// away with bannerlayer when the layer is removed from the parent.
				if("AM".equals(BannerProvider))
				{
					
					if(adView!=null)
            	     {
            		//Cleanup
            	    adView.setVisibility(View.GONE);
            	    bannerlayer.removeView(adView);
            	    
            	    
            	    adView = null;
            	     }
				}
				//Remove the layer from the parent.
	    	    parent.removeView(bannerlayer);
	    	    
	    	    // With bannerlayer and BannerProvider cleared, later visibility calls are ignored.
	    	    // A new banner needs CreateBannerLayer again before EnableBannerProvider.
	    	    bannerlayer = null;
	    	    
	    	    BannerProvider = null;
			}
        });
    }
    /**
     * Asynchronous through runOnUiThread; the runnable reads bannerlayer when it runs, and does
     * nothing if a RemoveBanner queued earlier has left it null.
     */
    public void SetBannerVisibility(Activity activity,final boolean visible) {
    	if(visible)
    	{
    		RazorNativeActivity.Debug("Setting banner to VISIBLE.");
    	}
    	else
    	{
    		RazorNativeActivity.Debug("Setting banner to HIDDEN.");
    	}
    	
    	
    	
        // With no banner provider recorded nothing is posted, so the start and finish callbacks
        // change nothing on screen when no banner was set up.
        if (BannerProvider != null) 
        {
            
            	activity.runOnUiThread(new Runnable() {

        			@Override
        			public void run() {
        				
        				if(bannerlayer == null) return;
        				if(visible)
                    	{
                    		bannerlayer.setVisibility(View.VISIBLE);
                    	}
                    	else
                    	{
                    		// GONE rather than INVISIBLE, so the layer gives up its layout space
                    		// as well as not drawing.
                    		bannerlayer.setVisibility(View.GONE);
                    	}
        			}
                });
        }
    }

    /**
     * Same readiness and lookup rules as ShowAd; the id is handed to the provider unchanged.
     */
    boolean SetCustomID(Activity activity, String SKU, String id) {
        boolean ret = false;
        if (AdvertsReady) {
            AdvertBase base = FindAdvertProvider(SKU);
            if (base != null) {
                RazorNativeActivity.Debug("AdvertController.SetCustomID(%s,%s)", SKU, id);
                ret = base.SetCustomID(activity, id);
            }
        } else {
            RazorNativeActivity.Debug("AdvertController.SetCustomID(%s,%s) - Adverts not ready", SKU, id);
        }
        return ret;
    }

    /**
     * The returned value is the provider's own result. False also covers the not-ready and
     * unknown-SKU cases, which only the debug log tells apart.
     */
    boolean ShowAd(Activity activity, String SKU) {
        boolean ret = false;
        if (AdvertsReady) {
            AdvertBase base = FindAdvertProvider(SKU);
            if (base != null) {
                RazorNativeActivity.Debug("AdvertController.ShowAd(%s)", SKU);
                ret = base.ShowAd(activity);
            }
        } else {
            RazorNativeActivity.Debug("AdvertController.ShowAd(%s) - Adverts not ready", SKU);
        }
        return ret;
    }

	 /**
	  * Mirrors InterstitialFinished for video: the banner restore is queued, then the game is
	  * told.
	  */
	 public void VideoFinished(int type) {
      //Regain banner focus if showing one
       
		 SetBannerVisibility(RazorNativeActivity.CurrentActivity,true);
       RazorNativeActivity.Adverts_VideoFinished(type);

   }
   public void VideoStarted(int type) {
       //Hide the banner while a video shows so it can't be hit.
   	
       SetBannerVisibility(RazorNativeActivity.CurrentActivity,false);
       RazorNativeActivity.Adverts_VideoStarted(type);
   }

    /**
     * Every provider is offered the back press, even after one has claimed it, because the loop
     * never stops early. The result is true if at least one returned true.
     */
    boolean onBackPressed() {
        boolean result = false;

        Iterator<AdvertBase> itr = AdvertProviders.values().iterator();


        while (itr.hasNext()) {
            AdvertBase base = itr.next();

            if (base.onBackPressed()) {
                result = true;
            }
        }
        return result;
    }
    void onDestroy(Activity activity) {

        // HashMap iteration order is not defined, so providers must not depend on the order in
        // which lifecycle calls reach them. The map is left intact afterwards.
        Iterator<AdvertBase> itr = AdvertProviders.values().iterator();


        while (itr.hasNext()) {
            AdvertBase base = itr.next();
            base.onDestroy(activity);
        }
    }
    void onPause(Activity activity) {

        Iterator<AdvertBase> itr = AdvertProviders.values().iterator();


        while (itr.hasNext()) {
            AdvertBase base = itr.next();
            base.onPause(activity);
        }
    }

    void onResume(Activity activity) {

        Iterator<AdvertBase> itr = AdvertProviders.values().iterator();


        while (itr.hasNext()) {
            AdvertBase base = itr.next();
            base.onResume(activity);
        }
    }
    void onStart(Activity activity) {

        Iterator<AdvertBase> itr = AdvertProviders.values().iterator();


        while (itr.hasNext()) {
            AdvertBase base = itr.next();
            base.onStart(activity);
        }
        // Set after the loop, so no request reaches a provider before every provider has had
        // onStart.
        AdvertsReady = true;
    }

    void onStop(Activity activity) {

        Iterator<AdvertBase> itr = AdvertProviders.values().iterator();


        while (itr.hasNext()) {
            AdvertBase base = itr.next();
            base.onStop(activity);
        }
    }


    /**
     * Host for the banner view. It is set by CreateBannerLayer and cleared on the UI thread by
     * RemoveBanner.
     */
    LinearLayout bannerlayer;

    /**
     * Holds "AM" or "MM" once EnableBannerProvider has reached a supported branch, and null
     * otherwise or after RemoveBanner.
     */
    String BannerProvider = null;



        //Admob
        AdView adView = null;

    // Millennial Media banner
    private InlineAd mmbanner = null;
    
 
   private Activity ctx = null;
  
   
   
   	
	/**
	 * Providers are added only through the Enable methods after construction, and nothing is ready
	 * until onStart.
	 */
	AdvertController() {
	}
	 
	
	/**
	 * Guards InitMMSDK so the Millennial SDK is set up once per controller.
	 */
	private boolean MMSDKInitialised = false;
}
