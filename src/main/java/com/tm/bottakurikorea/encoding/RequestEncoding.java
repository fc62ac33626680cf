/*
 * Holds one shared set of request parameters in a JSONObject, plus the key given as "extra1". The
 * parameters are handed out either as plain JSON or encrypted through DataEncoding's native
 * library. Parameters added with put build up across requests until init replaces the object.
 * toJsonParam3 decrypts response text with the same key, and ResponseHandle relies on that. Every
 * encrypt and decrypt path returns "" on empty input or on failure.
 */
package com.tm.bottakurikorea.encoding;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * パラメータ暗号/統一クラス
 *
 */
public class RequestEncoding {
	
	/**
	 * Created on the first getInstance call and shared after that.
	 */
	private static RequestEncoding instance;
	
	private String extra1 = "";
	private JSONObject JSON_OBJ = null;
	private DataEncoding ENCRYPT_CLS = null;
	
	
	public RequestEncoding() {
		extra1 = "";
		JSON_OBJ = new JSONObject();
		ENCRYPT_CLS = new DataEncoding();
	}
	
	public static RequestEncoding getInstance() {
		if (instance == null) {
			instance = new RequestEncoding();
		}

		return instance;
	}
	
	/**
	 * Drops all parameters added so far. A new request therefore does not carry over keys from the
	 * last one.
	 */
	public void init() {
		JSON_OBJ = null;
		JSON_OBJ = new JSONObject();
	}
	
	/**
	 * A repeated key replaces its earlier value. A JSONException is logged and the value is
	 * skipped.
	 */
	public void put(String strKey, String strVal) {
		try {
			JSON_OBJ.put(strKey, strVal);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only "extra1" is kept, as the key for encrypt/decrypt. Any other key is ignored, and until one is set
	 * the key is "".
	 */
	public void putExtra(String strKey, String strVal) {
		if ("extra1".equals(strKey)) {
			extra1 = strVal;
		}
	}
	
	/**
	 * Returns null when the key is absent, rather than throwing.
	 */
	public String getParam(String strKey) {
		String retStr = null;
		try {
			retStr = JSON_OBJ.getString(strKey);
		} catch (JSONException e) {
			e.printStackTrace();
			return null;
		}
		return retStr;
	}
	
	public String toJsonParam1() {
		return JSON_OBJ.toString();
	}
	
	public String toJsonParam2() {
		return encryptParam();
	}
	
	public String toJsonParam3(String data) {
		return decryptParam(data);
	}

	
	/**
	 * パラメータを暗号化する
	 * @return 暗号化されたデータ
	 */
	public String encryptParam() {
		String strParam = JSON_OBJ.toString();
		if (TextUtils.isEmpty(strParam))
			return "";
		
		try {
			String enCodeStr = "";

			// The key and the JSON text are both passed to the native call as UTF-8 bytes.
			byte[] keyBytes = extra1.getBytes("UTF8");
			byte[] messageBytes = strParam.getBytes("UTF8");
			enCodeStr = ENCRYPT_CLS.encrypt(keyBytes, messageBytes);

		    return enCodeStr;
		    
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return "";
	}

	
	/**
	 * 暗号化する
	 */
	public String encrypt(String strData) {
		if (TextUtils.isEmpty(strData))
			return "";
		
		try {
			String enCodeStr = "";

			byte[] keyBytes = extra1.getBytes("UTF8");
			byte[] messageBytes = strData.getBytes("UTF8");
			enCodeStr = ENCRYPT_CLS.encrypt(keyBytes, messageBytes);

		    return enCodeStr;
		    
		} catch (Exception e) {
			return "";
		}
	}
	
	
	/**
	 * パラメータを復号化する
	 * @param data 暗号化データ
	 * @return 復号されたデータ
	 */
	public String decryptParam(String data) {
		// The cipher text's own UTF-8 bytes go to the native decrypt. A failure there yields "",
		// which callers then fail to parse as JSON.
		if (TextUtils.isEmpty(data))
			return "";
		
		try {
			String deCodeStr = "";
			byte[] keyBytes = extra1.getBytes("UTF8");
			byte[] messageBytes = data.getBytes("UTF8");
			
			deCodeStr = ENCRYPT_CLS.decrypt(keyBytes, messageBytes);
			return deCodeStr;
			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
}
