package jp.torbedex.android.ec.entity;

/**
 * オーバーフローメニュー（extramenu）のメニュー項目
 */
public class ExtraMenuItemEntity {
    /**
     * メニュー項目のタイトル（テキスト）
     */
    public String title;
    /**
     * メニュー項目のアクション
     */
    public String action;
    /**
     * バッジアイコンのリソース番号
     */
    public int badgeIconResourceId = 0;
    /**
     * メニュー項目のリンク情報（URLなど）
     */
    public String link;
    /**
     * メニュー項目の活性・非活性状態
     */
    public boolean isEnable = true;
}
