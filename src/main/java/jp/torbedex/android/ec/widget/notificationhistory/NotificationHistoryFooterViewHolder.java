/*
 * Holds the footer row's title TextView, looked up once from the footer layout. The adapter binds
 * no data to footer holders, so this view shows the layout's own text.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.view.View;
import android.widget.TextView;

import jp.torbedex.android.ec.R;

/**
 * お知らせ履歴のViewHolder
 *
 */
public class NotificationHistoryFooterViewHolder extends NotificationHistoryViewHolder {


    public TextView textViewTitle;

    /**
     * コンストラクタ
     *
     * @param itemView
     */
    public NotificationHistoryFooterViewHolder(View itemView) {
        super(itemView);
        textViewTitle = (TextView) itemView.findViewById(R.id.list_item_notifivcation_history_title);
    }
}
