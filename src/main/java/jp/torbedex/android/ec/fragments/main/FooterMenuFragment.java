/*
 * Builds a bottom menu bar with one equal-width button per item from
 * FooterMenuItems.buildItemArray() and turns each tap into a Uri event for the host activity. Each
 * button carries its item entity as its view tag. onClick reads that tag back and encodes the
 * item's link and action as query parameters under the scheme "FooterMenu". onAttach keeps the
 * host as the listener for these Uris, and onDetach clears it.
 */
package jp.torbedex.android.ec.fragments.main;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.FooterMenuItems;
import jp.torbedex.android.ec.common.FragmentEvent;
import jp.torbedex.android.ec.entity.FooterMenuItemEntity;
import jp.torbedex.android.ec.fragments.BaseFragment;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.widget.FooterButton;

public class FooterMenuFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Every event this fragment sends uses this as its Uri scheme, so the receiver can tell footer
     * events from other fragments' events.
     */
    public static String TAG = "FooterMenu";
    private OnFragmentInteractionListener mListener;

    public FooterMenuFragment() {
    }

    private ArrayList<FooterMenuItemEntity> mFooterMenuItemEntities;
    public static FooterMenuFragment newInstance() {
        FooterMenuFragment fragment = new FooterMenuFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_footermenu, container, false);
        ArrayList<FooterMenuItemEntity> buttons = FooterMenuItems.buildItemArray();
        // Width 0 with weight 1 makes the buttons share the row equally; with four items, each
        // takes a quarter. Every button reuses this one params object.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT);
        lp.weight = 1.0f;
        for(int i = 0; i<buttons.size(); i++) {
            FooterMenuItemEntity fb = buttons.get(i);
            FooterButton tb = new FooterButton(getContext());
            tb.setLayoutParams(lp);
            tb.setImage(fb.image);
            tb.setText(fb.title);
            // The tag is how onClick later finds which item was tapped.
            tb.setTag(fb);
            tb.setOnClickListener(this);
            // The layout's root view must be a LinearLayout, or this cast throws.
            LinearLayout fv = (LinearLayout)v;
            fv.addView(tb);
        }
        return v;
    }

    public void onButtonPressed(Uri uri) {
        // Events are dropped while no host is attached, because onDetach sets the listener to
        // null.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
            super.onResume();
    }

    @Override
    public void onPause() {
            super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the interface throws at once.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    @Override
    public void onClick(View v) {
        FragmentActivity a = getActivity();
        // The lock is checked only when the host is MainActivity; under any other host every click
        // goes through.
        if (a != null && a instanceof MainActivity) {
            LogUtil.d("Footer isButtonLocked = " + MainActivity.isButtonsLoked());
            if (MainActivity.isButtonsLoked()) return;
        }
        Uri.Builder b = new Uri.Builder().scheme(TAG);
        FooterMenuItemEntity fb = null;
        Object t = v.getTag();
        if (t instanceof FooterMenuItemEntity) {
            fb = (FooterMenuItemEntity) t;
        }
        // A view without an item tag produces no event.
        if (fb == null) return;
        LogUtil.d("フッターメニュー：「" + fb.title + "」クリック");

        b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_LOAD_URL);
        b.appendQueryParameter(Const.EXTRA_URL, fb.link);
        // String concatenation turns the action into text for the query string, so an action of 3
        // is sent as "3".
        b.appendQueryParameter(Const.EXTRA_FOOTER_ACTION, "" + fb.action);
        onButtonPressed(b.build());
    }
}
