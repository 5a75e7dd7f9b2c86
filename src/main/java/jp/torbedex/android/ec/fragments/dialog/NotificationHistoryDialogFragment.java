/*
 * Shows the stored notification history as a list inside a non-cancelable dialog, and reports a
 * selected entry or the close button to the hosting activity. onCreateDialog inflates the layout
 * and keeps the RecyclerView and the empty-state layout in fields. onActivityCreated, which runs
 * afterwards, hides the activity's badge, loads the records, marks them read and fills those
 * views. Tapping a row dismisses the dialog and passes the row position and entity to
 * onDialogListItemSelected. The positive button and every dismissal report through the Ok and
 * Close callbacks, tagged with this class's simple name and the logic id.
 */
package jp.torbedex.android.ec.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.torbedex.android.ec.BaseActivity;
import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.FooterMenuItemEntity;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemDecoration;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryItemEntity;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryRecyclerAdapter;
import jp.torbedex.android.ec.widget.notificationhistory.OnRecyclerListener;

public class NotificationHistoryDialogFragment extends DialogFragment implements Dialog.OnClickListener {
    private static final String ARG_PARAM1 = "param1";

    private int mParam1_logicId;
    private IOnResultDialogFragmentListener mListener;
    /**
     * Set in onCreateDialog and used in onActivityCreated, so filling the list depends on the
     * dialog having been created first.
     */
    private RecyclerView mRecyclerView = null;
    private LinearLayout mLayoutNoItem = null;
    /**
     * Kept in a field so the row click handler can look up the clicked entity by position.
     */
    private NotificationHistoryRecyclerAdapter mAdapter = null;
    private ArrayList<FooterMenuItemEntity> mNotificationHistory = null;

    public NotificationHistoryDialogFragment() {
    }

    public static NotificationHistoryDialogFragment newInstance(int param1) {
        NotificationHistoryDialogFragment fragment = new NotificationHistoryDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.d(getClass().getSimpleName() + " onCreate()");
        if (getArguments() != null) {
            mParam1_logicId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.d(getClass().getSimpleName() + " onResume()");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        LogUtil.d(getClass().getSimpleName() + " onActivityCreated()");

        // A null activity means the fragment is not attached, so the list is left unfilled.
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return;
        }

        // 通知Badgeを非表示
        ((MainActivity)activity).hideNotificationHistoryBadge();

        // 通知履歴データ
        // This result decides both the adapter content and the empty-state check below. A null
        // here would make the data.isEmpty() calls throw.
        ArrayList<NotificationHistoryItemEntity> data = NotificationHistoryDbHelper.selecttNotificationRecord();

        // 最新時刻までを既読にし、末尾に空のアイテムを追加
        if (data != null && !data.isEmpty()) {
            // Marks records read up to the first entry's time, treating that entry as the newest;
            // this only runs when at least one record exists.
            NotificationHistoryDbHelper.allReadedNotificationRecord(data.get(0).dateTime);
            // Appends a blank entity after the real records, so three records give a list of four,
            // while an empty result gets no blank entry and stays empty.
            data.add(new NotificationHistoryItemEntity());
        }

        // adapter
        mAdapter = new NotificationHistoryRecyclerAdapter(
                getActivity(),
                data,
                new OnRecyclerListener() {
                    @Override
                    public void onRecyclerClicked(View v, int position) {
                        // The entity is read before the dialog is dismissed, so it is ready for
                        // the callback below.
                        NotificationHistoryItemEntity historyItem = mAdapter.getItem(position);
                        // 押されたViewにより処理を分岐
                        switch (v.getId()) {
                            default:
                                break;
                        }
                        // モーダルを閉じる
                        NotificationHistoryDialogFragment.this.dismiss();
                        // コールバック
                        if (mListener != null) {
                            // Passes the adapter position and the entity read above; because the
                            // dialog was just dismissed, the host also receives a Close callback.
                            mListener.onDialogListItemSelected(NotificationHistoryDialogFragment.class.getSimpleName(), position, historyItem);
                        }
                    }
                }
        );
        mRecyclerView.setAdapter(mAdapter);
        // With no records the notice layout is shown and the list hidden; INVISIBLE keeps the
        // list's space in the layout instead of removing it.
        mLayoutNoItem.setVisibility((data.isEmpty()) ? View.VISIBLE : View.INVISIBLE);
        mRecyclerView.setVisibility((data.isEmpty()) ? View.INVISIBLE : View.VISIBLE);
        LogUtil.d("カウント = " + mAdapter.getItemCount());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LogUtil.d(getClass().getSimpleName() + " onCreateDialog()");
        BaseActivity activity = (BaseActivity) getActivity();
        if (activity == null) {
            return null;
        }

        // ビルダー生成
        LayoutInflater inflater = activity.getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_notification_history, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // アイテムが一つもない場合の告知テキスト
        mLayoutNoItem = (LinearLayout) view.findViewById(R.id.list_item_notifivcation_history_noitem);

        // RecyclerViewの生成
        mRecyclerView = (RecyclerView) view.findViewById(R.id.fragment_notification_history_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(layoutManager);
        // Tells the RecyclerView that its size does not depend on the adapter contents, so it can
        // skip re-measuring when items change.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.addItemDecoration(new NotificationHistoryItemDecoration(activity));

        // ボタン設定
        builder.setPositiveButton("閉じる", this);

        // 作成
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // With cancelling disabled, the dialog closes only through the close button, a row tap or
        // an explicit dismiss.
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d(getClass().getSimpleName() + " onAttach()");
        if (context instanceof IOnResultDialogFragmentListener) {
            mListener = (IOnResultDialogFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // 閉じる
        dismiss();

        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(NotificationHistoryDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            case Dialog.BUTTON_POSITIVE:
                // The close button ends up here, so for this dialog an Ok result means the user
                // closed it without picking a row.
                if (mListener != null) {
                    mListener.onDialogResultOk(NotificationHistoryDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        LogUtil.d("onDismiss()");
        if (mListener != null) {
            // Fires after a row tap as well as after the close button, so the host sees Close in
            // both cases.
            mListener.onDialogResultClose(NotificationHistoryDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
