/*
 * Drives BillingDataSource and BillingUtils through the application's container without a live
 * Play billing service. Details and purchases are fed straight into the listener methods, and each
 * result is read from the log lines tagged BillingDataSource, from the engine commands in calls(),
 * or from the LiveData getters. Calls that need the service are answered with -1, so the tests
 * check that each request was attempted rather than completed.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.tm.billing.BillingDataSource;
import com.tm.billing.BillingUtils;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

public class BillingTest extends AppTestBase {
    /**
     * A successful result, used to feed listener callbacks by hand.
     */
    private static final BillingResult OK =
            BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build();

    private BillingDataSource dataSource() {
        return ((BottakuriApplication) activity.getApplication()).appContainer.billingDataSource;
    }

    private BillingUtils billingUtils() {
        return ((BottakuriApplication) activity.getApplication()).appContainer.billingUtils;
    }

    private static List<String> billingLog() {
        return ShadowLog.getLogsForTag("BillingDataSource").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    private void skuDetails(String sku, String price) throws Exception {
        dataSource().onSkuDetailsResponse(OK, Collections.singletonList(new SkuDetails("{\"productId\":\"" + sku
                + "\",\"type\":\"inapp\",\"price\":\"" + price + "\",\"title\":\"Title " + sku + "\",\"description\":\"About " + sku + "\"}")));
        // onSkuDetailsResponse stores details with postValue, so the main looper must run before
        // the value can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void purchase(String sku, boolean acknowledged) throws Exception {
        // Goes through onPurchasesUpdated, so no other SKU is reset and the purchase is kept for a
        // later consume or acknowledge.
        dataSource().onPurchasesUpdated(OK, Collections.singletonList(new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + sku
                + "\",\"purchaseState\":0,\"purchaseToken\":\"token-" + sku + "\",\"acknowledged\":" + acknowledged + "}", "signature")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T value(LiveData<T> liveData) {
        // A MediatorLiveData follows its sources only while it is observed, so an empty observer
        // is attached before idling and reading.
        liveData.observeForever(value -> { });
        shadowOf(Looper.getMainLooper()).idle();
        return liveData.getValue();
    }

    @Test
    public void aKnownPriceStartsTheBillingFlowForItsSku() throws Exception {
        skuDetails("bottakurik.jewel160", "¥120");
        AppActivity.jni_buyPrice(120);
        AppActivity.jni_buyPrice(999);
        // Play's billing service is absent here, so the client answers SERVICE_DISCONNECTED (-1).
        assertEquals(1, billingLog().stream().filter(m -> m.startsWith("launchBillingFlow")).count());
        assertTrue(billingLog().contains("launchBillingFlow bottakurik.jewel160: -1"));
        // unlockBuyHint() is recorded for both prices, including the one that starts no flow.
        assertEquals(2, calls().stream().filter("unlockBuyHint()"::equals).count());
    }

    @Test
    public void aPurchaseReachesTheEngineAndIsConsumedOrAcknowledged() throws Exception {
        purchase("bottakurik.fakebill100", false);
        purchase("bottakurik.jewel650", false);
        purchase("bottakurik.ad_delete", false);
        assertTrue(calls().contains("cmdBuyVirtualMoney(200)"));
        assertTrue(calls().contains("cmdBuyVirtualGem(480)"));
        assertTrue(calls().contains("cmdProcAdBlock()"));
        // Both consumes and the acknowledge were attempted; each was answered with -1, so the
        // purchases stay recorded.
        assertTrue(billingLog().contains("consume bottakurik.fakebill100: -1"));
        assertTrue(billingLog().contains("consume bottakurik.jewel650: -1"));
        assertTrue(billingLog().contains("acknowledge bottakurik.ad_delete: -1"));

        // The ad_delete purchase is still recorded, so the refusal comes from it not being an
        // auto-consume SKU.
        billingUtils().consumePurchase("bottakurik.ad_delete");
        assertTrue(billingLog().contains("consume bottakurik.ad_delete: no consumable purchase"));
    }

    @Test
    public void billingUtilsReportTheStateOfEachSku() throws Exception {
        BillingUtils utils = billingUtils();
        String sku = "bottakurik.ad_delete";
        // Before any details arrive: not purchased, not buyable, no flow running and a null price.
        assertFalse(value(utils.isPurchased(sku)));
        assertFalse(value(utils.canPurchase(sku)));
        assertFalse(value(utils.getBillingFlowInProcess()));
        assertNull(value(utils.getSkuPrice(sku)));

        skuDetails(sku, "¥360");
        assertTrue(value(utils.canPurchase(sku)));
        assertEquals("Title " + sku, value(utils.getSkuTitle(sku)));
        assertEquals("¥360", value(utils.getSkuPrice(sku)));
        assertEquals("About " + sku, value(utils.getSkuDescription(sku)));

        // An acknowledged purchase maps to PURCHASED_AND_ACKNOWLEDGED, which makes isPurchased
        // true and canPurchase false.
        purchase(sku, true);
        assertTrue(value(utils.isPurchased(sku)));
        assertFalse(value(utils.canPurchase(sku)));
        assertEquals(sku, value(utils.observePurchaseUpdate()).getSkus().get(0));
        utils.releasePurchaseUpdate();
        assertNull(value(utils.observePurchaseUpdate()));

        // The refresh fails with -1, and a failed query leaves the recorded state alone, so the
        // SKU still reads as purchased.
        utils.refreshPurchases();
        assertTrue(billingLog().contains("queryPurchasesAsync inapp: -1"));
        assertTrue(value(utils.isPurchased(sku)));
    }

    @Test
    public void progressIsShownAndDismissed() {
        // startProgress shows a CustomProgressBarDialog, and stopProgress dismisses that same
        // dialog.
        AppActivity.startProgress();
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressBarDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        AppActivity.stopProgress();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
