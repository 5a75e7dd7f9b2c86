package jp.torbedex.android.ec.fragments;

import android.content.Context;
import android.support.v4.app.Fragment;

import jp.torbedex.android.ec.BaseActivity;

/**
 * Base of the splash and main screen fragments. BaseActivity.openDialog posts its dialogs to the
 * handler of the screen's fragment; the handler holds them while the fragment is paused.
 */
public class BaseFragment extends Fragment {
    public final BaseActivity.DialogHandler handler = new BaseActivity.DialogHandler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Bound at attach time; the handler posts its dialogs to this activity.
        handler.setActivity(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed after super, so held dialogs open only once the fragment is resumed.
        handler.resume();
    }

    @Override
    public void onPause() {
        // Paused before super, so nothing is shown while the fragment pauses.
        handler.pause();
        super.onPause();
    }
}
