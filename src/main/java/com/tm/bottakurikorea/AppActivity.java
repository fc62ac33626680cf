package com.tm.bottakurikorea;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.FileProvider;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxAdView;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.tenjin.android.TenjinSDK;
import com.tm.billing.BillingUtils;
import com.tm.bottakurikorea.api.Const;
import com.tm.bottakurikorea.api.Helper;
import com.tm.bottakurikorea.api.MapServiceInfo;
import com.tm.bottakurikorea.api.MsgHandler;
import com.tm.bottakurikorea.api.MsgInfo;
import com.tm.bottakurikorea.api.ResponseHandle;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three MAX listener interfaces, so this one instance receives callbacks for the
 * interstitial, the rewarded ad and the banner; initApplovinMax passes `this` to each of them, and
 * they all share the same callback methods below.
 */
public class AppActivity extends Cocos2dxActivity  implements
        MaxAdListener, MaxRewardedAdListener, MaxAdViewAdListener
{
    /**
     * Set in onCreate and read by every static bridge method to get resources, post runnables and
     * start activities. If onCreate runs again for a new instance, the field then points to the
     * newer activity.
     */
    public static AppActivity me = null;

    /**
     * Subdirectory names appended directly to getFilesDir().getPath(), which is why each one
     * begins with a slash. The zip extractors then add "/<name>/" after them.
     */
    public static final String GIRLS_DIR = "/girls";
    public static final String BOYS_DIR = "/boys";
    public static final String PROTECTORS_DIR = "/protectors";
    public static final String DOCTORS_DIR = "/doctors";
    public static final String STORE_DIR = "/stores";

    /**
     * GAME_MAP_COUNT, GAME_DRINK_COUNT, GAME_EMPLOYGIRL_COUNT and GAME_EMPLOYDOCTOR_COUNT set how
     * many value columns parseCSVSetting reads after the key in per-store, drink price, girl and
     * doctor rows. A row with fewer cells throws ArrayIndexOutOfBoundsException.
     */
    private static final int GAME_MAP_COUNT = 47;
    private static final int GAME_DRINK_COUNT = 17;
    private static final int GAME_EMPLOYGIRL_COUNT = 82;
    private static final int GAME_EMPLOYBOY_COUNT = 8;
    private static final int GAME_EMPLOYPROTECT_COUNT = 8;
    private static final int GAME_EMPLOYDOCTOR_COUNT = 6;

    /**
     * Selectors for the subDir argument of unZipEmployFileAd. A value with no matching case there,
     * such as GAME_EMPLOY_DOCTOR, leaves the target folder as the files directory itself.
     */
    private static final int GAME_EMPLOY_GIRL = 0;
    private static final int GAME_EMPLOY_BOY = 1;
    private static final int GAME_EMPLOY_PROTECT = 2;
    private static final int GAME_EMPLOY_DOCTOR = 3;

    // Info types passed to cmdSetEmployInfo
    private static final int GAME_EMPLOY_GIRL_INFO_BUYPRICE = 0;
    private static final int GAME_EMPLOY_GIRL_INFO_MAX_LEVEL = 1;
    private static final int GAME_EMPLOY_GIRL_INFO_CATCH_RATE = 2;
    private static final int GAME_EMPLOY_GIRL_INFO_STAMINA = 3;
    private static final int GAME_EMPLOY_GIRL_INFO_GLAMOUR = 4;
    private static final int GAME_EMPLOY_GIRL_INFO_CHARM = 5;
    private static final int GAME_EMPLOY_GIRL_INFO_EX = 6;
    private static final int GAME_EMPLOY_BOY_INFO_CATCH_RATE = 7;
    private static final int GAME_EMPLOY_PROTECT_INFO_CATCH_RATE = 8;
    private static final int GAME_EMPLOY_TYPE_INFO_CATCH_RATE = 9;
    private static final int GAME_EMPLOY_BOY_INFO_PRICE = 10;
    private static final int GAME_EMPLOY_BOY_INFO_ABILITY = 11;
    private static final int GAME_EMPLOY_BOY_INFO_ABILITY1 = 12;
    private static final int GAME_EMPLOY_BOY_INFO_ABILITY2 = 13;
    private static final int GAME_EMPLOY_BOY_INFO_ABILITY3 = 14;
    private static final int GAME_EMPLOY_PROTECT_INFO_PRICE = 15;
    private static final int GAME_EMPLOY_PROTECT_INFO_USEPRICE = 16;
    private static final int GAME_EMPLOY_PROTECT_INFO_ABILITY = 17;
    private static final int GAME_EMPLOY_GIRL_INFO_MAPINDEX = 18;
    private static final int GAME_EMPLOY_GIRL_INFO_SARAKIN_RATE = 19;
    private static final int GAME_EMPLOY_BOY_INFO_MAPINDEX = 20;
    /**
     * These codes continue at 201 instead of 21. Every code here is passed unchanged as the type
     * argument of cmdSetEmployInfo, so renumbering one changes which native field a CSV row writes
     * to.
     */
    private static final int GAME_EMPLOY_GIRL_INFO_FAIL_CATCH_RATE = 201;
    private static final int GAME_EMPLOY_GIRL_INFO_SUCCESS_CATCH_RATE = 202;
    private static final int GAME_EMPLOY_DOCTOR_INFO_CATCH_RATE = 203;
    private static final int GAME_EMPLOY_DOCTOR_INFO_PRICE = 204;
    private static final int GAME_EMPLOY_DOCTOR_INFO_SUCCESS_RATE = 205;

    private final String TAG = "BottakuriActivity";

    private final String FALLBACK_USER_ID	= "userId";
    /**
     * Set back to 0 by executeHandlerProc when a new-user registration reply comes back OK.
     */
    private int m_nRegistNewUserTryCount = 0;
    /**
     * Built in onCreate and added full-screen over the game view, but kept GONE until
     * showWebViewAd makes it visible.
     */
    private WebDisplayVew m_webView;
    /**
     * These stay null until the SDK initialization callback runs initApplovinMax. The banner paths
     * check adView for null; the interstitial and rewarded paths dereference their fields
     * directly.
     */
    public static MaxAdView adView;
    public static MaxInterstitialAd interstitialAd;
    public static MaxRewardedAd rewardedAd;

    /**
     * Created in the constructor and registered with BottakuriApplication in onCreate, so
     * application-level messages reach this activity.
     */
    protected Handler m_ApplicationHandler= null;
    private static boolean m_bClickAdRestore = false;
    /**
     * Written by registSalesAd on the calling thread and then read by the runnable it posts to the
     * UI thread.
     */
    public static MapServiceInfo mInfo;
    /**
     * Tracks at most one progress dialog. startProgress replaces the reference and stopProgress
     * dismisses it and sets it to null, and both run on the UI thread, so they never overlap.
     */
    private static CustomProgressBarDialog m_ProgressDlg;
    private final static String LOG_BILLING_TAG 	= "Billing";
    private static FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Taken from the application's container in InitInappBilling, and used by jni_buyPrice to
     * start purchases and by the purchase observer to consume or acknowledge them.
     */
    private static BillingUtils mInAppBillingUtils;
    private final static int RC_REQUEST 		= 10001;
    /**
     * Product id of the most recent purchase delivered to the billing observer; it drives the
     * switch that grants the item.
     */
    private static String m_strPurchaseProductId = "";
    /**
     * Keeps the quit dialog from opening more than once. showQuitDialogAd sets it; the Cancel
     * button and onCreate clear it.
     */
    private static boolean m_bQuitFlg = false;

    /**
     * Implemented in the game's native library. Depending on the call site, Java calls these
     * directly, from a runOnUiThread runnable, or from a runOnGLThread runnable.
     */
    public static native MapServiceInfo cmdGetMapSeviceInfo( int storeIndex );
    public static native int cmdGetGirlLevelSum();
    public static native int cmdGetGirlSarakinSum();
    public static native int cmdGetGirlLevelCount();
    public static native void cmdSetIncreaseJewel();
    public static native void cmdSetRegistSales(int storeIndex );
    public static native void cmdShowRanking(String url);
    public static native void cmdShowBonusTweetResultLayer();
    public static native void unlockBuyHint();
    public static native void cmdQuitYes();
    public static native void cmdShowReviewCancel();
    public static native void cmdPreventReviewDlg();
    public static native void cmdGoJewel();
    public static native void cmdProcAdBlock();
    public static native void cmdEndBubbleModeAni();
    public static native void cmdMovingDownSuccess();
    public static native void cmdProcBreakAdReward();
    public static native void cmdBuyVirtualMoney(int v);
    public static native void cmdBuyVirtualGem(int v);
    public static native void cmdAddShift();
    public static native void cmdUseJewelForRoulette();
    public static native void cmdCancelRoulette();
    public static native void cmdUseJewelForSurgery();
    public static native void cmdCancelSurgery();
    public static native String cmdGetCurrentStoreName();
    public static native void cmdSetUserName(String userName);
    public static native void cmdXMLParse(String fileName);
    public static native void cmdSaveEmployOrderInfo();

    /**
     * Setters used by parseCSVSetting; slotNum is the zero-based column position after the row
     * key.
     */
    public static native void cmdSetSarakin(float degree);
    public static native void cmdSetBonusType(int slotNum, int value);
    public static native void cmdSetBonusAmount(int slotNum,int value);
    public static native void cmdSetEmployInfo(int type, int slotNum, float value);
    public static native void cmdSetGirlLockCatchRate(float degree);
    public static native void cmdSetDrinkSellPrice(int slotNum, int value);
    public static native void cmdSetDrinkRateMatrix(int girlType, int slotNum, int value);
    public static native void cmdSaveGameData();
    public static native void cmdSetLendMoneyFromGameDate(String value);
    public static native void cmdSetTwitterDate(String value);
    public static native boolean cmdGetAdPoliceFirstFlag();
    public static native void cmdSetAdPoliceFirstFlag();
    public static native void cmdProcMovieStaminaResult();
    public static native void cmdProcMovieSuccess();
    public static native void cmdSetPoliceMovieDate(String value);
    public static native void cmdProcPoliceMovieYes();
    public static native void cmdProcGirlMovieYes();
    public static native void cmdProcIntersAdClose();

    public static native void cmdSetStoreMoneyInfo(int slotNum,int value);
    public static native void cmdSetStoreLimitMoneyInfo(int slotNum,int value);
    public static native void cmdSetStoreStaminaInfo(int slotNum,int value);
    public static native void cmdSetStoreStaminaUpInfo(int slotNum,int value);
    public static native void cmdSetStorePaymentInfo(int slotNum,int value);
    public static native void cmdSetStoreGemInfo(int slotNum,int value);
    /**
     * Returns the reward type the native side recorded before a rewarded video was shown;
     * onAdHidden reads it, and cmdSetGNAdVideo(0) clears it after the reward is granted.
     */
    public static native int cmdGetGNAdVideo();

    public static native void cmdSetGNAdVideo(int value);
    public static native void cmdSetLifeMaxValue();
    public static native int cmdGetLcdHeight();
    public static native int cmdGetLcdWidth();
    public static native void cmdSetStaminaMovieDate(String value);
    public static native void cmdSetLifeRepareTime(float value);

    public static native void cmdSetNoMoneyDate(String value);
    public static native void cmdSetNambaDate(String value);
    public static native void cmdSetStaminaJewelDate(String value);
    public static native void cmdProcSavePoliceMovieDate();
    public static native void cmdProcSaveStaminaMovieDate();
    public static native void cmdProcTwitterStaminaResult();
    public static native void cmdX2VideoSuccess();
    public static native void cmdItemSceneRewardVideoSuccess();
    public static native void cmdSurgeryVideoSuccess();
    public static native void cmdRevenueX2RewardVideoSuccess();
    public static native String cmdGetAssetFullPath(String _strFileName);


    /**
     * Handles a registration reply message: a new-user message with a RESPONSE_OK status resets
     * the retry count, and any other id or status leaves state unchanged.
     */
    protected void executeHandlerProc(Message p_msg){
        if( p_msg.what == Const.MSG_ID_NEW_USER )
        {
            // register new user
            MsgInfo retInfo = (MsgInfo)p_msg.obj;
            if( retInfo.getStatusCode() == ResponseHandle.RESPONSE_OK)
            {
                m_nRegistNewUserTryCount = 0;
            }
        }
    }

    /**
     * Instance wrappers so onAdHidden can trigger the native code that saves the stamina movie
     * date and the police movie date.
     */
    void procSaveStaminaMovieDate(){
        cmdProcSaveStaminaMovieDate();
    }
    void procSavePoliceMovieDate(){
        cmdProcSavePoliceMovieDate();
    }
    /**
     * Sends the new-user registration request through Helper; onCreate calls it only for the
     * task-root instance.
     */
    protected void registNewUser()
    {
        Helper.API_RegistNewUser(this);
    }

    @Override
    public void onRewardedVideoStarted(final MaxAd ad)
    {
    }

    /**
     * Cleared by jni_showVideo just before showing, set by onRewardedVideoCompleted, and read and
     * cleared in onAdHidden. A reward is therefore granted only when the video reached completion
     * before the ad closed.
     */
    private static boolean m_bIsRewardVideoCompleted = false;

    @Override
    public void onRewardedVideoCompleted(final MaxAd ad) {
        Log.d(TAG,"onRewardedVideoAdClosed");
        m_bIsRewardVideoCompleted = true;
    }

    @Override
    public void onUserRewarded(final MaxAd ad, final MaxReward reward) {

    }

    @Override
    public void onAdDisplayed(final MaxAd ad) { }
    /**
     * Every ad format calls this when its full-screen ad closes, so it reloads whichever of the
     * interstitial and rewarded ads is not ready, so that the next show request has one. The
     * reward branch runs only when the completion flag is set, so closing an interstitial grants
     * nothing.
     */
    @Override
    public void onAdHidden(final MaxAd ad)
    {

        if ( !interstitialAd.isReady() )
        {
            interstitialAd.loadAd();
        }
        if ( !rewardedAd.isReady() )
        {
            rewardedAd.loadAd();
        }

        // Called on every hide, whether interstitial or rewarded, and before any reward is
        // dispatched.
        cmdProcBreakAdReward();

        if ( m_bIsRewardVideoCompleted )
        {
            // The native side chooses this value before showing the video. For example, 1 refills
            // stamina to the maximum, saves the stamina movie date and reports the result; 9
            // reports the surgery reward. Any value outside 1–9 grants nothing, but the flag and
            // value are still reset below.
            int adVideoValue = cmdGetGNAdVideo();
            if ( adVideoValue == 1 ) //Stamina Recovery
            {
                cmdSetLifeMaxValue();
                procSaveStaminaMovieDate();
                cmdProcMovieStaminaResult();
            }
            else if( adVideoValue == 2 )
            {
                cmdProcMovieSuccess();
            }
            else if( adVideoValue == 3 )
            {
                // The first police reward only sets the first-use flag and does not save a date;
                // later ones save the police movie date. Both paths then confirm the reward.
                if( !cmdGetAdPoliceFirstFlag())
                {
                    cmdSetAdPoliceFirstFlag();
                    cmdProcPoliceMovieYes();
                }
                else
                {
                    procSavePoliceMovieDate();
                    cmdProcPoliceMovieYes();
                }
            }
            else if ( adVideoValue == 4 )
            {
                cmdProcGirlMovieYes();
            }
            else if ( adVideoValue == 5 )
            {
                cmdEndBubbleModeAni();
            }
            else if ( adVideoValue == 6 )
            {
                cmdItemSceneRewardVideoSuccess();
            }
            else if ( adVideoValue == 7 )
            {
                cmdX2VideoSuccess();
            }
            else if ( adVideoValue == 8 )
            {
                cmdRevenueX2RewardVideoSuccess();
            }
            else if ( adVideoValue == 9 )
            {
                cmdSurgeryVideoSuccess();
            }

            // Both resets are needed: without them, a later interstitial close or a repeat hide
            // would grant the same reward again.
            m_bIsRewardVideoCompleted = false;
            cmdSetGNAdVideo(0);
        }
    }

    @Override
    public void onAdLoaded(final MaxAd ad)
    {
    }

    /**
     * Each load failure from any ad unit, including the banner, schedules one retry 3000 ms later.
     * The retry reloads only the interstitial and rewarded ads that are still not ready, so
     * repeated failures keep retrying every three seconds.
     */
    @Override
    public void onAdLoadFailed(final String adUnitId, final MaxError error)
    {
        // Retry loading after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if ( !interstitialAd.isReady() )
                {
                    interstitialAd.loadAd();
                }
                if ( !rewardedAd.isReady() )
                {
                    rewardedAd.loadAd();
                }
            }
         }, 3000 );
    }

    /**
     * Reloads right away instead of waiting. The completion flag is not touched here, so a display
     * failure never grants a reward.
     */
    @Override
    public void onAdDisplayFailed(MaxAd maxAd, MaxError maxError) {
        if ( !interstitialAd.isReady() )
        {
            interstitialAd.loadAd();
        }
        if ( !rewardedAd.isReady() )
        {
            rewardedAd.loadAd();
        }
   }

    @Override
    public void onAdClicked(final MaxAd ad) {

    }

    @Override
    public void onAdExpanded(final MaxAd ad) {

    }

    @Override
    public void onAdCollapsed(final MaxAd ad) {

    }



    /**
     * The handler is built in the constructor, so it exists before onCreate registers it with the
     * application.
     */
    public AppActivity()
    {
        m_ApplicationHandler = new MsgHandler(this) {
            public void handleMessage( Message msg ){

                // Ids not listed fall through to executeHandlerProc. The listed ids are
                // deliberately absorbed with no action, and only MSG_ID_ERROR has an effect here.
                switch( msg.what ){
                    default:
                        executeHandlerProc(msg);
                        break;
                    case Const.MSG_ID_NEW_USER:
                    case Const.MSG_ID_GET_GUIDE_APP:
                    case Const.MSG_ID_GET_AD_INTERVAL:
                    case Const.MSG_ID_PURCHASE_ITEM:
                    case Const.MSG_ID_CONSUME_HINT:
                    case Const.MSG_ID_RANKING:
                        break;
                    // Dismisses any progress dialog opened by a request such as rankingAd, so an
                    // error reply does not leave the spinner up.
                    case Const.MSG_ID_ERROR:
                        stopProgress();
                        break;
                }
            }
        };

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // Set before super.onCreate, keeping the order in which the base activity is configured
        // and then initialized.
        super.setEnableVirtualButton(false);
        super.onCreate(savedInstanceState);
        // Set right after the base setup and before any SDK callback or bridge method can run,
        // because all of them read `me`.
        me = this;

        // Stored statically because the jni_ga* methods log through it; they need onCreate to have
        // run first.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance( this );


        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();


        // Fetches within 3600 seconds of the last successful fetch reuse the cached values instead
        // of contacting the server.
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds( 3600 )
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync( configSettings );

        // On success the boolean "interstitial_oneam" is read and passed to native code via
        // procSaveOneAmInterInfo on the UI thread. On failure it only logs, so the native side
        // keeps whatever value it already had.
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if( task.isSuccessful())
                        {
                            boolean canShowInterAd = mFirebaseRemoteConfig.getBoolean("interstitial_oneam");
                            Log.d( TAG, "canShowInterAd: " + canShowInterAd );
                            procSaveOneAmInterInfo( canShowInterAd );
                        }
                        else {
                            Log.d( TAG, "fail fetch remoteconfig");
                        }
                    }
                });

        // Inapp billing
        InitInappBilling();

        // WebView
        m_webView = new WebDisplayVew(me, "" );
        // Added on top of the game view at match-parent size; it stays hidden until showWebViewAd.
        me.addContentView( m_webView, new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        m_webView.setVisibility( View.GONE );
        // The field is static and outlives the activity, so a new instance resets it to allow the
        // quit dialog again.
        m_bQuitFlg = false;

        // SDK initialization is asynchronous; the ad objects exist only after onSdkInitialized
        // calls initApplovinMax, so showing or checking ads earlier hits null fields.
        AppLovinSdk.getInstance(this).setMediationProvider("max");
        AppLovinSdk.initializeSdk( this, new AppLovinSdk.SdkInitializationListener()
        {
            @Override
            public void onSdkInitialized(final AppLovinSdkConfiguration configuration)
            {
                initApplovinMax();
            }
        });

        // An instance that is not the task root stops here. It skips handler registration, user
        // registration, saving the lend-money date and Tenjin, but ads, billing and the web view
        // are already set up, and `me` now points to it.
        if (!isTaskRoot()) {
            return;
        }

		// Sends application-level messages to this activity's handler, whose MSG_ID_ERROR case
		// dismisses the progress dialog.
		BottakuriApplication.setShowMsgHandler(m_ApplicationHandler);

        // regist
        registNewUser();

        // save lend money current game date
        saveLendMoneyDate();
        // Connects Tenjin with the Google Play store type once per task-root launch, after the
        // game state setup above.
        TenjinSDK instance = TenjinSDK.getInstance(this, "YOUR_TENJIN_API_KEY");
        instance.setAppStore(TenjinSDK.AppStoreType.googleplay);
        instance.connect();
    }

    /**
     * Creates the three ad objects, each with this activity as listener. The interstitial and
     * rewarded ads start loading at once, while the banner loads only when createAndloadBanner
     * attaches it to the layout.
     */
    private void initApplovinMax()
    {
        // Interstitial
      interstitialAd = new MaxInterstitialAd( "YOUR_MAX_INTERSTITIAL_AD_UNIT_ID", this );
      // Must be set before loadAd so the load result reaches onAdLoaded or onAdLoadFailed.
      interstitialAd.setListener( this);

        // Load the first ad
      interstitialAd.loadAd();

        // Rewarded Video
      rewardedAd = MaxRewardedAd.getInstance( "YOUR_MAX_REWARDED_AD_UNIT_ID", this );
      // The rewarded ad is obtained through getInstance for its unit id, not created with `new`
      // like the other two.
      rewardedAd.setListener( this );

        // Load the first ad
      rewardedAd.loadAd();

      // Only created here and not attached or loaded; createAndloadBanner adds it to the view tree
      // on first use.
      adView = new MaxAdView( "YOUR_MAX_BANNER_AD_UNIT_ID", this );
      adView.setListener( this );
    }

    /**
     * Saves the lend-money date before the base class tears down, so the native side still exists
     * to receive it.
     */
    @Override
    protected void onDestroy() {
        saveLendMoneyDate();
        super.onDestroy();
    }

    /**
     * Any returning activity first dismisses the progress dialog. For RC_REQUEST it reads the
     * billing extras and, on RESULT_OK, parses productId and developerPayload from the purchase
     * JSON. Malformed JSON is only printed. Grants themselves happen through the observer set up
     * in InitInappBilling.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        stopProgress();

        if ( requestCode == RC_REQUEST ) {
            int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
            String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
            String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

            if (resultCode == Activity.RESULT_OK) {
                try {
                    JSONObject jo = new JSONObject(purchaseData);
                    String sku = jo.getString("productId");
                    double price = Double.parseDouble( jo.getString("developerPayload"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        Log.d( TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
    }


    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }


    /**
     * On first call it attaches the banner at the bottom centre and loads it; once attached, later
     * calls just make it visible again and restart auto-refresh. jni_stopAdstir hides it without
     * detaching, which is what makes the attached branch work.
     */
    public void createAndloadBanner() {
        if ( AppActivity.adView == null )
        {
            return;
        }
        if ( AppActivity.adView.getParent() != null )
        {
            adView.setVisibility( View.VISIBLE );
            adView.startAutoRefresh();
            return;
        }

        Resources r = me.getResources();
        // The banner height comes from the ad_height dimension resource, and the width fills the
        // parent.
        int offsetH = r.getDimensionPixelSize(R.dimen.ad_height);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams( FrameLayout.LayoutParams.MATCH_PARENT, offsetH );
        params.leftMargin = 0;
        params.rightMargin = 0;

        int nLcdHeight = cmdGetLcdHeight();
        int nLcdWidth = cmdGetLcdWidth();
        float fLcdRate = (float) nLcdWidth / 640.f;
        float fLcdHeightRate = (float) nLcdHeight / 1136.f;
        // A bottom margin is added only when the screen is proportionally taller than 640×1136 and
        // wider than 640 px. For 1080×2400, the width scale is 1.6875 and the height scale is
        // about 2.11, so the offset is (2400 − 1.6875×1136)/2 = (2400 − 1917)/2 = 241.5, which is
        // cast down to 241. A 640-wide or narrower screen gets no margin.
        if ( fLcdRate < fLcdHeightRate && fLcdRate > 1.f ) {
            int nBottomOffset = (int) ( ( (float) nLcdHeight - fLcdRate * 1136.f ) / 2.f );
            params.bottomMargin = nBottomOffset;
        }

        params.gravity = ( Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL );

        if ( adView != null ) {
            me.addContentView( adView, params );
            adView.loadAd();
        }

    }

    /**
     * Called from native code. It posts to the UI thread because adding or showing views from the
     * game thread is not allowed.
     */
    public static void jni_startAdstir( final int nSceneType )
    {
        me.runOnUiThread( new Runnable(){
            public void run(){

                me.createAndloadBanner();
            }
        } );
    }

    /**
     * Hides the banner and stops its refresh, but leaves it attached so the next
     * createAndloadBanner call only has to show it again.
     */
    public static void jni_stopAdstir()
    {
        me.runOnUiThread( new Runnable(){
            public void run(){



                if ( adView != null )
                {
                    adView.setVisibility( View.GONE );
                    adView.stopAutoRefresh();
                }
            }
        } );
    }
    /**
     * Shows the interstitial only when one is loaded; otherwise it does nothing, and no load is
     * started here.
     */
    public static void jni_showAdPopup() {

        if ( interstitialAd.isReady() ) {
            interstitialAd.showAd();
        }
    }

    /**
     * Lets native code check whether an interstitial is ready before it offers one.
     */
    public static boolean jni_isPreparedIntersAd() {
        return interstitialAd.isReady();
    }


    /**
     * Lets native code check whether a rewarded video can be shown before offering a reward.
     */
    public static boolean jni_isAvailableShowMovie() {
        return rewardedAd.isReady();
    }

    /**
     * Clears the completion flag before showing, so a leftover completion cannot grant a reward
     * for this new video. If no ad is ready, nothing is shown and the flag stays unchanged.
     */
    public static void jni_showVideo() {
        if ( rewardedAd.isReady() )
        {
            m_bIsRewardVideoCompleted = false;
            rewardedAd.showAd();
        }

    }

    /**
     * Runs the server call on the UI thread. An error code of 0 means success, and only then does
     * the native side store the new name.
     */
    public static void registUserNameAd(final String userName)
    {
        me.runOnUiThread( new Runnable(){
            public void run(){
                int nError = Helper.API_RegistUserName( me, userName );
                if( nError==0 ){
                    AppActivity.cmdSetUserName(userName);
                }
            }
        } );
    }

    /**
     * The map info is fetched on the calling thread and held in mInfo for the UI runnable.
     * Averages use integer division: a level sum of 17 over 4 girls gives 4. A count of 0 gives 0
     * for both averages instead of dividing by zero.
     */
    public static void registSalesAd(final int storeIndex ){

        mInfo = cmdGetMapSeviceInfo(storeIndex);
        me.runOnUiThread( new Runnable(){
            public void run() {
                int nGirlLevelSum = cmdGetGirlLevelSum();
                int nGirlLevelCount = cmdGetGirlLevelCount();

                int nGirlSarakinSum = cmdGetGirlSarakinSum();
                int nGirlLevel = nGirlLevelCount == 0 ? 0 : nGirlLevelSum / nGirlLevelCount;
                int nGirlSarakin = nGirlLevelCount == 0 ? 0 : nGirlSarakinSum / nGirlLevelCount;

                // Money is sent in units of 10000 via long division, so 123456789 becomes 12345.
                // The native side marks the sales as registered only when the error code is 0.
                int nError = Helper.API_RegistSales(me, storeIndex, mInfo.moneys/10000L, mInfo.days, mInfo.guests, nGirlLevel, nGirlSarakin );
                if( nError==0 ){
                    AppActivity.cmdSetRegistSales(storeIndex);
                }
            }
        } );
    }

    /**
     * Opens the progress dialog before the request. It is dismissed by showRanking on success or
     * by the handler's MSG_ID_ERROR case.
     */
    public static void rankingAd(final int type ){
        me.runOnUiThread( new Runnable(){
            public void run(){
                AppActivity.startProgress();
                Helper.API_Ranking( me, type );
            }
        } );
    }

    /**
     * Shows the web view and loads the URL, then hides the banner and stops its refresh so it does
     * not keep loading behind the page.
     */
    public static void showWebViewAd( final String sUrl )
    {
        me.runOnUiThread( new Runnable(){
            public void run(){
                me.m_webView.setVisibility( View.VISIBLE);
                me.m_webView.setUrl(sUrl);

                if( AppActivity.adView != null  ){
                    me.adView.setVisibility(View.GONE);
                    me.adView.stopAutoRefresh();
                }

            }
        } );
    }
    /**
     * Closes the progress dialog opened by rankingAd, then passes the ranking string to native
     * code on the GL thread.
     */
    public static void showRanking(final String strRanking ){
        stopProgress();
        me.runOnGLThread( new Runnable() {
            @Override
            public void run()
            {
                cmdShowRanking( strRanking );
            }
        });
    }


    /**
     * Quit confirmation is handed to native code on the GL thread; the dialog's OK button calls
     * this.
     */
    public static void procQuitYes()
    {
        me.runOnGLThread( new Runnable() {
            @Override
            public void run()
            {
                cmdQuitYes();
            }
        });
    }

    /**
     * The flag blocks a second dialog while one is open. Cancel clears it, but OK does not, so
     * after a confirmed quit no further dialog opens until onCreate resets the flag.
     */
    public static void showQuitDialogAd()
    {

        if( m_bQuitFlg==false ) {
            m_bQuitFlg = true;
            // Strings are read on the calling thread and captured as finals for the UI runnable.
            final String strTitle = me.getResources().getString(R.string.MSGTILTE_CONFIRM);
            final String strContents = me.getResources().getString(R.string.SHOW_ALERT_EXIT);
            final String strBtnCancel = me.getResources().getString(R.string.MBTN_CANCEL);
            final String strBtnOk = me.getResources().getString(R.string.MBTN_OK);
            me.runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialog.Builder alert_confirm = new AlertDialog.Builder( me );
                    alert_confirm.setTitle(strTitle).setMessage(strContents).setCancelable(false).setNegativeButton(strBtnCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            m_bQuitFlg = false;
                        }
                    }).setPositiveButton(strBtnOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            procQuitYes();
                        }
                    }).show();
                }
            });
        }
    }

    /**
     * Positive opens the store listing and tells native code not to ask again; negative reports
     * the cancel. The dialog is cancelable, so dismissing it with Back calls neither.
     */
    public static void jni_showReviewPopup(boolean bShowPopup)
    {
        final String msgTitle = me.getResources().getString(R.string.MSGTILE_REVIEW);
        final String strContents = me.getResources().getString(R.string.MSSAGE_WIRTE_REVIEW);
        final String strBtnCancel = me.getResources().getString(R.string.MBTN_REVIEW_CANCEL);
        final String strBtnOk = me.getResources().getString(R.string.MBTN_REVIEW_OK);
        me.runOnUiThread(new Runnable(){
            public void run(){
                AlertDialog.Builder builder = new AlertDialog.Builder(me);
                builder.setTitle(msgTitle)
                    .setMessage(strContents)
                    .setPositiveButton(strBtnOk, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            // The market URI is built from this app's own package name, so the
                            // same code opens the right listing in any build variant.
                            Uri url = Uri.parse( String.format( "market://details?id=%s", me.getPackageName()));
                            intent.setData( url );
                            me.startActivity(intent);
                            cmdPreventReviewDlg();
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton(strBtnCancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            AppActivity.cmdShowReviewCancel();
                            dialog.cancel();
                        }
                    });
                builder.show();
            }
        });
    }

    /**
     * Opens the profile through the twitter scheme. The jewel bonus is granted only if
     * startActivity did not throw, and any exception is swallowed, so a failed launch just gives
     * no bonus.
     */
    public static void jni_showFollowPopup()
    {
        try {
            Intent twitterIntent = new Intent(Intent.ACTION_VIEW);
            twitterIntent.setData( Uri.parse("twitter://user?user_id=1234567890"));
            me.startActivity(twitterIntent);
            cmdSetIncreaseJewel();
        }
        catch (Exception e) {
        }


    }
    /**
     * Maps a price constant to a product id. An unknown constant leaves the id empty, so no
     * purchase starts, but unlockBuyHint still runs. Granting happens later, when the billing
     * observer receives the purchase.
     */
    public static void jni_buyPrice(int w_nMoney )
    {
        String sSku = "";
        switch( w_nMoney )
        {
            case BottakuriConst.BUY_PRICE_120 :
                sSku = "bottakurik.jewel160";
                break;
            case BottakuriConst.BUY_PRICE_ADBLOCK :
                sSku = "bottakurik.ad_delete";
                break;
            case BottakuriConst.BUY_PRICE_300 :
                sSku = "bottakurik.fakebill200";
                break;
            case BottakuriConst.BUY_PRICE_480 :
                sSku = "bottakurik.jewel650";
                break;
            case BottakuriConst.BUY_PRICE_500 :
                sSku = "bottakurik.fakebill300";
                break;
            case BottakuriConst.BUY_PRICE_200 :
                sSku = "bottakurik.fakebill100";
                break;
            case BottakuriConst.BUY_PRICE_840 :
                sSku = "bottakurik.jewel1100";
                break;
            case BottakuriConst.BUY_PRICE_1000 :
                sSku = "bottakurik.fakebill500";
                break;
            case BottakuriConst.BUY_PRICE_2000 :
                sSku = "bottakurik.jewel2200";
                break;
            case BottakuriConst.BUY_PRICE_3800 :
                sSku = "bottakurik.jewel4000";
                break;
            case BottakuriConst.BUY_PRICE_9800 :
                sSku = "bottakurik.jewel12800";
                break;
        }
        // A final copy is needed because the anonymous Runnable can only capture effectively final
        // locals.
        final String strSku = sSku;

        me.runOnUiThread( new Runnable()
        {
            public void run()
            {
                if( strSku.isEmpty() == false )
                {
                    mInAppBillingUtils.buySku(me, strSku );
                }
                AppActivity.unlockBuyHint();
            }
        } );
    }

    /**
     * Only records the request in a static flag.
     */
    public static void restoreAdBlock()
    {
        m_bClickAdRestore = true;
    }

    /**
     * Creates a new dialog on each call and replaces the stored reference, so each startProgress
     * must be matched by one stopProgress before the next start, or the earlier dialog is left
     * with no reference.
     */
    public static void startProgress()
    {
        me.runOnUiThread( new Runnable() {
            public void run()
            {
                m_ProgressDlg = new CustomProgressBarDialog(Cocos2dxActivity.getContext());
                m_ProgressDlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog)
                    {
                    }
                });
                m_ProgressDlg.show();
            }
        } );
    }

    /**
     * Posted to the UI thread after any pending startProgress, so a start followed by a stop from
     * the same thread runs in that order. With no dialog open it does nothing.
     */
    public static void stopProgress()
    {
        me.runOnUiThread( new Runnable() {
            public void run()
            {
                if( m_ProgressDlg!=null ){
                    m_ProgressDlg.dismiss();
                    m_ProgressDlg = null;
                }
            }
        } );
    }

    /**
     * Parses an XML file that already exists in the files directory, without downloading anything.
     * The store index is zero-padded to two digits: nStore 3 becomes ksettings_03.xml.
     */
    public static void downloadGameInfoForStoreAd(final int nStore) {

        String sXmlPath = Cocos2dxActivity.getContext().getFilesDir().getPath()+"/"+String.format("ksettings_%02d.xml", nStore );
        cmdXMLParse( sXmlPath );
    }

    /**
     * The local name is the part after the last '/'. For example, a source ending in /data/k1.xml
     * is stored as files/k1.xml. Returns the local path on success and "" on any failure.
     */
    public static String downloadXMLFile( String srcFile )
    {
        String fileName = srcFile.substring( srcFile.lastIndexOf('/')+1 );
        String dstFile = Cocos2dxActivity.getContext().getFilesDir().getPath()+"/"+fileName;
        File file = new File( dstFile );
        // An existing file is returned as is and never downloaded again, even if the remote copy
        // has changed.
        if( file.exists() ) return dstFile;
        HttpURLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try{
            URL url = new URL( srcFile );
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.connect();

            input = new BufferedInputStream( url.openStream() );
            output = new FileOutputStream( dstFile );

            byte data[] = new byte[1024];
            int count;
            while( (count=input.read(data)) != -1 )
            {
                output.write( data, 0, count );
            }
            output.flush();

            output.close();
            input.close();
        }
        catch( Exception ex ){
            // On failure both streams are closed and the partial file is deleted, so a later call
            // retries instead of returning a truncated file from the cache check.
            IOUtils.closeQuietly( output, input );
            file.delete();
            return "";
        }
        finally {
            if( connection != null ) connection.disconnect();
        }
        return dstFile;
    }

    /**
     * Downloads on a background thread, then runs cmdXMLParse on the UI thread in onPostExecute.
     * After a failed download the parser is given "".
     */
    public static class XMLGameInfoDownTask extends AsyncTask<Void, Void, Void>
    {
        String downloadUrl;
        String xmlName;
        public XMLGameInfoDownTask( String path )
        {
            downloadUrl = path;
            xmlName = "";
        }
        @Override
        protected void onPostExecute( Void result )
        {
            super.onPostExecute( result );
            cmdXMLParse( xmlName );
        }

        @Override
        protected void onCancelled() { super.onCancelled(); }

        @Override
        protected Void doInBackground(Void... params)
        {
            xmlName = downloadXMLFile( downloadUrl );
            return null;
        }
    }

    /**
     * Both the download and parseCSVSetting run on the background thread, so the native setters
     * are called off the UI and GL threads.
     */
    public static class CSVSettingDownTask extends AsyncTask<Void, Void, Void>
    {
        String downloadUrl;
        public CSVSettingDownTask( String path )
        {
            downloadUrl = path;
        }
        @Override
        protected void onPostExecute( Void result )
        {
            super.onPostExecute( result );
        }

        @Override
        protected void onCancelled() { super.onCancelled(); }

        @Override
        protected Void doInBackground(Void... params)
        {
            String fileString = downloadFile( downloadUrl );
            // An empty download, whether from a non-200 status or an exception, skips parsing.
            if( fileString.isEmpty() || fileString == null )  return null;
            parseCSVSetting( fileString );
            return null;
        }
    }

    /**
     * Reads "ksetting.csv" from the bundled assets and feeds it to parseCSVSetting on the calling
     * thread.
     */
    public static void downloadSettingCSVInfoAd()
    {
        String fileString = getTextFile( "ksetting.csv" );
        parseCSVSetting( fileString );
    }
    /**
     * Reads an asset line by line and rebuilds it with "\n" after every line, including the last.
     * A missing or unreadable asset is printed and gives back whatever was read, which is "" if
     * nothing was.
     */
    public static String getTextFile( String assetName )
    {
        AssetManager assetManager = Cocos2dxActivity.getContext().getAssets();
        InputStream inputStream = null;
        StringBuilder text = new StringBuilder("");
        try {
            inputStream = assetManager.open( assetName );
            BufferedReader reader = new BufferedReader( new InputStreamReader( inputStream ) );
            String nextLine;
            String newLine = "\n";
            while( (nextLine=reader.readLine()) != null )
            {
                text.append( nextLine+newLine );
            }
            reader.close();
            inputStream.close();
        }
        catch( IOException ex ){ ex.printStackTrace(); }
        return text.toString();
    }
    /**
     * Collects the body only for HTTP 200, one line at a time followed by "\n". Any other status
     * returns "", and an exception returns the lines read so far.
     */
    public static String downloadFile( String downloadUrl )
    {
        StringBuilder downloadedContent = new StringBuilder();
        try{
            URL url = new URL( downloadUrl );
            HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();
            if( urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK )
            {
                BufferedReader reader = new BufferedReader( new InputStreamReader( urlConnection.getInputStream() ) );
                String newLine = "\n";
                String nextLine;
                while ( (nextLine=reader.readLine()) != null )
                {
                    downloadedContent.append( nextLine + newLine );
                }
                reader.close();
            }
        }
        catch( Exception ex ){ ex.printStackTrace(); }
        return downloadedContent.toString();
    }

    /**
     * Each line is "key,v1,v2,…": the key picks the native setter and how many value cells are
     * read. Unknown keys are skipped unless they contain "miryoku". cmdSaveEmployOrderInfo runs
     * once after the last line, and only if no exception ended the loop.
     */
    public static void parseCSVSetting(String csvString)
    {
        try {
            ByteArrayInputStream bais = new ByteArrayInputStream( csvString.getBytes("utf-8"));
            BufferedReader bReader = new BufferedReader( new InputStreamReader(bais, "utf-8"));
            String nextLine;
            try{
                while ( (nextLine = bReader.readLine()) != null )
                {
                    // A limit of -1 keeps trailing empty cells, so "girl_price,5,,8," splits into
                    // ["girl_price","5","","8",""] and column positions stay aligned with slot
                    // indexes.
                    String cellInfos[] = nextLine.split(",", -1);

                    String ans;
                    switch (cellInfos[0])
                    {
                        case "stamina_recovery_time":
                            // An empty cell becomes "0", so "stamina_recovery_time," sets 0.0.
                            ans = (cellInfos[1].equals("") ? "0" : cellInfos[1]);
                            cmdSetLifeRepareTime(Float.parseFloat(ans));
                            break;
                        case "sarakin_degree":
                            ans = (cellInfos[1].equals("") ? "0" : cellInfos[1]);
                            cmdSetSarakin(Float.parseFloat(ans));
                            break;
                        case "bonus_type":
                            // Bonus rows parse cells directly with no empty-to-zero fallback, so
                            // all 15 cells must hold integers; an empty cell throws
                            // NumberFormatException, which nothing here catches.
                            for (int i = 0; i < 15; i++)
                            {
                                int nValue = Integer.parseInt(cellInfos[i + 1]);
                                cmdSetBonusType(i, nValue);
                            }
                            break;
                        case "bonus_amount":
                            for (int i = 0; i < 15; i++)
                            {
                                int nValue = Integer.parseInt(cellInfos[i + 1]);
                                cmdSetBonusAmount(i, nValue);
                            }
                            break;
                        case "type_rate":
                            // Three type slots are read from cells 1–3, each stored under the type
                            // catch-rate code with the slot as index.
                            for (int i = 0; i < 3; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_TYPE_INFO_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "lock_rate":
                            ans = (cellInfos[1].equals("") ? "0" : cellInfos[1]);
                            cmdSetGirlLockCatchRate(Float.parseFloat(ans));
                            break;
                        case "sarakin_rate":
                            // Girl rows need GAME_EMPLOYGIRL_COUNT (82) value cells after the key;
                            // each cell index i+1 fills slot i.
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_SARAKIN_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "catch_rate":
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_rate":
                            // Boy and protector rows read exactly 7 cells, from slots 0 to 6.
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "protector_rate":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_PROTECT_INFO_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "girl_price":
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_BUYPRICE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "girl_level":
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_MAX_LEVEL, i, Float.parseFloat(ans));
                            }
                            break;
                        case "girl_store":
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_MAPINDEX, i, Float.parseFloat(ans));
                            }
                            break;
                        case "girl_success_catch_rate":
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_SUCCESS_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "girl_fail_catch_rate":
                            for (int i = 0; i < GAME_EMPLOYGIRL_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_GIRL_INFO_FAIL_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_price":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_PRICE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_ability":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_ABILITY, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_ability1":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_ABILITY1, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_ability2":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_ABILITY2, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_ability3":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_ABILITY3, i, Float.parseFloat(ans));
                            }
                            break;
                        case "boy_store":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_BOY_INFO_MAPINDEX, i, Float.parseFloat(ans));
                            }
                            break;
                        case "protector_price":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_PROTECT_INFO_PRICE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "protector_useprice":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_PROTECT_INFO_USEPRICE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "protector_ability":
                            for (int i = 0; i < 7; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_PROTECT_INFO_ABILITY, i, Float.parseFloat(ans));
                            }
                            break;
                        case "debt":
                            // Per-store rows read GAME_MAP_COUNT (47) cells with Integer.parseInt,
                            // so a cell with a decimal point such as "1.5" throws
                            // NumberFormatException.
                            for (int i = 0; i < GAME_MAP_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetStoreMoneyInfo(i, Integer.parseInt(ans));
                            }
                            break;
                        case "goal":
                            for (int i = 0; i < GAME_MAP_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetStoreLimitMoneyInfo(i, Integer.parseInt(ans));
                            }
                            break;
                        case "stamina":
                            for (int i = 0; i < GAME_MAP_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetStoreStaminaInfo(i, Integer.parseInt(ans));
                            }
                            break;
                        case "stamina_up":
                            for (int i = 0; i < GAME_MAP_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetStoreStaminaUpInfo(i, Integer.parseInt(ans));
                            }
                            break;
                        case "payment":
                            for (int i = 0; i < GAME_MAP_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetStorePaymentInfo(i, Integer.parseInt(ans));
                            }
                            break;
                        case "gem":
                            for (int i = 0; i < GAME_MAP_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetStoreGemInfo(i, Integer.parseInt(ans));
                            }
                            break;
                        case "price":
                            // The drink price row reads GAME_DRINK_COUNT (17) integer cells.
                            for (int i = 0; i < GAME_DRINK_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetDrinkSellPrice(i, Integer.parseInt(ans));
                            }
                            break;
                        case "doctor_rate":
                            // Doctor rows read GAME_EMPLOYDOCTOR_COUNT (6) cells as floats.
                            for (int i = 0; i < GAME_EMPLOYDOCTOR_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_DOCTOR_INFO_CATCH_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "doctor_success_rate":
                            for (int i = 0; i < GAME_EMPLOYDOCTOR_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_DOCTOR_INFO_SUCCESS_RATE, i, Float.parseFloat(ans));
                            }
                            break;
                        case "doctor_price":
                            for (int i = 0; i < GAME_EMPLOYDOCTOR_COUNT; i++)
                            {
                                ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                cmdSetEmployInfo(GAME_EMPLOY_DOCTOR_INFO_PRICE, i, Float.parseFloat(ans));
                            }
                            break;
                        default:
                            // Any key containing "miryoku" uses the digits after its first 7
                            // characters, divided by 100, as the girl kind: "miryoku300" gives
                            // 300/100 = 3, and "miryoku0250" gives 250/100 = 2. Each such row
                            // fills 16 integer slots for that kind.
                            if (cellInfos[0].contains("miryoku"))
                            {
                                int girlKind = Integer.parseInt(cellInfos[0].substring(7)) / 100;
                                for (int i = 0; i < 16; i++)
                                {
                                    ans = (cellInfos[i + 1].equals("") ? "0" : cellInfos[i + 1]);
                                    cmdSetDrinkRateMatrix(girlKind, i, Integer.parseInt(ans));
                                }
                            }
                            break;
                    }
                }
                // Saved once after the whole table is applied, not after each row.
                cmdSaveEmployOrderInfo();
            }
            catch( IOException ex ){ ex.printStackTrace(); }
        }
        catch( UnsupportedEncodingException ux ){ ux.printStackTrace(); }
    }

    /**
     * Non-cancelable dialog: Close does nothing, and Purchase sends the player to the jewel screen
     * via the GL thread.
     */
    public static void showJewelDialogAd() {
        final String strTitle = me.getResources().getString(R.string.MSGTILTE_NOTIFICATION);
        final String strContents = me.getResources().getString(R.string.MESSAGE_JEWEL_DIALOG);
        final String strBtnCancel = me.getResources().getString(R.string.MBTN_CLOSE);
        final String strBtnOk = me.getResources().getString(R.string.MBTN_PURCHASE);
        me.runOnUiThread( new Runnable()
        {
            public void run()
            {
                new AlertDialog.Builder( me ).setTitle( strTitle ).setMessage( strContents ).setCancelable( false ).setNegativeButton(strBtnCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }).setPositiveButton(strBtnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        procGoJewel();
                    }
                }).show();
            }
        });
    }

    /**
     * Runs the native jewel-screen transition on the GL thread, not the UI thread where the button
     * callback runs.
     */
    public static void procGoJewel() {
        me.runOnGLThread( new Runnable() {
            public void run() {
                cmdGoJewel();
            }
        });
    }

    /**
     * Non-cancelable dialog: No does nothing, and Yes adds the shift through procAddShift.
     */
    public static void showAddShiftDialogAd() {
        final String strTitle = me.getResources().getString(R.string.MSGTILTE_CAUTION);
        final String strContents = me.getResources().getString(R.string.MESSAGE_ADD_SHIFT);
        final String strBtnCancel = me.getResources().getString(R.string.MBTN_NO);
        final String strBtnOk = me.getResources().getString(R.string.MBTN_YES);
        me.runOnUiThread( new Runnable()
        {
            public void run()
            {
                new AlertDialog.Builder( me ).setTitle( strTitle ).setMessage( strContents ).setCancelable( false ).setNegativeButton(strBtnCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {



                    }
                }).setPositiveButton(strBtnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        procAddShift();
                    }
                }).show();
            }
        });
    }

    /**
     * Runs the native add-shift command on the UI thread.
     */
    public static void procAddShift()
    {
        me.runOnUiThread( new Runnable() {
            public void run()
            {
                cmdAddShift();
            }
        });
    }

    /**
     * Non-cancelable, so exactly one of the two callbacks fires: No cancels the roulette and Yes
     * spends a jewel on it.
     */
    public static void showUseJewelForRouletteAd()
    {
        final String strTitle = me.getResources().getString(R.string.MSGTILTE_CAUTION);
        final String strContents = me.getResources().getString(R.string.MESSAGE_JEWEL_ROULETTE);
        final String strBtnCancel = me.getResources().getString(R.string.MBTN_NO);
        final String strBtnOk = me.getResources().getString(R.string.MBTN_YES);
        me.runOnUiThread( new Runnable() {
            public void run() {
                new AlertDialog.Builder( me ).setTitle( strTitle ).setMessage( strContents ).setCancelable( false ).setNegativeButton(strBtnCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        procCancelRoulette();
                    }
                }).setPositiveButton(strBtnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        procUseJewelForRoulette();
                    }
                }).show();
            }
        });
    }

    /**
     * Same pattern as the roulette dialog, but for surgery: No cancels and Yes spends a jewel.
     */
    public static void showUseJewelForSurgeryAd()
    {
        final String strTitle = me.getResources().getString(R.string.MSGTILTE_CAUTION);
        final String strContents = me.getResources().getString(R.string.MESSAGE_JEWEL_SURGERY);
        final String strBtnCancel = me.getResources().getString(R.string.MBTN_NO);
        final String strBtnOk = me.getResources().getString(R.string.MBTN_YES);
        me.runOnUiThread( new Runnable() {
            public void run() {
                new AlertDialog.Builder( me ).setTitle( strTitle ).setMessage( strContents ).setCancelable( false ).setNegativeButton(strBtnCancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        procCancelSurgery();

                    }
                }).setPositiveButton(strBtnOk, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        procUseJewelForSurgery();
                    }
                }).show();
            }
        });
    }

    /**
     * Each of these four wrappers runs its native command on the UI thread.
     */
    public static void procCancelRoulette()
    {
        me.runOnUiThread( new Runnable() {
            public void run() {
                cmdCancelRoulette();
            }
        });
    }

    public static void procUseJewelForRoulette()
    {
        me.runOnUiThread( new Runnable() {
            public void run() {
                cmdUseJewelForRoulette();
            }
        });
    }

    public static void procCancelSurgery()
    {
        me.runOnUiThread( new Runnable() {
            public void run() {
               cmdCancelSurgery();
            }
        });
    }

    public static void procUseJewelForSurgery()
    {
        me.runOnUiThread( new Runnable() {
            public void run() {
                cmdUseJewelForSurgery();
            }
        });
    }

    /**
     * Message-only alert; the OK button has a null listener, so it just dismisses.
     */
    public static void showErrorDialogAd( final String strContents ) {
        me.runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder( me ).setMessage( strContents ).setCancelable( false ).setPositiveButton( "OK", null ).show();
            }
        });
    }
    /**
     * Same alert with a title as well.
     */
    public static void showErrorDialogAd( final String strTitle, final String strContents ){
        me.runOnUiThread( new Runnable(){
            public void run(){
                new AlertDialog.Builder( me ).setTitle( strTitle ).setMessage( strContents ).setCancelable( false ).setPositiveButton( "OK", null ).show();
            }
        } );
    }
    /**
     * Same dialog as the two-argument showErrorDialogAd, offered under a separate name.
     */
    public static void showCustomAlert( final String strTitle, final String strContents )
    {
        me.runOnUiThread( new Runnable() {
            public void run() {
                new AlertDialog.Builder( me ).setTitle( strTitle ).setMessage( strContents ).setCancelable( false ).setPositiveButton( "OK", null ).show();
            }
        });
    }

    /**
     * Builds a path under the files directory without checking whether it exists: "save.dat" gives
     * <filesDir>/save.dat.
     */
    public static String getDocPathAd( String docPathName )
    {
        return Cocos2dxActivity.getContext().getFilesDir().getPath()+"/"+docPathName;
    }
    /**
     * The boolean result of delete is ignored, so a missing file is silently left alone.
     */
    public static void deleteFileAd( String fileName )
    {
        File fileTemp = new File( fileName );
        fileTemp.delete();
    }
    /**
     * Extracts <filesDir>/<name>.zip into <filesDir>/<category>/<name>/. For example, "g01" with
     * subDir 0 goes to <filesDir>/girls/g01/. The zip is left in place. Failing to create a folder
     * throws FileNotFoundException.
     */
    public static void unZipEmployFileAd( String fileName, int subDir) throws IOException
    {
        String strZipFilePath;

        final Context context = Cocos2dxActivity.getContext();

        strZipFilePath = context.getFilesDir().getPath()+"/"+fileName+".zip";
        String strInternalDataDir = context.getFilesDir().getPath();
        switch( subDir )
        {
            case GAME_EMPLOY_GIRL:
                strInternalDataDir += AppActivity.GIRLS_DIR+"/"+fileName+"/";
                break;
            case GAME_EMPLOY_BOY:
                strInternalDataDir += AppActivity.BOYS_DIR+"/"+fileName+"/";
                break;
            case GAME_EMPLOY_PROTECT:
                strInternalDataDir += AppActivity.PROTECTORS_DIR+"/"+fileName+"/";
                break;
        }
        // The stream is opened before the try block, so a missing zip throws straight to the
        // caller with nothing to close.
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream( new FileInputStream(strZipFilePath)));
        try
        {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            while( (ze=zis.getNextEntry()) != null )
            {
                File file = new File( strInternalDataDir, ze.getName() );
                // Directory entries create themselves and file entries create their parent folder.
                // The exception is thrown only when the folder is still missing after mkdirs
                // fails.
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if( !dir.isDirectory() && !dir.mkdirs() )
                    throw new FileNotFoundException("Failed to ensure directory: "+dir.getAbsolutePath());
                if( ze.isDirectory() )
                    continue;
                FileOutputStream fOut = new FileOutputStream(file);
                try{
                    // Reads from the ZipInputStream return -1 at the end of the current entry, so
                    // this loop copies exactly one entry's bytes.
                    while( (count=zis.read(buffer)) != -1 )
                    {
                        fOut.write(buffer, 0, count);
                    }
                }
                finally {  fOut.close();   }
            }
        }
        finally {  zis.close(); }
    }
    /**
     * Extracts the bundled asset <name>.zip into <filesDir>/stores/<name>/, then tells native code
     * the move succeeded. Any exception skips that notification and reaches the caller after the
     * streams are closed.
     */
    public static void unZipFileAd( String fileName ) throws IOException
    {
        final Context context = Cocos2dxActivity.getContext();

        String strInternalDataDir = context.getFilesDir().getPath()+AppActivity.STORE_DIR+"/"+fileName+"/";
        InputStream assetsInputStream = context.getAssets().open(fileName+".zip");
        ZipInputStream zis = new ZipInputStream(new BufferedInputStream(assetsInputStream));
        try
        {
            ZipEntry ze;
            int count;
            byte[] buffer = new byte[8192];
            while( (ze=zis.getNextEntry()) != null )
            {
                File file = new File(strInternalDataDir, ze.getName());
                File dir = ze.isDirectory() ? file : file.getParentFile();
                if( !dir.isDirectory() && !dir.mkdirs() )
                    throw new FileNotFoundException("Failed to ensure directory: "+dir.getAbsolutePath());
                if( ze.isDirectory() )
                    continue;
                FileOutputStream fOut = new FileOutputStream( file );
                try {
                    while( (count=zis.read(buffer)) != -1 )
                    {
                        fOut.write( buffer, 0, count );
                    }
                } finally {
                    fOut.close();
                }
            }
        } finally {
            assetsInputStream.close();
            zis.close();
        }
        // Reached only after every entry has been written and both streams closed.
        cmdMovingDownSuccess();
    }
    /**
     * Current Unix time in seconds, narrowed to int.
     */
    public static int getCurTimeAd() {
        long currentTime = System.currentTimeMillis();
        return (int)(currentTime/1000);
    }
    // Seconds elapsed since a "yyyy:MM:dd:HH:mm:ss" time, or -1 when its year is 0
    public static int getTimeAd( String timeDateString )
    {
        // Only the text before the first space is used, and it must have six colon-separated
        // fields; fewer fields throw ArrayIndexOutOfBoundsException.
        String[] dateTime = timeDateString.split(" ");
        String dateString = dateTime[0];

        String date[] = dateString.split(":");
        String year = date[0];
        String month = date[1];
        String day = date[2];
        String hour = date[3];
        String min = date[4];
        String sec = date[5];
        int secondValue = Integer.parseInt(sec);
        int miniuteValue = Integer.parseInt(min);
        int hourValue = Integer.parseInt(hour);
        int yearValue = 0;
        int monValue = 0;
        int dayValue = 0;

        yearValue = Integer.parseInt(year);
        monValue = Integer.parseInt(month);
        dayValue = Integer.parseInt(day);

        int secondValueCurPlus = 0;
        int miniuteValueCurPlus = 0;
        int hourValueCurPlus = 0;
        int yearValueCurPlus = 0;
        int monValueCurPlus = 0;
        int dayValueCurPlus = 0;

        // The current local time is formatted and split the same way as the stored string, so both
        // sides are compared in the same fields.
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet =curDateString.split(":");
        secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );

        // The time-of-day difference in seconds can be negative. With a stored 23:00:00 and a
        // current 01:00:00, it is 3600 − 82800 = −79200, and adding one day below gives 7200.
        int diffTime = ( hourValueCurPlus * 3600 + miniuteValueCurPlus * 60 + secondValueCurPlus )
                - ( hourValue * 3600 + miniuteValue * 60 + secondValue );

        int dayValueDiff = 0;
        // A year of 0 marks "never set" and returns −1. The check comes after parsing, so the
        // other fields must still be numeric.
        if( yearValue == 0 ) return -1;
        String strStartDay = String.format( "%d-%02d-%02d", yearValue, monValue, dayValue );
        String endDay = String.format( "%d-%02d-%02d", yearValueCurPlus, monValueCurPlus, dayValueCurPlus );
        SimpleDateFormat calcDateFormat = new SimpleDateFormat( "yyyy-MM-dd" );
        try{
            Date startDate = calcDateFormat.parse( strStartDay );
            Date endDate = calcDateFormat.parse( endDay );

            Calendar cal = Calendar.getInstance();
            cal.setTime( startDate );
            // The day difference is counted one calendar step at a time between the two midnight
            // dates, going forward or backward depending on the sign. Equal dates leave it at 0.
            int ans = endDate.compareTo(startDate);
            if( ans>0 )
            {
                int nDays = 0;
                do
                {
                    cal.add( Calendar.DATE, 1 );
                    nDays++;
                }
                while( endDate.compareTo( cal.getTime() ) != 0 );
                dayValueDiff = nDays;
            }
            else if( ans<0 )
            {
                int nDays = 0;
                do
                {
                    cal.add( Calendar.DATE, -1 );
                    nDays--;
                }
                while( endDate.compareTo( cal.getTime() ) != 0 );
                dayValueDiff = nDays;
            }
        }
        catch ( Exception e )
        {

        }

        // Seconds elapsed: the time-of-day difference plus 86400 per day of difference.
        return diffTime + dayValueDiff*60*60*24;
    }
    /**
     * Writes the current time in the colon format that getTimeAd parses. The day is written
     * unpadded, so the 5th day is stored as "5"; parseInt reads either form. The date is stored
     * only when bResult is true, but the game is always saved.
     */
    public static void saveNoMoneyDateAd( boolean bResult )
    {
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split( ":" );
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        if( bResult ) {
            cmdSetNoMoneyDate( timeSave );
        }
        cmdSaveGameData();
    }
    /**
     * Stores the current time as the namba date and saves game data right away.
     */
    public static void saveNambaDataAd()
    {
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split( ":" );
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        cmdSetNambaDate( timeSave );
        cmdSaveGameData();
    }
    /**
     * Stores the current time as the lend-money date without saving game data; onCreate and
     * onDestroy call it.
     */
    public static void saveLendMoneyDate(){
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split(":");
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        cmdSetLendMoneyFromGameDate( timeSave );
    }
    /**
     * Stores the current time as the tweet date and saves. launchTwitterStamina calls it after a
     * successful share launch.
     */
    public static void saveTwitterDate()
    {
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split(":");
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        cmdSetTwitterDate( timeSave );
        cmdSaveGameData();
    }

    /**
     * Stores the current time as the stamina-jewel date and saves game data.
     */
    public static void saveStaminaJewelDateAd()
    {

        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split(":");
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        cmdSetStaminaJewelDate( timeSave );
        cmdSaveGameData();
    }

    /**
     * Stores the stamina movie date without saving; the game data save is left to a later native
     * save.
     */
    public static void saveStaminaMovieDateAd()
    {
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split(":");
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        cmdSetStaminaMovieDate( timeSave );
    }
    /**
     * Stores the police movie date without saving game data.
     */
    public static void savePoliceMovieDateAd()
    {
        SimpleDateFormat dateFormatCur = new SimpleDateFormat( "yyyy:MM:dd:HH:mm:ss" );
        Date currentTime = new Date(System.currentTimeMillis());
        String curDateString = dateFormatCur.format(currentTime);

        String[] timeReceiveSet = curDateString.split(":");
        int secondValueCurPlus = Integer.parseInt( timeReceiveSet[5] );
        int miniuteValueCurPlus = Integer.parseInt( timeReceiveSet[4] );
        int hourValueCurPlus = Integer.parseInt( timeReceiveSet[3] );
        int yearValueCurPlus = Integer.parseInt( timeReceiveSet[0] );
        int monValueCurPlus = Integer.parseInt( timeReceiveSet[1] );
        int dayValueCurPlus = Integer.parseInt( timeReceiveSet[2] );
        String timeSave = String.format( "%02d:%02d:%d:%02d:%02d:%02d",
                yearValueCurPlus, monValueCurPlus, dayValueCurPlus,
                hourValueCurPlus, miniuteValueCurPlus, secondValueCurPlus );

        cmdSetPoliceMovieDate( timeSave );
    }

    public static void launchFacebook( String text, int type )
    {

    }


    /**
     * For the normal type, the text comes from the ktwitter.txt asset, or from a string resource
     * if the asset is empty. The ktwitter.png asset is copied to a temp file and shared through
     * FileProvider to the Twitter app. Any exception, including a missing app, shows the
     * not-installed alert.
     */
    public static void launchTwitter( String text, int type )
    {
        try{
            startProgress();

                if ( type == BottakuriConst.CM_SNS_FOR_NORMAL )
                {
                    text = getTextFile("ktwitter.txt");
                    if ( text.isEmpty() )
                    {
                        text = me.getResources().getString( R.string.MESSAGE_SNS_BOTTAKURI_SHARE );
                    }
                }

                // getUriForFile throws IllegalArgumentException when the temp file lies outside
                // the provider's configured paths; that lands in the same catch and shows the
                // not-installed alert.
                InputStream assetInputStream = Cocos2dxActivity.getContext().getAssets().open( "ktwitter.png" );
                // Generate an empty tmp file
                File shareFile = File.createTempFile( "twitter", ".png" );
                // deleteOnExit removes the file only when the process exits, so each share leaves
                // its temp copy until then.
                shareFile.deleteOnExit();
                // Open a stream of the tmp file for writing
                FileOutputStream outStream = new FileOutputStream( shareFile );

                // Copy the image asset into the tmp file
                IOUtils.copy( assetInputStream, outStream );

                assetInputStream.close();
                outStream.close();

                Uri fileUri = FileProvider.getUriForFile(
                        AppActivity.me.getApplicationContext(),
                        AppActivity.me.getPackageName() + ".fileprovider",
                        shareFile);


                Intent sendIntent = new Intent(); // Intent.ACTION_SEND
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, text);
                sendIntent.setType("text/plain");

                sendIntent.putExtra( Intent.EXTRA_STREAM, fileUri );
                // setType is called twice; the later "image/jpeg" replaces "text/plain", while
                // EXTRA_TEXT stays in the intent.
                sendIntent.setType("image/jpeg");

            // Restricting the intent to this package makes startActivity throw
            // ActivityNotFoundException when the app is missing, which triggers the alert.
            sendIntent.setPackage( "com.twitter.android" );


            me.startActivity(sendIntent );
            stopProgress();
        }
        catch( Exception ex )
        {
            ex.printStackTrace();

            me.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    new AlertDialog.Builder( me ).setMessage( R.string.MESSAGE_SNS_TWITTER_NO_INSTALLED ).setCancelable( false ).setPositiveButton( "OK", null ).show();
                }
            } );
            stopProgress();
        }


    }

    /**
     * The URL type opens text as a URI directly, with no progress dialog and no catch. Other types
     * share through the LINE share link, using the default share message for the normal type and
     * the given text otherwise.
     */
    public static void launchLine( String text, int type )
    {
        if (type == BottakuriConst.CM_SNS_FOR_LAUNCH_URL) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData( Uri.parse( text ));
            me.startActivity(intent);
            return;
        }
        try{
            startProgress();
            String lineText = me.getResources().getString( R.string.MESSAGE_SNS_BOTTAKURI_SHARE );
            if ( type != BottakuriConst.CM_SNS_FOR_NORMAL )
            {
                lineText = text;
            }

            // URLEncoder encodes spaces as '+' and non-ASCII characters as UTF-8 percent escapes,
            // so the message fits safely into the query parameter.
            String encodedMessage = URLEncoder.encode( lineText, "utf-8" );
            Intent lineIntent = new Intent();
            lineIntent.setAction( Intent.ACTION_VIEW );
            lineIntent.setData( Uri.parse( "https://line.me/R/share?text=" + encodedMessage ) );
            me.startActivity( lineIntent );
            stopProgress();
        }
        catch ( Exception e )
        {
            me.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    new AlertDialog.Builder( me ).setMessage( R.string.MESSAGE_SNS_LINE_NO_INSTALLED ).setCancelable( false ).setPositiveButton( "OK", null ).show();
                }
            } );
            stopProgress();
        }
    }

    /**
     * Uses the same share steps as launchTwitter with the asset text. The jewel bonus is granted
     * once the share screen launches, and if any step throws, no bonus is given.
     */
    public static void launchTwitterBonusJewel()
    {
        try{
            startProgress();

            String twitterText = getTextFile( "ktwitter.txt" );
            if ( twitterText.isEmpty() )
            {
                twitterText = me.getResources().getString( R.string.MESSAGE_SNS_BOTTAKURI_SHARE );
            }

            InputStream assetInputStream = Cocos2dxActivity.getContext().getAssets().open( "ktwitter.png" );
            // Generate an empty tmp file
            File shareFile = File.createTempFile( "twitter", ".png" );
            shareFile.deleteOnExit();
            // Open a stream of the tmp file for writing
            FileOutputStream outStream = new FileOutputStream( shareFile );

            // Copy the image asset into the tmp file
            IOUtils.copy( assetInputStream, outStream );

            assetInputStream.close();
            outStream.close();

            Uri fileUri = FileProvider.getUriForFile(
                    AppActivity.me.getApplicationContext(),
                    AppActivity.me.getPackageName() + ".fileprovider",
                    shareFile);


            Intent sendIntent = new Intent(); // Intent.ACTION_SEND
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, twitterText );
            sendIntent.setType("text/plain");

            sendIntent.putExtra( Intent.EXTRA_STREAM, fileUri );
            sendIntent.setType("image/jpeg");

            sendIntent.setPackage( "com.twitter.android" );


            me.startActivity(sendIntent );

            cmdSetIncreaseJewel();
            // This also dismisses the progress dialog, so the stopProgress below finds no dialog
            // and does nothing.
            procShowBonusTweetResultLayer();

            stopProgress();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();

            me.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    new AlertDialog.Builder( me ).setMessage( R.string.MESSAGE_SNS_TWITTER_NO_INSTALLED ).setCancelable( false ).setPositiveButton( "OK", null ).show();
                }
            } );
            stopProgress();
        }
    }


    /**
     * Dismisses the progress dialog and shows the native bonus result layer, both on the UI
     * thread.
     */
    public static void procShowBonusTweetResultLayer()
    {
        me.runOnUiThread( new Runnable()
        {
            public void run()
            {
                stopProgress();
                cmdShowBonusTweetResultLayer();
            }
        } );
    }

    /**
     * Uses the same share steps; after a successful launch it refills stamina to the maximum,
     * records the tweet date with a save, and reports the stamina result to native code.
     */
    public static void launchTwitterStamina()
    {
        try{
            startProgress();

            String twitterText = getTextFile( "ktwitter.txt" );
            if ( twitterText.isEmpty() )
            {
                twitterText = me.getResources().getString( R.string.MESSAGE_SNS_BOTTAKURI_SHARE );
            }

            InputStream assetInputStream = Cocos2dxActivity.getContext().getAssets().open( "ktwitter.png" );
            // Generate an empty tmp file
            File shareFile = File.createTempFile( "twitter", ".png" );
            shareFile.deleteOnExit();
            // Open a stream of the tmp file for writing
            FileOutputStream outStream = new FileOutputStream( shareFile );

            // Copy the image asset into the tmp file
            IOUtils.copy( assetInputStream, outStream );

            assetInputStream.close();
            outStream.close();

            Uri fileUri = FileProvider.getUriForFile(
                    AppActivity.me.getApplicationContext(),
                    AppActivity.me.getPackageName() + ".fileprovider",
                    shareFile);


            Intent sendIntent = new Intent(); // Intent.ACTION_SEND
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_TEXT, twitterText );
            sendIntent.setType("text/plain");

            sendIntent.putExtra( Intent.EXTRA_STREAM, fileUri );
            sendIntent.setType("image/jpeg");

            sendIntent.setPackage( "com.twitter.android" );


            me.startActivity(sendIntent );
            cmdSetLifeMaxValue();
            saveTwitterDate();
            cmdProcTwitterStaminaResult();

            stopProgress();
        }
        catch ( Exception ex )
        {
            ex.printStackTrace();

            me.runOnUiThread( new Runnable()
            {
                public void run()
                {
                    new AlertDialog.Builder( me ).setMessage( R.string.MESSAGE_SNS_TWITTER_NO_INSTALLED ).setCancelable( false ).setPositiveButton( "OK", null ).show();
                }
            } );
            stopProgress();
        }
    }

    private static String convertCocosImgFile()
    {
        return Cocos2dxHelper.getCocos2dxWritablePath() + "/test.png";
    }

    /**
     * Uses the fixed name sns.png, so once that file exists it is returned for any srcFile without
     * downloading. Failure deletes the partial file and returns "".
     */
    public static String downloadTempFile( String srcFile )
    {
        String dstFile = Cocos2dxActivity.getContext().getFilesDir().getPath()+"/sns.png";
        File file = new File( dstFile );
        if( file.exists() ) return dstFile;
        URLConnection connection = null;
        InputStream input = null;
        FileOutputStream output = null;
        try{
            URL url = new URL( srcFile );
            connection = url.openConnection();
            connection.connect();
            connection.getContentLength();

            input = new BufferedInputStream( url.openStream() );
            output = new FileOutputStream( dstFile );

            byte data[] = new byte[1024];
            int count;
            while( (count=input.read(data)) != -1 )
            {
                output.write( data, 0, count );
            }
            output.flush();

            output.close();
            input.close();
        }
        catch( Exception ex ){
            IOUtils.closeQuietly( output, input );
            file.delete();
            return "";
        }
        finally {
            // openConnection returns a plain URLConnection, so only HTTP connections are
            // disconnected.
            if( connection instanceof HttpURLConnection ) ((HttpURLConnection) connection).disconnect();
        }
        return dstFile;
    }

    /** In App Billing **/
    public static void procAdBlock()
    {
        // Turns off ads via native code on the UI thread; the observer calls this for the
        // ad-removal product.
        me.runOnUiThread( new Runnable()
        {
            public void run() {
                cmdProcAdBlock();
            }
        });
    }
    /**
     * Grants in-game money for a purchased price constant, on the UI thread.
     */
    public static void procBuyVirtualMoney( final int w_nBuyMoney )
    {
        me.runOnUiThread( new Runnable()
        {
            public void run() {
                cmdBuyVirtualMoney( w_nBuyMoney );
            }
        });
    }
    public static native void cmdSaveOneAMInterInfo( boolean bShow );
    /**
     * Passes the remote-config flag to native code on the UI thread, since the fetch listener may
     * call it at any time after onCreate.
     */
    public static void procSaveOneAmInterInfo( final boolean bShow ) {
        me.runOnUiThread( new Runnable() {
            public void run() {
                cmdSaveOneAMInterInfo( bShow );
            }
        });
    }
    /**
     * Grants jewels for a purchased price constant, on the UI thread.
     */
    public static void procBuyVirtualGem( final int w_nJewel )
    {
        me.runOnUiThread(new Runnable() {
            @Override
            public void run()
            {
                cmdBuyVirtualGem( w_nJewel );
            }
        });
    }
    /**
     * observeForever delivers purchase updates whatever the activity's lifecycle state is. Each
     * non-null purchase is mapped from its product id back to the price constant jni_buyPrice
     * used, granted, and then closed with the billing library.
     */
    private void InitInappBilling()
    {
        // Billiing Initialize

        mInAppBillingUtils = ((BottakuriApplication) getApplication()).appContainer.billingUtils;

        mInAppBillingUtils.observePurchaseUpdate()
                .observeForever( purchase -> {
                        // Null updates are ignored, and unknown product ids fall through to the
                        // empty default with no grant and no consume.
                        if( purchase != null )
                        {
                            try
                            {
                                JSONObject jo = new JSONObject(purchase.getOriginalJson());
                                m_strPurchaseProductId = jo.getString("productId");

                                // consume in-app product
                                switch ( m_strPurchaseProductId )
                                {
                                    // Ad removal is acknowledged rather than consumed, so it stays
                                    // owned; every other product is consumed so it can be bought
                                    // again.
                                    case "bottakurik.ad_delete":
                                        procAdBlock();
                                        mInAppBillingUtils.acknowledgePurchase(m_strPurchaseProductId);

                                        break;

                                    case "bottakurik.fakebill100":
                                        // The grant is dispatched before the consume call, and
                                        // both use the same price constant as jni_buyPrice: for
                                        // example, fakebill100 came from BUY_PRICE_200 and grants
                                        // BUY_PRICE_200 again.
                                        procBuyVirtualMoney( BottakuriConst.BUY_PRICE_200 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.fakebill200":
                                        procBuyVirtualMoney( BottakuriConst.BUY_PRICE_300 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.fakebill300":
                                        procBuyVirtualMoney( BottakuriConst.BUY_PRICE_500 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.fakebill500":
                                        procBuyVirtualMoney( BottakuriConst.BUY_PRICE_1000 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.jewel160":
                                        procBuyVirtualGem( BottakuriConst.BUY_PRICE_120 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.jewel650":
                                        procBuyVirtualGem( BottakuriConst.BUY_PRICE_480 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.jewel1100":
                                        procBuyVirtualGem( BottakuriConst.BUY_PRICE_840 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.jewel2200":
                                        procBuyVirtualGem( BottakuriConst.BUY_PRICE_2000 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.jewel4000":
                                        procBuyVirtualGem( BottakuriConst.BUY_PRICE_3800 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;
                                    case "bottakurik.jewel12800":
                                        procBuyVirtualGem( BottakuriConst.BUY_PRICE_9800 );
                                        mInAppBillingUtils.consumePurchase(m_strPurchaseProductId);
                                        break;


                                    default:
                                        break;
                                }
                            }
                            catch (JSONException e)
                            {
                                e.printStackTrace();
                            }
                        }
                });
    }

    /**
     * Logs a fixed event with the screen name as its content-type parameter.
     */
    public static void jni_gaSetScreenName(final String screenName )
    {
        Bundle params1 = new Bundle();
        params1.putString( FirebaseAnalytics.Param.CONTENT_TYPE, screenName );

        mFirebaseAnalytics.logEvent( "bottakuri_game_status", params1);

    }

    /**
     * Logs the given event name with no parameters.
     */
    public static void jni_gaSetFirebaseEvent( final String event )
    {
        Bundle params1 = new Bundle();
        mFirebaseAnalytics.logEvent( event, params1 );

    }

    /**
     * Always logs the screen event. When a store name is given, it also logs the store parameters,
     * each value prefixed with the store name: store "A" with meter 12.34 gives "A_12.3". The
     * sales and account keys come from the caller's strings.
     */
    public static void jni_gaSetScreenNameAndBottakuri(final String screenName,final String strStoreName,
                                                       final String strStoreSales,  final String strStoreAccount,
                                                       float fBottakuriMeter, int nStoreSales, int nStoreAccount, float fGirlLevel, int nPocketMoney )
    {
        Bundle params1 = new Bundle();
        params1.putString( FirebaseAnalytics.Param.CONTENT_TYPE, screenName );

        mFirebaseAnalytics.logEvent( "bottakuri_game_date", params1);

        if ( strStoreName != null && !strStoreName.isEmpty() )
        {
            Bundle params2 = new Bundle();
            // %.1f uses the default locale, so on some devices the decimal separator is a comma
            // instead of a dot.
            params2.putString( "bottakuri_meter", String.format( "%s_%.1f", strStoreName, fBottakuriMeter ) );
            params2.putString( strStoreSales, String.format( "%s_%d万円", strStoreName, nStoreSales ) );
            params2.putString( strStoreAccount, String.format( "%s_%d", strStoreName, nStoreAccount ) );
            params2.putString( "girl_level", String.format( "%s_%.1f", strStoreName, fGirlLevel ) );
            params2.putString( "oneday_fund", String.format( "%s_%d万円", strStoreName, nPocketMoney ) );

            mFirebaseAnalytics.logEvent( "bottakuri_store_parameter", params2 );
        }
    }

    /**
     * Joins category and label with an underscore: "shop" and "buy" give "shop_buy".
     */
    public static void jni_gaSetEventWithCategory(final String category, final String label )
    {
        Bundle params1 = new Bundle();
        params1.putString( FirebaseAnalytics.Param.CONTENT_TYPE, String.format("%s_%s", category, label ) );
        mFirebaseAnalytics.logEvent( "bottakuri_payment", params1 );
    }
}
