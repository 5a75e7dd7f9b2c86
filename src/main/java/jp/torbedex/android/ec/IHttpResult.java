package jp.torbedex.android.ec;

/**
 * Callback for an HTTP request. On success it receives the code and the body text, and on error
 * only the code.
 */
public interface IHttpResult {

    public void success(final int code, String html);
    public void error(final int code);
}
