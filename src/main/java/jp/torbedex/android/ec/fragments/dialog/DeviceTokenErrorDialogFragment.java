/*
 * Shows a non-cancelable notice for device-token failures, with HTML-formatted text from a string
 * resource and one confirm button that does not close the dialog. newInstance stores only an
 * identifier in the arguments, which onCreate restores. The button is created without a listener,
 * and once the dialog is shown its click handler is swapped for this fragment's
 * View.OnClickListener. Each tap sends onDialogResultOk to the host, which must implement
 * IOnResultDialogFragmentListener. onDialogResultClose is sent only when something else dismisses
 * the dialog.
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
import jp.torbedex.android.ec.util.StringUtil;

/**
 * デバイストークン処理で何らかのエラーになった場合にダイアログで表示するクラス
 * 「確認」ボタンのみ存在する
 */
public class DeviceTokenErrorDialogFragment extends DialogFragment implements View.OnClickListener {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Passed back in every callback so the host can match replies to this use of the dialog.
     */
    private int mParam1_logicId;

    private IOnResultDialogFragmentListener mListener;

    /**
     * インスタンス生成メソッド
     *
     * @param param1 ダイアログフラグメントの識別子
     * @return このクラスのインスタンス
     */
    public static DeviceTokenErrorDialogFragment newInstance(int param1) {
        DeviceTokenErrorDialogFragment fragment = new DeviceTokenErrorDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        // Kept in the arguments so the value survives recreation through the empty constructor.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * コンストラクタ
     */
    public DeviceTokenErrorDialogFragment() {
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

        // 本文はHTMLとして表示する
        String bodyString = getResources().getText(R.string.dialog_message_device_token_error).toString();

        TextView tv = (TextView) view.findViewById(R.id.dialog_message);
        tv.setText(StringUtil.fromHtml(bodyString));

        // 確認ボタンのみ
        String positiveButtonLabel = "確認";
        // The null listener only creates the button; its behaviour is attached in onShow below.
        builder.setPositiveButton(positiveButtonLabel, null);
        builder.setView(view);
        // With cancel disabled and the button not dismissing, only the host can close this dialog.
        setCancelable(false);

        // ボタン押下でダイアログが閉じないよう、表示後にリスナを差し替える
        AlertDialog alertdialog = builder.create();
        alertdialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // The button is fetched only after showing, since AlertDialog has not built it
                // before then.
                Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
                button.setOnClickListener(DeviceTokenErrorDialogFragment.this);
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
            // Not reached from the button; fires when the host or the framework dismisses the
            // dialog.
            mListener.onDialogResultClose(DeviceTokenErrorDialogFragment.class.getSimpleName(), mParam1_logicId);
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
            // May fire repeatedly, once per tap, since the dialog stays open.
            mListener.onDialogResultOk(DeviceTokenErrorDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
