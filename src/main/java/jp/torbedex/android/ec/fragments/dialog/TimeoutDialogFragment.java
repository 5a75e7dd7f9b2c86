/*
 * Shows a non-cancelable timeout alert, with its message taken from a string resource and a single
 * positive button, and reports the outcome to the hosting activity with a caller-supplied logic
 * id. newInstance puts the id into the arguments Bundle, and onCreate restores it. onAttach binds
 * the host as the listener and fails if the host does not implement
 * IOnResultDialogFragmentListener. onClick and onDismiss forward results tagged with this class's
 * simple name.
 */
package jp.torbedex.android.ec.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.util.LogUtil;

public class TimeoutDialogFragment extends DialogFragment implements Dialog.OnClickListener {
    /**
     * Defaults to 0 when the fragment was created without arguments.
     */
    private int mParam1_logicId;
    private static final String ARG_PARAM1 = "param1";
    private IOnResultDialogFragmentListener mListener;

    public TimeoutDialogFragment() {
    }

    public static TimeoutDialogFragment newInstance(int param1) {
        TimeoutDialogFragment fragment = new TimeoutDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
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
        // Activity設定
        Activity activity = getActivity();

        // ビルダー生成
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated without a parent, so the root's layout parameters from XML are not applied; the
        // builder receives the view through setView below.
        View view = inflater.inflate(R.layout.dialog_alert, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // テキスト設定
        TextView messageTextView = (TextView) view.findViewById(R.id.dialog_message);
        messageTextView.setText(getResources().getText(R.string.dialog_message_timeout));

        // ボタン設定
        builder.setPositiveButton("リトライ", this);

        // 作成
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Turns off cancelling by back key or outside touch, leaving the button as the way out.
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("onAttach()");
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

        // dismiss() runs first; the host then gets onDialogResultOk for the button and
        // onDialogResultClose from onDismiss.
        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(TimeoutDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            case Dialog.BUTTON_POSITIVE:
                if (mListener != null) {
                    mListener.onDialogResultOk(TimeoutDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Calls super first so the fragment's own dismissal handling runs before the host is told.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDialogResultClose(TimeoutDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
