/*
 * Holds one received response as public fields: status code, base URL, encoding, MIME type, body
 * text and a header map with one string value per name.
 */
package jp.torbedex.android.ec.entity;

import java.util.Map;

/**
 * 受信したレスポンスを展開するクラス
 */
public class WgetResponceEntity {
    public int statusCode;
    public String baseUrl;
    public String encoding;
    public String mimeType;
    public String body;
    public Map<String, String> head;
}
