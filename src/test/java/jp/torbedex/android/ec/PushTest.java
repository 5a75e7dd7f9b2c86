/*
 * Exercises push handling from delivery to tap. The device hands a data map to the app's Firebase
 * messaging service. The tests then check what lands in the history store, the notifications
 * posted to the shadow notification manager, the main screen's badge, and what tapping a
 * notification or launching with push extras opens. Delivery type 001 is stored and notified, 002
 * is only notified, and an unknown type is handled like 001.
 */
package jp.torbedex.android.ec;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.ui.message.MessageDetailActivity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A message push arriving and being tapped.
 */
public class PushTest extends AppTestBase {

    /**
     * Builds the data map of a message push. Only the tag varies, and it becomes the stored
     * delivery id; tests override delivery_type to try the other kinds.
     */
    static Map<String, String> messagePush(String tag) {
        Map<String, String> data = new HashMap<>();
        data.put("tag", tag);
        data.put("title", "セール");
        data.put("body", "本日限定");
        data.put("url", ORIGIN + "sale");
        data.put("button_position", "1");
        data.put("button_text", "詳しく見る");
        data.put("delivery_type", "001");
        return data;
    }

    /**
     * Every notification posted so far, read from Robolectric's shadow of the system notification
     * manager.
     */
    private List<Notification> notifications() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messagePushIsStoredAndNotifiedAndBadgesTheMainScreen() throws Exception {
        launchApp();
        MainActivity main = waitFor(MainActivity.class);
        View badge = main.findViewById(R.id.fragment_navigationbar_button_popup_badge);
        // With the store empty, the badge starts out invisible.
        assertEquals(View.INVISIBLE, badge.getVisibility());

        device.push(messagePush("1001"));
        // settle lets the main looper run so the badge can update after the push.
        settle();

        List<NotificationHistoryItemEntity> rows = NotificationHistoryDbHelper.selecttNotificationRecord();
        assertEquals(1, rows.size());
        // The tag is stored as the delivery id, and the row is unread.
        assertEquals("1001", rows.get(0).deliveryId);
        assertEquals("セール", rows.get(0).title);
        assertTrue(rows.get(0).isUnReaded);
        assertEquals(1, NotificationHistoryDbHelper.countUnReadNotificationRecord());
        assertEquals(1, notifications().size());
        assertEquals("セール", notifications().get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals(View.VISIBLE, badge.getVisibility());

        // A reminder is notified but not kept.
        Map<String, String> remind = messagePush("1003");
        remind.put("delivery_type", "002");
        device.push(remind);
        // The counts are cumulative: two notifications are posted now, and the store still holds
        // one row.
        assertEquals(2, notifications().size());
        assertEquals(1, NotificationHistoryDbHelper.selecttNotificationRecord().size());

        // An unknown type is kept as a message.
        Map<String, String> unknown = messagePush("1004");
        unknown.put("delivery_type", "999");
        device.push(unknown);
        // The unknown type gives a third notification and a second stored row.
        assertEquals(3, notifications().size());
        assertEquals(2, NotificationHistoryDbHelper.selecttNotificationRecord().size());
    }

    @Test
    public void launchWithAnUnknownDeliveryTypeOpensItsPage() throws Exception {
        // Launches the splash with the extras a notification would carry. Type 999 still opens the
        // URL in the main web view.
        device.launch(new Intent(Intent.ACTION_MAIN).setClassName(app, SplashActivity.class.getName())
                .putExtra(Const.EXTRA_URL, ORIGIN + "sale").putExtra(Const.EXTRA_DELIVERY_TYPE, "999"));
        MainActivity main = waitFor(MainActivity.class);
        settle();
        assertEquals(ORIGIN + "sale", shadowOf(main.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tappedMessageOpensItsDetailWhoseButtonLoadsItsUrl() throws Exception {
        launchApp();
        waitFor(MainActivity.class);
        device.push(messagePush("1002"));
        // Tapping sends the notification's content intent, and the device follows the activity
        // start it causes to the detail screen.
        device.tap(notifications().get(0));

        MessageDetailActivity detail = waitFor(MessageDetailActivity.class);
        settle();
        assertEquals("セール", ((TextView) detail.findViewById(R.id.message_detail_title_text)).getText().toString());
        // Opening the detail marks the row read in the store.
        assertTrue(NotificationHistoryDbHelper.getByDeliveryId("1002").isRead.get());

        Button button = (Button) detail.findViewById(R.id.message_detail_bottom_button);
        assertEquals(View.VISIBLE, button.getVisibility());
        assertEquals("詳しく見る", button.getText().toString());
        // Clicking the button leads back to the main screen, which loads the push's URL.
        button.performClick();

        MainActivity main = waitFor(MainActivity.class);
        settle();
        assertEquals(ORIGIN + "sale", shadowOf(main.getWebView()).getLastLoadedUrl());
    }
}
