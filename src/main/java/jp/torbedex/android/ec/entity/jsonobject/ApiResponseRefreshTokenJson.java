/*
 * Response envelope pairing an integer status, a RefreshTokenDataJson payload and a list of
 * ErrorJson entries.
 */
package jp.torbedex.android.ec.entity.jsonobject;

import java.util.ArrayList;

/**
 * APIから返却されるJSON群のラッパークラス
 * RefreshTokenDataJson data;
 * ErrorJson errors[];
 */
public class ApiResponseRefreshTokenJson {
    public int status;
    public RefreshTokenDataJson data;
    public ArrayList<ErrorJson> errors;
}
