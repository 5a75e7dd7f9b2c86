/*
 * Shows a non-cancelable alert with a caller-supplied message and a single close button, and
 * reports the outcome to the hosting context. newInstance stores an identifier and the text in the
 * arguments, onCreate reads them back, and onCreateDialog places the text in the dialog_alert
 * layout. The host must implement IOnResultDialogFragmentListener, or onAttach throws. A tap on
 * the button sends onDialogResultOk, and the resulting dismissal also sends onDialogResultClose.
 * Both callbacks are tagged with the class's simple name and the same identifier.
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
 * 処理結果を表示するためのダイアログ
 * 「閉じる」ボタンのみ存在する
 */
public class CloseDialogFragment extends DialogFragment implements DialogInterface.OnClickListener {
    /**
     * Bundle keys shared by newInstance and onCreate; renaming one without the other loses the
     * value.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Returned unchanged in every callback so the host can tell which use of this dialog replied.
     */
    private int mParam1_logicId;
    private String mParam2_bodyText;

    private IOnResultDialogFragmentListener mListener;

    /**
     * インスタンス生成メソッド
     *
     * @param param1 ダイアログフラグメントの識別子
     * @param param2 ダイアログに表示する文言
     * @return このクラスのインスタンス
     */
    public static CloseDialogFragment newInstance(int param1, String param2) {
        CloseDialogFragment fragment = new CloseDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments survive fragment recreation, which goes through the empty constructor, so the
        // values are not kept in constructor parameters.
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * コンストラクタ
     */
    public CloseDialogFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the identifier stays 0 and the text stays null, which TextView shows
        // as empty.
        if (getArguments() != null) {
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

        String positiveButtonLabel = "閉じる";
        builder.setPositiveButton(positiveButtonLabel, this);
        builder.setView(view);
        // Back presses and outside taps do not close the dialog, leaving the button as the only
        // way out.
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

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissal is requested before the listener runs, and it is what triggers onDismiss
        // below.
        dismiss();
        switch (which) {
            case AlertDialog.BUTTON_POSITIVE:
                if (mListener != null) {
                    mListener.onDialogResultOk(CloseDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            case AlertDialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(CloseDialogFragment.class.getSimpleName(), mParam1_logicId);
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
            // Runs on every dismissal, so a close notice accompanies each button press.
            mListener.onDialogResultClose(CloseDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
