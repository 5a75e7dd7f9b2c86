/*
 * Asks the user to confirm logout in a non-cancelable dialog with OK and cancel buttons and a
 * fixed message from string resources. newInstance stores only an identifier in the arguments,
 * which onCreate restores. The host context must implement IOnResultDialogFragmentListener, or
 * onAttach throws. OK sends onDialogResultOk and cancel sends onDialogResultCancel. Either choice
 * dismisses the dialog, so onDismiss also sends onDialogResultClose with the same identifier.
 */
package jp.torbedex.android.ec.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.util.LogUtil;

/**
 * ログアウト時に利用するダイアログ
 * 「OK」または「キャンセル」の選択が行われる
 */
public class LogoutConfirmDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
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
    public static LogoutConfirmDialogFragment newInstance(int param1) {
        LogoutConfirmDialogFragment fragment = new LogoutConfirmDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        // Stored in the arguments so recreation through the empty constructor keeps it.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * コンストラクタ
     */
    public LogoutConfirmDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Stays 0 when no arguments were supplied.
            mParam1_logicId = getArguments().getInt(ARG_PARAM1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        TextView tv = (TextView) view.findViewById(R.id.dialog_message);
        tv.setText(getResources().getText(R.string.dialog_message_logout));

        String positiveButtonLabel = "OK";
        String negativeButtonLabel = "キャンセル";
        // Both buttons route to onClick below, which tells them apart by the which value.
        builder.setPositiveButton(positiveButtonLabel, this);
        builder.setNegativeButton(negativeButtonLabel, this);
        builder.setView(view);
        // Only the two buttons can close the dialog; back presses and outside taps are ignored.
        setCancelable(false);
        return builder.create();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("onAttach()");
        // Results go to the Activity, so a parent fragment cannot act as the listener.
        if (context instanceof IOnResultDialogFragmentListener) {
            mListener = (IOnResultDialogFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    /*
    // AlertDialog.Builderからダイアログ上のボタン押下イベント
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal is requested first, and it is what triggers onDismiss and its close callback.
        dismiss();
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                if (mListener != null) {
                    mListener.onDialogResultOk(LogoutConfirmDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            // Cancel is reported separately from close, letting the host tell a refusal from a
            // bare dismissal.
            case AlertDialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(LogoutConfirmDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDialogResultClose(LogoutConfirmDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
