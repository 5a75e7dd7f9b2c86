package jp.torbedex.android.ec;

/**
 * Callback for a service call. It reports either success with a logic id and the device token, or
 * an error.
 */
public interface IFcmServiceResult {

    public void serviceSuccess(final int logicId, String deviceToken);
    public void serviceError();
}
