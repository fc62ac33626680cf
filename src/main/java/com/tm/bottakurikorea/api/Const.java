/*
 * Holds the fixed values the API layer shares: numeric message IDs, the keys used in requests and
 * responses, the server endpoints, and the SharedPreferences file and key names. It also has a few
 * mutable statics, the encryption switch and the ad fields, that any class can read or overwrite
 * at runtime. Helper reads the request keys, API_ENCRIPTION and getCrazeURL() on every call, and
 * reads PREF_NAME with the NEW_HID and UID_HID keys when registering a user.
 */
package com.tm.bottakurikorea.api;

public class Const
{
    //=================================
    //　定義
    //=================================

    // Game API通信データ暗号化
    public static boolean API_ENCRIPTION = true;

    // メッセージID
    public static final int MSG_ID_NEW_USER = 1;    // 新規ユーザー登録
    /**
     * The IDs are distinct ints from 1 to 8; a new ID must not reuse one of these values, or it
     * cannot be told apart from the existing message.
     */
    public static final int MSG_ID_GET_GUIDE_APP = 2;   // ガイドアプリ情報取得
    public static final int MSG_ID_GET_AD_INTERVAL = 3; // 広告間隔情報取得
    public static final int MSG_ID_REGIST_DEVICE_TOKEN = 4; // デバイストークン登録通信
    public static final int MSG_ID_PURCHASE_ITEM = 5;   // アイテム購入
    public static final int MSG_ID_CONSUME_HINT = 6;    // ヒント情報消耗
    public static final int MSG_ID_RANKING = 7; // ランキング更新
    public static final int MSG_ID_ERROR = 8;          // エラー表現

    // ============================================
    // メッセージパラメーター（Response、Requestジョンのキーワード）
    // ============================================
    public static final String HTTP_RES_PROCESS_MARK = "p_process";
    /**
     * Response keys are looked up in the server's reply. The response-side and request-side
     * process names both hold p_process, so requests and responses use the same key for it.
     */
    public static final String HTTP_RES_RESULT_MARK = "result";
    public static final String HTTP_RES_GUIDE_APP_URL_SCHEME_MARK = "guide_app_url_schema";
    public static final String HTTP_RES_GUIDE_APP_URL_MARK = "guide_app_url";
    public static final String HTTP_RES_GUIDE_APP_OK_MARK = "guide_app_ok";
    public static final String HTTP_RES_GUIDE_APP_CANCEL_MARK = "guide_app_cancel";
    public static final String HTTP_RES_GUIDE_APP_DESC_MARK = "guide_app_desc";
    public static final String HTTP_RES_GUIDE_APP_NAME_MARK = "guide_app_name";
    public static final String HTTP_RES_HINTS_MARK = "hints";
    public static final String HTTP_RES_AD_OFF_MARK = "ad_off";
    public static final String HTTP_RES_AD_VISIBLE_MARK = "ad_visible";
    public static final String HTTP_RES_LARGE_INTERVAL_MARK = "large_interval";
    public static final String HTTP_RES_NEW_HID_MARK = "new_hid";
    public static final String HTTP_RES_UID_HID_MARK = "uid_hid";
    /**
     * These *_MARK values are sent as the p_process value to name the operation. The server
     * matches them as exact strings, including case.
     */
    public static final String HTTP_REQ_CONSUME_HINT_MARK = "ConsumeHint";
    public static final String HTTP_REQ_PURCHASE_ITEM_MARK = "PurchaseItem";
    public static final String HTTP_REQ_GET_AD_INTERVAL_MARK = "GetAdInterval";
    public static final String HTTP_REQ_GET_GUIDE_APP_MARK = "GetGuideApp";
    public static final String HTTP_REQ_NEW_USER_MARK = "NewUser";
    /**
     * Only API_RegistNewUser sends scheme, always with HTTP_PARAM_SCHEME_VALUE.
     */
    public static final String HTTP_REQ_PARAM_SCHEME = "scheme";
    public static final String HTTP_PARAM_SCHEME_VALUE = "bottakuri3";
    public static final String HTTP_REQ_PARAM_OS = "os";
    public static final String HTTP_REQ_PARAM_UID = "uid";
    public static final String HTTP_REQ_PARAM_HID = "hid";
    public static final String HTTP_REQ_PARAM_VER = "ver";
    public static final String HTTP_REQ_PARAM_PROCESS = "p_process";
    public static final String HTTP_REQ_PARAM_MONEY = "money";
    public static final String HTTP_REQ_PARAM_DAY = "day";
    public static final String HTTP_REQ_PARAM_GUEST = "guest";
    public static final String HTTP_REQ_PARAM_GIRLLEVEL = "girl_level";
    public static final String HTTP_REQ_PARAM_GIRLSARAKIN = "girl_sarakin";
    public static final String HTTP_REQ_PARAM_PRO_ID = "pro_id";
    public static final String HTTP_REQ_PARAM_RECEIPT = "receipt";
    public static final String HTTP_REQ_PARAM_SIGNATURE = "signature";
    public static final String HTTP_REQ_PARAM_TOKEN = "fcm_token";
    /**
     * This mark is paired with HTTP_REQ_PARAM_TOKEN, the fcm_token field that carries the device
     * token.
     */
    public static final String HTTP_REQ_REGIST_DEVICE_TOKEN_MARK = "RegistDeviceFCMToken";
    public static final String HTTP_REQ_REGIST_USERNAME = "RegistUserName";
    public static final String HTTP_REQ_PARAM_NAME = "name";
    public static final String HTTP_REQ_REGIST_SALES = "RegistSales";
    public static final String HTTP_REQ_PARAM_STORE = "store";
    public static final String HTTP_REQ_RANKING = "Ranking";
    /**
     * The type field is only sent by API_Ranking, for its two overall-ranking modes.
     */
    public static final String HTTP_REQ_PARAM_TYPE = "type";

    // HTTPレスポンス定義
    public static final String HTTP_RES_AD_TIME = "ad_time";
    public static final String HTTP_RES_AD_VISIBLE = "ad_visible";
    public static final String HTTP_RES_AD_URL = "ad_url";

    // 暗号化パラメータ名称
    public static final String API_KEY_PARAM = "param";

    /**
     * These are mutable process-wide statics. They keep the Java defaults of 0 and null until some
     * code assigns them.
     */
    public static int g_nAdVisible;
    public static int g_nAdTime;
    public static String g_sAdUrl;

    /**
     * Default endpoint that getCrazeURL() returns when the system property is not set.
     */
    public static final String GD_CRAZE_GAME_SERVER_URL = "http://game-api.example/app/apiforbtk3.php";
    public static final String GD_CRAZE_GAME_LOCAL_URL = "http://192.168.1.100/app/apiforbtk3_no_encrypt.php";
    public static final String GD_AD_URL = "http://game-api.example/app/ad.php?p_ad_type=2";

    //====================================================================================
    // Preference名（共通プリファレンス保存場所）
    //====================================================================================
    public static final String    PREF_NAME = "GAME_PREF";
    //====================================================================================
    // Preference定義（共通）
    //====================================================================================
    public static final String PREF_PARAM_HINTS = "PREF_PARAM_HINTS";
    /**
     * The string values, not the constant names, are the keys actually stored. For example,
     * PREF_PARAM_GUIDAPP_URL_SCHEME saves under the GUIDEAPP spelling. Renaming a constant is
     * harmless, but editing a value leaves data saved under the old key unreadable.
     */
    public static final String PREF_PARAM_AD_OFF = "PREF_PARAM_AD_OFF";
    public static final String PREF_PARAM_AD_VISIBLE = "PREF_PARAM_AD_VISIBLE";
    public static final String PREF_PARAM_ADINTERVAL_VALUE = "PREF_PARAM_ADINTERVAL_VALUE";
    public static final String PREF_PARAM_GUIDAPP_URL_SCHEME = "PREF_PARAM_GUIDEAPP_URL_SCHEME";
    public static final String PREF_PARAM_GUIDAPP_OK = "PREF_PARAM_GUIDAPP_OK";
    public static final String PREF_PARAM_GUIDAPP_CANCEL = "PREF_PARAM_GUIDAPP_CANCEL";
    public static final String PREF_PARAM_GUIDAPP_DESC = "PREF_PARAM_GUIDAPP_DESC";
    public static final String PREF_PARAM_GUIDAPP_NAME = "PREF_PARAM_GUIDAPP_NAME";
    /**
     * API_RegistNewUser reads these two keys to restore an existing registration instead of
     * sending a new one.
     */
    public static final String PREF_PARAM_NEW_HID = "PREF_PARAM_NEW_HID";
    public static final String PREF_PARAM_UID_HID = "PREF_PARAM_UID_HID";
    public static final String PREF_PARAM_GUIDAPP_SHOW_FLAG = "PREF_PARAM_GUIDAPP_SHOW_FLAG";

    public static final String PREF_PARAM_GUIDAPP_URL = "PREF_PARAM_GUIDAPP_URL";

    // APIサーバーURL（システムプロパティ SERVER_URL_PROPERTY で置き換えられる）
    public static final String SERVER_URL_PROPERTY = "bottakuri.server.url";

    /**
     * The property is read on every call, not cached. Setting bottakuri.server.url at any point
     * redirects all later requests, and clearing it falls back to the default.
     */
    public static String getCrazeURL()
    {
        return System.getProperty(SERVER_URL_PROPERTY, GD_CRAZE_GAME_SERVER_URL);
    }
}
