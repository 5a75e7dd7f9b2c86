package jp.torbedex.android.ec.entity.jsonobject;

/**
 * API実行結果のデータ部
 */
public class DataJson {
    //Result	処理結果	Int	2
    public int result;
}
