/*
 * Checks the server API helpers against the game server started by AppTestBase. Each request is
 * sent in the background, so the tests use idleUntil to wait for the stored preference or engine
 * command it should produce. Other tests cover reusing a saved hid, sending nothing without one,
 * the 900 answer when there is no network, closing the progress dialog on a server or HTTP error,
 * and the request encoding round trip.
 */
package com.tm.bottakurikorea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tm.bottakurikorea.api.Const;
import com.tm.bottakurikorea.api.Helper;
import com.tm.bottakurikorea.api.PreferenceUtils;
import com.tm.bottakurikorea.encoding.RequestEncoding;
import com.tm.bottakurikorea.standin.GameServer;
import com.tm.bottakurikorea.standin.ShadowAppActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

public class ServerApiTest extends AppTestBase {
    private int intPref(String key) {
        // -1 stands for an unset preference, so a missing value can't pass as 0.
        return PreferenceUtils.getIntPref(activity, Const.PREF_NAME, key, -1);
    }

    private BottakuriApplication app() {
        return (BottakuriApplication) activity.getApplication();
    }

    @Test
    public void eachCallReachesTheServerAndIsSavedOrHandedToTheEngine() throws Exception {
        // Startup registration has already stored these values and the combined hid:uid string.
        assertEquals(3, intPref(Const.PREF_PARAM_HINTS));
        assertEquals(0, intPref(Const.PREF_PARAM_AD_OFF));
        assertEquals(1, intPref(Const.PREF_PARAM_AD_VISIBLE));
        assertEquals(hid() + ":" + BottakuriApplication.getUid(), pref(Const.PREF_PARAM_UID_HID));

        // The call returns 0 at once; its answer arrives later on the main looper, hence the wait.
        assertEquals(0, Helper.API_GetGuideApp(activity));
        idleUntil(() -> pref(Const.PREF_PARAM_GUIDAPP_NAME).equals("Guide"));
        assertTrue(PreferenceUtils.getBoolPref(activity, Const.PREF_NAME, Const.PREF_PARAM_GUIDAPP_SHOW_FLAG, false));
        assertEquals(60, Const.g_nAdTime);

        Helper.API_GetAdInterval(activity);
        idleUntil(() -> pref(Const.PREF_PARAM_ADINTERVAL_VALUE).equals("60000"));
        Helper.API_RegistDeviceToken(activity, "token");
        idleUntil(() -> server.processes().contains("RegistDeviceFCMToken"));
        Helper.API_ConsumeHint(activity);
        // Consuming a hint lowers the stored count from 3 to 2.
        idleUntil(() -> intPref(Const.PREF_PARAM_HINTS) == 2);
        Helper.API_PurchaseItem(activity, "bottakurik.ad_delete", "receipt", "signature");
        // Buying ad_delete through the server turns the ad-off flag on.
        idleUntil(() -> intPref(Const.PREF_PARAM_AD_OFF) == 1);

        AppActivity.registUserNameAd("Taro");
        assertTrue(calls().contains("cmdSetUserName(Taro)"));
        ShadowAppActivity.store(3).moneys = 120000L;
        ShadowAppActivity.girlLevelSum = 30;
        ShadowAppActivity.girlLevelCount = 3;
        AppActivity.registSalesAd(3);
        assertTrue(calls().contains("cmdSetRegistSales(3)"));

        AppActivity.rankingAd(3);
        // The progress dialog is up while the ranking request runs, and it is closed once
        // cmdShowRanking arrives.
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomProgressBarDialog);
        idleUntil(() -> calls().stream().anyMatch(c -> c.startsWith("cmdShowRanking(")));
        String ranking = calls().stream().filter(c -> c.startsWith("cmdShowRanking(")).findFirst().get();
        // Strips the 15 characters of "cmdShowRanking(" and the closing parenthesis to leave the
        // JSON argument.
        JSONObject first = new JSONObject(ranking.substring(15, ranking.length() - 1)).getJSONArray("ranking").getJSONObject(0);
        assertEquals("Taro", first.getString("name"));
        assertEquals(12, first.getLong("score"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aSavedHidIsReusedAndWithoutAHidNothingIsSent() throws Exception {
        String hid = hid();
        app().setHidStatus(0);
        app().setAppHid("");
        // With status 0 and an empty hid, registration returns 0 and restores the hid saved
        // earlier instead of making a new one.
        assertEquals(0, Helper.API_RegistNewUser(activity));
        assertEquals(hid, app().getAppHid());

        app().setAppHid("");
        assertEquals(0, Helper.API_ConsumeHint(activity));
        assertEquals(0, Helper.API_Ranking(activity, -1));
        // Gives any background request time to reach the server before its log is checked; only
        // the NewUser request may appear.
        Thread.sleep(200);
        assertEquals(Arrays.asList("NewUser"), server.processes());
    }

    @Test
    public void withoutANetworkCallsAnswer900() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        // Without a connection the helper answers 900 at once, before any request.
        assertEquals(900, Helper.API_GetGuideApp(activity));
    }

    @Test
    public void aServerErrorOrAnHttpFailureClosesTheProgress() throws Exception {
        AppActivity.startProgress();
        // A hid the server does not know yields an error answer, which must still close the
        // progress dialog.
        app().setAppHid("unknown");
        Helper.API_ConsumeHint(activity);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

        AppActivity.startProgress();
        // Points requests at a path the server does not serve, to cause an HTTP failure; the hint
        // count stays at 3 because no answer was applied.
        System.setProperty(Const.SERVER_URL_PROPERTY, server.url().replace(GameServer.API_PATH, "/missing"));
        app().setAppHid(hid());
        Helper.API_ConsumeHint(activity);
        idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(3, intPref(Const.PREF_PARAM_HINTS));
    }

    @Test
    public void requestEncodingRoundTripsAndInitDropsEarlierKeys() throws Exception {
        RequestEncoding encoding = new RequestEncoding();
        encoding.putExtra("extra1", "key");
        encoding.put("name", "Taro");
        String cipher = encoding.toJsonParam2();
        // The encoded text must differ from the plain JSON, and toJsonParam3 must turn it back
        // into JSON holding the same name.
        assertNotEquals(encoding.toJsonParam1(), cipher);
        assertEquals("Taro", new JSONObject(encoding.toJsonParam3(cipher)).getString("name"));

        // init drops every earlier key, leaving an empty object.
        encoding.init();
        assertNull(encoding.getParam("name"));
        assertEquals("{}", encoding.toJsonParam1());
    }
}
