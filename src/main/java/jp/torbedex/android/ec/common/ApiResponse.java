/*
 * Integer codes for API result and status values; RESULT_ACCESS_TOKEN_OK and STATUS_OK both equal
 * 1, so compare each value only against its own group.
 */
package jp.torbedex.android.ec.common;

public class ApiResponse {
    public static final int RESULT_ACCESS_TOKEN_TIMEOUT = 0;
    public static final int RESULT_ACCESS_TOKEN_OK = 1;
    public static final int RESULT_DEVICE_TOKEN_SAVE   = 5;
    public static final int RESULT_DEVICE_TOKEN_UPDATE = 6;

    public static final int STATUS_OK = 1;
    public static final int STATUS_MAINTENANCE = 8;
    public static final int STATUS_ERRORS = 9;
}
