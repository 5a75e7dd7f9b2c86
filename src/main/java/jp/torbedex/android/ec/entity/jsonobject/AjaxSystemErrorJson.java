package jp.torbedex.android.ec.entity.jsonobject;

import java.util.ArrayList;

/**
 * 共通　AJAXシステムエラー時のJSONデータのためのクラス
 * ErrorJson errors[];
 */
public class AjaxSystemErrorJson {
    /**
     * Error list for AJAX system errors; null when the JSON carries no errors key.
     */
    public ArrayList<ErrorJson> errors;
}
