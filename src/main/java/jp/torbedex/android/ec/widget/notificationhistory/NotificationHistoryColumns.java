/*
 * Names the notification history table and its columns, for building SQL statements and reading
 * cursors by column name. Implementing BaseColumns also brings in the _ID and _COUNT names, so the
 * row id column is BaseColumns._ID rather than a constant declared here. The columns cover display
 * text, link and image data, button layout, a delivery id and the unread and locked flags.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.provider.BaseColumns;

/**
 * 履歴カラムの定義
 *
 */
public class NotificationHistoryColumns implements BaseColumns {

    public static final String TABLE_NAME = "t_notification_history";

    public static final String COLUMN_NAME_REGISTRATION_TIMESTAMP = "registration_timestamp";
    public static final String COLUMN_NAME_TITLE = "title";
    public static final String COLUMN_NAME_MESSAGE = "message";
    public static final String COLUMN_NAME_URL = "url";
    public static final String COLUMN_NAME_UNREAD = "unread";
    public static final String COLUMN_NAME_IMAGE_URL = "image_url";
    public static final String COLUMN_NAME_IMAGE_TYPE = "image_type";
    public static final String COLUMN_NAME_BUTTON_TEXT = "button_text";
    public static final String COLUMN_NAME_BUTTON_POSITION = "button_position";
    public static final String COLUMN_NAME_DELIVERY_ID = "delivery_id";
    public static final String COLUMN_NAME_LOCKED = "locked";
}
