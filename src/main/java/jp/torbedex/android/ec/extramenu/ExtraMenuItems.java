/*
 * Builds the overflow menu entries in code, in the order they are displayed. The single static
 * method returns a new list of ten ExtraMenuItemEntity objects on each call. It reads the titles
 * from string resources obtained through App.getInstance(), except the first entry, whose title is
 * a Const value. Each entry pairs a FragmentEvent action constant with a link. The message entry
 * uses the dialog action, the licence entry uses its own action with no link, and the other eight
 * use the URL action with a Const URL.
 */
package jp.torbedex.android.ec.extramenu;

import android.content.res.Resources;

import java.util.ArrayList;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.FragmentEvent;
import jp.torbedex.android.ec.entity.ExtraMenuItemEntity;

/**
 * オーバーフローメニューの項目を構築する
 */
public class ExtraMenuItems {
    /**
     * メニュー項目の一覧をコードで生成する
     *
     * @return メニュー項目のリスト
     */
    static public ArrayList<ExtraMenuItemEntity> buildItemArray() {
        // A fresh list is made per call, so callers may reorder or edit it without affecting later
        // calls.
        ArrayList<ExtraMenuItemEntity> entityList = new ArrayList<>();
        // Looked up once and reused for every resource title below.
        Resources res = App.getInstance().getResources();
        ExtraMenuItemEntity entity;
        //
        // -- メッセージ
        //
        entity = new ExtraMenuItemEntity();
        entity.title = Const.POPUP_ITEM_MESSAGE;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_DIALOG;
        // Under the dialog action the link slot carries Const.POPUP_ITEM_ACTION_MESSAGE, where the
        // later entries carry URL constants.
        entity.link = Const.POPUP_ITEM_ACTION_MESSAGE;
        entityList.add(entity);

        // Holds each resource title in turn; every value is overwritten before it is read.
        String item = "";
        // ニュース
        item = res.getString(R.string.popup_item_news);
        // No entry sets badgeIconResourceId or isEnable, so all of them keep the defaults 0 and
        // true.
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_NEWS;
        entityList.add(entity);

        // 運営会社
        item = res.getString(R.string.popup_item_about);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_ABOUT;
        entityList.add(entity);

        // 各事業所
        item = res.getString(R.string.popup_item_office);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_OFFICE;
        entityList.add(entity);

        // レストランメニュー
        item = res.getString(R.string.popup_item_restaurant);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_RESTAURANT;
        entityList.add(entity);

        // FAQ(handbook)
        item = res.getString(R.string.popup_item_faq);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_HELP;
        entityList.add(entity);

        // プライバシーポリシー
        item = res.getString(R.string.popup_item_privacy_policy);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_PRIVACY_POLICY;
        entityList.add(entity);

        // お問い合わせ
        item = res.getString(R.string.popup_item_inquiry);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_INQUIRY;
        entityList.add(entity);

        // ライセンス
        item = res.getString(R.string.popup_item_license);
        // The licence entry gets no link, so its link stays null and only the action identifies
        // it.
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_LICENSE;
        entityList.add(entity);

        // ログアウト
        item = res.getString(R.string.popup_item_logout);
        entity = new ExtraMenuItemEntity();
        entity.title = item;
        entity.action = FragmentEvent.EXTRAMENU_ACTION_URL;
        entity.link = Const.URL_LOGOUT;
        entityList.add(entity);
        // Insertion order is the menu order, with logout last.
        return entityList;
    }
}
