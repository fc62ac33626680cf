/*
 * Defines the product ID lists used to set up billing and exposes a billing data source to app
 * code through one wrapper object. Nearly every method passes straight through to the wrapped
 * BillingDataSource and returns its LiveData unchanged, so observers watch the data source's own
 * streams. The three arrays are handed to BillingDataSource.getInstance when the application
 * builds its container, and the resulting source is then passed to this constructor.
 */
package com.tm.billing;

import android.app.Activity;

import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;

import com.android.billingclient.api.Purchase;

/**
 * Convenience class wrapping the {@link BillingDataSource}.
 */
public class BillingUtils {

    /**
     * Every in-app product the data source is told about; the ad-block item appears here but not
     * in AUTO_CONSUME_SKUS, so it is the one listed product left out of automatic consumption.
     */
    public static final String[] INAPP_SKUS = new String[] {
            Consts.SKU_MONEY_010,
            Consts.SKU_MONEY_040,
            Consts.SKU_MONEY_150,
            Consts.SKU_MONEY_850,
            Consts.SKU_GEM_001,
            Consts.SKU_GEM_006,
            Consts.SKU_GEM_012,
            Consts.SKU_GEM_030,
            Consts.SKU_GEM_060,
            Consts.SKU_GEM_893,
            Consts.SKU_AD_BLOCK
    };

    /**
     * No subscriptions are offered, but an empty array is still passed to the data source
     * alongside the in-app lists.
     */
    public static final String[] SUBSCRIPTION_SKUS = new String[] {};

    // SKUs that are consumed automatically after purchase
    public static final String[] AUTO_CONSUME_SKUS = new String[] {
            Consts.SKU_MONEY_010,
            Consts.SKU_MONEY_040,
            Consts.SKU_MONEY_150,
            Consts.SKU_MONEY_850,
            Consts.SKU_GEM_001,
            Consts.SKU_GEM_006,
            Consts.SKU_GEM_012,
            Consts.SKU_GEM_030,
            Consts.SKU_GEM_060,
            Consts.SKU_GEM_893
    };

    /**
     * The one data source every method below delegates to; it is fixed at construction.
     */
    final BillingDataSource billingDataSource;

    public BillingUtils(BillingDataSource billingDataSource) {
        this.billingDataSource = billingDataSource;

        // observeForever is not tied to any lifecycle, so this observer stays registered for as
        // long as the data source keeps the LiveData.
        billingDataSource.observeConsumedPurchases().observeForever(skuList -> {
            for (String sku : skuList) {
                switch (sku) {
                }
            }
        });
    }

    public void buySku(Activity activity, String skuString) {
        billingDataSource.launchBillingFlow(activity, skuString);
    }

    public LiveData<Boolean> isPurchased(String skuString) {
        return billingDataSource.isPurchased(skuString);
    }

    public LiveData<Boolean> canPurchase(String skuString) {
        return billingDataSource.canPurchase(skuString);
    }

    public final void refreshPurchases() {
        billingDataSource.refreshPurchasesAsync();
    }

    /**
     * The data source itself is the lifecycle observer, so adding this to a lifecycle hooks the
     * data source in directly.
     */
    public final LifecycleObserver getBillingLifecycleObserver() {
        return billingDataSource;
    }

    public final LiveData<String> getSkuTitle(String skuString) {
        return billingDataSource.getSkuTitle(skuString);
    }

    public final LiveData<String> getSkuPrice(String skuString) {
        return billingDataSource.getSkuPrice(skuString);
    }

    public final LiveData<String> getSkuDescription(String skuString) {
        return billingDataSource.getSkuDescription(skuString);
    }

    final SingleMediatorLiveEvent<Integer> allMessages = new SingleMediatorLiveEvent<>();
    public final LiveData<Integer> getMessages() {
        return allMessages;
    }

    public final LiveData<Boolean> getBillingFlowInProcess() {
        return billingDataSource.getBillingFlowInProcess();
    }

    /**
     * Posting null clears the purchase event; postValue delivers it asynchronously on the main
     * thread, so observers of observePurchaseUpdate must accept a null Purchase.
     */
    public final void releasePurchaseUpdate(){
        billingDataSource.purchaseUpdateEvent.postValue(null);
    }
    public final LiveData<Purchase> observePurchaseUpdate(){
        return billingDataSource.purchaseUpdateEvent;
    }
    /**
     * Consumption and acknowledgement are requested by SKU string, not by Purchase object.
     */
    public final void consumePurchase(String sku){
        billingDataSource.consumeInappPurchase(sku);
    }
    public final void acknowledgePurchase(String sku){
        billingDataSource.acknowledgePurchase(sku);
    }
}
