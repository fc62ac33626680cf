/*
 * Sets up a billing client connection in the constructor. Once setup answers OK, it asks for the
 * details of every known in-app and subscription SKU and for the purchases already owned. Each
 * answer lands in one LiveData per SKU, holding either details or a SkuState, and the public
 * getters derive booleans and strings from these two maps, so observers see changes as they
 * arrive. Received purchases are also kept per SKU, so that consume and acknowledge can find their
 * tokens later. Billing callbacks write SKU data with postValue, and event values are set through
 * the main-thread handler, so observers are notified on the main thread.
 */
package com.tm.billing;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

/**
 * The application's link to Google Play Billing: connects the billing client, keeps each known
 * SKU's details and purchase state, launches purchase flows, and consumes or acknowledges a SKU's
 * purchase when asked. Each purchase made or found is handed on through purchaseUpdateEvent.
 */
public class BillingDataSource implements DefaultLifecycleObserver, PurchasesUpdatedListener,
        BillingClientStateListener, SkuDetailsResponseListener {
    /**
     * Log tag; BillingTest filters the log by this exact tag, so renaming it breaks those checks.
     */
    private static final String TAG = "BillingDataSource";

    /**
     * Shared instance, replaced by getInstance when a different Application asks for one.
     */
    private static BillingDataSource sInstance;

    /**
     * PURCHASED means bought but not yet acknowledged; only PURCHASED_AND_ACKNOWLEDGED makes
     * isPurchased true, and only UNPURCHASED allows canPurchase.
     */
    private enum SkuState { UNPURCHASED, PENDING, PURCHASED, PURCHASED_AND_ACKNOWLEDGED }

    private final Application application;
    private final BillingClient billingClient;
    /**
     * Kept per type because details and purchases are queried separately for each type.
     */
    private final List<String> knownInappSKUs;
    private final List<String> knownSubscriptionSKUs;
    /**
     * Only consumeInappPurchase reads this set; it is a set because only contains is needed.
     */
    private final Set<String> knownAutoConsumeSKUs;
    /**
     * Both maps get one entry per known SKU in the constructor and none afterwards, so a lookup
     * returns null exactly for a SKU that was not passed in.
     */
    private final Map<String, MutableLiveData<SkuState>> skuStateMap = new HashMap<>();
    private final Map<String, MutableLiveData<SkuDetails>> skuDetailsMap = new HashMap<>();
    // The latest purchase of each SKU, the one that consume and acknowledge act on.
    private final Map<String, Purchase> purchases = new HashMap<>();
    /**
     * Lets billing callbacks set event values on the main thread, which LiveData.setValue
     * requires.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holds the latest completed purchase; as a plain MutableLiveData it gives that last value to
     * each new observer as well.
     */
    public final MutableLiveData<Purchase> purchaseUpdateEvent = new MutableLiveData<>();
    /**
     * Receives the SKU list of each consumed purchase; each value reaches an observer only once.
     */
    private final SingleMediatorLiveEvent<List<String>> purchaseConsumedEvent = new SingleMediatorLiveEvent<>();
    /**
     * True from a successful launchBillingFlow until onPurchasesUpdated answers; onResume reads it
     * to hold back a refresh.
     */
    private final MutableLiveData<Boolean> billingFlowInProcess = new MutableLiveData<>(false);

    /**
     * One data source per application; a new application gets a new one.
     */
    public static synchronized BillingDataSource getInstance(Application application, String[] knownInappSKUs,
            String[] knownSubscriptionSKUs, String[] autoConsumeSKUs) {
        // A later call with the same Application returns the existing instance and ignores its SKU
        // arrays, so the first call's lists stay in force.
        if (sInstance == null || sInstance.application != application) {
            sInstance = new BillingDataSource(application, knownInappSKUs, knownSubscriptionSKUs, autoConsumeSKUs);
        }
        return sInstance;
    }

    private BillingDataSource(Application application, String[] knownInappSKUs, String[] knownSubscriptionSKUs,
            String[] autoConsumeSKUs) {
        this.application = application;
        this.knownInappSKUs = Arrays.asList(knownInappSKUs);
        this.knownSubscriptionSKUs = Arrays.asList(knownSubscriptionSKUs);
        this.knownAutoConsumeSKUs = new HashSet<>(Arrays.asList(autoConsumeSKUs));
        List<String> allSkus = new ArrayList<>(this.knownInappSKUs);
        allSkus.addAll(this.knownSubscriptionSKUs);
        // A SKU listed as both in-app and subscription ends up with one entry per map, the second
        // put replacing the first.
        for (String sku : allSkus) {
            skuStateMap.put(sku, new MutableLiveData<>(SkuState.UNPURCHASED));
            skuDetailsMap.put(sku, new MutableLiveData<>());
        }
        billingClient = BillingClient.newBuilder(application).setListener(this).enablePendingPurchases().build();
        // The connection starts only after the maps are filled, since every listener callback
        // reads them.
        billingClient.startConnection(this);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        Log.d(TAG, "onBillingSetupFinished: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // Only a successful setup triggers the queries; after a failure the maps keep their
        // initial UNPURCHASED states and empty details.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails(BillingClient.SkuType.INAPP, knownInappSKUs);
            querySkuDetails(BillingClient.SkuType.SUBS, knownSubscriptionSKUs);
            refreshPurchasesAsync();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {
        Log.d(TAG, "onBillingServiceDisconnected");
    }

    private void querySkuDetails(String skuType, List<String> skus) {
        // An empty SKU list sends no request; answers come back through onSkuDetailsResponse.
        if (!skus.isEmpty()) {
            billingClient.querySkuDetailsAsync(
                    SkuDetailsParams.newBuilder().setType(skuType).setSkusList(skus).build(), this);
        }
    }

    @Override
    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
        // A failed answer or a null list changes nothing, so details delivered earlier stay in
        // place.
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || skuDetailsList == null) {
            Log.w(TAG, "onSkuDetailsResponse: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
            return;
        }
        for (SkuDetails skuDetails : skuDetailsList) {
            // Details for a SKU that is not in the map are dropped.
            MutableLiveData<SkuDetails> details = skuDetailsMap.get(skuDetails.getSku());
            if (details != null) {
                details.postValue(skuDetails);
            }
        }
    }

    public void refreshPurchasesAsync() {
        // Each type is queried with its own SKU list, so an answer can only reset SKUs of its own
        // type to UNPURCHASED.
        queryPurchases(BillingClient.SkuType.INAPP, knownInappSKUs);
        queryPurchases(BillingClient.SkuType.SUBS, knownSubscriptionSKUs);
    }

    private void queryPurchases(String skuType, List<String> skus) {
        if (skus.isEmpty()) {
            return;
        }
        billingClient.queryPurchasesAsync(skuType, (billingResult, purchaseList) -> {
            // On a failed answer the SKU states stay as they were; BillingTest relies on this when
            // it refreshes after a purchase.
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                processPurchaseList(purchaseList, skus);
            } else {
                Log.w(TAG, "queryPurchasesAsync " + skuType + ": " + billingResult.getResponseCode());
            }
        });
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchaseList) {
        Log.d(TAG, "onPurchasesUpdated: " + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        // An update carries only the purchases that changed, so no SKU list is passed and no other
        // SKU is reset.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchaseList != null) {
            processPurchaseList(purchaseList, null);
        }
        // Reset on every answer, including a cancelled or failed flow, so that onResume may
        // refresh again.
        billingFlowInProcess.postValue(false);
    }

    /**
     * Records each purchase's SKUs and state and hands each completed purchase on. The SKUs of
     * skusToUpdate that no purchase names are no longer purchased.
     */
    private void processPurchaseList(List<Purchase> purchaseList, List<String> skusToUpdate) {
        // Collects the SKUs seen in this list, to tell which entries of skusToUpdate were absent.
        Set<String> updatedSkus = new HashSet<>();
        for (Purchase purchase : purchaseList) {
            // A purchase may name several SKUs; each known one gets the same Purchase and state,
            // while an unknown one is logged and skipped without stopping the rest.
            for (String sku : purchase.getSkus()) {
                if (!skuStateMap.containsKey(sku)) {
                    Log.e(TAG, "Unknown SKU " + sku + " in a purchase");
                    continue;
                }
                updatedSkus.add(sku);
                purchases.put(sku, purchase);
                skuStateMap.get(sku).postValue(stateOf(purchase));
            }
            // Fires once per purchase rather than per SKU, and only for the PURCHASED state,
            // acknowledged or not; a PENDING purchase updates its state but hands nothing on. Each
            // refresh fires again for purchases still owned.
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                mainHandler.post(() -> purchaseUpdateEvent.setValue(purchase));
            }
        }
        // Example: a query for in-app SKUs [a, b] that returns one purchase of a sets a from that
        // purchase and posts UNPURCHASED for b.
        if (skusToUpdate != null) {
            for (String sku : skusToUpdate) {
                if (!updatedSkus.contains(sku)) {
                    skuStateMap.get(sku).postValue(SkuState.UNPURCHASED);
                }
            }
        }
    }

    private static SkuState stateOf(Purchase purchase) {
        // Any purchase state other than PENDING or PURCHASED maps to UNPURCHASED.
        switch (purchase.getPurchaseState()) {
            case Purchase.PurchaseState.PENDING:
                return SkuState.PENDING;
            case Purchase.PurchaseState.PURCHASED:
                return purchase.isAcknowledged() ? SkuState.PURCHASED_AND_ACKNOWLEDGED : SkuState.PURCHASED;
            default:
                return SkuState.UNPURCHASED;
        }
    }

    public void launchBillingFlow(Activity activity, String sku) {
        MutableLiveData<SkuDetails> details = skuDetailsMap.get(sku);
        // The flow needs SkuDetails already delivered by onSkuDetailsResponse; an unknown SKU, or
        // one whose details have not arrived, only logs.
        if (details == null || details.getValue() == null) {
            Log.e(TAG, "launchBillingFlow " + sku + ": no SkuDetails");
            return;
        }
        BillingResult billingResult = billingClient.launchBillingFlow(activity,
                BillingFlowParams.newBuilder().setSkuDetails(details.getValue()).build());
        Log.d(TAG, "launchBillingFlow " + sku + ": " + billingResult.getResponseCode());
        // Only a successful launch marks a flow as running; a failure such as -1 leaves
        // billingFlowInProcess false.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            billingFlowInProcess.postValue(true);
        }
    }

    /**
     * Consumes the latest purchase of a consumable SKU (one of the auto-consume SKUs); once consumed
     * the SKU can be bought again and its name reaches observeConsumedPurchases.
     */
    public void consumeInappPurchase(String sku) {
        Purchase purchase = purchases.get(sku);
        // A SKU with a recorded purchase is still refused when it is not an auto-consume SKU, as
        // BillingTest checks with ad_delete.
        if (purchase == null || !knownAutoConsumeSKUs.contains(sku)) {
            Log.e(TAG, "consume " + sku + ": no consumable purchase");
            return;
        }
        ConsumeParams params = ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.consumeAsync(params, (billingResult, purchaseToken) -> {
            Log.d(TAG, "consume " + sku + ": " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // With the entry gone, a second call for this SKU is refused until a new purchase
                // is recorded.
                purchases.remove(sku);
                // Every SKU of the consumed purchase becomes buyable again, not only the one that
                // was asked for.
                for (String consumedSku : purchase.getSkus()) {
                    skuStateMap.get(consumedSku).postValue(SkuState.UNPURCHASED);
                }
                // Set through mainHandler because setValue must run on the main thread.
                mainHandler.post(() -> purchaseConsumedEvent.setValue(purchase.getSkus()));
            }
        });
    }

    public void acknowledgePurchase(String sku) {
        Purchase purchase = purchases.get(sku);
        // An absent purchase or one already acknowledged needs no call.
        if (purchase == null || purchase.isAcknowledged()) {
            Log.d(TAG, "acknowledge " + sku + ": nothing to acknowledge");
            return;
        }
        AcknowledgePurchaseParams params =
                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build();
        billingClient.acknowledgePurchase(params, billingResult -> {
            Log.d(TAG, "acknowledge " + sku + ": " + billingResult.getResponseCode());
            if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                // On success isPurchased turns true for this SKU.
                skuStateMap.get(sku).postValue(SkuState.PURCHASED_AND_ACKNOWLEDGED);
            }
        });
    }

    public LiveData<List<String>> observeConsumedPurchases() {
        return purchaseConsumedEvent;
    }

    public LiveData<Boolean> isPurchased(String sku) {
        // A PENDING SKU, or a PURCHASED one not yet acknowledged, maps to false.
        return map(skuStateMap.get(sku), state -> state == SkuState.PURCHASED_AND_ACKNOWLEDGED);
    }

    /**
     * A SKU can be bought once its details are known and while it is not purchased.
     */
    public LiveData<Boolean> canPurchase(String sku) {
        // Each source recomputes from its own new value and the other's current one, so the result
        // follows whichever changes last. Example: details arriving while the state is UNPURCHASED
        // give true, and a later PURCHASED state gives false.
        MediatorLiveData<Boolean> result = new MediatorLiveData<>();
        LiveData<SkuDetails> details = skuDetailsMap.get(sku);
        LiveData<SkuState> state = skuStateMap.get(sku);
        // Until details arrive d is null, so the result is false even for an unpurchased SKU.
        result.addSource(details, d -> result.setValue(d != null && state.getValue() == SkuState.UNPURCHASED));
        result.addSource(state, s -> result.setValue(details.getValue() != null && s == SkuState.UNPURCHASED));
        return result;
    }

    public LiveData<String> getSkuTitle(String sku) {
        return map(skuDetailsMap.get(sku), SkuDetails::getTitle);
    }

    public LiveData<String> getSkuPrice(String sku) {
        return map(skuDetailsMap.get(sku), SkuDetails::getPrice);
    }

    public LiveData<String> getSkuDescription(String sku) {
        return map(skuDetailsMap.get(sku), SkuDetails::getDescription);
    }

    public LiveData<Boolean> getBillingFlowInProcess() {
        return billingFlowInProcess;
    }

    private static <X, Y> LiveData<Y> map(LiveData<X> source, Function<X, Y> function) {
        MediatorLiveData<Y> result = new MediatorLiveData<>();
        // A null source value maps to null without calling function, so the title, price and
        // description getters give null until details arrive.
        result.addSource(source, x -> result.setValue(x == null ? null : function.apply(x)));
        return result;
    }

    /**
     * Purchases may have changed while the app was in the background.
     */
    @Override
    public void onResume(LifecycleOwner owner) {
        // Skipped while the client is not ready, and while a billing flow is running, whose result
        // comes through onPurchasesUpdated instead.
        if (billingClient.isReady() && !Boolean.TRUE.equals(billingFlowInProcess.getValue())) {
            refreshPurchasesAsync();
        }
    }
}
