// Stand-in for AppLovin MAX (not served): a banner View; loadAd loads it, tells onAdLoaded and
// refreshes it every 30 seconds until stopAutoRefresh (startAutoRefresh starts that again).
package com.applovin.mediation.ads;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;

public class MaxAdView extends View {
    private static final long REFRESH_MILLIS = 30000;
    private final MaxAd mAd;
    private MaxAdViewAdListener mListener;
    private final Runnable mRefresh = this::loadAd;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        mAd = new MaxAd();
        setBackgroundColor(Color.DKGRAY);
    }

    public void setListener(MaxAdViewAdListener listener) {
        mListener = listener;
    }

    public void loadAd() {
        removeCallbacks(mRefresh);
        mListener.onAdLoaded(mAd);
        postDelayed(mRefresh, REFRESH_MILLIS);
    }

    public void startAutoRefresh() {
        removeCallbacks(mRefresh);
        postDelayed(mRefresh, REFRESH_MILLIS);
    }

    public void stopAutoRefresh() {
        removeCallbacks(mRefresh);
    }
}
