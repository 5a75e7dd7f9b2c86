/*
 * Shows a non-cancelable maintenance notice with caller-supplied text and a single confirm button,
 * and reports the result to the hosting context. newInstance stores an identifier and the text in
 * the arguments. onCreate reads them back before onCreateDialog sets the text on the dialog_alert
 * layout. The host must implement IOnResultDialogFragmentListener, or onAttach throws. The button
 * closes the dialog and sends onDialogResultOk, and the dismissal also sends onDialogResultClose,
 * both carrying the class's simple name and the identifier.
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
 * メンテナンス中であることを表示するためのダイアログ
 * 「確認」ボタンのみ存在する
 */
public class MaintenanceDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Bundle keys used by both newInstance and onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private int mParam1_logicId;
    /**
     * Set as plain text, so any markup in it is shown literally.
     */
    private String mParam2_bodyText;

    private IOnResultDialogFragmentListener mListener;

    /**
     * インスタンス生成メソッド
     *
     * @param param1 ダイアログフラグメントの識別子
     * @param param2 ダイアログに表示する文言
     * @return このクラスのインスタンス
     */
    public static MaintenanceDialogFragment newInstance(int param1, String param2) {
        MaintenanceDialogFragment fragment = new MaintenanceDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments, unlike fields, are restored when the framework recreates the fragment.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * コンストラクタ
     */
    public MaintenanceDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing arguments leave the identifier at 0 and the message empty.
            mParam1_logicId = getArguments().getInt(ARG_PARAM1);
            mParam2_bodyText = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_alert, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        TextView tv = (TextView) view.findViewById(R.id.dialog_message);
        tv.setText(mParam2_bodyText);

        String positiveButtonLabel = "確認";
        builder.setPositiveButton(positiveButtonLabel, this);
        builder.setView(view);
        // Back presses and outside taps are ignored, so the confirm button is the only exit.
        setCancelable(false);
        return builder.create();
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

    /*
    // AlertDialog.Builderからダイアログ上のボタン押下イベント
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dismiss request comes before the callback and causes onDismiss to report a close as
        // well.
        dismiss();
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                if (mListener != null) {
                    mListener.onDialogResultOk(MaintenanceDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(MaintenanceDialogFragment.class.getSimpleName(), mParam1_logicId);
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
            // Sent for every dismissal, including the one started by the button.
            mListener.onDialogResultClose(MaintenanceDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
