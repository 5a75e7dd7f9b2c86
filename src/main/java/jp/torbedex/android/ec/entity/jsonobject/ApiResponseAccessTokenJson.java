/*
 * Response envelope pairing an integer status, an AccessTokenDataJson payload and a list of
 * ErrorJson entries.
 */
package jp.torbedex.android.ec.entity.jsonobject;

import java.util.ArrayList;

/**
 * APIから返却されるJSON群のラッパークラス
 * AccessTokenDataJson data;
 * ErrorJson errors[];
 */
public class ApiResponseAccessTokenJson {
    public int status;
    public AccessTokenDataJson data;
    public ArrayList<ErrorJson> errors;
}
