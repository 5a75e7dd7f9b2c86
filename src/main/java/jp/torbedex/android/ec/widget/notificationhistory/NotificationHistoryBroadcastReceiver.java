/*
 * Relays a notification-history broadcast to a Handler given by the creator. On each broadcast it
 * reads the new notification, tag and delivery type strings from the intent extras. It copies them
 * under the same keys into a fresh Bundle and sends that as a Message, so the Handler handles the
 * values on its own thread.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.util.LogUtil;

public class NotificationHistoryBroadcastReceiver extends BroadcastReceiver {

    private Handler mReceiverHandler = new Handler();

    /**
     * Replaces the default Handler with the given one; a null argument makes onReceive only log,
     * forwarding nothing.
     */
    public NotificationHistoryBroadcastReceiver(Handler mReceiverHandler) {
        this.mReceiverHandler = mReceiverHandler;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String notification = bundle.getString(Const.BROADCAST_NOTIFICATION_HISTORY_NEW_NOTIFICATION);
        String tag = bundle.getString(Const.BROADCAST_NOTIFICATION_HISTORY_TAG);
        String deliveryType = bundle.getString(Const.BROADCAST_NOTIFICATION_HISTORY_DELIVERY_TYPE);
        LogUtil.d("BROADCAST_NOTIFICATION_HISTORY_NEW_NOTIFICATION = " + notification);
        if (null != mReceiverHandler) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putString(Const.BROADCAST_NOTIFICATION_HISTORY_NEW_NOTIFICATION, notification);
            data.putString(Const.BROADCAST_NOTIFICATION_HISTORY_TAG, tag);
            data.putString(Const.BROADCAST_NOTIFICATION_HISTORY_DELIVERY_TYPE, deliveryType);
            msg.setData(data);
            mReceiverHandler.sendMessage(msg);
        }
    }
}
