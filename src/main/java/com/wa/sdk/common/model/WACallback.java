/*
 * Declares a generic callback with success, error and cancel methods, along with the int result
 * codes passed to them as the code argument.
 */
package com.wa.sdk.common.model;

public interface WACallback<T> {
    /**
     * Positive three-digit codes follow HTTP status numbers, e.g. 200 for success and 404 for not
     * found.
     */
    int CODE_SUCCESS = 200;
    int CODE_ERROR = 400;
    int CODE_UNAUTHERIZED = 401;
    int CODE_FORBIDEN = 403;
    int CODE_NOT_FOUND = 404;
    int CODE_SERVER_ERROR = 500;
    int CODE_API_INVALID = 501;

    /**
     * Negative codes are not HTTP statuses. They sit in ranges of a hundred, such as -100 to -102
     * and -200 to -212, and two positive 40xx codes are mixed into this block.
     */
    int CODE_API_NOT_SUPPORTED = -102;
    int CODE_CANCELED = -100;
    int CODE_FILE_NOT_FOUND = -101;
    int CODE_EXCEPTION = -205;
    int CODE_FILE_SIZE_LIMIT = -206;
    int CODE_LOGIN_FAILURE = -203;
    int CODE_NO_PERMISSION = -204;
    int CODE_NOT_LOGIN = -202;
    int CODE_NOT_LOGIN_WITH_PLATFORM = -207;
    int CODE_CONTENT_CAN_NOT_BE_SHARED = -201;
    int CODE_SDK_UNINITIALIZED = -200;
    int CODE_SERVER_ID_NOT_FOUND = -208;
    int CODE_GAME_USER_ID_NOT_FOUND = -212;
    int CODE_PLATFORM_ACCOUNT_NOT_MATCH = -211;
    int CODE_ACCOUNT_BIND_DISABLED = 4048;
    int CODE_ACCOUNT_UNBIND_DISABLED = 4049;
    int CODE_ACCOUNT_NOT_FOUND = -209;
    int CODE_ACCOUNT_NOT_ALLOW_UNBIND = -210;


    /**
     * Four-digit codes from 4010 upward are declared out of numeric order, so look a value up by
     * name rather than by its position here.
     */
    int CODE_SDK_APPID_INVALID = 4010;

    int CODE_PLATFORM_VERIFY_ERROR = 4013;

    int CODE_PLATFORM_BOUND_ALREADY = 4015;
    int CODE_PRE_PLATFORM_VERIFY_ERROR = 4016;
    int CODE_USER_NOT_FOUND = 4017;

    int CODE_ACCOUNT_BOUND_BY_OTHERS = 4018;
    int CODE_ORDER_ID_INVALID = 4019;

    int CODE_REWARD_NOT_FOUND = 4021;
    int CODE_REPEAT_CRASH_REPORT = 4022;
    int CODE_CHENNEL_NOT_FOUND = 4023;
    int CODE_UNABLE_DISBAND = 4024;
    int CODE_PAY_PLATFORM_CLOSED = 4026;
    int CODE_LOGIN_PLATFORM_CLOSED = 4029;
    int CODE_MOBILE_REGISTERED = 4031;
    int CODE_INVALID_VERIFICATION_CODE = 4033;
    int CODE_LOGIN_VALIDATE_FAIL = 4036;
    int CODE_ACCOUNT_VERIFY_ERROR = 4014;
    int CODE_ACCOUNT_ERROR = 4057;
    int CODE_PASSWORD_ERROR = 4058;

    /**
     * Unlike the other codes this one is a String, so it cannot be passed directly as the int code
     * below. Compare it with the text form of a code.
     */
    String CODE_UNKNOWN_ERROR = "-1";
    int CODE_REQUEST_TIME_OUT = 4012;

    int CODE_SIGN_ERROR = 4011;

    int CODE_CHANNEL_LOGIN_INVALID = 4047;

    int CODE_CHANNEL_BALANCE_INSUFFICIENT = 4046;
    int CODE_AD_NOT_FOUND = 4045;
    int CODE_AD_NOT_CONFIG = 4044;
    int CODE_ORDER_VERIFY_ERROR = 4020;
    int CODE_USER_CENTER_CLOSED = 4059;

    /**
     * Codes 4065 to 4073 form the MINOR group and are also listed out of numeric order.
     */
    int CODE_WA_SDK_MINOR_GAME_PAY_LIMIT = 4065;

    int CODE_WA_SDK_MINOR_UNADULT_NOT_IN_TIME_PWD = 4072;
    int CODE_WA_SDK_MINOR_SINGLE_AMOUNT_LIMIT_16 = 4066;
    int CODE_WA_SDK_MINOR_SINGLE_AMOUNT_LIMIT_18 = 4067;
    int CODE_WA_SDK_MINOR_MONTH_AMOUNT_LIMIT_18 = 4071;
    int CODE_WA_SDK_MINOR_UNADULT_OUT_OF_TIME_PWD = 4073;
    int CODE_WA_SDK_MINOR_MONTH_AMOUNT_LIMIT_16 = 4070;
    int CODE_WA_SDK_MINOR_OUT_OF_GAME_TIME = 4068;
    int CODE_WA_SDK_MINOR_GAME_TIMEOUT = 4069;


    /**
     * The codes from here on use further negative ranges: the -300s for Google Play services, the
     * -400s for network and device, the -500s for payment and the -600s for achievements.
     */
    int CODE_NO_ANDROID_PERMISSION = -701;
    /**
     * Google play service cannot find on device.
     */
    int CODE_GOOGLE_SERVICE_MISSING = -301;
    /**
     * Google play service version maybe need update.
     */
    int CODE_GOOGLE_SERVICE_VERSION_UPDATE_REQUIRED = -303;
    /**
     * Google play service is updating.
     */
    int CODE_GOOGLE_SERVICE_UPDATING = -302;
    /**
     * Google play service disabled on the device.
     */
    int CODE_GOOGLE_SERVICE_DISABLED = -304;
    int CODE_GOOGLE_SERVICE_INVALID = -305;
    /**
     * Common network error.
     */
    int CODE_NETWORK_UNAVAILABLE = -402;
    int CODE_DEVICE_NO_SUPPORTED = -401;
    int CODE_ACHIEVEMENT_NOT_INCREMENTAL = -601;
    int CODE_ACHIEVEMENT_UNKNOWN = -602;
    int CODE_ACHIEVEMENT_UNLOCKED = -603;
    int CODE_GAME_NEED_SIGN = -605;
    int CODE_ACHIEVEMENT_UNLOCK_FAILURE = -604;
    int CODE_PAY_SERVICE_DISCONNECTED = -501;
    int CODE_PAY_SERVICE_UNUSABLE = -502;
    int CODE_PAY_ITEM_UNAVAILABLE = -503;
    int CODE_PAY_DEVELOPER_ERROR = -504;
    int CODE_PAY_ITEM_ALREADY_OWNED = -505;
    int CODE_PAY_ITEM_NOT_OWNED = -506;
    int CODE_PAY_WITHOUT_REPORT = -507;
    int CODE_PAY_CHECKING_FAILED = -508;
    int CODE_PAY_REORDER_TIME_LIMIT = -509;
    int CODE_PAY_UNSPECIFIED_STATE = -510;

    /**
     * code is one of the constants above, and extra carries a payload of type T.
     */
    void onSuccess(int code, String msg, T extra);

    /**
     * Receives a Throwable alongside the code, message and payload.
     */
    void onError(int code, String msg, T extra, Throwable t);

    /**
     * Takes no arguments, so a cancel carries no code, message or payload.
     */
    void onCancel();
}
