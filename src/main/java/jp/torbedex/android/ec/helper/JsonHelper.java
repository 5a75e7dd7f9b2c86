/*
 * Builds small JSON request bodies by string concatenation. Each value goes between quotes with no
 * escaping, so values must not contain quotes or backslashes.
 */
package jp.torbedex.android.ec.helper;

import jp.torbedex.android.ec.util.StringUtil;

public class JsonHelper
{
    /**
     * デバイストークン登録 リクエスト
     * {
            "device_token" : "xxxxxxxx",
            "os_type" : 1,
            "device_id" : "xxxxxxxx"
       }
     * @param deviceToken
     * @param deviceId
     * @return
     */
    public static String buildResisterDeviceTokenRequest(String deviceToken, String deviceId) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // A null deviceToken is appended as the text null inside quotes, while a null deviceId
        // becomes an empty string.
        sb.append("\"device_token\":").append("\"").append(deviceToken).append("\"");
        sb.append(",");
        // os_type is written as a bare number, always 1. For example, the result is
        // {"device_token":"abc","os_type":1,"device_id":""}, with no spaces.
        sb.append("\"os_type\":").append("1");
        sb.append(",");
        sb.append("\"device_id\":").append("\"").append(StringUtil.nullToEmpty(deviceId)).append("\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * トークンチェック リクエスト
     * {
            "access_token" : "xxxxxxxx"
       }
     * @param accessToken
     * @return
     */
    public static String buildRequestIsValidAccessToken(String accessToken) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        // Uses the same quoting as above, so a null token yields "null" as a string value, not
        // JSON null.
        sb.append("\"access_token\":").append("\"").append(accessToken).append("\"");
        sb.append("}");
        return sb.toString();
    }

    /**
     * リフレッシュトークン
     * {
            "refresh_token":"xxxxxxxx"
       }
     * @param refreshToken
     * @return
     */
    public static String buildRequestIsValidRefreshToken(String refreshToken) {
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        sb.append("\"refresh_token\":").append("\"").append(refreshToken).append("\"");
        sb.append("}");
        return sb.toString();
    }
}
