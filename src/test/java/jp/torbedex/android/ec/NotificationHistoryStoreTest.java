/*
 * Checks the notification history database helper directly, without any screen. It covers the row
 * cap and ordering after many upserts, and shows that a reader thread running beside the writes
 * does not make rows go missing. The upgrade tests build a version 1 or version 2 table by hand
 * with raw SQL under the helper's database name and set its version number. They then construct
 * the helper and read back through its static accessors.
 */
package jp.torbedex.android.ec;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The history store's rules: the 30-row cap and the upgrades of an older database.
 */
public class NotificationHistoryStoreTest extends AppTestBase {

    @Test
    public void keepsTheNewestThirtyRows() {
        // Writes 31 rows with dateTime 1 to 31 against a cap of 30. The oldest, id1, is dropped,
        // which leaves id31 first and id2 last at index 29.
        for (int i = 1; i <= 31; i++) {
            NotificationHistoryItemEntity item = new NotificationHistoryItemEntity();
            item.deliveryId = "id" + i;
            item.title = "t" + i;
            item.dateTime = i;
            NotificationHistoryDbHelper.upsertNotificationRecord(item);
        }
        List<NotificationHistoryItemEntity> rows = NotificationHistoryDbHelper.selecttNotificationRecord();
        assertEquals(Const.NOTIFICATION_HISTORY_STORE_RECORD_MAX, rows.size());
        assertEquals("id31", rows.get(0).deliveryId);
        assertEquals("id2", rows.get(29).deliveryId);
        // Rows are upserted without a read mark, so all 30 kept rows count as unread.
        assertEquals(30, NotificationHistoryDbHelper.countUnReadNotificationRecord());
    }

    @Test
    public void readersBesideTheWritesLoseNoRow() throws Exception {
        AtomicBoolean done = new AtomicBoolean();
        // Loops over the three read queries until the writer sets done. The size check at the end
        // shows that none of the 30 upserts was lost beside these reads.
        Thread reader = new Thread(() -> {
            while (!done.get()) {
                NotificationHistoryDbHelper.selecttNotificationRecord();
                NotificationHistoryDbHelper.getMessageList();
                NotificationHistoryDbHelper.countUnReadNotificationRecord();
            }
        });
        reader.start();
        try {
            for (int i = 1; i <= 30; i++) {
                NotificationHistoryItemEntity item = new NotificationHistoryItemEntity();
                item.deliveryId = "id" + i;
                item.dateTime = i;
                NotificationHistoryDbHelper.upsertNotificationRecord(item);
            }
        } finally {
            done.set(true);
            reader.join();
        }
        assertEquals(30, NotificationHistoryDbHelper.selecttNotificationRecord().size());
    }

    @Test
    public void versionOneDatabaseIsUpgradedThroughTwoAndThree() {
        SQLiteDatabase old = app.openOrCreateDatabase(NotificationHistoryDbHelper.DATABASE_NAME, 0, null);
        // The version 1 layout has no button or image columns.
        old.execSQL("CREATE TABLE t_notification_history (unread INTEGER, delivery_id TEXT PRIMARY KEY, title TEXT,"
                + " message TEXT, url TEXT, registration_timestamp INTEGER, locked INTEGER)");
        // One row's URL is the top page constant with time 1; the other is an ordinary page with
        // time 2.
        old.insert("t_notification_history", null, row("top", Const.URL_TOP_PAGE, 1));
        old.insert("t_notification_history", null, row("page", ORIGIN + "page", 2));
        old.setVersion(1);
        old.close();

        new NotificationHistoryDbHelper(app);
        List<MessageEntity> messages = NotificationHistoryDbHelper.getMessageList();
        // Newest first, so the page row (time 2) comes before the top-page row (time 1).
        assertEquals("page", messages.get(0).deliveryId);
        assertEquals(ORIGIN + "page", messages.get(0).url);
        // After the upgrade, the row whose URL equalled the top page reads back with an empty URL.
        // The new columns take defaults: button position 2, the default button text and image type
        // 0.
        assertEquals("", messages.get(1).url);
        assertEquals(2, (int) messages.get(1).buttonPosition);
        assertEquals("詳細はこちら", messages.get(1).buttonText);
        assertEquals(0, (int) messages.get(1).imageType);
    }

    @Test
    public void versionTwoDatabaseMovesImagesToTheNewCdn() {
        SQLiteDatabase old = app.openOrCreateDatabase(NotificationHistoryDbHelper.DATABASE_NAME, 0, null);
        // The version 2 layout already has the button and image columns.
        old.execSQL("CREATE TABLE t_notification_history (unread INTEGER, delivery_id TEXT PRIMARY KEY, title TEXT,"
                + " message TEXT, url TEXT, registration_timestamp INTEGER, locked INTEGER, button_position INTEGER,"
                + " button_text TEXT, image_url TEXT, image_type INTEGER)");
        // Only an image URL under the old CDN origin is expected to move to the new origin,
        // keeping the same path. An image hosted elsewhere keeps its URL.
        ContentValues oldCdn = row("old", ORIGIN + "a", 1);
        oldCdn.put("image_url", Const.CDN_ORIGIN_OLD + "img/a.png");
        old.insert("t_notification_history", null, oldCdn);
        ContentValues elsewhere = row("other", ORIGIN + "b", 2);
        elsewhere.put("image_url", "https://images.invalid/b.png");
        old.insert("t_notification_history", null, elsewhere);
        old.setVersion(2);
        old.close();

        new NotificationHistoryDbHelper(app);
        MessageEntity moved = NotificationHistoryDbHelper.getByDeliveryId("old");
        assertEquals(Const.CDN_ORIGIN + "img/a.png", moved.imageUrl);
        // The stored unread value of 1 reads back as not read.
        assertFalse(moved.isRead.get());
        assertEquals("https://images.invalid/b.png", NotificationHistoryDbHelper.getByDeliveryId("other").imageUrl);
    }

    /**
     * Builds a row shaped for the version 1 table: unread flag 1, locked 0, and a title and
     * message derived from the id.
     */
    private static ContentValues row(String id, String url, long time) {
        ContentValues values = new ContentValues();
        values.put("unread", 1);
        values.put("delivery_id", id);
        values.put("title", "title " + id);
        values.put("message", "body " + id);
        values.put("url", url);
        values.put("registration_timestamp", time);
        values.put("locked", 0);
        return values;
    }
}
