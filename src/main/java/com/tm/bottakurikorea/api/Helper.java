/*
 * Builds the game server's API requests and sends them as asynchronous POSTs to the URL from
 * Const.getCrazeURL(), each with a fresh AsyncHttpClient and ResponseHandle. Every API_ method
 * first checks connectivity through API_CheckNetworkState. All except API_RegistNewUser then skip
 * sending when the application's getAppHid() is empty. API_RegistNewUser instead restores a saved
 * hid into the application object. Methods that honour Const.API_ENCRIPTION put their fields into
 * the shared RequestEncoding singleton and send them as one param value; the rest send plain form
 * fields. The int result reflects only these pre-send checks, never the server's reply.
 */
package com.tm.bottakurikorea.api;

import android.content.Context;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.tm.bottakurikorea.BottakuriApplication;
import com.tm.bottakurikorea.encoding.RequestEncoding;

public class Helper {
    @SuppressWarnings("unused")
    private static final String LOG_TAG = "Helper";

    /**
     * Returns 0 when BottakuriApplication reports a connection, otherwise
     * ResponseHandle.RESPONSE_HTTP_FAIL. Every API_ method passes this code back unchanged when it
     * is non-zero.
     */
    public static int API_CheckNetworkState()
    {
        int nError = 0;

        if (BottakuriApplication.hasNetworkConnection() == false) {
            // ネットワークにつながってない
            nError = ResponseHandle.RESPONSE_HTTP_FAIL;
        }
        return nError;
    }

    // 新規ユーザーを作成する
    public static int API_RegistNewUser(Context p_context)
    {
        // These values are read before any early return, but they are only used if a request is
        // actually built.
        String sVersion = BottakuriApplication.getApplicationVersion();
        String sOS = BottakuriApplication.getApplicationPlatform();
        String sUID = BottakuriApplication.getUid();

        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // Registration is skipped when the application already has hid status 1, or when a
        // non-empty hid was saved under PREF_PARAM_NEW_HID. In that case the saved hid and uid-hid
        // are copied into the application, the status is forced to 1, and 0 is returned without a
        // network check. A fresh install has no saved hid, so it falls through to the request.
        String hid = PreferenceUtils.getStringPref(bottakuriinstance, Const.PREF_NAME, Const.PREF_PARAM_NEW_HID, "");
        if(1 == bottakuriinstance.getHidStatus() || !(TextUtils.isEmpty(hid))){
            bottakuriinstance.setAppHid(hid);
            bottakuriinstance.setUidHid(PreferenceUtils.getStringPref(bottakuriinstance, Const.PREF_NAME,
                    Const.PREF_PARAM_UID_HID, ""));

            bottakuriinstance.setHidStatus(1);
            return 0;
            }

        // ネットワークエラーチェック
        int nError = API_CheckNetworkState();
        // The connectivity check comes after the shortcut above, so a device that is offline but
        // has a saved hid still gets 0.
        if (nError != 0) {
            return nError;
        }

        // API実行
        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        RequestParams requestParams = new RequestParams();

        // Each encrypted build calls init() on the shared getInstance() object, then put() for
        // every field, then toJsonParam2(). That last result is the only value sent, under the
        // param key.
        if (Const.API_ENCRIPTION) {
            RequestEncoding.getInstance().init();
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_NEW_USER_MARK);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_OS, sOS);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_UID, sUID);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_SCHEME, Const.HTTP_PARAM_SCHEME_VALUE);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_VER, sVersion);
            requestParams.put(Const.API_KEY_PARAM, RequestEncoding.getInstance().toJsonParam2());
        } else {
            // The plain branch sends the same five fields as separate form fields. A field added
            // to one branch must also be added to the other.
            requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_NEW_USER_MARK);
            requestParams.add(Const.HTTP_REQ_PARAM_OS, sOS);
            requestParams.add(Const.HTTP_REQ_PARAM_UID, sUID);
            requestParams.add(Const.HTTP_REQ_PARAM_SCHEME, Const.HTTP_PARAM_SCHEME_VALUE);
            requestParams.add(Const.HTTP_REQ_PARAM_VER, sVersion);
        }


        // post() returns as soon as the request is queued, and ResponseHandle handles the reply
        // later. The 0 returned here therefore means "sent", not "registered".
        client.post(p_context, Const.getCrazeURL(), requestParams, handler);

        return nError;
    }

    // ガイドアプリ情報、取得
    public static int API_GetGuideApp(Context p_context)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // The network check comes first, so an offline device gets RESPONSE_HTTP_FAIL even when no
        // hid exists yet.
        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理を行わない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            // nError is 0 at this point, the same value a sent request returns, so callers cannot
            // tell a skipped call from a sent one.
            return nError;
        }

        // API実行
        AsyncHttpClient client = new AsyncHttpClient();

        ResponseHandle handler = new ResponseHandle();

        // This request is always built from plain form fields, whatever API_ENCRIPTION says.
        RequestParams requestParams = new RequestParams();
        requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_GET_GUIDE_APP_MARK);
        requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());

        // This overload takes null headers and a null content type, leaving both to the client's
        // defaults.
        client.post(p_context, Const.getCrazeURL(), null, requestParams, null, handler);

        return nError;
    }

    // ユーザー広告間隔情報取得
    public static int API_GetAdInterval(Context p_context)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // ネットワークエラーチェック
        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理を行わない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }

        // API実行
        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        // Like the guide-app call, this sends only process and hid as plain fields, with no
        // encrypted path.
        RequestParams requestParams = new RequestParams();
        requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_GET_AD_INTERVAL_MARK);
        requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
        client.post(p_context, Const.getCrazeURL(), null, requestParams, null, handler);

        return nError;
    }

    // デバイストークンを登録・更新するために送信
    public static int API_RegistDeviceToken(Context p_context, String p_token)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();


        // ネットワークエラーチェック
        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理しない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }
        // API実行
        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        RequestParams requestParams = new RequestParams();

        // The token request honours the encryption switch and carries hid and fcm_token besides
        // the process mark.
        if (Const.API_ENCRIPTION) {
            RequestEncoding.getInstance().init();
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_REGIST_DEVICE_TOKEN_MARK);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_TOKEN, p_token);
            requestParams.put(Const.API_KEY_PARAM, RequestEncoding.getInstance().toJsonParam2());
        }else{
            requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_REGIST_DEVICE_TOKEN_MARK);
            requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            requestParams.add(Const.HTTP_REQ_PARAM_TOKEN, p_token);
        }
        client.post(p_context, Const.getCrazeURL(), null, requestParams, null, handler);

        return nError;
    }

    // アイテム購入情報を送信する
    public static int API_PurchaseItem(Context p_context, String proId, String receipt, String signature)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // ネットワークエラーチェック
        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理しない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        // The purchase goes out as plain form fields, receipt and signature included, even when
        // API_ENCRIPTION is true.
        RequestParams requestParams = new RequestParams();
        requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_PURCHASE_ITEM_MARK);
        requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
        requestParams.add(Const.HTTP_REQ_PARAM_PRO_ID, proId);
        requestParams.add(Const.HTTP_REQ_PARAM_RECEIPT, receipt);
        requestParams.add(Const.HTTP_REQ_PARAM_SIGNATURE, signature);

        client.post(p_context, Const.getCrazeURL(), null, requestParams, null, handler);

        return nError;
    }

    //hid送信でユーザーヒントの消耗を通知する
    public static int API_ConsumeHint(Context p_context)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();
        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理を行わない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }

        // API実行
        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        // Only the process mark and hid are sent. The hid alone identifies whose hint count
        // changes.
        RequestParams requestParams = new RequestParams();
        requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_CONSUME_HINT_MARK);
        requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
        client.post(p_context, Const.getCrazeURL(), null, requestParams, null, handler);

        return nError;
    }

    // ユーザー名の登録
    public static int API_RegistUserName(Context p_context, String name)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // ネットワークエラーチェック
        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }

        // hidが空の場合、処理を行わない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        RequestParams requestParams = new RequestParams();
        // The name travels inside the encrypted param when the switch is on, otherwise as a plain
        // name field.
        if(Const.API_ENCRIPTION){
            RequestEncoding.getInstance().init();
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_REGIST_USERNAME);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_NAME, name);
            requestParams.put(Const.API_KEY_PARAM, RequestEncoding.getInstance().toJsonParam2());
        }else{
            requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_REGIST_USERNAME);
            requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            requestParams.add(Const.HTTP_REQ_PARAM_NAME, name);
        }

        client.post(p_context, Const.getCrazeURL(), requestParams, handler);

        return nError;
    }

    /**
     * Sends one sales record. Every number is turned into text with String.valueOf, so money keeps
     * its long range: 3000000000 is sent as those ten digits rather than wrapping as an int would.
     */
    public static int API_RegistSales(Context p_context, int store, long money, int day, int guest, int girl_level, int sarakin)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // ネットワークエラーチェック

        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理を行わない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        // This is the only request that sets a custom user agent; the others keep the client
        // default.
        client.setUserAgent(BottakuriApplication.getUserAgentParams());
        ResponseHandle handler = new ResponseHandle();

        RequestParams requestParams = new RequestParams();

        if(Const.API_ENCRIPTION){
            RequestEncoding.getInstance().init();
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_REGIST_SALES);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            // All six figures are put as decimal strings, in the same order as the plain branch
            // below.
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_STORE, String.valueOf(store));
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_MONEY, String.valueOf(money));
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_DAY, String.valueOf(day));
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_GUEST, String.valueOf(guest));
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_GIRLLEVEL, String.valueOf(girl_level));
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_GIRLSARAKIN, String.valueOf(sarakin));
            requestParams.put(Const.API_KEY_PARAM, RequestEncoding.getInstance().toJsonParam2());
        }else{
            requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_REGIST_SALES);
            requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            requestParams.add(Const.HTTP_REQ_PARAM_STORE, String.valueOf(store));
            requestParams.add(Const.HTTP_REQ_PARAM_MONEY, String.valueOf(money));
            requestParams.add(Const.HTTP_REQ_PARAM_DAY, String.valueOf(day));
            requestParams.add(Const.HTTP_REQ_PARAM_GUEST, String.valueOf(guest));
            requestParams.add(Const.HTTP_REQ_PARAM_GIRLLEVEL, String.valueOf(girl_level));
            requestParams.add(Const.HTTP_REQ_PARAM_GIRLSARAKIN, String.valueOf(sarakin));
        }

        client.post(p_context, Const.getCrazeURL(), requestParams, handler);

        return nError;
    }

    /**
     * The store argument selects the ranking mode, as traced through the branches below.
     */
    public static int API_Ranking(Context p_context, int store)
    {
        BottakuriApplication bottakuriinstance = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();

        // ネットワークエラチェック

        int nError = API_CheckNetworkState();
        if (nError != 0) {
            return nError;
        }
        // hidが空の場合、処理を行わない
        if (TextUtils.isEmpty(bottakuriinstance.getAppHid())) {
            return nError;
        }

        AsyncHttpClient client = new AsyncHttpClient();
        ResponseHandle handler = new ResponseHandle();

        RequestParams requestParams = new RequestParams();

        // store: 0以上は店舗別、-1はtype=1、-2はtype=2の全体ランキング
        if(Const.API_ENCRIPTION) {
            RequestEncoding.getInstance().init();
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_RANKING);
            RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            // Three cases are handled. store 3 sends store=3 and no type. -1 sends store=0 with
            // type=1. -2 sends store=0 with type=2. -3 or lower matches no branch and sends only
            // process and hid.
            if (store > -1) {
                RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_STORE, String.valueOf(store));
            } else if (store == -1) {
                RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_STORE, String.valueOf(0));
                RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_TYPE, String.valueOf(1));
            } else if (store == -2) {
                RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_STORE, String.valueOf(0));
                RequestEncoding.getInstance().put(Const.HTTP_REQ_PARAM_TYPE, String.valueOf(2));
            }
            requestParams.put(Const.API_KEY_PARAM, RequestEncoding.getInstance().toJsonParam2());
        }else{
            requestParams.add(Const.HTTP_REQ_PARAM_PROCESS, Const.HTTP_REQ_RANKING);
            requestParams.add(Const.HTTP_REQ_PARAM_HID, bottakuriinstance.getAppHid());
            // This mirrors the encrypted branch exactly, so both request formats give the same
            // store and type for each argument.
            if (store > -1) {
                requestParams.add(Const.HTTP_REQ_PARAM_STORE, String.valueOf(store));
            } else if (store == -1) {
                requestParams.add(Const.HTTP_REQ_PARAM_STORE, String.valueOf(0));
                requestParams.add(Const.HTTP_REQ_PARAM_TYPE, String.valueOf(1));
            } else if (store == -2) {
                requestParams.add(Const.HTTP_REQ_PARAM_STORE, String.valueOf(0));
                requestParams.add(Const.HTTP_REQ_PARAM_TYPE, String.valueOf(2));
            }
        }

        client.post(p_context, Const.getCrazeURL(), requestParams, handler);
        return nError;
    }


}
