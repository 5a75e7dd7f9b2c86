/*
 * Callback that receives the response entity when a download task finishes.
 */
package jp.torbedex.android.ec.fragments.main;

import jp.torbedex.android.ec.entity.WgetResponceEntity;

/**
 * Wgetダウンロード非同期タスク用コールバッククラス
 */
public interface IHttpsSyncResult {
    void result(WgetResponceEntity wgetResponce);
}
