/*
 * Response envelope pairing an integer status, a DataJson payload and a list of ErrorJson entries.
 */
package jp.torbedex.android.ec.entity.jsonobject;

import java.util.ArrayList;

/**
 * APIから返却されるJSON群のラッパークラス
 * DataJson data;
 * ErrorJson errors[];
 */
public class ApiResponseJson {
    public int status;
    public DataJson data;
    public ArrayList<ErrorJson> errors;
}
