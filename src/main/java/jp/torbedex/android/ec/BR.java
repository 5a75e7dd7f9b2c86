/*
 * Ids of the bindable properties; DataBinderMapperImpl maps these numbers back to names.
 */
package jp.torbedex.android.ec;

public class BR {
    public static final int _all = 0;
    public static final int handlers = 3;
    public static final int message = 4;
    public static final int messageList = 1;
    public static final int visibility = 2;
}
