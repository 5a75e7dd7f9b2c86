/*
 * Shows a non-cancelable update-required notice with one store button that does not close the
 * dialog. Its text is the app name followed directly by a message resource. newInstance stores
 * only an identifier, which onCreate restores. The button is created without a listener, and once
 * the dialog is shown its click handler is replaced by this fragment's View.OnClickListener. Each
 * tap sends onDialogResultOk to the host, which must implement IOnResultDialogFragmentListener.
 * Nothing here dismisses the dialog, so onDialogResultClose arrives only if other code does.
 */
package jp.torbedex.android.ec.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.util.LogUtil;

/**
 * アプリのバージョンアップが必要な場合に表示する
 * ダイアログクラス
 * 「ストアへ移動」ボタンのみ存在する
 */
public class MajorUpdateDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Echoed in every callback so the host can match the reply.
     */
    private int mParam1_logicId;

    private IOnResultDialogFragmentListener mListener;

    /**
     * インスタンス生成メソッド
     *
     * @param param1 ダイアログフラグメントの識別子
     * @return このクラスのインスタンス
     */
    public static MajorUpdateDialogFragment newInstance(int param1) {
        MajorUpdateDialogFragment fragment = new MajorUpdateDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        // Kept in the arguments so recreation through the empty constructor keeps the identifier.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * コンストラクタ
     */
    public MajorUpdateDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1_logicId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // アプリ名に続けてメッセージを表示する
        String bodyString = getResources().getText(R.string.app_name).toString()
                + getResources().getText(R.string.dialog_message_majorupdate).toString();

        TextView tv = (TextView) view.findViewById(R.id.dialog_message);
        // Shown as plain text, and the two strings are joined with no separator, so any spacing
        // comes only from the resources themselves.
        tv.setText(bodyString);

        // 「ストアへ移動」だけのダイアログ
        String positiveButtonLabel = "ストアへ移動";
        // A null listener only creates the button; its click handling is attached in onShow.
        builder.setPositiveButton(positiveButtonLabel, null);
        builder.setView(view);
        setCancelable(false);

        // ボタン押下でダイアログが閉じないよう、表示後にリスナを差し替える
        AlertDialog alertdialog = builder.create();
        alertdialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button exists only after the dialog is shown, which is why the lookup waits
                // for onShow.
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(MajorUpdateDialogFragment.this);
            }
        });

        return alertdialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("onAttach()");
        if (context instanceof IOnResultDialogFragmentListener) {
            mListener = (IOnResultDialogFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            // Reached only when the host or the framework dismisses the dialog, never from the
            // button.
            mListener.onDialogResultClose(MajorUpdateDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }

    /*
    // ダイアログ上のボタン押下イベント
     */
    @Override
    public void onClick(View view) {
        LogUtil.d("View.onClick - Positive - MajorUpdate");

        // リスナあるならそちらで処理を
        if (mListener != null) {
            // Fires once per tap while the dialog stays open, so the host may receive repeated
            // taps.
            mListener.onDialogResultOk(MajorUpdateDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
