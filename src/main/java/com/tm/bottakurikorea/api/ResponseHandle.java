/*
 * Handles the reply to each asynchronous HTTP request and reports the outcome to the UI handler. A
 * successful body is turned into text, decrypted when Const.API_ENCRIPTION is set, and read for
 * its "result" code and its "p_process" name. A result of zero picks a message id and a parser
 * from p_process. The parser writes the returned values into the "GAME_PREF" preferences or the
 * application, then one message carries the final status code. Every message reuses the single
 * MsgInfo in m_msg_obj. Transport failures, empty bodies, nonzero results and exceptions all go
 * out under Const.MSG_ID_ERROR instead.
 */
package com.tm.bottakurikorea.api;

import android.os.Message;
import android.text.TextUtils;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.tm.bottakurikorea.AppActivity;
import com.tm.bottakurikorea.BottakuriConst;
import com.tm.bottakurikorea.BottakuriApplication;
import com.tm.bottakurikorea.encoding.RequestEncoding;

import cz.msebera.android.httpclient.Header;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandle extends AsyncHttpResponseHandler {

	private final static String LOG_TAG = ResponseHandle.class.getSimpleName();
	
	/**
	 * Set only when p_process matches a known name. It chooses both the parser in the switch and
	 * the message id of the final sendMsg.
	 */
	protected int m_msgId;
    protected MsgHandler m_UIHandler;
    /**
     * Created once in the constructor and reused as the payload of every message this instance
     * sends.
     */
    MsgInfo  m_msg_obj;
	Map<String,String> m_data;
	private BottakuriApplication m_App;
	
	/**
	 * These are the status codes put on the MsgInfo. A nonzero server "result" is forwarded
	 * unchanged, so a result of 15 reaches the UI as status 15 under the error id.
	 */
	public static final int RESPONSE_OK                             = 0;  //正常
	public static final int RESPONSE_FAIL                           = 1;  //アプリ内エラー

	// クライアントエラー 400番台
	public static final int RESPONSE_400 = 400;
	public static final int RESPONSE_403 = 403;
	public static final int RESPONSE_404 = 404;
	public static final int RESPONSE_406 = 406;

	public static final int RESPONSE_PARAM_ERR                      = 2;  //パラメタエラー
	public static final int RESPONSE_HID_NO_EXIST_ERR               = 3;  //HID重複ない
	public static final int RESPONSE_HID_DUP_EXIST_ERR              = 4;  //HID重複ある
	public static final int RESPONSE_APP_NO_EXIST_ERR               = 5;  //アプリ結合できないの場合
	public static final int RESPONSE_UID_DUP_EXIST_ERR              = 6;  //UID重複ある
	public static final int RESPONSE_UID_REGIST_ERR                 = 7;  //UID登録できないの場合
	public static final int RESPONSE_DEV_UPDATE_ERR                 = 8;  //デバイス更新できないの場合
	public static final int RESPONSE_GUIDE_APP_NO_ERR               = 9;  //ガイドアプリないの場合

    /**
     * EXCEPTION_ERR is set by the catch in _parseResponse. UNKNOWN_ERR covers an empty p_process
     * and a JSONException inside any field parser.
     */
    public static final int RESPONSE_EXCEPTION_ERR                  = -2; //例外
    public static final int RESPONSE_SYNTAX_ERR                     = -1; //構文エラー

    //　http_fail 番台
    public static final int RESPONSE_HTTP_FAIL = 900;

    public static final int RESPONSE_AD_INFO_NO_ERR = 10;
	public static final int RESPONSE_SET_PUSH_TOKEN_ERR             = 11; //プシュ通信登録失敗の場合
	public static final int RESPONSE_PURCHASE_INVALID_ERR           = 12; //アイテム購入認証の場合（無効）
	public static final int RESPONSE_RECEIPT_PROCESSED_ERR          = 13; //アイテム購入認証の場合（処理済み）
	public static final int RESPONSE_PURCHASE_INSERT_ERR            = 14; //アイテム購入登録失敗の場合
	public static final int RESPONSE_HINT_NO_ENOUGH_ERR             = 15; //ヒント数足らない
	
	public static final int RESPONSE_API_CATEGORY = 1000;
	
    public static final int RESPONSE_UNKNOWN_ERR                    = 99;      //未定義エラー

	public ResponseHandle() {
		m_msgId = 0;
		m_msg_obj = null;
        m_data = null;
		// The application is fetched once here and used as the context for all preference reads
		// and writes.
		m_App = (BottakuriApplication) BottakuriApplication.getBaseApplicationContext();
	
		m_msg_obj = new MsgInfo("", 0);
		m_data = m_msg_obj.getData();
	}

	@Override
	public void onStart() {}

	/**
	 * Returns the same status code that it sends, so each path ends in exactly one sendMsg call.
	 */
	private int _parseResponse(String response) {
		int nRet = RESPONSE_OK;

		try {
			if (TextUtils.isEmpty(response)) {
				sendMsg(Const.MSG_ID_ERROR, RESPONSE_HTTP_FAIL);
				return RESPONSE_HTTP_FAIL;
			}

			// DataEncoding returns "" when decryption fails. The JSONObject constructor then
			// throws on that "", so the catch reports -2.
			if(Const.API_ENCRIPTION)
				response = RequestEncoding.getInstance().toJsonParam3(response);
				
			JSONObject jObject = new JSONObject(response);
			nRet = jObject.getInt("result");
			// This is read before result is checked, so an error reply without p_process throws.
			// It is then reported as -2, not as its own result code.
			String p_process = jObject.getString("p_process");
			
			// The ad globals are updated before result is checked, so they change even on a server
			// error. A missing key throws and goes to the catch, which sends id 8.
			if ("GetGuideApp".equals(p_process)) {
				Const.g_nAdVisible = Integer.parseInt(jObject.getString("ad_visible"));
				Const.g_nAdTime = Integer.parseInt(jObject.getString("ad_time"));
				Const.g_sAdUrl = jObject.getString("ad_url");
			}
						
			// Example: a reply of {"result":15,"p_process":"ConsumeHint"} stops here and sends
			// status 15 under the error id, and no preferences change.
			if (nRet != RESPONSE_OK) {
				sendMsg(Const.MSG_ID_ERROR, nRet);
				return nRet;
			} else {
				if (TextUtils.isEmpty(p_process)) {
					sendMsg(Const.MSG_ID_ERROR, RESPONSE_UNKNOWN_ERR);
					return RESPONSE_UNKNOWN_ERR;
				}
			
				if("NewUser".equals(p_process)) {
					m_msgId = Const.MSG_ID_NEW_USER;
				} else if ("GetGuideApp".equals(p_process)) {
					m_msgId = Const.MSG_ID_GET_GUIDE_APP;
				} else if ("GetAdInterval".equals(p_process)) {
					m_msgId = Const.MSG_ID_GET_AD_INTERVAL;
				} else if ("RegistDeviceFCMToken".equals(p_process)) {
					m_msgId = Const.MSG_ID_REGIST_DEVICE_TOKEN;
				} else if ("PurchaseItem".equals(p_process)) {
					m_msgId = Const.MSG_ID_PURCHASE_ITEM;
				} else if ("ConsumeHint".equals(p_process)) {
					m_msgId = Const.MSG_ID_CONSUME_HINT;
				} else if ("Ranking".equals(p_process)) {
					m_msgId = Const.MSG_ID_RANKING;
				}
			}

            // Each parser builds a new JSONObject from the same response text. A parser that fails
            // returns 99, which is still sent under that process's own message id, not the error
            // id.
            switch (m_msgId) {
            case Const.MSG_ID_NEW_USER:			// "NewUser"
            	nRet = _parseNewUserResponse(response);
            	break;

            case Const.MSG_ID_GET_GUIDE_APP:			// "GetGuideApp"
            	nRet = _parseGetGuideAppResponse(response);
            	break;

            case Const.MSG_ID_GET_AD_INTERVAL:			// "GetAdInterval"
            	nRet = _parseGetAdIntervalResponse(response);
            	break;

            case Const.MSG_ID_REGIST_DEVICE_TOKEN:			// "RegistDeviceFCMToken"
            	nRet = _parseRegistDeviceTokenResponse(response);
            	break;

            case Const.MSG_ID_PURCHASE_ITEM:			// "PurchaseItem"
            	nRet = _parsePurchaseItemResponse(response);
            	break;

            case Const.MSG_ID_CONSUME_HINT:			// "ConsumeHint"
            	nRet = _parseConsumeHintResponse(response);
            	break;

            case Const.MSG_ID_RANKING:			// "Ranking"
            	nRet = _parseRanking(response);
            	break;
            }
			
            // On the success path the message id is the process id and the status is the parser's
            // return, normally 0.
            sendMsg(m_msgId, nRet);
		} catch (Exception e)
		{
			// Any exception, such as bad JSON or a non-numeric field, returns -2 and reaches the
			// UI under id 8.
			nRet = RESPONSE_EXCEPTION_ERR;
			sendMsg(Const.MSG_ID_ERROR, nRet);
		}

		return nRet;
	}

	/**
	 * The handler is looked up on every call, so while it is null the message is dropped. Every message reuses m_msg_obj, so it always carries the latest
	 * status code.
	 */
	private void sendMsg(int p_msgId, int statusCode)
	{
        // Set status
        m_msg_obj.setStatusCode(statusCode);
        // Get UI Handle
        m_UIHandler = (MsgHandler)BottakuriApplication.getShowMsgHandler();
        // Send Hadndle
        if (m_UIHandler != null)
        {
            Message msg = Message.obtain(m_UIHandler, p_msgId, m_msg_obj);
            m_UIHandler.sendMessage(msg);
        }
	}

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// A null body sends no message at all, while an empty one is reported by _parseResponse as
		// HTTP_FAIL. The bytes are decoded with the platform default charset, which is UTF-8 on
		// Android.
		if (response != null) {
			_parseResponse(new String(response));
		}
	}

    @Override
	public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
		sendMsg(Const.MSG_ID_ERROR, RESPONSE_HTTP_FAIL);
		BottakuriApplication.showErrorMsgDlg(BottakuriConst.MSG_HTTP_FAIL);
	}

	// NewUser
	private int _parseNewUserResponse(String response) {
		try {
			JSONObject jObject = new JSONObject(response);

			String new_hid = jObject.getString("new_hid");
			PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_NEW_HID", new_hid);
			m_App.setAppHid(new_hid);

			String uid_hid = jObject.getString("uid_hid");
			PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_UID_HID", uid_hid);
			m_App.setUidHid(uid_hid);

			int hints = jObject.getInt("hints");
			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_HINTS", hints);

			int ad_off = jObject.getInt("ad_off");
			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_AD_OFF", ad_off);

			int ad_visible = jObject.getInt("ad_visible");
			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_AD_VISIBLE", ad_visible);
			m_App.setHidStatus(1);
		} catch (JSONException e) {
			e.printStackTrace();
			return RESPONSE_UNKNOWN_ERR;
		}

		return RESPONSE_OK;
	}

	// GetGuideApp
	private int _parseGetGuideAppResponse(String response) {
		try {
			String guide_app_url_scheme_val = PreferenceUtils.getStringPref(m_App, "GAME_PREF",
					"PREF_PARAM_GUIDEAPP_URL_SCHEME", "");
			String guide_app_name_val = PreferenceUtils.getStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_NAME", "");
			String guide_app_desc_val = PreferenceUtils.getStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_DESC", "");
			String guide_app_url_val = PreferenceUtils.getStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_URL", "");
			String guide_app_ok_val = PreferenceUtils.getStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_OK", "");
			String guide_app_cancel_val = PreferenceUtils.getStringPref(m_App, "GAME_PREF",
					"PREF_PARAM_GUIDAPP_CANCEL", "");

			JSONObject jObject = new JSONObject(response);
			boolean showFlag = false;
			String guide_app_url_scheme = jObject.getString("guide_app_url_schema");
			if (!guide_app_url_scheme_val.equalsIgnoreCase(guide_app_url_scheme)) {
				PreferenceUtils.saveStringPref(m_App, "GAME_PREF",
						"PREF_PARAM_GUIDEAPP_URL_SCHEME", guide_app_url_scheme);
				showFlag = true;
			}

			String guide_app_name = jObject.getString("guide_app_name");
			if (!guide_app_name_val.equalsIgnoreCase(guide_app_name)) {
				PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_NAME", guide_app_name);
				showFlag = true;
			}

			String guide_app_desc = jObject.getString("guide_app_desc");
			if (!guide_app_desc_val.equalsIgnoreCase(guide_app_desc)) {
				PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_DESC", guide_app_desc);
				showFlag = true;
			}

			String guide_app_url = jObject.getString("guide_app_url");
			if (!guide_app_url_val.equalsIgnoreCase(guide_app_url)) {
				PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_URL", guide_app_url);
				showFlag = true;
			}

			String guide_app_ok = jObject.getString("guide_app_ok");
			if (!guide_app_ok_val.equalsIgnoreCase(guide_app_ok)) {
				PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_OK", guide_app_ok);
				showFlag = true;
			}

			String guide_app_cancel = jObject.getString("guide_app_cancel");
			if (!guide_app_cancel_val.equalsIgnoreCase(guide_app_cancel)) {
				PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_CANCEL", guide_app_cancel);
				showFlag = true;
			}

			PreferenceUtils.saveBoolPref(m_App, "GAME_PREF", "PREF_PARAM_GUIDAPP_SHOW_FLAG", showFlag);	
		} catch (JSONException e) {
			e.printStackTrace();
			return RESPONSE_UNKNOWN_ERR;
		}

		return RESPONSE_OK;
	}

	// GetAdInterval
	private int _parseGetAdIntervalResponse(String response) {
		try {
			JSONObject jObject = new JSONObject(response);
			String large_interval_val = jObject.getString("large_interval");
			// Converts seconds to milliseconds: "30" is saved as the string "30000". A non-numeric
			// value throws NumberFormatException, which this catch does not handle, so the outer
			// catch sends -2. Values above 2147483 overflow the int.
			int interval = Integer.parseInt(large_interval_val) * 1000;
			PreferenceUtils.saveStringPref(m_App, "GAME_PREF", "PREF_PARAM_ADINTERVAL_VALUE",
					Integer.toString(interval));		
		} catch (JSONException e) {
			e.printStackTrace();
			return RESPONSE_UNKNOWN_ERR;
		}

		return RESPONSE_OK;
	}

	// PurchaseItem
	private int _parsePurchaseItemResponse(String response) {
		try {
			JSONObject jObject = new JSONObject(response);

			// Both fields are read before either is saved, so a missing "ad_off" leaves both
			// preferences unchanged.
			int hints = jObject.getInt("hints");
			int ad_off = jObject.getInt("ad_off");

			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_HINTS", hints);
			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_AD_OFF", ad_off);		
		} catch (JSONException e) {
			e.printStackTrace();
			return RESPONSE_UNKNOWN_ERR;
		}

		return RESPONSE_OK;
	}

	// ConsumeHint
	private int _parseConsumeHintResponse(String response) {
		try {
			JSONObject jObject = new JSONObject(response);

			// Both fields are read before either is saved, so a missing "ad_off" leaves both
			// preferences unchanged.
			int hints = jObject.getInt("hints");
			int ad_off = jObject.getInt("ad_off");

			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_HINTS", hints);
			PreferenceUtils.saveIntPref(m_App, "GAME_PREF", "PREF_PARAM_AD_OFF", ad_off);		
		} catch (JSONException e) {
			e.printStackTrace();
			return RESPONSE_UNKNOWN_ERR;
		}

		return RESPONSE_OK;
	}

	// Ranking
	private int _parseRanking(String response) {
		// The whole decrypted reply text is handed over without parsing, so this always returns
		// OK.
		AppActivity.showRanking(response);
		return RESPONSE_OK;
	}
	
	// RegistDeviceToken
	private int _parseRegistDeviceTokenResponse(String response) {
		// No reply fields are read. Reaching this point after a zero result is treated as success.
		return RESPONSE_OK;
	}
}
