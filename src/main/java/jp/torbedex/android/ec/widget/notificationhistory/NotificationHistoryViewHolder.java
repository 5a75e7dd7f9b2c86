/*
 * Common base type for the three row holders, letting the adapter declare one holder type and tell
 * layouts apart with instanceof.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 通知履歴表示用のViewHolder
 *
 */
public class NotificationHistoryViewHolder extends RecyclerView.ViewHolder {

    /**
     * @param itemView
     */
    public NotificationHistoryViewHolder(View itemView) {
        super(itemView);
    }
}
