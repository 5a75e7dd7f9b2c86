package jp.torbedex.android.ec.entity.jsonobject;

import com.google.gson.GsonBuilder;

/**
 * JSログインIFのJSONレスポンスと結び付けするエンティティクラス
 */
public class JsiResponseJsonEntity {
    /**
     * JSログインIFの文字列データ
     */
    public String paramString;
    /**
     * JSログインIFの結果コード
     */
    public int paramInt;

    /**
     * Builds JSON by hand; paramString is written as an escaped JSON string, or null.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"").append("paramInt").append("\"").append(":").append(paramInt).append(",");
        buffer.append("\"").append("paramString").append("\"").append(":").append(new GsonBuilder().disableHtmlEscaping().create().toJson(paramString));
        buffer.append("}");
        return buffer.toString();
    }
}
