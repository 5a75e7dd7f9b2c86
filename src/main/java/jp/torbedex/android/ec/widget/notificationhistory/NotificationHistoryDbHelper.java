/*
 * Keeps a local history of received notifications in one SQLite table and hands it out as two
 * entity shapes: NotificationHistoryItemEntity lists from selecttNotificationRecord, and
 * MessageEntity lists or single rows from getMessageList and getByDeliveryId. New notifications
 * enter through upsertNotificationRecord, while setUnRead, allReadedNotificationRecord and
 * updateNotificationRecord change existing rows in place. The read state is stored as an unread
 * integer; MessageEntity readers invert it into isRead, and NotificationHistoryItemEntity readers
 * copy it into isUnReaded. Schema upgrades run the version 2 migration (new columns) before the
 * version 3 migration (image URL rewrite), because the second one reads the columns the first one
 * adds.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;

import java.util.ArrayList;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.entity.MessageEntity;
import jp.torbedex.android.ec.util.LogUtil;

/**
 * SQLite store for notification history: one table keyed by delivery id, trimmed to the newest 30
 * rows by date_time on every upsert. All public access goes through static methods that use the
 * shared instance; they are synchronized, because each one closes the shared connection.
 */
public class NotificationHistoryDbHelper extends SQLiteOpenHelper {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, so each bump
     * needs a matching migration step there; the table built by SQL_CREATE_ENTRIES already has the
     * latest columns, so fresh installs skip the migrations.
     */
    public static final int DATABASE_VERSION = 3;
    public static final String DATABASE_NAME = "NotificationHistory.db";
    private static final String TEXT_TYPE = " TEXT";
    private static final String COMMA_SEP = ",";
    /**
     * Full current schema for a fresh install; delivery_id is the primary key, which is what lets
     * db.replace in the upsert and in migration version 3 overwrite an existing row instead of
     * adding a duplicate.
     */
    private static final String SQL_CREATE_ENTRIES =
            "CREATE TABLE " + NotificationHistoryColumns.TABLE_NAME + " (" +
                    NotificationHistoryColumns.COLUMN_NAME_UNREAD + " INTEGER" + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID + TEXT_TYPE + " PRIMARY KEY" + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_TITLE + TEXT_TYPE + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_MESSAGE + TEXT_TYPE + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_URL + TEXT_TYPE + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP + " INTEGER" + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_LOCKED + " INTEGER" + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION + " INTEGER" + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT + TEXT_TYPE + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL + TEXT_TYPE + COMMA_SEP +
                    NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE + " INTEGER" +
                    " )";
    /**
     * Not referenced by any method shown here; onUpgrade migrates with ALTER TABLE instead of
     * dropping the table.
     */
    private static final String SQL_DELETE_ENTRIES =
            "DROP TABLE IF EXISTS " + NotificationHistoryColumns.TABLE_NAME;
    /**
     * Lazily created shared helper. The constructor also writes itself here, so building a helper
     * directly replaces the instance that the static methods use.
     */
    private static NotificationHistoryDbHelper mNotificationHistoryDbHelper = null;
    /**
     * Encoding for the integer unread and locked columns; readers treat any value other than
     * DB_BOOLEAN_FALSE as true, while countUnReadNotificationRecord counts only rows equal to 1.
     */
    private final static int DB_BOOLEAN_TRUE = 1;
    private final static int DB_BOOLEAN_FALSE = 0;

    /**
     * The null check is not synchronized itself; the synchronized static methods below are the
     * callers that keep creation to one thread at a time.
     */
    public static NotificationHistoryDbHelper getInstance() {
        if (mNotificationHistoryDbHelper == null) {
            mNotificationHistoryDbHelper = new NotificationHistoryDbHelper(App.getInstance());
        }
        return mNotificationHistoryDbHelper;
    }

    public NotificationHistoryDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Every newly built helper becomes the shared one.
        mNotificationHistoryDbHelper = this;
    }

    /**
     * A failing CREATE TABLE is only printed, so the open still succeeds and the first query on
     * the missing table then fails in that caller's own catch block.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        LogUtil.d("onCreate sql = " + SQL_CREATE_ENTRIES);

        try {
            db.execSQL(SQL_CREATE_ENTRIES);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Steps are cumulative and ordered: from version 1 to 3 both migrations run, from 2 to 3 only
     * the second, so a device that skipped a release still receives every step in sequence.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Holds only when moving up from version 1 or lower to version 2 or higher.
        if (oldVersion <= 1 && newVersion >= 2) {
            migrationForVersion2(db);
        }
        // Runs after the version 2 step, whose button and image columns migrationForVersion3 reads
        // back through getMessageList.
        if (oldVersion <= 2 && newVersion >= 3) {
            migrationForVersion3(db);
        }
    }

    /**
     * Overriding replaces SQLiteOpenHelper's default downgrade behaviour, which throws. Because
     * oldVersion is larger than newVersion here, neither condition in onUpgrade can hold (for
     * example 3 to 2 fails both oldVersion checks), so a downgrade leaves the schema as it is.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        try {
            onUpgrade(db, oldVersion, newVersion);
        } catch (SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row, newest registration timestamp first. An empty table gives an empty list;
     * if reading fails part way, the rows already copied are returned and the error is only
     * printed.
     */
    public static synchronized ArrayList<NotificationHistoryItemEntity> selecttNotificationRecord() {
        SQLiteDatabase db = null;
        Cursor cursor = null;
        ArrayList<NotificationHistoryItemEntity> notificationHistoryItemEntityList = new ArrayList<NotificationHistoryItemEntity>();

        try {
            // DB から読み込む
            db = getInstance().getReadableDatabase();

            // 読み込むカラムを指定する
            String[] projection = {
                    NotificationHistoryColumns.COLUMN_NAME_UNREAD,
                    NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID,
                    NotificationHistoryColumns.COLUMN_NAME_TITLE,
                    NotificationHistoryColumns.COLUMN_NAME_MESSAGE,
                    NotificationHistoryColumns.COLUMN_NAME_URL,
                    NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP,
                    NotificationHistoryColumns.COLUMN_NAME_LOCKED,
                    NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION,
                    NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT,
                    NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL,
                    NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE,
            };

            // sort
            String sortOrder =
                    NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP + " DESC";

            // No selection, so the whole table is read; the ordering is the only clause that
            // shapes the result.
            cursor = db.query(
                    NotificationHistoryColumns.TABLE_NAME,  // The table to query
                    projection,                               // The columns to return
                    null,                                // The columns for the WHERE clause
                    null,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    sortOrder                                 // The sort order
            );

            // Cursorを使う
            cursor.moveToFirst();

            // 全レコードを読み出す
            for (int i = 0; i < cursor.getCount(); i++) {
                // A fresh entity per row, filled column by column by name, so the projection order
                // above does not matter.
                NotificationHistoryItemEntity history = new NotificationHistoryItemEntity();

                // Any non-zero stored value counts as unread, for example 1 becomes true and 0
                // becomes false.
                history.isUnReaded = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_UNREAD)) == 0 ? false : true;
                history.deliveryId = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID));
                history.title = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_TITLE));
                history.body = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_MESSAGE));
                history.url = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_URL));
                history.dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP));
                history.isLocked = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_LOCKED)) == 0 ? false : true;
                history.button_position = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION));
                history.button_text = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT));
                history.image_url = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL));
                history.image_type = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE));

                notificationHistoryItemEntityList.add(history);
                // The loop is driven by getCount, not by the return value of moveToNext, so the
                // cursor must already sit on the first row when the loop starts.
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        // Closing the database here means the next static call opens it again through getInstance.
        return notificationHistoryItemEntityList;
    }

    /**
     * メッセージ一覧の取得
     *
     * @return
     */
    public static synchronized ObservableArrayList<MessageEntity> getMessageList() {
        // Starts as an empty list so callers get a usable, empty result if opening or reading
        // fails.
        ObservableArrayList<MessageEntity> outputList = new ObservableArrayList<>();
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
            // Delegates to the private instance overload, which rethrows its errors; this method
            // catches them and falls back to the empty list.
            outputList = getInstance().getMessageList(db);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return outputList;
    }

    /**
     * Looks up a single row by delivery id. When no row matches, or reading fails, the returned
     * entity is a fresh MessageEntity with none of its fields filled from the database.
     */
    public static synchronized MessageEntity getByDeliveryId(String deliveryId) {
        MessageEntity output = new MessageEntity();
        SQLiteDatabase db = getInstance().getReadableDatabase();
        String sql = "SELECT * FROM " + NotificationHistoryColumns.TABLE_NAME
                + " WHERE "
                + NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID
                + " = ?";

        LogUtil.d("sql = " + sql);

        // The id is bound as a parameter rather than concatenated. String.valueOf turns a null id
        // into the text "null", so a null id only matches a row stored under that literal text.
        Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(deliveryId)});
        try {
            // The primary key allows at most one match, so a single moveToNext is enough.
            if (cursor.moveToNext()) {
                int unread = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_UNREAD));
                // Stored unread 0 becomes isRead true, and any other value becomes isRead false.
                output.isRead = (unread == DB_BOOLEAN_FALSE) ? new ObservableBoolean(true) : new ObservableBoolean(false);

                output.deliveryId = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID));
                output.title = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_TITLE));
                output.body = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_MESSAGE));
                output.url = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_URL));
                output.dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP));

                int isLocked = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_LOCKED));
                output.isLocked = isLocked != DB_BOOLEAN_FALSE;

                output.buttonPosition = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION));
                output.buttonText = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT));
                output.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL));
                output.imageType = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes only the cursor; the database opened above stays open after this method
            // returns.
            cursor.close();
        }
        return output;
    }


    /**
     * DBにレコードを追加
     *
     * @param updateMessageEntity
     */
    public static synchronized void upsertNotificationRecord(NotificationHistoryItemEntity updateMessageEntity) {
        // Inserts or overwrites one notification and trims the table in a single transaction, so
        // the new row and the deletion of old rows are committed together or not at all.
        LogUtil.d("upsertNotificationRecord()");
        final int DB_RECORD_LIMIT = Const.NOTIFICATION_HISTORY_STORE_RECORD_MAX;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            // Everything up to setTransactionSuccessful is rolled back by endTransaction in the
            // finally block if any step throws.
            db.beginTransaction();


            ContentValues values = new ContentValues();
            values.put(NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID, updateMessageEntity.deliveryId);
            // A replaced row always starts unread and unlocked again, whatever flags the entity or
            // the previous row carried.
            values.put(NotificationHistoryColumns.COLUMN_NAME_UNREAD, DB_BOOLEAN_TRUE);
            values.put(NotificationHistoryColumns.COLUMN_NAME_TITLE, updateMessageEntity.title);
            values.put(NotificationHistoryColumns.COLUMN_NAME_MESSAGE, updateMessageEntity.body);
            values.put(NotificationHistoryColumns.COLUMN_NAME_URL, updateMessageEntity.url);
            values.put(NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP, updateMessageEntity.dateTime);
            values.put(NotificationHistoryColumns.COLUMN_NAME_LOCKED, DB_BOOLEAN_FALSE);
            values.put(NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION, updateMessageEntity.button_position);
            values.put(NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT, updateMessageEntity.button_text);
            values.put(NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL, updateMessageEntity.image_url);
            values.put(NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE, updateMessageEntity.image_type);

            // REPLACE deletes any existing row with the same delivery id and then inserts the new
            // values. Android's replace reports a failure by returning -1 instead of throwing, so
            // the trim step below still runs after a failed insert.
            long newRowId = db.replace(
                    NotificationHistoryColumns.TABLE_NAME,
                    null,
                    values);

            LogUtil.d("upsertNotificationRecord() newRowId = " + newRowId);


            // 新しい順に DB_RECORD_LIMIT 件を残し、それ以外を削除する
            String table = NotificationHistoryColumns.TABLE_NAME;
            String keyColumn = NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID;

            String orderColumn = NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP;
            // Deletes every row whose key is not among the DB_RECORD_LIMIT newest by timestamp.
            // With a limit of 3 and timestamps 50, 40, 30 and 20, only the row at 20 is removed;
            // with fewer rows than the limit nothing is deleted, and rows tied at the cut-off are
            // kept or dropped in whatever order SQLite returns them.
            String sql =
                    "DELETE FROM " + table + " WHERE NOT EXISTS ( " +
                            "SELECT * FROM ( " +
                            "SELECT " + keyColumn + " FROM " + table + " t2 " +
                            "ORDER BY t2." + orderColumn + " DESC LIMIT " + DB_RECORD_LIMIT + " " +
                            ") t3 WHERE " + table + "." + keyColumn + " = t3." + keyColumn +
                            ")";
            LogUtil.d("sql = " + sql);
            db.execSQL(sql);

            // Without this mark, endTransaction rolls back both the replace and the delete.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                // endTransaction has to come before close; it commits or rolls back depending on
                // whether setTransactionSuccessful was reached.
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Lets callers apply the row limit on demand, for example after the limit has changed, without
     * adding a notification.
     */
    public static synchronized void deleteNotificationOverRecord() {
        LogUtil.d("deleteNotificationOverRecord()");
        // This runs only the trim step, without inserting a row.
        final int DB_RECORD_LIMIT = Const.NOTIFICATION_HISTORY_STORE_RECORD_MAX;

        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            db.beginTransaction();

            // 新しい順に DB_RECORD_LIMIT 件を残し、それ以外を削除する
            String table = NotificationHistoryColumns.TABLE_NAME;
            String keyColumn = NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID;

            String orderColumn = NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP;
            // Same statement as in upsertNotificationRecord; if the limit rule changes, both
            // copies have to be changed together.
            String sql =
                    "DELETE FROM " + table + " WHERE NOT EXISTS ( " +
                            "SELECT * FROM ( " +
                            "SELECT " + keyColumn + " FROM " + table + " t2 " +
                            "ORDER BY t2." + orderColumn + " DESC LIMIT " + DB_RECORD_LIMIT + " " +
                            ") t3 WHERE " + table + "." + keyColumn + " = t3." + keyColumn +
                            ")";
            LogUtil.d("sql = " + sql);
            db.execSQL(sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }


    /**
     * 更新処理
     *
     * @param updateMessageEntity
     */
    public static synchronized void updateNotificationRecord(NotificationHistoryItemEntity updateMessageEntity) {
        // Overwrites the seven core columns of an existing row and leaves the button and image
        // columns as they are. No row is created when the id is missing; the update then reports 0
        // affected rows.
        LogUtil.d("updateNotificationRecord()");
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            LogUtil.d("updateNotificationRecord() entity.deliveryId = " + updateMessageEntity.deliveryId);
            ContentValues values = new ContentValues();
            values.put(NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID, updateMessageEntity.deliveryId);
            // The booleans go in through the Boolean overload of ContentValues, while
            // upsertNotificationRecord and setUnRead write the integer constants.
            values.put(NotificationHistoryColumns.COLUMN_NAME_UNREAD, updateMessageEntity.isUnReaded);
            values.put(NotificationHistoryColumns.COLUMN_NAME_TITLE, updateMessageEntity.title);
            values.put(NotificationHistoryColumns.COLUMN_NAME_MESSAGE, updateMessageEntity.body);
            values.put(NotificationHistoryColumns.COLUMN_NAME_URL, updateMessageEntity.url);
            values.put(NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP, updateMessageEntity.dateTime);
            values.put(NotificationHistoryColumns.COLUMN_NAME_LOCKED, updateMessageEntity.isLocked);

            // Matches on the same delivery id that is also written into values, so the key itself
            // never changes.
            int updatedRows = db.update(
                    NotificationHistoryColumns.TABLE_NAME,
                    values,                                  // 更新後のレコード
                    NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID + " = ?",
                    new String[]{String.valueOf(updateMessageEntity.deliveryId)});
            LogUtil.d("updateNotificationRecord() updatedRows = " + updatedRows);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * 指定したレコードのunreadを変更する
     *
     * @param deliveryId
     * @param isUnReaded
     */
    public static synchronized void setUnRead(String deliveryId, boolean isUnReaded) {
        // Marks one notification read or unread by delivery id; an unknown id updates 0 rows and
        // is not an error.
        LogUtil.d("setUnRead()");
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            LogUtil.d("setUnRead() deliveryId = " + deliveryId);
            ContentValues values = new ContentValues();
            // Written as 1 or 0 so that countUnReadNotificationRecord, which matches exactly 1,
            // sees the change.
            values.put(NotificationHistoryColumns.COLUMN_NAME_UNREAD, (isUnReaded == true ? DB_BOOLEAN_TRUE : DB_BOOLEAN_FALSE));

            int updatedRows = db.update(
                    NotificationHistoryColumns.TABLE_NAME,
                    values,                                  // 更新後のレコード
                    NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID + " = ?",
                    new String[]{String.valueOf(deliveryId)});
            LogUtil.d("setUnRead() updatedRows = " + updatedRows);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Marks as read every row registered at or before planeTime; for example with planeTime 100,
     * rows at 90 and 100 become read and a row at 110 stays unread.
     */
    public static synchronized void allReadedNotificationRecord(long planeTime) {
        LogUtil.d("allReadedNotificationRecord(" + planeTime + ")");
        SQLiteDatabase db = null;
        try {
            db = getInstance().getWritableDatabase();
            db.beginTransaction();

            String table = NotificationHistoryColumns.TABLE_NAME;
            String updateColumn = NotificationHistoryColumns.COLUMN_NAME_UNREAD;

            String orderColumn = NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP;
            // planeTime is a long concatenated into the SQL text, so the statement only ever
            // receives digits and an optional minus sign.
            String sql =
                    "UPDATE " + table + " SET " + updateColumn + " = 0 " +
                            "WHERE " + orderColumn + " <= " + planeTime;
            LogUtil.d("sql = " + sql);
            db.execSQL(sql);

            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.endTransaction();
                db.close();
            }
        }
    }

    /**
     * Returns 0 when the query fails, because the initial value is kept and the error is only
     * printed.
     */
    public static synchronized long countUnReadNotificationRecord() {
        long recodeCount = 0;
        SQLiteDatabase db = null;
        try {
            db = getInstance().getReadableDatabase();
            // Matches exactly 1, the value upsertNotificationRecord and setUnRead store for unread
            // rows.
            String srclQuery = NotificationHistoryColumns.COLUMN_NAME_UNREAD +
                    " = 1";

            // Passing null selection arguments is fine here, because the selection has no
            // placeholders.
            recodeCount = DatabaseUtils.queryNumEntries(db, NotificationHistoryColumns.TABLE_NAME, srclQuery, null);
            LogUtil.d(" countUnReadNotificationRecord()   recodeCount = " + recodeCount);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
        return recodeCount;
    }

    /**
     * Brings a version 1 table up to version 2.
     */
    private void migrationForVersion2(SQLiteDatabase db) {
        // The ALTER TABLE statements run in order inside one try, so if one fails the remaining
        // columns and the URL reset are skipped and the failure is only printed. Existing rows
        // take the column defaults: button position 2, the default button text, image type 0 and a
        // null image URL; rows whose URL equals Const.URL_TOP_PAGE then get an empty URL.
        try {
            // button_position
            db.execSQL("ALTER TABLE " + NotificationHistoryColumns.TABLE_NAME + " ADD COLUMN "
                    + NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION + " INTEGER DEFAULT 2");
            // button_text
            db.execSQL("ALTER TABLE " + NotificationHistoryColumns.TABLE_NAME + " ADD COLUMN "
                    + NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT + " TEXT DEFAULT '詳細はこちら';");
            // image_url
            db.execSQL("ALTER TABLE " + NotificationHistoryColumns.TABLE_NAME + " ADD COLUMN "
                    + NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL + " TEXT");
            // image_type
            db.execSQL("ALTER TABLE " + NotificationHistoryColumns.TABLE_NAME + " ADD COLUMN "
                    + NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE + " INTEGER DEFAULT 0;");

            // update old record
            db.execSQL("UPDATE " + NotificationHistoryColumns.TABLE_NAME + " SET " +
                    NotificationHistoryColumns.COLUMN_NAME_URL + " = '' " +
                    "WHERE " + NotificationHistoryColumns.COLUMN_NAME_URL + " = '" + Const.URL_TOP_PAGE + "'");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 画像URLの旧cdnを新しいcdnに置き換える
     *
     * @param db
     */

    private void migrationForVersion3(SQLiteDatabase db) {
        // Rewrites the image URL of each stored message that contains the old CDN origin; rows
        // without an image URL, or with a URL that lacks the old origin, are not touched.
        try {
            // Reads through the instance overload, which throws on failure; the catch below then
            // stops the whole migration and only prints the error.
            ObservableArrayList<MessageEntity> messageList = getMessageList(db);
            for (MessageEntity messageEntity : messageList) {
                // The null and empty checks come first so that contains is never called on null.
                if (messageEntity.imageUrl != null && !messageEntity.imageUrl.isEmpty() && messageEntity.imageUrl.contains(Const.CDN_ORIGIN_OLD)) {
                    // replace changes every occurrence of the old origin, for example both copies
                    // if a URL contains it twice.
                    messageEntity.imageUrl = messageEntity.imageUrl.replace(Const.CDN_ORIGIN_OLD, Const.CDN_ORIGIN);
                    // Each changed row gets its own transaction, so a failing row rolls back only
                    // itself, while rows already written stay committed.
                    db.beginTransaction();
                    try {
                        ContentValues values = new ContentValues();
                        values.put(NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID, messageEntity.deliveryId);
                        // isRead is inverted back into the unread value so the replaced row keeps
                        // its read state.
                        values.put(NotificationHistoryColumns.COLUMN_NAME_UNREAD, !messageEntity.isRead.get());
                        values.put(NotificationHistoryColumns.COLUMN_NAME_TITLE, messageEntity.title);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_MESSAGE, messageEntity.body);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_URL, messageEntity.url);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP, messageEntity.dateTime);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_LOCKED, messageEntity.isLocked);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION, messageEntity.buttonPosition);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT, messageEntity.buttonText);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL, messageEntity.imageUrl);
                        values.put(NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE, messageEntity.imageType);

                        // Rewrites the whole row with every column carried over from the entity,
                        // so only the image URL ends up different.
                        long newRowId = db.replace(
                                NotificationHistoryColumns.TABLE_NAME,
                                null,
                                values);

                        LogUtil.d("migrationForVersion3() newRowId = " + newRowId);

                        db.setTransactionSuccessful();
                    } finally {
                        db.endTransaction();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 指定したDBから全メッセージを新しい順に読み込む。失敗時は例外をそのまま投げ直す
    private ObservableArrayList<MessageEntity> getMessageList(SQLiteDatabase db) {
        // Shared by the public getMessageList and migrationForVersion3; the database is passed in
        // because inside onUpgrade the database being upgraded has to be used rather than opened
        // again.
        ObservableArrayList<MessageEntity> outputList = new ObservableArrayList<MessageEntity>();
        Cursor cursor = null;
        try {
            // 読み込むカラムを指定する
            String[] projection = {
                    NotificationHistoryColumns.COLUMN_NAME_UNREAD,
                    NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID,
                    NotificationHistoryColumns.COLUMN_NAME_TITLE,
                    NotificationHistoryColumns.COLUMN_NAME_MESSAGE,
                    NotificationHistoryColumns.COLUMN_NAME_URL,
                    NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP,
                    NotificationHistoryColumns.COLUMN_NAME_LOCKED,
                    NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION,
                    NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT,
                    NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL,
                    NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE
            };
            // sort
            String sortOrder =
                    NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP + " DESC";
            // Same query as selecttNotificationRecord, newest first, with no filter.
            cursor = db.query(
                    NotificationHistoryColumns.TABLE_NAME,  // The table to query
                    projection,                               // The columns to return
                    null,                                // The columns for the WHERE clause
                    null,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    sortOrder                                 // The sort order
            );
            // Cursorを使う
            cursor.moveToFirst();
            // 全レコードを読み出す
            for (int i = 0; i < cursor.getCount(); i++) {
                MessageEntity history = new MessageEntity();
                int unread = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_UNREAD));
                // Stored unread 0 becomes isRead true; any other value becomes false.
                history.isRead = (unread == DB_BOOLEAN_FALSE) ? new ObservableBoolean(true) : new ObservableBoolean(false);

                history.deliveryId = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_DELIVERY_ID));
                history.title = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_TITLE));
                history.body = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_MESSAGE));
                history.url = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_URL));
                history.dateTime = cursor.getLong(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_REGISTRATION_TIMESTAMP));

                int isLocked = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_LOCKED));
                // Any non-zero locked value counts as locked.
                history.isLocked = isLocked != DB_BOOLEAN_FALSE;

                history.buttonPosition = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_BUTTON_POSITION));
                history.buttonText = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_BUTTON_TEXT));
                history.imageUrl = cursor.getString(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_IMAGE_URL));
                history.imageType = cursor.getInt(cursor.getColumnIndexOrThrow(NotificationHistoryColumns.COLUMN_NAME_IMAGE_TYPE));

                outputList.add(history);
                cursor.moveToNext();
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Rethrowing lets each caller choose: the public getMessageList falls back to an empty
            // list, and migrationForVersion3 stops before writing anything.
            throw e;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Rows come back in descending timestamp order, as ordered by the query.
        return outputList;
    }
}
