/*
 * Reports a device access to the API: constructing the object sends one request at once to
 * URL_API_PUSH_RESISTER_DEVICE_ACCESS through HttpConnectiionUtil. Both outcomes are only logged,
 * so the caller gets no result back.
 */
package jp.torbedex.android.ec.common;

import jp.torbedex.android.ec.IHttpResult;
import jp.torbedex.android.ec.util.HttpConnectiionUtil;
import jp.torbedex.android.ec.util.LogUtil;

public class ApiAccessCheck {
    public ApiAccessCheck() {
        HttpConnectiionUtil.httpApiConnect(0, Const.URL_API_PUSH_RESISTER_DEVICE_ACCESS, null, new IHttpResult() {
            @Override
            public void success(int logicId, String body) {
                LogUtil.d("[API DeviceAccess] - success");
            }

            @Override
            public void error(int statusCode) {
                LogUtil.d("[API DeviceAccess] - error(" + statusCode + ")");
            }
        });
    }
}
