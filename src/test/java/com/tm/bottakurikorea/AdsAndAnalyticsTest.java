/*
 * Exercises the advertising and analytics bridge of AppActivity from a started activity. Each test
 * calls the static entry points the game engine uses, or invokes the activity's ad listener
 * methods directly. It then checks the banner view, the command strings recorded by calls(), or
 * the events kept by FirebaseAnalytics. The rewarded-video test walks every reward value from 1 to
 * 9 and checks that each run ends by clearing it. The analytics test counts only the events
 * appended after its own calls, so events logged during startup are left out.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.time.Duration;
import java.util.List;

import org.junit.Test;

public class AdsAndAnalyticsTest extends AppTestBase {
    @Test
    public void bannerIsShownAtTheBottomAndStopped() {
        AppActivity.jni_startAdstir(0);
        // The banner sits in the activity's content frame, sized by ad_height and pinned to the
        // bottom center.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) AppActivity.adView.getLayoutParams();
        assertSame(activity.findViewById(android.R.id.content), AppActivity.adView.getParent());
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.ad_height), params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(View.VISIBLE, AppActivity.adView.getVisibility());

        // Stopping hides the banner with GONE rather than detaching it, so the same view comes
        // back on the next start.
        AppActivity.jni_stopAdstir();
        assertEquals(View.GONE, AppActivity.adView.getVisibility());
        AppActivity.jni_startAdstir(0);
        assertEquals(View.VISIBLE, AppActivity.adView.getVisibility());
    }

    @Test
    public void interstitialShowsAndIsReloaded() {
        assertTrue(AppActivity.jni_isPreparedIntersAd());
        AppActivity.jni_showAdPopup();
        // After showing, the reward command is recorded and an ad is reported ready again.
        assertTrue(calls().contains("cmdProcBreakAdReward()"));
        assertTrue(AppActivity.jni_isPreparedIntersAd());

        // A fresh ad object with the activity as its listener lets the test drive a load failure
        // by hand.
        AppActivity.interstitialAd = new MaxInterstitialAd("unit", activity);
        AppActivity.interstitialAd.setListener(activity);
        activity.onAdLoadFailed("unit", new MaxError());
        assertFalse(AppActivity.jni_isPreparedIntersAd());
        // Advancing the main looper by three seconds runs the delayed retry, after which the ad is
        // ready again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(AppActivity.jni_isPreparedIntersAd());
    }

    @Test
    public void aCompletedRewardedVideoHandsTheEngineItsReward() {
        String[] rewards = {"cmdProcMovieStaminaResult()", "cmdProcMovieSuccess()", "cmdSetAdPoliceFirstFlag()",
                "cmdProcGirlMovieYes()", "cmdEndBubbleModeAni()", "cmdItemSceneRewardVideoSuccess()",
                "cmdX2VideoSuccess()", "cmdRevenueX2RewardVideoSuccess()", "cmdSurgeryVideoSuccess()"};
        // Each reward value maps to rewards[value - 1]; for example, value 4 must record
        // cmdProcGirlMovieYes(). Only the calls appended during this round are searched.
        for (int value = 1; value <= 9; value++) {
            int before = calls().size();
            AppActivity.cmdSetGNAdVideo(value);
            assertTrue(AppActivity.jni_isAvailableShowMovie());
            AppActivity.jni_showVideo();
            List<String> handed = calls().subList(before, calls().size());
            assertTrue(handed + "", handed.contains(rewards[value - 1]));
            // Each run ends by resetting the value to 0, and a movie is still available for the
            // next round.
            assertEquals("cmdSetGNAdVideo(0)", handed.get(handed.size() - 1));
            assertTrue(AppActivity.jni_isAvailableShowMovie());
        }
        // Value 3 also records cmdProcSavePoliceMovieDate().
        AppActivity.cmdSetGNAdVideo(3);
        AppActivity.jni_showVideo();
        assertTrue(calls().contains("cmdProcSavePoliceMovieDate()"));

        int before = calls().size();
        AppActivity.cmdSetGNAdVideo(2);
        // Closing the ad through onAdHidden without completing it grants no reward and leaves the
        // value at 2.
        activity.onAdHidden(new MaxAd());
        assertFalse(calls().subList(before, calls().size()).contains("cmdProcMovieSuccess()"));
        assertEquals(2, AppActivity.cmdGetGNAdVideo());
    }

    @Test
    public void analyticsCallsLogTheirEvents() {
        List<FirebaseAnalytics.Event> events = FirebaseAnalytics.getInstance(activity).getEvents();
        // Counting from the current size skips any events logged before this test's calls.
        int before = events.size();
        AppActivity.jni_gaSetScreenName("title");
        AppActivity.jni_gaSetFirebaseEvent("tutorial_end");
        AppActivity.jni_gaSetScreenNameAndBottakuri("store", "Ginza", "sales", "account", 1.5f, 300, 20, 2.25f, 50);
        AppActivity.jni_gaSetScreenNameAndBottakuri("map", "", "sales", "account", 0f, 0, 0, 0f, 0);
        AppActivity.jni_gaSetEventWithCategory("jewel", "120");

        List<FirebaseAnalytics.Event> logged = events.subList(before, events.size());
        // Five calls give six events: the Ginza call logs both a date event and a store event,
        // while the call with an empty store name logs only the date event.
        assertEquals(6, logged.size());
        assertEquals("bottakuri_game_status", logged.get(0).name);
        assertEquals("title", logged.get(0).params.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
        assertEquals("tutorial_end", logged.get(1).name);
        assertEquals("bottakuri_game_date", logged.get(2).name);
        FirebaseAnalytics.Event store = logged.get(3);
        assertEquals("bottakuri_store_parameter", store.name);
        // Each store value is prefixed with the store name; the girl level 2.25 appears as 2.3
        // with one decimal, and sales 300 and fund 50 carry a 万円 suffix.
        assertEquals("Ginza_1.5", store.params.getString("bottakuri_meter"));
        assertEquals("Ginza_300万円", store.params.getString("sales"));
        assertEquals("Ginza_20", store.params.getString("account"));
        assertEquals("Ginza_2.3", store.params.getString("girl_level"));
        assertEquals("Ginza_50万円", store.params.getString("oneday_fund"));
        assertEquals("bottakuri_game_date", logged.get(4).name);
        assertEquals("bottakuri_payment", logged.get(5).name);
        assertEquals("jewel_120", logged.get(5).params.getString(FirebaseAnalytics.Param.CONTENT_TYPE));
    }
}
