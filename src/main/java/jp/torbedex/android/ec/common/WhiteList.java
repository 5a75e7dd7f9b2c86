/*
 * Lazily loads a list of strings from PrefelenceHelper on first call and caches it in a static
 * field, using an empty list when none is stored.
 */
package jp.torbedex.android.ec.common;

import java.util.ArrayList;

import jp.torbedex.android.ec.helper.PrefelenceHelper;

public class WhiteList {
    private static ArrayList<String> mWhiteList = null;

    public static ArrayList<String> getWhiteList() {
        if (mWhiteList == null) {
            mWhiteList = PrefelenceHelper.getWhiteList();
            if (mWhiteList == null) {
                mWhiteList = new ArrayList<>();
            }
        }
        return mWhiteList;
    }
}
