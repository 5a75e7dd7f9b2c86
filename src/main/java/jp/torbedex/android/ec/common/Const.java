/*
 * Holds the application-wide settings: web, API and CDN URLs built from string resources, intent
 * extra and broadcast keys, notification channel values, and the DeliveryType codes carried in
 * notification intents. Each resource-based field is read once, when the class initializes,
 * through App.getInstance(), so Const must not be touched before that instance exists. A URL built
 * from an origin keeps the origin value it saw at that moment.
 */
package jp.torbedex.android.ec.common;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;

public class Const {
    private static App  app             = App.getInstance();
    /**
     * Origins are plain public statics, not final; the URLs below are concatenated once at class
     * load, so reassigning an origin later does not update them.
     */
    public static String URL_ORIGIN       = app.getString(R.string.web_origin);
    public static String API_ORIGIN       = app.getString(R.string.api_origin);
    public static String CDN_ORIGIN       = app.getString(R.string.cdn_origin);
    public static String CDN_ORIGIN_OLD   = app.getString(R.string.cdn_origin_old);
    public static String BRAND_SHORT_NAME = app.getString(R.string.brand_short_name);
    public static String BRAND_CODE       = app.getString(R.string.brand_code);
    public static String COOKIE_KEY_ACCESS_TOKEN = "REX_COOKIE_ACCESS_TOKEN";

    public static String URL_CDN_VERSION           = CDN_ORIGIN     + app.getString(R.string.cdn_version_file);
    public static String URL_CDN_WHITELIST         = CDN_ORIGIN     + app.getString(R.string.cdn_whitelist_file);
    public static String URL_API_PUSH_RESISTER_DEVICE_TOKEN = API_ORIGIN + app.getString(R.string.api_device_token);
    public static String URL_API_ACCESS_TOKEN_CHECK         = API_ORIGIN + app.getString(R.string.api_is_valid_access_token);
    public static String URL_API_ACCESS_TOKEN_REFRESH       = API_ORIGIN + app.getString(R.string.api_is_valid_refresh_token);
    /**
     * The only API path here written as a literal rather than read from resources.
     */
    public static String URL_API_PUSH_RESISTER_DEVICE_ACCESS = API_ORIGIN + "api/app/device/access";


    public static String URL_TOP_PAGE    = URL_ORIGIN + app.getString(R.string.web_top);

    public static String URL_LOGIN           = URL_ORIGIN + app.getString(R.string.web_login);
    public static String URL_SHOP_SELECT     = URL_ORIGIN + app.getString(R.string.web_store);
    public static String URL_PASSWORD_REMAIN = URL_ORIGIN + app.getString(R.string.web_reissue_password);

    public static String URL_POINT      = URL_ORIGIN + app.getString(R.string.web_point);
    public static String URL_MYPAGRE    = URL_ORIGIN + app.getString(R.string.web_mypage);
    public static String URL_MENUTOP    = URL_ORIGIN + app.getString(R.string.web_menu);
    public static String URL_CART       = URL_ORIGIN + app.getString(R.string.web_cart);
    public static String URL_GAME       = URL_ORIGIN + app.getString(R.string.web_slotgame);

    public static String URL_HELP       = URL_ORIGIN + app.getString(R.string.web_help);
    /**
     * Taken from the resource as is, without URL_ORIGIN, so the resource value must be a complete
     * URL.
     */
    public static String URL_PRIVACY_POLICY = app.getString(R.string.web_privacy_policy);
    public static String URL_LOGOUT     = URL_ORIGIN + app.getString(R.string.web_logout);

    public static String URL_NEWS       = URL_ORIGIN + app.getString(R.string.web_news);
    public static String URL_ABOUT      = URL_ORIGIN + app.getString(R.string.web_about);
    public static String URL_OFFICE     = URL_ORIGIN + app.getString(R.string.web_office);
    public static String URL_RESTAURANT = URL_ORIGIN + app.getString(R.string.web_restaurant);
    public static String URL_INQUIRY    = URL_ORIGIN + app.getString(R.string.web_inquiry);

    /**
     * Intent extra keys; each value is the same text as its field name.
     */
    public static String EXTRA_URL     = "EXTRA_URL";
    public static String EXTRA_LOGIC   = "EXTRA_LOGIC";
    public static String EXTRA_TIME_MILLI   = "EXTRA_TIME_MILLI";
    /**
     * SplashActivity uses this both as the default push time and as the window length, so a
     * missing EXTRA_TIME_MILLI can never fall inside the window.
     */
    public static final long NOTIFICATION_DILAY_TIME_MILLIS = 800L;
    public static String EXTRA_FOOTER_ACTION = "EXTRA_FOOTER_ACTION";
    public static String EXTRA_DELIVERY_ID   = "EXTRA_DELIVERY_ID";
    public static String EXTRA_MESSAGE_DETAIL_URL = "EXTRA_MESSAGE_DETAIL_URL";
    public static String EXTRA_MESSAGE_ENTITY = "EXTRA_MESSAGE_ENTITY";
    public static String EXTRA_DELIVERY_TYPE = "EXTRA_DELIVERY_TYPE";

    public static String URL_ORDER_COMPLETION_PAGE = URL_ORIGIN + app.getString(R.string.web_order_completion);

    public static String DEFAULT_SYSTEM_ERROR_CODE = "0";

    /**
     * Suffixed with BRAND_SHORT_NAME, so the channel id differs for each brand short name; it is
     * read at class load like the resources.
     */
    public static final String NOTIFICATION_CHANEL_ID = "NOTIFICATION_CHANEL_ID_"+BRAND_SHORT_NAME;
    public static final String NOTIFICATION_CHANEL_NAME = app.getString(R.string.notification_chanel_name);

    // BROADCAST
    public static final int   REQUEST_CODE_MESSAGE = 10;
    /**
     * Upper bound of 30 on stored notification history records.
     */
    public static final int   NOTIFICATION_HISTORY_STORE_RECORD_MAX = 30;
    /**
     * Carries the same brand suffix as the channel id, so each brand build listens on its own
     * action string.
     */
    public static final String BROADCAST_NOTIFICATION_HISTORY_INTENT_ACTION = "BROADCAST_NOTIFICATION_HISTORY_INTENT_ACTION_"+BRAND_SHORT_NAME;
    public static final String BROADCAST_NOTIFICATION_HISTORY_TAG           = "BROADCAST_NOTIFICATION_HISTORY_TAG";
    public static final String BROADCAST_NOTIFICATION_HISTORY_DELIVERY_TYPE = "BROADCAST_NOTIFICATION_HISTORY_DELIVERY_TYPE";
    public static final String BROADCAST_NOTIFICATION_HISTORY_NEW_NOTIFICATION = "BROADCAST_NOTIFICATION_HISTORY_NEW_NOTIFICATION";

    /**
     * Delivery types travel in intents as their three-character codes, not as enum names;
     * getString gives the code and getType maps it back.
     */
    public enum DeliveryType {
        NONE("000"),
        MESSAGE("001"),
        REMIND("002")
        ;

        private final String deliveryType;

        private DeliveryType(String s) {
            deliveryType = s;
        }

        public String getString() {
            return deliveryType;
        }

        /**
         * Linear search over the three values. It returns null for any code that matches none,
         * including null, since equals(null) is false; SplashActivity treats that null as NONE.
         */
        public static DeliveryType getType(String s) {
            for (DeliveryType v : values()) {
                if (v.getString().equals(s)){
                    return v;
                }
            }
            return null;
        }
    }

    public  static final String DATETIME_401              = "2000-01-01T00:00:00+09:00";

    // PopupItem ITEM_ACTION
    public static final String POPUP_ITEM_ACTION_MESSAGE  = "NotificationHistory";

    // PopupItem ITEM
    public static final String POPUP_ITEM_MESSAGE = app.getString(R.string.popup_item_message);
}
