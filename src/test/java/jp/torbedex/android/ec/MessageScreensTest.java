/*
 * Drives the message list screen through the shared test device and checks what the user would
 * see. Each test writes rows straight into the notification history store before the list is
 * launched, because the list reads the store when it opens. Each test then settles, taps rows and
 * checks the detail pane, its bottom button and the result the activity finishes with. The
 * visibleButton helper treats a bottom button that is present but not shown as absent.
 */
package jp.torbedex.android.ec;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;

import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.ui.message.MessageListActivity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The message list and its detail, bound from the history store.
 */
public class MessageScreensTest extends AppTestBase {

    /**
     * Upserts one history row keyed by id. The body is derived from the title and the button
     * fields are fixed, so only the id, title, URL and time vary between tests.
     */
    private static void store(String id, String title, String url, long dateTime) {
        NotificationHistoryItemEntity item = new NotificationHistoryItemEntity();
        item.deliveryId = id;
        item.title = title;
        item.body = "body of " + title;
        item.url = url;
        item.dateTime = dateTime;
        item.button_position = 2;
        item.button_text = "開く";
        NotificationHistoryDbHelper.upsertNotificationRecord(item);
    }

    /**
     * Launches the list as the launcher would and lets pending work run through settle. It then
     * returns whatever activity the device has on top, which these tests expect to be the list.
     */
    private MessageListActivity openList() throws Exception {
        device.launch(new Intent(app, MessageListActivity.class));
        settle();
        return (MessageListActivity) device.top();
    }

    private static View visibleButton(Activity activity) {
        View detail = activity.findViewById(R.id.container);
        View found = null;
        // Keeps the last touchable inside the detail container whose id is the bottom button and
        // which is shown. When none matches the result stays null, and that is how the no-URL case
        // is detected.
        for (View button : detail.getTouchables()) {
            if (button.getId() == R.id.message_detail_bottom_button && button.isShown()) {
                found = button;
            }
        }
        return found;
    }

    @Test
    public void listShowsStoredRowsAndItsDetailReturnsTheUrl() throws Exception {
        store("1", "古い", ORIGIN + "old", 1000L);
        store("2", "新しい", ORIGIN + "new", 2000L);
        MessageListActivity list = openList();

        ListView rows = (ListView) list.findViewById(R.id.message_list);
        // Two stored rows give an adapter count one higher than the number of stored rows.
        assertEquals(2 + 1, rows.getAdapter().getCount());
        // Row 0 is expected to be the later row (time 2000 against 1000), so the list runs newest
        // first.
        View first = rows.getChildAt(0);
        assertEquals("新しい", ((TextView) first.findViewById(R.id.list_item_message_title_text)).getText().toString());
        // Only the length is compared with a sample of the yyyy-MM-dd HH:mm shape, so the check
        // holds whatever time zone renders the date.
        assertEquals("1970-01-01 00:00".length(),
                ((TextView) first.findViewById(R.id.list_item_message_date_text)).getText().length());
        View badge = first.findViewById(R.id.list_item_notifivcation_history_badge);
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Tapping a row hides its badge, sets the stored read flag for id 2 and shows the row's
        // title in the detail pane of the same activity.
        rows.performItemClick(first, 0, 0);
        settle();
        assertEquals(View.INVISIBLE, badge.getVisibility());
        assertTrue(NotificationHistoryDbHelper.getByDeliveryId("2").isRead.get());
        assertEquals("新しい", ((TextView) list.findViewById(R.id.message_detail_title_text)).getText().toString());

        // The shown button finishes the list with RESULT_OK and puts the row's URL in the result
        // extra.
        visibleButton(list).performClick();
        assertTrue(list.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
        assertEquals(ORIGIN + "new", shadowOf(list).getResultIntent().getStringExtra(Const.EXTRA_MESSAGE_DETAIL_URL));
    }

    @Test
    public void detailShowsNoButtonWithoutUrlAndBackReturnsToTheList() throws Exception {
        // An empty URL is stored, so the detail pane should show no bottom button.
        store("3", "お知らせ", "", 3000L);
        MessageListActivity list = openList();
        ListView rows = (ListView) list.findViewById(R.id.message_list);
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        settle();
        assertEquals("お知らせ", ((TextView) list.findViewById(R.id.message_detail_title_text)).getText().toString());
        assertEquals(null, visibleButton(list));

        // The first back press closes only the detail pane and leaves the activity running. The
        // toolbar's navigation tap then finishes it.
        list.onBackPressed();
        settle();
        assertFalse(list.isFinishing());
        MainScreenTest.tapNavigation((Toolbar) list.findViewById(R.id.toolbar));
        assertTrue(list.isFinishing());
    }

    @Test
    public void emptyStoreShowsTheNoMessageView() throws Exception {
        // With nothing stored, the list view is gone and the empty-state view is shown in its
        // place.
        MessageListActivity list = openList();
        assertEquals(View.GONE, list.findViewById(R.id.message_list).getVisibility());
        assertTrue(list.findViewById(R.id.list_item_notifivcation_history_body).isShown());
    }
}
