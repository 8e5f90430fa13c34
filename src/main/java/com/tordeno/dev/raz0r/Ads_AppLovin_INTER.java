/*
 * Adapts AppLovin interstitials to AdvertController.AdvertBase. CacheAd asks the SDK's ad service
 * for the next interstitial, and adReceived stores it in cachedAd. ShowAd renders that ad in a new
 * dialog and reports a start. adHidden and the decline, quota, rejection and validation callbacks
 * all go through AdvertsDone, which reports the finish, drops the ad and starts caching the next.
 * cachedAd and CachingAdverts keep a second load from starting while an ad is held or a load is
 * pending.
 */
package com.tordeno.dev.raz0r;

import android.app.Activity;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

import java.util.Map;

public class Ads_AppLovin_INTER implements AppLovinAdClickListener, AppLovinAdDisplayListener, AppLovinAdLoadListener, AppLovinAdRewardListener, AdvertController.AdvertBase {
    private String CustomID = "1";
    private AppLovinAd cachedAd = null;
    private AppLovinSdk sdkInstance = null;
    /**
     * True only between ShowAd and the next AdvertsDone, so InterstitialFinished is reported once
     * even when several callbacks for the same ad reach AdvertsDone.
     */
    private boolean AdvertStarted = false;
    /**
     * True while a loadNextAd request is pending; cleared by adReceived, failedToReceiveAd,
     * AdvertsDone and onDestroy.
     */
    private boolean CachingAdverts = false;

    public Ads_AppLovin_INTER(Activity activity) {
        // The SDK instance is fetched once per wrapper; no ad is requested until CacheAd is
        // called.
        this.sdkInstance = AppLovinSdk.getInstance(activity);
    }

    private void AdvertsDone() {
        // Both are reset before CacheAd below so that it starts a new load instead of seeing the
        // old ad or a pending flag.
        this.CachingAdverts = false;
        this.cachedAd = null;
        if (this.AdvertStarted) {
            Debug("Ads_InterstitialFinished");
            RazorNativeActivity.advertController.InterstitialFinished(1);
            this.AdvertStarted = false;
        } else {
            Debug("Interstitial AdvertsDone AdvertStarted == false");
        }
        CacheAd();
    }

    private boolean CacheAd() {
        // Three cases: an ad is held (log only), a load is pending (nothing happens), or neither
        // (a load starts); the result is true in every case.
        if (this.cachedAd == null) {
            if (!this.CachingAdverts) {
                this.CachingAdverts = true;
                // This object is the load listener, so the result lands in adReceived or
                // failedToReceiveAd.
                this.sdkInstance.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, this);
                Debug("Interstitial CacheAd started caching INTER");
            }
        } else {
            Debug("Interstitial CacheAd Already have one cached. INTER");
        }
        return true;
    }

    private void Debug(String format, Object... args) {
        RazorNativeActivity.DebugID("AppLovin", String.format(format, args));
    }

    @Override
    public boolean CacheAd(Activity activity) {
        return CacheAd();
    }

    @Override
    public boolean CanDoAd(Activity activity) {
        return this.cachedAd != null;
    }

    @Override
    public boolean SetCustomID(Activity activity, String customId) {
        this.CustomID = customId;
        return true;
    }

    @Override
    public boolean ShowAd(Activity activity) {
        // Without a cached ad nothing is shown and no load is started.
        if (this.cachedAd == null) {
            Debug("Interstitial ShowAd cachedAd == NULL");
            return false;
        }
        Debug("Interstitial ShowAd Showing");
        // A new dialog is created for every show, and only its display listener is set, to this
        // object.
        AppLovinInterstitialAdDialog interstitialDialog = AppLovinInterstitialAd.create(this.sdkInstance, activity);
        interstitialDialog.setAdDisplayListener(this);
        interstitialDialog.showAndRender(this.cachedAd);
        // The cached ad is not cleared here; it stays until AdvertsDone, so CanDoAd stays true
        // while it is on screen.
        this.AdvertStarted = true;
        RazorNativeActivity.advertController.InterstitialStarted(1);
        return true;
    }

    @Override
    public void adClicked(AppLovinAd appLovinAd) {
    }

    @Override
    public void adDisplayed(AppLovinAd appLovinAd) {
    }

    @Override
    public void adHidden(AppLovinAd appLovinAd) {
        AdvertsDone();
    }

    @Override
    public void adReceived(AppLovinAd appLovinAd) {
        this.cachedAd = appLovinAd;
        this.CachingAdverts = false;
        Debug("Interstitial cached Advert recived");
    }

    @Override
    public void onDestroy(Activity activity) {
        // Drops the cached ad and the pending flag, so the next CacheAd starts a fresh load.
        this.cachedAd = null;
        this.CachingAdverts = false;
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    @Override
    public void failedToReceiveAd(int errorCode) {
        // A failed load leaves nothing cached; no new load starts until CacheAd or AdvertsDone
        // runs again.
        this.cachedAd = null;
        this.CachingAdverts = false;
        Debug("Interstitial cached Advert failed");
    }

    @Override
    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
        // Declining ends the ad through AdvertsDone just as adHidden does.
        AdvertsDone();
    }

    @Override
    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
        AdvertsDone();
    }

    @Override
    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
        AdvertsDone();
    }

    @Override
    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
    }

    @Override
    public void validationRequestFailed(AppLovinAd appLovinAd, int responseCode) {
        AdvertsDone();
    }
}
