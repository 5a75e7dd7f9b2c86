package jp.torbedex.android.ec.fragments.dialog;

/**
 * ダイアログの結果を受け取るリスナ
 */
public interface IOnResultDialogFragmentListener {
    /**
     * ダイアログの「はい」「OK」ボタン
     *
     * @param from      呼び出し元
     * @param logicId   呼び出し元への識別ID
     */
    void onDialogResultOk(String from, int logicId);
    /**
     * ダイアログの「いいえ」「cancel」ボタン
     *
     * @param from      呼び出し元
     * @param logicId   呼び出し元への識別ID
     */
    void onDialogResultCancel(String from, int logicId);
    /**
     * ダイアログのクローズ
     *
     * @param from      呼び出し元
     * @param logicId   呼び出し元への識別ID
     */
    void onDialogResultClose(String from, int logicId);
    /**
     * ダイアログの選択肢リスト
     *
     * @param from      呼び出し元
     * @param position  選択した位置
     * @param resultObj 選択したアイテム
     */
    void onDialogListItemSelected(String from, int position, Object resultObj);
}
