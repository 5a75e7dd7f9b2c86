/*
 * Supplies the footer menu definition as plain data.
 */
package jp.torbedex.android.ec.common;

import java.util.ArrayList;

import jp.torbedex.android.ec.entity.FooterMenuItemEntity;

public class FooterMenuItems {

    /**
     * Returns a new list on each call, holding three items in this order: my page, menu, cart.
     * Each link is read from Const, image holds a name string rather than a resource id, and every
     * action is LINK_DEFAULT.
     */
    public static ArrayList<FooterMenuItemEntity> buildItemArray() {
        ArrayList<FooterMenuItemEntity> result = new ArrayList<>();

        {
            FooterMenuItemEntity item = new FooterMenuItemEntity();
            item.title  = "マイページ";
            item.image  = "button_mypage";
            item.link   = Const.URL_MYPAGRE;
            item.action = FooterButtonAction.LINK_DEFAULT;
            result.add(item);
        }
        {
            FooterMenuItemEntity item = new FooterMenuItemEntity();
            item.title  = "メニュー";
            item.image  = "button_menu_finedine";
            item.link   = Const.URL_MENUTOP;
            item.action = FooterButtonAction.LINK_DEFAULT;
            result.add(item);
        }
        {
            FooterMenuItemEntity item = new FooterMenuItemEntity();
            item.title  = "カート";
            item.image  = "button_cart";
            item.link   = Const.URL_CART;
            item.action = FooterButtonAction.LINK_DEFAULT;
            result.add(item);
        }

        return result;
    }

}
