/*
 * Integer action codes for footer menu items; every item FooterMenuItems builds uses LINK_DEFAULT.
 */
package jp.torbedex.android.ec.common;

public class FooterButtonAction {
    public static final int LINK_DEFAULT     = 0;
    public static final int LINK_CLEAR_CACHE = 1;

}
