/*
 * Caches the badge, date-time, title and body views of the standard row layout so the adapter can
 * fill them without repeated lookups. The adapter uses this holder for each item that is not last
 * and has a non-empty title. It shows the badge only for unread items.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import jp.torbedex.android.ec.R;

/**
 * お知らせ履歴のViewHolder
 *
 */
public class NotificationHistoryStandardViewHolder extends NotificationHistoryViewHolder {

    public ImageView imageViewBadge;

    public TextView textViewDateTime;

    public TextView textViewTitle;

    public TextView textViewBody;

    /**
     * コンストラクタ
     *
     * @param itemView
     */
    public NotificationHistoryStandardViewHolder(View itemView) {
        super(itemView);
        imageViewBadge = (ImageView) itemView.findViewById(R.id.list_item_notifivcation_history_badge);
        textViewDateTime = (TextView) itemView.findViewById(R.id.list_item_notifivcation_history_datetime);
        textViewTitle = (TextView) itemView.findViewById(R.id.list_item_notifivcation_history_title);
        textViewBody = (TextView) itemView.findViewById(R.id.list_item_notifivcation_history_body);
    }
}
