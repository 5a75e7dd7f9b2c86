/*
 * Adapts a list of notification history entities to a RecyclerView with three row layouts.
 * getItemViewType picks the footer layout for the last position, the no-title layout for items
 * with a null or empty title, and the standard layout otherwise. onCreateViewHolder inflates the
 * matching holder, and onBindViewHolder tells the holders apart by instanceof and fills the badge,
 * date, title and body. Taps on non-footer rows are passed to the OnRecyclerListener with the
 * row's position at click time.
 */
package jp.torbedex.android.ec.widget.notificationhistory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Locale;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.helper.DateTimeHelper;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;

/**
 * プッシュ履歴一覧表示用のアダプター
 * <p/>
 */
public class NotificationHistoryRecyclerAdapter extends RecyclerView.Adapter<NotificationHistoryViewHolder> {
    /**
     * フッター用ViewHolder
     */
    public static final int VIEW_HOLDER_TYPE_FOOTER = 1;
    /**
     * 標準立てViewHolder
     */
    public static final int VIEW_HOLDER_TYPE_STANDARD = 2;
    /**
     * タイトルなし用ViewHolder
     */
    public static final int VIEW_HOLDER_TYPE_NO_TITLE = 3;

    /**
     * Viewを生成・操作することができるクラス
     */
    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * Held by reference, not copied, so changes the caller makes to the list appear once the
     * adapter is notified; getItemCount treats a null list as zero rows.
     */
    private ArrayList<NotificationHistoryItemEntity> mData;

    // 画面(Activity)へ返すためのクラス
    private OnRecyclerListener mListener;

    /**
     * コンストラクタ
     *
     * @param context
     * @param data
     * @param listener
     */
    public NotificationHistoryRecyclerAdapter(Context context, ArrayList<NotificationHistoryItemEntity> data,
                                              OnRecyclerListener listener) {
        // Viewを生成・操作することができるクラスの生成（初期化）
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;

        this.mData = data;
        this.mListener = listener;
    }

    /**
     * ViewHolderが必要な時に呼ばれるメソッド
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public NotificationHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NotificationHistoryViewHolder viewHolder = null;
        // Any view type other than footer or no-title, including VIEW_HOLDER_TYPE_STANDARD, falls
        // to the default branch and gets the standard holder.
        switch (viewType) {
            case VIEW_HOLDER_TYPE_FOOTER:
                // Viewの作成（見たい項目のレイアウトを指定）
                View layoutFooter = mInflater.inflate(R.layout.list_item_notification_history_footer, parent, false);
                viewHolder = new NotificationHistoryFooterViewHolder(layoutFooter);
                break;
            case VIEW_HOLDER_TYPE_NO_TITLE:
                // Viewの作成（見たい項目のレイアウトを指定）
                View layoutNoTitle = mInflater.inflate(R.layout.list_item_notification_history_notitle, parent, false);
                viewHolder = new NotificationHistoryNoTitleViewHolder(layoutNoTitle);
                break;
            default:
                // Viewの作成（見たい項目のレイアウトを指定）
                View layout = mInflater.inflate(R.layout.list_item_notification_history_standard, parent, false);
                viewHolder = new NotificationHistoryStandardViewHolder(layout);
                break;
        }
        return viewHolder;
    }

    /**
     * Rowがバインドされる場合に呼ばれるメソッド
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final NotificationHistoryViewHolder holder, final int position) {
        // Positions past the end or holding a null entry are left unbound, so a recycled view
        // keeps whatever the previous row showed.
        if (mData == null || mData.size() <= position || mData.get(position) == null) {
            return;
        }

        // A null holder is skipped the same way.
        if (holder == null) {
            return;
        }

        final NotificationHistoryItemEntity item = mData.get(position);
        try {
            // Footer holders get no data; the footer layout is shown as inflated even though an
            // entity exists at that position.
            if (holder instanceof NotificationHistoryFooterViewHolder) {
                // 不要のため処理なし
            } else if (holder instanceof NotificationHistoryNoTitleViewHolder) {
                // タイトルが無い場合
                NotificationHistoryNoTitleViewHolder notitle = (NotificationHistoryNoTitleViewHolder) holder;
                // バッジ（未読・既読を決めるアイコン）を表示/非表示にする
                notitle.imageViewBadge.setVisibility(item.isUnReaded ? View.VISIBLE : View.INVISIBLE);
                // 受信日時をセットします。
                notitle.textViewDateTime.setText(DateTimeHelper.convertToDateTimeString(item.dateTime, Locale.getDefault()));
                // 本文をセットします。
                notitle.textViewBody.setText(item.body);
                // たっぷ時のリスナーを設定する。
                notitle.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the holder's position when tapped instead of the bound position,
                        // so after a row is inserted above it, a tap on a row bound at 3 reports
                        // 4.
                        final int position = holder.getPosition();
                        LogUtil.d("履歴がクリックされました position = " + position);
                        NotificationHistoryItemEntity item = mData.get(position);
                        // With no listener the tap is only logged.
                        if (mListener != null) {
                            mListener.onRecyclerClicked(v, position);
                        }
                    }
                });
            } else if (holder instanceof NotificationHistoryStandardViewHolder) {
                // タイトルが有る標準表示の場合
                NotificationHistoryStandardViewHolder standard = (NotificationHistoryStandardViewHolder) holder;
                // バッジ（未読・既読を決めるアイコン）を表示/非表示にする
                standard.imageViewBadge.setVisibility(item.isUnReaded ? View.VISIBLE : View.INVISIBLE);
                // 受信日時をセットします。
                standard.textViewDateTime.setText(DateTimeHelper.convertToDateTimeString(item.dateTime, Locale.getDefault()));
                // タイトルをセットします。
                standard.textViewTitle.setText(item.title);
                // 本文をセットします。
                standard.textViewBody.setText(item.body);
                // たっぷ時のリスナーを設定する。
                standard.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same tap-time position lookup and listener call as the no-title row.
                        final int position = holder.getPosition();
                        LogUtil.d("履歴がクリックされました position = " + position);
                        NotificationHistoryItemEntity item = mData.get(position);
                        if (mListener != null) {
                            mListener.onRecyclerClicked(v, position);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            // An exception while binding is logged and swallowed, so that row may stay partly
            // filled while the rest of the list keeps working.
            LogUtil.e(e.getMessage());
        }
    }

    /**
     * Rowの総数が必要な場合に呼ばれるメソッド
     *
     * @return
     */
    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows.
        if (null != mData) {
            return mData.size();
        }
        return 0;
    }

    /**
     * Rowで設定されたViewを判定するメソッド
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        // The last position always gets the footer type whatever its content; with five items,
        // position 4 is the footer, position 2 with an empty title is no-title, and a titled
        // position 1 is standard.
        if ((mData.size() - 1) == position) {
            // フッターの場合
            return VIEW_HOLDER_TYPE_FOOTER;
        }
        if (StringUtil.isNullOrEmpty(mData.get(position).title)) {
            // タイトルなしの場合
            return VIEW_HOLDER_TYPE_NO_TITLE;
        }
        return VIEW_HOLDER_TYPE_STANDARD;
    }

    /**
     * @param position
     * @return
     */
    public NotificationHistoryItemEntity getItem(int position) {
        // Returns null for a null or empty list; a position outside a non-empty list makes
        // ArrayList.get throw IndexOutOfBoundsException.
        if (null == mData || mData.isEmpty()) {
            return null;
        } else {
            return mData.get(position);
        }
    }

}
