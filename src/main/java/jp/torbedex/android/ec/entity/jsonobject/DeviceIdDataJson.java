package jp.torbedex.android.ec.entity.jsonobject;

/**
 * Data part of the device-id response, holding the result code and the device id string.
 */
public class DeviceIdDataJson {
    //Result	処理結果	Int	2
    public int result;
    //AppAccess/BasicTokenAuth/TokenAuthより取得した、アプリデバイス識別ID	String	256	例）DEVICEID1234567890
    public String device_id;
}
