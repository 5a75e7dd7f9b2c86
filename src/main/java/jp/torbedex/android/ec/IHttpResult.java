package jp.torbedex.android.ec;

/**
 * Callback for an HTTP request. On success it receives the logic id and the body text, and on
 * error only the HTTP status code.
 */
public interface IHttpResult {

    public void success(final int logicId, String body);
    public void error(final int statusCode);
}
