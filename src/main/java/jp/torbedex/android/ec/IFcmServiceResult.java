package jp.torbedex.android.ec;

/**
 * Callback for a service call. It reports either success with a code and a label, or an error.
 */
public interface IFcmServiceResult {

    public void serviceSuccess(final int code, String label);
    public void serviceError();
}
