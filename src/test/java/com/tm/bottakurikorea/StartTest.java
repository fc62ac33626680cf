/*
 * Checks the state left once the application and launcher activity have started: the version and
 * uid, the billing wiring, a single NewUser request whose hid the app keeps with status 1, the
 * first engine calls, ready ads, and the web display added as the last, hidden child of the
 * content view.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import java.util.Arrays;

import org.junit.Test;

public class StartTest extends AppTestBase {
    @Test
    public void applicationAndLauncherActivityStartAndRegisterTheUser() {
        BottakuriApplication app = (BottakuriApplication) activity.getApplication();
        assertEquals("1.0.2", BottakuriApplication.getApplicationVersion());
        assertFalse(BottakuriApplication.getUid().isEmpty());
        // The billing data source must be the same object that the billing utils use as their
        // lifecycle observer.
        assertSame(app.appContainer.billingDataSource, app.appContainer.billingUtils.getBillingLifecycleObserver());
        assertTrue(app.appContainer.billingDataSource.purchaseUpdateEvent.hasObservers());

        // NewUser is the only API request made during start.
        assertEquals(Arrays.asList("NewUser"), server.processes());
        assertEquals(hid(), app.getAppHid());
        assertEquals(1, app.getHidStatus());
        assertNotNull(BottakuriApplication.getShowMsgHandler());

        assertTrue(calls().contains("cmdSaveOneAMInterInfo(false)"));
        assertTrue(calls().get(0).startsWith("cmdSetLendMoneyFromGameDate("));
        assertTrue(AppActivity.interstitialAd.isReady());
        assertTrue(AppActivity.rewardedAd.isReady());
        assertNotNull(AppActivity.adView);

        ViewGroup content = activity.findViewById(android.R.id.content);
        View webView = content.getChildAt(content.getChildCount() - 1);
        assertTrue(webView instanceof WebDisplayVew);
        assertEquals(View.GONE, webView.getVisibility());
    }
}
