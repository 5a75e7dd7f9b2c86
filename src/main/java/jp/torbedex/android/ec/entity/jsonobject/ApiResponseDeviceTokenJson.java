/*
 * Response envelope pairing an integer status, a DeviceIdDataJson payload and a list of ErrorJson
 * entries.
 */
package jp.torbedex.android.ec.entity.jsonobject;

import java.util.ArrayList;

/**
 * APIから返却されるJSON群のラッパークラス
 * DeviceIdDataJson data;
 * ErrorJson errors[];
 */
public class ApiResponseDeviceTokenJson {
    public int status;
    public DeviceIdDataJson data;
    public ArrayList<ErrorJson> errors;
}
