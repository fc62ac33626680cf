/*
 * Drives the web display and alert dialogs through AppActivity's static calls and Robolectric
 * shadows. answer shows a dialog, clicks one button on the latest dialog and idles the main looper
 * so that posted work runs. The tests then read engine calls from calls(), started intents from
 * the activity's shadow, and dialog text from ShadowAlertDialog.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowWebView;

public class WebViewAndDialogsTest extends AppTestBase {
    @Test
    public void webViewShowsAPageAndItsButtonsWork() {
        AppActivity.jni_startAdstir(0);
        AppActivity.showWebViewAd("http://127.0.0.1/news.html");
        View page = activity.findViewById(R.id.wvw_contents);
        // The page view sits two levels inside the WebDisplayVew, so its grandparent is the
        // display that is shown and hidden.
        View webDisplay = (View) page.getParent().getParent();
        assertTrue(webDisplay instanceof WebDisplayVew);
        ShadowWebView webView = shadowOf((WebView) page);
        assertEquals(View.VISIBLE, webDisplay.getVisibility());
        assertEquals("http://127.0.0.1/news.html", webView.getLastLoadedUrl());
        assertEquals(View.GONE, AppActivity.adView.getVisibility());

        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals(1, webView.getReloadInvocations());
        // Two history entries give the back button a previous page to return to.
        webView.pushEntryToHistory("http://127.0.0.1/news.html");
        webView.pushEntryToHistory("http://127.0.0.1/event.html"); // a link followed on the page
        activity.findViewById(R.id.btn_prev).performClick();
        assertEquals(1, webView.getGoBackInvocations());
        activity.findViewById(R.id.btn_next).performClick();
        assertEquals(1, webView.getGoForwardInvocations());

        // Closing undoes what showing did: the display is hidden and the banner is visible again.
        activity.findViewById(R.id.btn_close).performClick();
        assertEquals(View.GONE, webDisplay.getVisibility());
        assertEquals(View.VISIBLE, AppActivity.adView.getVisibility());
    }

    /**
     * Relies on show creating its dialog before it returns, since the latest dialog is taken right
     * after. The dialog is returned so callers can compare instances.
     */
    private static AlertDialog answer(Runnable show, int button) {
        show.run();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main thread before the caller checks calls() or
        // started intents.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void quitAndReviewDialogs() {
        AlertDialog cancelled = answer(AppActivity::showQuitDialogAd, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(activity.getString(R.string.SHOW_ALERT_EXIT), shadowOf(cancelled).getMessage().toString());
        AlertDialog asked = answer(AppActivity::showQuitDialogAd, DialogInterface.BUTTON_POSITIVE);
        // After a cancel, the next show builds a new dialog rather than reusing the first one.
        assertNotSame(cancelled, asked);
        assertTrue(calls().contains("cmdQuitYes()"));
        // After a positive answer, another show builds no new dialog: the latest is still the one
        // answered.
        AppActivity.showQuitDialogAd();
        assertSame(asked, ShadowAlertDialog.getLatestDialog());

        // A positive answer opens the store page for the app's package and calls
        // cmdPreventReviewDlg; a negative one calls cmdShowReviewCancel.
        answer(() -> AppActivity.jni_showReviewPopup(true), DialogInterface.BUTTON_POSITIVE);
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=com.tm.bottakurikorea", market.getDataString());
        assertTrue(calls().contains("cmdPreventReviewDlg()"));
        answer(() -> AppActivity.jni_showReviewPopup(true), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(calls().contains("cmdShowReviewCancel()"));
    }

    @Test
    public void jewelShiftRouletteAndSurgeryButtonsReachTheEngine() {
        answer(AppActivity::showJewelDialogAd, DialogInterface.BUTTON_POSITIVE);
        answer(AppActivity::showAddShiftDialogAd, DialogInterface.BUTTON_POSITIVE);
        answer(AppActivity::showUseJewelForRouletteAd, DialogInterface.BUTTON_POSITIVE);
        answer(AppActivity::showUseJewelForRouletteAd, DialogInterface.BUTTON_NEGATIVE);
        answer(AppActivity::showUseJewelForSurgeryAd, DialogInterface.BUTTON_POSITIVE);
        answer(AppActivity::showUseJewelForSurgeryAd, DialogInterface.BUTTON_NEGATIVE);
        // subList(2) skips the first two entries in calls(); the rest must be exactly one call per
        // answered dialog, in click order.
        assertEquals("[cmdGoJewel(), cmdAddShift(), cmdUseJewelForRoulette(), cmdCancelRoulette(), "
                + "cmdUseJewelForSurgery(), cmdCancelSurgery()]", calls().subList(2, calls().size()).toString());
    }

    @Test
    public void errorAndCustomAlertsShowTheirText() {
        AppActivity.showErrorDialogAd("No connection");
        // The one-argument form shows its text as the message; the two-argument form takes the
        // title first.
        assertEquals("No connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        AppActivity.showErrorDialogAd("Error", "Try again");
        assertEquals("Error", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        AppActivity.showCustomAlert("Notice", "Saved");
        assertEquals("Notice", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("Saved", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
