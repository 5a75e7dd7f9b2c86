/*
 * Shows a non-cancelable alert whose body text and numeric logic id come in through newInstance,
 * and reports the user's response to the hosting activity. newInstance stores both values in the
 * fragment arguments, and onCreate reads them back into fields. onCreateDialog then builds the
 * dialog from the shared alert layout, with one positive button whose clicks come back to this
 * fragment. onAttach requires the host to implement IOnResultDialogFragmentListener, and onClick
 * and onDismiss forward results to it. Each result is tagged with this class's simple name and the
 * logic id, so one listener can tell dialogs apart.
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

public class NeedLoginDialogFragment extends DialogFragment implements Dialog.OnClickListener {
    /**
     * Caller-chosen id echoed back in every listener call; it stays 0 when the fragment has no
     * arguments.
     */
    private int mParam1_logicId;
    private String mParam2_bodyText;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private IOnResultDialogFragmentListener mListener;

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * parameters travel in the arguments Bundle and not in constructor fields.
     */
    public NeedLoginDialogFragment() {
    }

    public static NeedLoginDialogFragment newInstance(int param1, String param2) {
        NeedLoginDialogFragment fragment = new NeedLoginDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1_logicId = getArguments().getInt(ARG_PARAM1);
            mParam2_bodyText = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Activity設定
        Activity activity = getActivity();

        // ビルダー生成
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_alert, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // テキスト設定
        TextView messageTextView = (TextView) view.findViewById(R.id.dialog_message);
        messageTextView.setText(mParam2_bodyText);

        // ボタン設定
        builder.setPositiveButton("確認", this);

        // 作成
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // Stops the back key and outside touches from closing the dialog, so it closes only
        // through its button or an explicit dismiss.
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

        // The dismiss() above also ends in onDismiss, so a positive click gives the listener both
        // an Ok call and a Close call.
        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(NeedLoginDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            case Dialog.BUTTON_POSITIVE:
                if (mListener != null) {
                    mListener.onDialogResultOk(NeedLoginDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Runs on every dismissal, whether from the button or from code, so Close is the callback
        // the host receives in all cases.
        super.onDismiss(dialog);
        if (mListener != null) {
            mListener.onDialogResultClose(NeedLoginDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
