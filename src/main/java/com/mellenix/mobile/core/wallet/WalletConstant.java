/*
 * Holds the shared names and values used by the wallet code: AppCache keys, activity request
 * codes, app package names, resource key names and request field names. Most fields are
 * compile-time constants, but a few are non-final statics, so any code in the process can change
 * them.
 */
package com.mellenix.mobile.core.wallet;

public class WalletConstant {

    public static final String ANDROID_PAY = "ANPY";
    public static final String SAMSUNG_PAY = "SMPY";
    /**
     * Mutable process-wide flags; each starts as false.
     */
    public static boolean isAndroidPayProvFlow_Continued = false;
    public static boolean isSamsungPayProvFlow_Continued = false;

    public static final String NEW = "New";
    public static final String CARD_STATUS_ACTIVE = "Active";
    public static final String SAMSUNG_RED_FLOW_ERROR = "S_505";

    //Android Pay
    public static final int GOOGLE_PAY_PUSH_PROVISIONAL_REQ_CODE = 10001;
    /**
     * Request codes for activity results; their values differ so that each result can be matched
     * to its request.
     */
    public static final int GOOGLE_PAY_SET_AS_DEFAULT_REQ_CODE = 10002;
    /**
     * Non-final, so their values can be changed at runtime.
     */
    public static int ANDROIDPAY_SUPPORTINGVERSION = 10084;
    public static int ANDROIDPAY_SUPPORTINGVERSION_FOR_HANDLING_RESULT = 10085;
    public static String GOOGLE_PLAY_SERVICE_PACKAGE = "com.google.android.gms";

    //WalletProviderValues
    public static final String SAMSUNG_DEVICE = "Samsung";

    /**
     * Date-time pattern with millisecond precision and a zone field.
     */
    public static final String TERMS_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSSZZZZ";

    //for Samsung Pay Promotion
    public static final String SAMSUNG_PAY_PROMOTION_PGM_TERMS_CONTENT = "samsung_pay_promotion_pgm_terms_content";
    public static final String SAMSUNG_PAY_PROMOTION_PGM_TERMS_TITLE = "samsung_pay_promotion_pgm_terms_title";
    public static final String SAMSUNG_PAY_PROMOTION_TITLE_MSG = "samsung_pay_promotion_title_msg";
    public static final String SAMSUNG_PAY_PROMOTION_CONTENT_MSG = "samsung_pay_promotion_content_msg";
    public static final String SAMSUNG_BRANDNAME_DISCOVER = "DISCOVER";

    //for Android Pay Promotion
    public static final String ANDROID_PAY_PROMOTION_PGM_TERMS_CONTENT = "android_pay_promotion_pgm_terms_content";
    public static final String ANDROID_PAY_PROMOTION_PGM_TERMS_TITLE = "android_pay_promotion_pgm_terms_title";
    public static final String ANDROID_PAY_PROMOTION_TITLE_MSG = "android_pay_promotion_title_msg";
    public static final String ANDROID_PAY_PROMOTION_CONTENT_MSG = "android_pay_promotion_content_msg";

    /**
     * Application package names for the two wallet apps.
     */
    public static final String ANDROID_LINK = "com.google.android.apps.walletnfcrel";
    public static final String SAMSUNG_LINK = "com.samsung.android.spay";

    //payment_mode
    public static final String PAYMENT_MODE = "payment_mode";

    public static final String APP_FLOW = "app_ewallet_flow";

    //Common
    public static final String SPAY_STATUS = "spay_status";
    public static final String USER_ELIGIBLE_SAMSUNGPAY = "isusereligibleforsamsungpay";
    /**
     * AppCache key for the Boolean that updateIfCardAlreadyAdded writes. SPAY_STATUS above holds
     * the int status that WalletHelper.isSamsungPayStatusReady reads.
     */
    public static final String IS_CARD_ALREADYADDED_INSAMSUNGPAY = "iscardalreadyaddedsamsungpay";
    /**
     * AppCache key for the List<Card> cached by the eligibility chain and read by
     * isCardAddedToSamsungPay.
     */
    public static final String SAMSUNG_WALLET_ALL_CARDS = "Samsung_Pay_Wallet_All_Cards";


    public static final String USER_ELIGIBLE_ANDROIDPAY = "isusereligibleforandroidpay";

    /**
     * Hyphenated names, kept apart from the camelCase PREPAREPUSHPROVISION names below.
     */
    public static final String WALLETELIGIBILITY_DEVICEID = "Device-Id";
    public static final String WALLETELIGIBILITY_WALLETID = "Wallet-Id";
    public static final String WALLETELIGIBILITY_WALLETPROVIDERID = "Wallet-Prov-Id";

    public static final String PREPAREPUSHPROVISION_DEVICEID = "deviceId";
    public static final String PREPAREPUSHPROVISION_WALLETID = "walletId";
    public static final String PREPAREPUSHPROVISION_AUTHBUYERID = "authBuyerId";
    public static final String PREPAREPUSHPROVISION_WALLETPROVIDERID = "walletProviderId";
    public static final String PREPAREPUSHPROVISION_CUSTOMERTYPECODE = "customerTypeCode";
    public static final String PREPAREPUSHPROVISION_TERMSID = "termsId";
    public static final String PREPAREPUSHPROVISION_TERMSACCEPTTIMESTAMP = "termsAcceptTimeStamp";

}
