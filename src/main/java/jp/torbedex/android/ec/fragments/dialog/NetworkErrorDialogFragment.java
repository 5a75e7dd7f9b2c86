/*
 * Shows a non-cancelable network-error alert whose message comes from a string resource, and hands
 * the user's response to the hosting activity along with a caller-supplied logic id. newInstance
 * packs the id into the arguments Bundle, and onCreate restores it. onCreateDialog builds the
 * dialog from the shared alert layout, with one positive button handled by this fragment, and
 * onAttach binds the host as the result listener. Each result is tagged with this class's simple
 * name so the host can route it.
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

public class NetworkErrorDialogFragment extends DialogFragment implements Dialog.OnClickListener {
    private int mParam1_logicId;

    private static final String ARG_PARAM1 = "param1";
    private IOnResultDialogFragmentListener mListener;

    public NetworkErrorDialogFragment() {
    }

    /**
     * Keeping the id in the arguments lets it survive the fragment being recreated, for example
     * after a rotation, when onCreate reads it again.
     */
    public static NetworkErrorDialogFragment newInstance(int param1) {
        NetworkErrorDialogFragment fragment = new NetworkErrorDialogFragment();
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
        View view = inflater.inflate(R.layout.dialog_alert, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // テキスト設定
        TextView messageTextView = (TextView) view.findViewById(R.id.dialog_message);
        messageTextView.setText(getResources().getText(R.string.dialog_message_networkerror));

        // ボタン設定
        builder.setPositiveButton("リトライ", this);

        // 作成
        builder.setView(view);
        AlertDialog dialog = builder.create();
        // The dialog cannot be cancelled with the back key or an outside touch, so the user has to
        // press the button.
        setCancelable(false);

        return dialog;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LogUtil.d("onAttach()");
        // The host must implement the listener; attaching to any other context fails with a
        // RuntimeException.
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

        // Only the which value decides which callback fires: a positive click produces
        // onDialogResultOk, and the dismiss() above also leads to onDialogResultClose.
        switch (which) {
            case Dialog.BUTTON_NEGATIVE:
                if (mListener != null) {
                    mListener.onDialogResultCancel(NetworkErrorDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            case Dialog.BUTTON_POSITIVE:
                if (mListener != null) {
                    mListener.onDialogResultOk(NetworkErrorDialogFragment.class.getSimpleName(), mParam1_logicId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The listener is reached only if onAttach succeeded, since that is the only place
        // mListener is set.
        if (mListener != null) {
            mListener.onDialogResultClose(NetworkErrorDialogFragment.class.getSimpleName(), mParam1_logicId);
        }
    }
}
