package jp.torbedex.android.ec.entity;

/**
 * 処理結果表示ダイアログ用のメッセージEntityクラス
 */
public class DialogProcessMessageEntity {
    /**
     * ダイアログの種類の識別子
     * 複数の結果メッセージ表示ダイアログを使い分けるため
     */
    public int logicId;
    /**
     * ダイアログに表示するメッセージ
     */
    public String bodyText;
}
