/*
 * Displays one message taken from its arguments as a serialized MessageEntity and forwards clicks
 * and lifecycle events to its host activity. onAttach requires the host to implement
 * OnFragmentInteractionListener. onCreateView reports the view appearing and onDetach reports it
 * going away, so the host can switch its toolbar icon. The detail button hands the message URL to
 * the host.
 */
package jp.torbedex.android.ec.ui.message;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.databinding.FragmentMessageDetailBinding;
import jp.torbedex.android.ec.entity.MessageEntity;

public class MessageDetailFragment
        extends Fragment
        implements MessageDetailEventHandlers {

    private OnFragmentInteractionListener mListener;

    private MessageEntity messageEntity;

    /**
     * Stores the message under the key that onCreate reads back as a MessageEntity.
     */
    public static MessageDetailFragment newInstance(MessageEntity param1) {
        MessageDetailFragment fragment = new MessageDetailFragment();
        Bundle args = new Bundle();
        args.putSerializable(Const.EXTRA_MESSAGE_ENTITY, param1);
        fragment.setArguments(args);
        return fragment;
    }

    public MessageDetailFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments messageEntity stays null, and the layout is bound with null.
        if (getArguments() != null) {
            messageEntity = (MessageEntity) getArguments().getSerializable(Const.EXTRA_MESSAGE_ENTITY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentMessageDetailBinding binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_message_detail,
                container,
                false
        );

        View view = binding.getRoot();

        binding.setMessage(messageEntity);
        binding.setHandlers(this);

        // mListener is set in onAttach, which runs before onCreateView, so the host is known here.
        mListener.onFragmentViewAppear();

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            // A host that does not implement the listener fails at attach time, with the context's
            // description as the message.
            throw new RuntimeException(context.toString());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Notify the host before the reference is cleared; no listener call can follow until the
        // next attach.
        mListener.onFragmentViewDisappear();
        mListener = null;
    }

    @Override
    public void onClickDetailButton(View view) {
        mListener.onClickDetailButton(messageEntity.url);
    }

    /**
     * Back clicks bound in this layout do nothing here.
     */
    @Override
    public void onClickBack() {

    }

    /**
     * Implemented by the host activity; the appear and disappear calls bracket the time the
     * fragment is shown.
     */
    public interface OnFragmentInteractionListener {
        void onClickDetailButton(String url);
        void onFragmentViewAppear();
        void onFragmentViewDisappear();
    }
}
