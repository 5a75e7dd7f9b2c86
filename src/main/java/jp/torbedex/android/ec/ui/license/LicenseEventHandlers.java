/*
 * Callback that the license layout binds its back click to.
 */
package jp.torbedex.android.ec.ui.license;

public interface LicenseEventHandlers {
    void onClickBack();
}
