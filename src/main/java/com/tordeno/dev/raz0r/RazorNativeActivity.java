package com.tordeno.dev.raz0r;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amazon.device.iap.PurchasingService;

import java.io.File;

/**
 * The main activity: hosts the native game engine in a Raz0rView and gives it the Java services
 * (adverts, purchases, gallery images). The engine reports through the native methods below.
 */
public class RazorNativeActivity extends Activity {

    // The engine library is loaded with the class, so every caller of a native finds it.
    static {
        // Loading here means every native method below is bound before any of them can be called.
        System.loadLibrary("raz0r");
    }

    private static final String DebugTag = "raz0r";

    /**
     * Set in onCreate; the static getters below read it, so they need an onCreate to have run
     * first.
     */
    public static Activity CurrentActivity = null;
    public static AdvertController advertController = null;
    public static IAP_Purchases iapPurchases = null;
    public static IAP_Amazon iapAmazon = null;
    // Serves the engine's gallery requests; results come back through onActivityResult (1002).
    static ImagePicker imagePicker = null;

    // No expansion download is started by this program, so this stays false.
    static boolean ExpansionFileIsDownloading = false;

    private static ImageView bootImage = null;

    Raz0rView gameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivity = this;

        FrameLayout root = new FrameLayout(this);
        gameView = new Raz0rView(this);
        // GLSurfaceView takes the client version only before setRenderer, so these two lines must
        // stay in this order.
        gameView.setEGLContextClientVersion(2);
        gameView.setRenderer(gameView);
        root.addView(gameView);

        // The boot image covers the game view until the engine is up (RemoveBootImage).
        bootImage = new ImageView(this);
        bootImage.setImageResource(R.drawable.boot_image);
        // FIT_XY stretches the image over the whole screen without keeping its aspect ratio.
        bootImage.setScaleType(ImageView.ScaleType.FIT_XY);
        root.addView(bootImage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);

        // The banner layer goes in after the game view, so it draws on top of it.
        advertController = new AdvertController();
        advertController.CreateBannerLayer(this, root);

        iapPurchases = new IAP_Purchases(this);
        iapPurchases.BindService(this);

        iapAmazon = new IAP_Amazon();
        // Registered here so the user data asked for in onResume has a listener to reach.
        PurchasingService.registerListener(this, iapAmazon);

        imagePicker = new ImagePicker();
    }

    @Override
    protected void onStart() {
        super.onStart();
        advertController.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // GLSurfaceView has to hear of resume and pause so it can restart and stop its render
        // thread.
        gameView.onResume();
        advertController.onResume(this);
        // Asked again on every resume; the answer arrives through iapAmazon.
        PurchasingService.getUserData();
    }

    @Override
    protected void onPause() {
        advertController.onPause(this);
        gameView.onPause();
        super.onPause();
    }

    @Override
    protected void onStop() {
        advertController.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        advertController.onDestroy(this);
        iapPurchases.onDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The default is used only when no advert provider took the back press.
        if (!advertController.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 goes to the Google purchases and 1002 to the gallery picker, whose pick starts with
        // that code; any other code goes to the default.
        if (requestCode == 1001) {
            iapPurchases.onActivityResult(this, requestCode, resultCode, data);
        } else if (requestCode == 1002) {
            imagePicker.onActivityResult(this, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void Debug(String format, Object... args) {
        // With no args the text is logged as it stands, so a '%' in a plain message is never read
        // as a format.
        Log.d(DebugTag, args.length == 0 ? format : String.format(format, args));
    }

    public static void DebugID(String tag, String message) {
        Log.d(tag, message);
    }

    public static String GetThePackageName() {
        return CurrentActivity.getPackageName();
    }

    public static boolean GetExpansionFileIsDownloading() {
        return ExpansionFileIsDownloading;
    }

    public static void RemoveBootImage() {
        if (bootImage != null) {
            ((ViewGroup) bootImage.getParent()).removeView(bootImage);
            bootImage = null;
        }
    }

    public String RZFile_GetExternalCacheDir() {
        // getExternalCacheDir gives null when external storage can't be used, and the internal
        // cache is taken then.
        File dir = getExternalCacheDir();
        if (dir == null) {
            dir = getCacheDir();
        }
        return dir.getAbsolutePath();
    }

    // The engine
    public static native boolean NativeInit(int width, int height, Context context);
    public static native boolean NativeTick(Context context);
    public static native void NativeSurfaceChanged(int width, int height);
    public static native void NativeReloadGL(int width, int height);
    public static native void NativeTouchEvent(int pointerId, float x, float y, int action, boolean last);

    /**
     * The tests hear VideoFinished with 1 for a video watched to the end and 0 for one left early.
     */
    public static native void Adverts_InterstitialStarted(int type);
    public static native void Adverts_InterstitialFinished(int type);
    public static native void Adverts_VideoStarted(int type);
    public static native void Adverts_VideoFinished(int type);

    public static native void onIAP_BuyError(int error);
    public static native void onIAP_ConsumeResult(String productId, String purchaseToken, int response);
    public static native void onIAP_FinishedFetchingPrices();
    public static native void onIAP_NewPrice(String productId, String price);
    public static native boolean onIAP_PurchaseComplete(String productId, String purchaseData, String signature);

    /**
     * A cancelled or unreadable pick is reported as false with the path "NO IMAGE".
     */
    public static native void PickImageFromGalleryResult(boolean success, String path);
}
