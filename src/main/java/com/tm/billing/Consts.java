/*
 * Holds the billing product IDs and two enums that turn integer codes into purchase states and
 * response codes. Both enums overload valueOf with an int version that indexes by declaration
 * order and falls back to a fixed constant when the index is out of range.
 */
package com.tm.billing;

public class Consts {
    
    public static final String EMPTY_STRING = "";
    
    // Managed product IDs
    public static final String SKU_GEM_001 = "bottakurik.jewel160";
    public static final String SKU_GEM_006 = "bottakurik.jewel650";
    public static final String SKU_GEM_012 = "bottakurik.jewel1100";
    public static final String SKU_GEM_030 = "bottakurik.jewel2200";
    public static final String SKU_GEM_060 = "bottakurik.jewel4000";
    public static final String SKU_GEM_893 = "bottakurik.jewel12800";
    public static final String SKU_MONEY_010  = "bottakurik.fakebill100";
    public static final String SKU_MONEY_040  = "bottakurik.fakebill200";
    public static final String SKU_MONEY_150  = "bottakurik.fakebill300";
    public static final String SKU_MONEY_850  = "bottakurik.fakebill500";


    public static final String SKU_AD_BLOCK = "bottakurik.ad_delete";

    

    public enum PurchaseState {
        PURCHASED,
        CANCELED,
        REFUNDED;
        
        /**
         * Maps by ordinal: 0 gives PURCHASED, 2 gives REFUNDED, and -1 or 3 give CANCELED instead
         * of throwing.
         */
        public static PurchaseState valueOf(int index) {
            PurchaseState[] values = PurchaseState.values();
            return (index < 0 || index >= values.length) ? CANCELED: values[index];
        }
    }
    
    public enum ResponseCode {
        RESULT_OK,
        RESULT_USER_CANCELED,
        RESULT_SERVICE_UNAVAILABLE,
        RESULT_BILLING_UNAVAILABLE,
        RESULT_ITEM_UNAVAILABLE,
        RESULT_DEVELOPER_ERROR,
        RESULT_ERROR;
        
        /**
         * Out-of-range indexes become RESULT_ERROR: 0 gives RESULT_OK, 6 and 7 both give
         * RESULT_ERROR.
         */
        public static ResponseCode valueOf(int index) {
            ResponseCode[] values = ResponseCode.values();
            return (index < 0 || index >= values.length) ? RESULT_ERROR : values[index];
        }
    }

    public static final String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
}
