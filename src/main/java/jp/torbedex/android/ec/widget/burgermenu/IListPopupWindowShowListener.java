/*
 * Callback that CustomListPopupWindow invokes with its menu items just before the popup is shown.
 */
package jp.torbedex.android.ec.widget.burgermenu;

import java.util.ArrayList;

import jp.torbedex.android.ec.entity.ExtraMenuItemEntity;

/**
 * CustomListPopupWindow の show()　イベントを検知して処理を行うためのインターフェース
 */
public interface IListPopupWindowShowListener {
    void onShow(ArrayList<ExtraMenuItemEntity> items);
}
