package jp.torbedex.android.ec.entity.jsonobject;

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
     * Builds JSON by hand; paramString is not escaped, so a quote or backslash in it yields
     * invalid JSON, and null prints as "null" inside quotes.
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("{");
        buffer.append("\"").append("paramInt").append("\"").append(":").append(paramInt).append(",");
        buffer.append("\"").append("paramString").append("\"").append(":").append("\"").append(paramString).append("\"");
        buffer.append("}");
        return buffer.toString();
    }
}
