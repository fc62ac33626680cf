/*
 * Application subclass that, on creation, fills process-wide static values (application context,
 * version name, a device identifier) and builds the container that holds the billing data source
 * and its wrapper. Other code reads these through static getters, which return the field defaults
 * until onCreate has run. It also stores a message Handler that showErrorMsgDlg sends codes to,
 * plus per-instance string and status fields that only change through their setters. The device
 * name and user agent are built on demand from Build fields each time they are requested.
 */
package com.tm.bottakurikorea;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;

import com.tm.billing.BillingDataSource;
import com.tm.billing.BillingUtils;

import java.util.Random;

public class BottakuriApplication extends Application {
    private static final String LOG_TAG = "bottakurikorea";

    private static Context m_Context = null;
    /**
     * Only a default; onCreate replaces it with the package's versionName, and it stays as set
     * here if that lookup fails.
     */
    private static String VERSION_NAME = "1.0.3";
    private static String SDK_VERSION = "Android " + Build.VERSION.RELEASE;
    private static String LANG = "ja";
    private static String DEVICE_ID   = "";
    private static String PLATFORM    = "2";
    private static Handler SHOW_MSG_HANDLER = null;

    private String app_hid;
    private String uid_hid;

    private int init_hid;
    private int is_registed_pushtoken;

    private String push_token;

    public AppContainer appContainer;

    @Override
    public void onCreate() {
        super.onCreate();
        // The application context, not an activity, is kept in the static field, so it lives as
        // long as the process.
        m_Context = this.getApplicationContext();

        try {
            VERSION_NAME = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            // Joins the serial and ANDROID_ID with a colon; if anything throws, DEVICE_ID keeps
            // its empty default and the check below replaces it.
            DEVICE_ID = android.os.Build.SERIAL + ":" + Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch(Exception e) {}

        if(DEVICE_ID == null || "".equals(DEVICE_ID)) {
            // Fallback identifier: a number of at most six digits, which is not stable across
            // launches.
            DEVICE_ID = createRandomIntString();
        }

        this.app_hid                = "";
        this.uid_hid                = "";
        this.init_hid               = 0;
        this.is_registed_pushtoken  = 0;

        // Built last, after the static values are set; AppContainer is an inner class and needs
        // this Application instance.
        appContainer = new AppContainer();

    }

    public static void setShowMsgHandler(Handler _handler) {
        SHOW_MSG_HANDLER = _handler;
    }

    public static Handler getShowMsgHandler() {
        return SHOW_MSG_HANDLER;
    }

    /**
     * <p>create random int string<p>
     *
     * @return  mixed int string
     */
    private String createRandomIntString() {
        try {
            // Seeds a Random with the current time and keeps the absolute value modulo 1000000;
            // the catch uses the time modulo 1000000 directly.
            return "" + Math.abs((new Random(System.currentTimeMillis())).nextInt()) % 1000000;
        } catch(Exception e) {
            return "" + (System.currentTimeMillis() % 1000000);
        }
    }

    public static Context getBaseApplicationContext() {
        return m_Context;
    }

    public static String getApplicationVersion() {
        return VERSION_NAME;
    }

    public static String getUid() {
        return DEVICE_ID;
    }

    public static String getApplicationPlatform() {
        return PLATFORM;
    }

    public static String getUserAgentParams() {
        // Example: manufacturer "acme" and model "X1" give "Acme X1 android/ver1.0.3 (Android
        // <release>;ja)" when the version lookup has left 1.0.3 in place.
        return BottakuriApplication.getDeviceName() + " android/ver" + BottakuriApplication.getApplicationVersion()+" (" + SDK_VERSION + ";" + LANG + ')';
    }

    /*
     * Builds a human friendly device name from the manufacturer and model names.
     *
     * @return human friendly device name
     * */
    public static String getDeviceName(){
        String manufacturer = Build.MANUFACTURER;
        String model        = Build.MODEL;
        // Avoids doubling the maker: manufacturer "acme" with model "acme X1" gives "Acme X1", not
        // "Acme acme X1".
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        }
        return capitalize(manufacturer) + " " + model;
    }
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        // Only the first character is touched; the rest keeps its case.
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    /**
     * True when any network entry whose type name is WIFI or MOBILE (case ignored) reports
     * connected; false before onCreate or when no ConnectivityManager is returned.
     */
    public static boolean hasNetworkConnection() {
        if (m_Context == null) {
            return false;
        } else {

            boolean haveConnectedWifi = false;
            boolean haveConnectedMobile = false;

            ConnectivityManager cm = (ConnectivityManager) m_Context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if(cm != null) {
                NetworkInfo[] netInfo = cm.getAllNetworkInfo();
                if (netInfo != null) {
                    for (NetworkInfo ni : netInfo) {
                        if (ni.getTypeName().equalsIgnoreCase("WIFI"))
                            if (ni.isConnected())
                                haveConnectedWifi = true;
                        if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
                            if (ni.isConnected())
                                haveConnectedMobile = true;
                    }
                }
                return haveConnectedWifi || haveConnectedMobile;
            }
            return false;
        }
    }

    public static void showErrorMsgDlg(int _msgidx) {
        // Requires setShowMsgHandler to have been called first; the code is sent as the message's
        // what value with no other data.
        SHOW_MSG_HANDLER.sendEmptyMessage(_msgidx);
    }

    public String getAppHid() { return this.app_hid; }
    public void setAppHid(String _hid) { this.app_hid = _hid; }
    public String getUidHid() { return this.uid_hid; }
    public void setUidHid(String _hid) { this.uid_hid = _hid; }

    public String getPushToken() { return this.push_token; }
    public void setPushToken(String _push_token) { this.push_token = _push_token; }

    public int getHidStatus() { return this.init_hid; }
    public void setHidStatus(int _status) { this.init_hid = _status; }

    public int getPushTokenRegistStatus() { return this.is_registed_pushtoken; }
    public void setPushTokenRegistStatus(int _state) { this.is_registed_pushtoken = _state; }

    /**
     * Inner, not static, so its constructor can pass the enclosing Application to
     * BillingDataSource.getInstance.
     */
    public class AppContainer {
        public final BillingDataSource billingDataSource;
        public final BillingUtils billingUtils;

        public AppContainer() {
            billingDataSource = BillingDataSource.getInstance(BottakuriApplication.this, BillingUtils.INAPP_SKUS, BillingUtils.SUBSCRIPTION_SKUS, BillingUtils.AUTO_CONSUME_SKUS);
            billingUtils = new BillingUtils(billingDataSource);
        }
    }
}
