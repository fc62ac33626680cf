/*
 * Groups app-wide integer constants: purchase prices, message codes and SNS mode codes. The
 * message codes are distinct hex values grouped by their second hex digit: 0x70 and 0x71 for HTTP
 * outcomes, 0x72 for a count update, 0x73 for connection problems, 0x74 for dialogs and 0x75 for
 * folder loads. The SNS modes run 0 to 2, with 100 set apart for launching a URL.
 */
package com.tm.bottakurikorea;

public class BottakuriConst {
    public static final String TENJIN_API_KEY = "YOUR_TENJIN_API_KEY";

    public static final int BUY_PRICE_1000 = 1000;
    public static final int BUY_PRICE_2000 = 2000;
    public static final int BUY_PRICE_200 = 200;
    public static final int BUY_PRICE_500 = 500;
    public static final int BUY_PRICE_3800 = 3800;
    public static final int BUY_PRICE_9800 = 9800;
    public static final int BUY_PRICE_300 = 300;
    public static final int BUY_PRICE_840 = 840;
    public static final int BUY_PRICE_120 = 120;
    public static final int BUY_PRICE_480 = 480;
    /**
     * The ad-block price sits apart from the BUY_PRICE_ values, which are named by amount.
     */
    public static final int BUY_PRICE_ADBLOCK = 360;

    public static final int MSG_HTTP_FAIL = 0x7101;
    public static final int MSG_HTTP_OK = 0x7001;
    public static final int MSG_NETWORK_NO_CONNECT = 0x7301;
    public static final int MSG_UPDATE_NUM = 0x7201;
    public static final int MSG_REMOTE_SERVER_NO_RESPONSE = 0x7302;
    public static final int MSG_SHOW_AMAZON_CARD_DIALOG = 0x7401;
    public static final int MSG_SHOW_FOLDER_DELETE_DIALOG = 0x7402;
    public static final int MSG_SHOW_GALLERY_MENU_DIALOG = 0x7403;
    public static final int MSG_SHOW_PHOTO_VIEWER_MENU_DIALOG = 0x7404;
    public static final int MSG_LOAD_UPLOAD_FOLDER       = 0x7501;
    public static final int MSG_LOAD_DOWNLOAD_FOLDER       = 0x7502;
    public static final int MSG_LOAD_FOLDER_IMAGES           = 0x7503;

    public static final int CM_SNS_FOR_NORMAL = 0;
    public static final int CM_SNS_FOR_RESULT = 1;
    public static final int CM_SNS_FOR_BOTTAKURI_SUCCESS = 2;
    public static final int CM_SNS_FOR_LAUNCH_URL = 100;

}
