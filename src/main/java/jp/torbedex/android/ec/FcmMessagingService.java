/*
 * Receives FCM data messages, turns their data map into a system notification, and saves
 * message-type deliveries to the local notification history. onNewToken stores each refreshed
 * device token in preferences. onMessageReceived reads each payload field with its own fallback,
 * logs the values, records the push in the event log, then builds a big-text notification whose
 * tap opens SplashActivity with the URL, delivery id, time and type as extras. When the main scene
 * is in the foreground, it also shows a toast at the top through the handler and broadcasts the
 * title, tag and type. The notification is posted under the message tag, so a later message with
 * the same tag replaces it.
 */
package jp.torbedex.android.ec;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.SceneId;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;

/**
 * FcmMessagingService
 * FCM のメッセージを受信して通知を表示する
 */
public class FcmMessagingService extends FirebaseMessagingService
{
    /**
     * Log tag for the token-refresh message; the other logging goes through LogUtil.
     */
    private static final String TAG = "FcmMessagingService";

    /**
     * Keys of the FCM data payload; each value arrives as a string, and the numeric ones are
     * parsed below.
     */
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_URL = "url";
    private static final String KEY_TAG = "tag";
    private static final String KEY_BUTTON_POSITION = "button_position";
    private static final String KEY_BUTTON_TEXT = "button_text";
    private static final String KEY_IMAGE_URL = "image_url";
    private static final String KEY_IMAGE_TYPE = "image_type";
    private static final String KEY_DELIVERY_TYPE = "delivery_type";

    /**
     * Static so that it is shared across service instances, letting each new toast cancel the one
     * still showing from an earlier message.
     */
    private static Toast mToast = null;
    /**
     * Created when the service is constructed, so its runnables run on that thread's looper rather
     * than on the thread delivering the message; the toast is shown through it.
     */
    private Handler handler = new Handler();

    @Override
    public void onNewToken(String token)
    {
        Log.d(TAG, "Refreshed token");
        // Only stores the token; nothing here sends it anywhere.
        PrefelenceHelper.putDeviceToken(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        // Creating a channel with an existing id does not change it, so calling this on every
        // message is harmless. Importance set here only counts the first time the channel is
        // created; the default importance lets the notification's default sound play.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId   = Const.NOTIFICATION_CHANEL_ID;
            String channelName = Const.NOTIFICATION_CHANEL_NAME;
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            NotificationChannel notificationChannel =
                    new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // These defaults only last until the lookups below; Map.get returns null for a missing
        // key, so title, body, tag, button_text and image_url can end up null rather than these
        // values.
        String title     = "";
        String body      = "";
        Uri    uri       = null;
        String tag       = "-1";
        Integer button_position = 0;
        String  button_text = "";
        String  image_url = "";
        Integer image_type  = 0;
        Const.DeliveryType delivery_type = Const.DeliveryType.MESSAGE;

        //  data を取得
        Map<String, String> data = remoteMessage.getData();

        try
        {
            title = data.get(KEY_TITLE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            body = data.get(KEY_BODY);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            // Uri.parse on a missing key's null value fails, which the catch turns into the top
            // page URL.
            uri = Uri.parse(data.get(KEY_URL));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            uri = Uri.parse(Const.URL_TOP_PAGE);
        }

        // An empty url value parses without error, so it needs its own fallback to the top page.
        if ((StringUtil.isNullOrEmpty(uri.toString())))
        {
            uri = Uri.parse(Const.URL_TOP_PAGE);
        }

        try
        {
            tag = data.get(KEY_TAG);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            tag = "-1";
        }

        try
        {
            // Integer.valueOf throws NumberFormatException on a missing or non-numeric value, so
            // both cases give 0; the same holds for image_type below.
            button_position = Integer.valueOf(data.get(KEY_BUTTON_POSITION));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            button_position = 0;
        }

        try
        {
            button_text = data.get(KEY_BUTTON_TEXT);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            button_text = "";
        }

        try
        {
            image_url = data.get(KEY_IMAGE_URL);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            image_url = "";
        }

        try
        {
            image_type = Integer.valueOf(data.get(KEY_IMAGE_TYPE));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            image_type = 0;
        }

        try
        {
            // Any failure while mapping the type falls back to MESSAGE, and so does an unknown
            // delivery type (getType gives null), so it is still saved to the history.
            delivery_type = Const.DeliveryType.getType(data.get(KEY_DELIVERY_TYPE));
            if (delivery_type == null) delivery_type = Const.DeliveryType.MESSAGE;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            delivery_type = Const.DeliveryType.MESSAGE;
        }

        LogUtil.d("=== Title ===");
        LogUtil.d(title + "");
        LogUtil.d("=== Message ===");
        LogUtil.d(body + "");
        LogUtil.d("=== URI ===");
        String urlStr = "";
        if(uri != null)
        {
            urlStr = uri.toString();
            LogUtil.d(urlStr + "");
        }
        LogUtil.d("=== Tag ===");
        LogUtil.d(tag + "");
        LogUtil.d("=== Button Position ===");
        LogUtil.d(button_position + "");
        LogUtil.d("=== Button Text ===");
        LogUtil.d(button_text + "");
        LogUtil.d("=== Image Url ===");
        LogUtil.d(image_url + "");
        LogUtil.d("=== Image Type ===");
        LogUtil.d(image_type + "");
        LogUtil.d("=== Delivery Type ===");
        LogUtil.d(delivery_type.getString() + "");

        //  イベントログに履歴を残す
        EventLogUtil.lastAction("[PUSH] TAG: " + tag + " URL: " + urlStr);

        //  通知を履歴保存する
        if(delivery_type == Const.DeliveryType.MESSAGE)
        {
            // The history row is keyed by the delivery tag through the upsert, so a repeat tag
            // updates the row instead of adding one. Its time is the local receive time, not the
            // server send time logged beside it.
            NotificationHistoryItemEntity item = new NotificationHistoryItemEntity();
            item.deliveryId = tag;
            item.isUnReaded = false;
            item.title = title;
            item.body = body;
            item.url = urlStr;
            item.dateTime = System.currentTimeMillis();
            item.button_position = button_position;
            item.button_text = button_text;
            item.image_url = image_url;
            item.image_type = image_type;

            LogUtil.d("=== DateTime ===");
            LogUtil.d("    SentTime = " + remoteMessage.getSentTime());
            LogUtil.d("  SystemTime = " + item.dateTime);

            NotificationHistoryDbHelper.upsertNotificationRecord(item);
        }

        //
        //  Notification Compat
        //
        NotificationCompat.Builder builder = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            String channelId   = Const.NOTIFICATION_CHANEL_ID;
            // The channel id must match the channel created at the top of this method, or the
            // notification is not shown on Android O and later.
            builder = new NotificationCompat.Builder(this, channelId);
        }
        else
        {
            builder = new NotificationCompat.Builder(this);
        }

        //  ステータスバーに小アイコン（必須）
        builder.setSmallIcon(R.mipmap.ic_launcher);

        //  ステータスを大アイコン（任意）
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher));

        //  タイトル文字列（必須）
        //  [Notification#setContentTitle(CharSequence)]
        builder.setContentTitle((title != null) ? title : "");

        //  本文文字列（必須）
        //  [Notification#setContentText(CharSequence)]
        builder.setContentText((body != null) ? body : "");

        //  バイブレーションサンプル
        //  デフォルトのサウンドとLEDの点灯を使用するように設定します。バイブレーションは、パーミッションがないと再生されないので注意（必須）
        builder.setDefaults(Notification.DEFAULT_ALL);

        //  タッチしたら通知を消去する（任意）
        builder.setAutoCancel(true);

        //  自動消去フラグを立てる（ビルド結果は使われない）
        builder.build().flags |= Notification.FLAG_AUTO_CANCEL;

        //  BigContents
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        // The expanded view repeats the title and body so that long bodies are not cut to one
        // line.
        bigTextStyle.setBigContentTitle((title != null) ? title : "");
        bigTextStyle.bigText((body != null) ? body : "");

        builder.setStyle(bigTextStyle);

        // A launcher-style intent aimed at SplashActivity. NEW_TASK is needed because a service
        // has no task to start an activity in.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setClassName(this.getApplicationContext().getPackageName(),
                SplashActivity.class
                        .getName());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The extras carry the push details to the activity; the time is taken when the
        // notification is built, not when it is tapped.
        if(null != uri) intent.putExtra(Const.EXTRA_URL, uri.toString());
        intent.putExtra(Const.EXTRA_DELIVERY_ID, tag);
        intent.putExtra(Const.EXTRA_TIME_MILLI, System.currentTimeMillis());
        intent.putExtra(Const.EXTRA_DELIVERY_TYPE, delivery_type.getString());

        //  Tag を Intent の ReqestCode として利用
        int reqestCode = 0;

        try
        {
            // Maps the numeric tag into int range so that each tag gets its own PendingIntent. For
            // example, tag 3000000000 gives 3000000000 % 2147483647 = 852516353. A negative tag
            // keeps its sign, so "-1" gives -1, and a missing or non-numeric tag gives 0.
            reqestCode = (int) (Long.parseLong(tag) % Integer.MAX_VALUE);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            reqestCode = 0;
        }

        // PendingIntents are matched by request code and intent, not extras. A second push with
        // the same request code therefore reuses the PendingIntent, and FLAG_UPDATE_CURRENT
        // replaces its extras with the new URL and id.
        PendingIntent pendingIntent = PendingIntent.getActivity(App.getInstance(), reqestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        //  Toast
        if(  ( App.getScene() == SceneId.MAIN )
           && ( App.isMainActivityForeground() == true    ))
        {
            //  アプリ名
            final String app_name = App.getInstance().getString(R.string.app_name);

            //  メッセージ
            final StringBuffer messageHtml = new StringBuffer();

            // The img source is a name that StringUtil.fromHtmlWithImage resolves when the HTML is
            // turned into text for the toast.
            messageHtml.append("<img src=\"ic_launcher\">");
            messageHtml.append("&nbsp;");
            messageHtml.append("<b>").append(app_name).append("アプリ</b>");
            messageHtml.append("<br>");
            messageHtml.append("<br>");

            //  お知らせの場合はメッセージを固定
            messageHtml.append((delivery_type == Const.DeliveryType.MESSAGE) ? "お知らせが届いています。" : body);

            // Posted through the handler so that the toast is created and shown on the handler's
            // looper thread.
            handler.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // Cancels the previous toast so that quick successive pushes show only the
                    // latest one.
                    if (mToast != null)
                    {
                        mToast.cancel();
                    }
                    mToast = Toast.makeText(App.getInstance(), StringUtil.fromHtmlWithImage(messageHtml.toString()), Toast.LENGTH_SHORT);
                    //  上部に表示
                    mToast.setGravity(Gravity.TOP, 0, 0);
                    mToast.show();
                }
            });

            //  通知更新のブロードキャストを発行する
            Intent broadcastIntent = new Intent();
            // The broadcast is sent only in this foreground branch, so listeners do not hear about
            // pushes that arrive while the main screen is not showing.
            broadcastIntent.putExtra(Const.BROADCAST_NOTIFICATION_HISTORY_NEW_NOTIFICATION, title);
            broadcastIntent.putExtra(Const.BROADCAST_NOTIFICATION_HISTORY_TAG, tag);
            broadcastIntent.putExtra(Const.BROADCAST_NOTIFICATION_HISTORY_DELIVERY_TYPE, delivery_type.getString());
            broadcastIntent.setAction(Const.BROADCAST_NOTIFICATION_HISTORY_INTENT_ACTION);
            // An implicit broadcast matched only by its action; every receiver registered for that
            // action gets it.
            getBaseContext().sendBroadcast(broadcastIntent);
        }

        // The content intent must be set before build(), since the Notification is built from the
        // builder's state on the next line.
        builder.setContentIntent(pendingIntent);

        // The notification id is always 0, so the tag alone tells notifications apart: a push with
        // an existing tag replaces that one, and distinct tags stack.
        NotificationManagerCompat.from(this).notify(tag, 0, builder.build());
    }
}
