// Stand-in for the Millennial Media SDK's set-up: it keeps the user data and app info it is given
// (getAppInfo lets a test see which app info is current). Its ads answer through post.
package com.millennialmedia;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class MMSDK {
    private static UserData userData;
    private static AppInfo appInfo;

    public static void initialize(Activity activity) {
    }

    public static void setUserData(UserData data) {
        userData = data;
    }

    public static void setAppInfo(AppInfo info) {
        appInfo = info;
    }

    public static AppInfo getAppInfo() {
        return appInfo;
    }

    // An ad's answer goes to the main thread, after the call that asked for it has returned.
    static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }
}
