package jp.torbedex.android.ec.entity;

/**
 * フッターメニュー（footermenu）のメニュー項目
 */
public class FooterMenuItemEntity {
    /**
     * メニューアイコンの画像
     */
    public String image;
    /**
     * メニューアイコンのタイトル
     */
    public String title;
    /**
     * メニュー項目がタップされた時に読み込むリンク情報
     */
    public String link;
    /**
     * メニュー項目がタップされた時のアクション
     */
    public int action;
}
