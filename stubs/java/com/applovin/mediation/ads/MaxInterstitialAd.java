// Stand-in for AppLovin MAX (not served): loadAd makes the ad ready and tells onAdLoaded; showAd
// on a ready ad tells onAdDisplayed, then onAdHidden, after which the ad is no longer ready.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public class MaxInterstitialAd {
    private final MaxAd mAd;
    private MaxAdListener mListener;
    private boolean mReady = false;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        mAd = new MaxAd();
    }

    public void setListener(MaxAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        mReady = true;
        mListener.onAdLoaded(mAd);
    }

    public boolean isReady() {
        return mReady;
    }

    public void showAd() {
        if (!mReady) {
            mListener.onAdDisplayFailed(mAd, new MaxError());
            return;
        }
        mListener.onAdDisplayed(mAd);
        onShown(mAd);
        mReady = false;
        mListener.onAdHidden(mAd);
    }

    void onShown(MaxAd ad) {
    }
}
