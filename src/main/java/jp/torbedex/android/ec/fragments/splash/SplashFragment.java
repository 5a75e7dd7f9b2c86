/*
 * Shows a splash logo and reports two events to its host activity as Uri messages with scheme
 * Splash and a logic code under Const.EXTRA_LOGIC. onAttach requires the host to implement
 * OnFragmentInteractionListener and stores it. onCreateView then sends the background code and
 * starts a fade-in animation, and the end of that animation sends the show code. Each message goes
 * through doActivityAction, which drops it if onDetach has already cleared the listener.
 */
package jp.torbedex.android.ec.fragments.splash;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.fragments.BaseFragment;

public class SplashFragment extends BaseFragment {

    /**
     * These are the logic codes carried as the query value. 9 is sent as soon as the view is
     * created, and 10 when the animation ends.
     */
    private static final int EVENT_GO_BG       = 9;
    private static final int EVENT_SHOW_SPLASH = 10;

    /**
     * Holds the host activity, set in onAttach and cleared in onDetach; while it is null, messages
     * are dropped without error.
     */
    private OnFragmentInteractionListener mListener;
    private ImageView mSplashLogo;

    public static SplashFragment newInstance() {
        SplashFragment fragment = new SplashFragment();
        return fragment;
    }

    /**
     * コンストラクタ
     */
    public SplashFragment() {
    }

    // Public Lifecycle ============================================================================

    /**
     * create fragment
     * @param savedInstanceState
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * create view
     * @param inflater
     * @param container
     * @param savedInstanceState
     * @return
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        // The background code goes out before the animation starts, and the show code follows
        // about 2000 ms later.
        startConnectionLogic();
        startSplashAnimationLogic(view);
        return view;
    }

    public void doActivityAction(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    /**
     * 通信を開始する
     */
    private void startConnectionLogic() {
        Uri.Builder builder = new Uri.Builder().scheme("Splash");
        builder.appendQueryParameter(Const.EXTRA_LOGIC, "" + EVENT_GO_BG);
        doActivityAction(builder.build());
    }

    /**
     * スプラッシュのアニメーションを開始する
     */
    private void startSplashAnimationLogic(View view) {
        mSplashLogo = view.findViewById(R.id.fragment_splash_logo);

        // Alpha starts at 0, so the first animator, which has only an end value, fades the logo in
        // from 0 to 1.
        mSplashLogo.setAlpha(0.0f);

        List<Animator> anims = new ArrayList<Animator>();

        ObjectAnimator animatorLogo = ObjectAnimator.ofFloat(mSplashLogo, "alpha", 1.0f);
        animatorLogo.setDuration(1000);
        anims.add(animatorLogo);

        // With a single value, this animator starts from whatever alpha the logo has when it
        // begins. After the first animator that alpha is already 1, so it holds the logo fully
        // visible for another second, and the whole sequence lasts about 2000 ms.
        ObjectAnimator animatorB = ObjectAnimator.ofFloat(mSplashLogo, "alpha", 1.0f);
        animatorB.setDuration(1000);
        anims.add(animatorB);

        AnimatorSet set = new AnimatorSet();
        set.playSequentially(anims);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            // AnimatorSet also calls onAnimationEnd after a cancel, so the show code is sent
            // whether the animation finishes or is cancelled.
            @Override
            public void onAnimationEnd(Animator animator) {
                Uri.Builder builder = new Uri.Builder().scheme("Splash");
                builder.appendQueryParameter(Const.EXTRA_LOGIC, "" + EVENT_SHOW_SPLASH);
                doActivityAction(builder.build());
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        set.start();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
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

    /**
     * This interface must be implemented by activities that contain this fragment to allow an
     * interaction in this fragment to be communicated to the activity and potentially other
     * fragments contained in that activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
