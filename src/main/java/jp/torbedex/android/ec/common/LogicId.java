/*
 * Holds integer constants that identify logic operations, grouped by area: web page handling,
 * content updates, splash, PDF download, token handling and FCM messaging. The values 1 through 19
 * are each assigned exactly once. They do not follow declaration order, since the access-token
 * refresh ID is 8 while the IDs after it restart at 5. Code that compares an incoming ID with
 * these constants therefore matches at most one of them.
 */
package jp.torbedex.android.ec.common;

/**
 * ロジックIDを格納
 */
public class LogicId {
    //
    // Webページ管理
    //
    /** Webページリクエスタ対象 */
    public static final int LOGIC_CONTENTION_WEBPAGE               = 1;
    /** AJAX対象 */
    public static final int LOGIC_CONTENTION_AJAX                  = 2;
    //
    // コンテンツ管理
    //
    /** バージョンアップ対象 */
    public static final int LOGIC_CONTENTION_VERSION_UPDATE        = 3;
    /** ホワイトリスト更新対象 */
    public static final int LOGIC_CONTENTION_WHITELIST_UPDATE      = 4;
    /** アクセストークン更新対象 */
    public static final int LOGIC_CONTENTION_ACCESS_TOKEN_REFRESH  = 8;
    /** デバイストークン登録対象 */
    public static final int LOGIC_CONTENTION_RESISTER_DEVICE_TOKEN = 5;
    /** 自動ログイン対象 */
    public static final int LOGIC_CONTENTION_AUTO_LOGIN            = 6;
    /** アクセストークン確認対象 */
    public static final int LOGIC_CONTENTION_ACCESS_TOKEN_CHECK    = 7;
    //
    // スプラッシュシーン
    //
    /** スプラッシュ開始時 **/
    public static final int LOGIC_SPLASH_START_CONNECTION          = 9;
    /** スプラッシュアニメーション終了 */
    public static final int LOGIC_SPLASH_ANIMATION_END             = 10;
    //
    // PDF ダウンロード
    //
    /** PDFダウンロード対象 */
    public static final int LOGIC_PDF_DOWNLOAD = 11;
    /** アクセストークンのタイムアウト */
    public static final int LOGIC_TIMEOUT_ACCESS_TOKEN = 12;
    /**
     * These two take 13 and 14, so any new ID must avoid the whole 1–19 range already in use.
     */
    public static final int LOGIC_MAINTENANCE = 13;
    public static final int LOGIC_FATAL_ERROR = 14;
    /** ログアウト */
    public static final int LOGIC_LOGOUT = 15;
    /**
     * The three FCM IDs take the consecutive values 16 to 18.
     */
    public static final int LOGIC_FCM_START_SERVICE = 16;
    public static final int LOGIC_FCM_TOKEN_CHANGED = 17;
    public static final int LOGIC_FCM_TOKEN_NOT_CHANGED = 18;
    /** ログイン状態でない */
    public static final int LOGIC_NEED_LOGIN = 19;
}
