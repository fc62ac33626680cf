// Stand-in for the Tenjin attribution SDK (not served): there is no attribution service here, so
// connect() only logs the store it would report for.
package com.tenjin.android;

import android.content.Context;
import android.util.Log;

public class TenjinSDK {
    private static TenjinSDK sInstance;
    private AppStoreType mAppStore = AppStoreType.googleplay;

    public enum AppStoreType { googleplay }

    public static synchronized TenjinSDK getInstance(Context context, String apiKey) {
        if (sInstance == null) {
            sInstance = new TenjinSDK();
        }
        return sInstance;
    }

    public void setAppStore(AppStoreType store) {
        mAppStore = store;
    }

    public void connect() {
        Log.d("TenjinSDK", "connect: " + mAppStore);
    }
}
