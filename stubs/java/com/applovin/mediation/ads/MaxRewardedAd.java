// Stand-in for AppLovin MAX (not served): as the interstitial, and a shown video is started,
// completed and rewarded before it is hidden.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import java.util.HashMap;
import java.util.Map;

public class MaxRewardedAd extends MaxInterstitialAd {
    private static final Map<String, MaxRewardedAd> sInstances = new HashMap<>();
    private MaxRewardedAdListener mRewardedListener;

    private MaxRewardedAd(String adUnitId, Activity activity) {
        super(adUnitId, activity);
    }

    public static synchronized MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        MaxRewardedAd ad = sInstances.get(adUnitId);
        if (ad == null) {
            ad = new MaxRewardedAd(adUnitId, activity);
            sInstances.put(adUnitId, ad);
        }
        return ad;
    }

    public void setListener(MaxRewardedAdListener listener) {
        super.setListener(listener);
        mRewardedListener = listener;
    }

    /**
     * Fires all three callbacks at once inside showAd, with an empty reward; the SDK calls them as
     * the video plays.
     */
    @Override
    void onShown(MaxAd ad) {
        mRewardedListener.onRewardedVideoStarted(ad);
        mRewardedListener.onRewardedVideoCompleted(ad);
        mRewardedListener.onUserRewarded(ad, new MaxReward());
    }
}
