/*
 * Named kinds of outcome that an API response can lead to.
 */
package jp.torbedex.android.ec.common;

public enum ApiResponseLogic {
    DEVICE_TOKEN_WORNING,
    START_REFRESH_TOKLEN,
    REFRESH_TOKLEN_TIMEOUT,
    TOKEN_TIMEOUT,
    MAINTENANCE,
    SERVER_ERROR,
    SYSTEM_ERROR,
}
