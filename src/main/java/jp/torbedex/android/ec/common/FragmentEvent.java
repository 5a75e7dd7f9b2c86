/*
 * String constants for events passed between fragments. FRAGMENT_EVENT names the event,
 * FRAGMENT_EVENT_ACTION is the key whose value is one of the EVENT_ strings, FRAGMENT_EVENT_URL is
 * the key for a URL, and the EXTRAMENU_ACTION_ values name extra-menu action types.
 */
package jp.torbedex.android.ec.common;

/* -- ブロードキャストメッセージ定数 ------------------------------------------ */
public class FragmentEvent {
    public static final String FRAGMENT_EVENT = "FRAGMENT_EVENT";

    // -- イベントの種類 [FRAGMENT_EVENT_ACTION]　----------------------
    public static final String FRAGMENT_EVENT_ACTION = "FRAGMENT_EVENT_ACTION";

    /**
     * Each value is the same text as its field name, so values stay distinct as long as the names
     * do and read directly in logs.
     */
    public static final String EVENT_ON_PAGE_FINISHED            = "EVENT_ON_PAGE_FINISHED";
    public static final String EVENT_LOGIC_ACCESS_TOKEN_TIMEOUT  = "EVENT_LOGIC_ACCESS_TOKEN_TIMEOUT";

    /**
     * Each _LONG value is a separate string from its base event, so a receiver tells the two apart
     * by comparing values.
     */
    public static final String EVENT_CONTENT_PANE_NAVIGATE_MENU  = "EVENT_CONTENT_PANE_NAVIGATE_MENU";
    public static final String EVENT_CONTENT_PANE_NAVIGATE_MENU_LONG = "EVENT_CONTENT_PANE_NAVIGATE_MENU_LONG";
    public static final String EVENT_CONTENT_PANE_LOAD_URL       = "EVENT_CONTENT_PANE_LOAD_URL";
    public static final String EVENT_CONTENT_PANE_PREV           = "EVENT_CONTENT_PANE_PREV";
    public static final String EVENT_CONTENT_PANE_PREV_LONG      = "EVENT_CONTENT_PANE_PREV_LONG";
    public static final String EVENT_CONTENT_PANE_RELOAD         = "EVENT_CONTENT_PANE_RELOAD";
    public static final String EVENT_CONTENT_PANE_RELOAD_LONG    = "EVENT_CONTENT_PANE_RELOAD_LONG";
    public static final String EVENT_CONTENT_PANE_HELP           = "EVENT_CONTENT_PANE_HELP";
    public static final String EVENT_CONTENT_PANE_LOGIN          = "EVENT_CONTENT_PANE_LOGIN";
    public static final String EVENT_CONTENT_PANE_LOGOUT         = "EVENT_CONTENT_PANE_LOGOUT";


    // -- FRAGMENT_EVENT_URL ---------------------------------------------------------------------
    public static final String FRAGMENT_EVENT_URL         = "FRAGMENT_EVENT_URL";


    /**
     * Sits apart from the content-pane events but follows the same pattern, with the value equal
     * to the name.
     */
    public static final String EVENT_SHOW_NOTIFICATION_HISTORY = "EVENT_SHOW_NOTIFICATION_HISTORY";


    // -- extra menu action type -----------------------------------------------------------------

    public static final String EXTRAMENU_ACTION_URL        = "EXTRAMENU_ACTION_URL";
    public static final String EXTRAMENU_ACTION_DIALOG     = "EXTRAMENU_ACTION_DIALOG";
    public static final String EXTRAMENU_ACTION_DEBUG_MODE = "EXTRAMENU_ACTION_DEBUG_MODE";

    public static final String EXTRAMENU_ACTION_LICENSE    = "EXTRAMENU_ACTION_LICENSE";

}
