/*
 * Caches the badge, date-time and body views of the layout for rows without a title, so binding
 * does not search the view tree each time. It has no title field, matching items whose title is
 * null or empty.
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
public class NotificationHistoryNoTitleViewHolder extends NotificationHistoryViewHolder {

    public ImageView imageViewBadge;

    public TextView textViewDateTime;

    public TextView textViewBody;

    /**
     * コンストラクタ
     *
     * @param itemView
     */
    public NotificationHistoryNoTitleViewHolder(View itemView) {
        super(itemView);

        imageViewBadge = (ImageView) itemView.findViewById(R.id.list_item_notifivcation_history_badge);
        textViewDateTime = (TextView) itemView.findViewById(R.id.list_item_notifivcation_history_datetime);
        textViewBody = (TextView) itemView.findViewById(R.id.list_item_notifivcation_history_body);

    }
}
