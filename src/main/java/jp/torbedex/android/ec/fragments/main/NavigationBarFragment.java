/*
 * Shows a top bar with back, reload and menu buttons plus a badge, and reports taps to the host
 * activity as Uris with the scheme "NavigationBar" and an event name as a query parameter. The
 * menu button opens a CustomListPopupWindow anchored to it. Before each showing, the popup's items
 * are adjusted for unread notifications and login state. A picked item becomes a login, logout or
 * action-and-link event. onAttach keeps the host as listener and onDetach clears it. setClickable,
 * closeBurgerMenu and setBurgerBudgeVisibility let the host control the bar from outside.
 */
package jp.torbedex.android.ec.fragments.main;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;

import java.util.ArrayList;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.BuildConfig;
import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.FragmentEvent;
import jp.torbedex.android.ec.entity.ExtraMenuItemEntity;
import jp.torbedex.android.ec.extramenu.ExtraMenuItems;
import jp.torbedex.android.ec.fragments.BaseFragment;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.widget.burgermenu.CustomListPopupWindow;
import jp.torbedex.android.ec.widget.burgermenu.IListPopupWindowShowListener;
import jp.torbedex.android.ec.widget.notificationhistory.NotificationHistoryDbHelper;

public class NavigationBarFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener {
    public static String TAG = "NavigationBar";
    private OnFragmentInteractionListener mListener;
    private ImageButton mButtonPrev;
    private ImageButton mButtonReload;
    private ImageButton mButtonPopup;
    private ImageView mImageViewBurgerBadge;
    private ArrayList<ExtraMenuItemEntity> mExtraMenuItems;
    /**
     * Created in onCreateView; closeBurgerMenu checks it for null before use.
     */
    CustomListPopupWindow mPopupWindow = null;

    public NavigationBarFragment() {
    }

    public static NavigationBarFragment newInstance() {
        NavigationBarFragment fragment = new NavigationBarFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigationbar, container, false);
        mButtonPrev = (ImageButton) v.findViewById(R.id.fragment_navigationbar_button_prev);
        mButtonReload = (ImageButton) v.findViewById(R.id.fragment_navigationbar_button_reload);
        mButtonPopup = (ImageButton) v.findViewById(R.id.fragment_navigationbar_button_popup);
        // The host shows or hides this badge through setBurgerBudgeVisibility.
        mImageViewBurgerBadge = (ImageView) v.findViewById(R.id.fragment_navigationbar_button_popup_badge);
        // メニューボタンクリック
        mButtonPrev.setOnClickListener(this);
        mButtonReload.setOnClickListener(this);
        mButtonPopup.setOnClickListener(this);
        // A failure to create the popup is logged rather than thrown.
        try {
            mPopupWindow = new CustomListPopupWindow(getActivity());
            // Anchoring to the menu button makes the list open at that button.
            mPopupWindow.setAnchorView(mButtonPopup);
        } catch (Exception e) {
            LogUtil.d("バーガーメニューの作成に失敗");
            e.printStackTrace();
        }

        /** ListPopupWindow ポップアップ時に呼ばれます。*/
        mPopupWindow.setOnShowListener(new IListPopupWindowShowListener() {
            // Runs each time the popup is about to show and rewrites the passed items in place.
            // Badge, title and enabled state then follow the current unread count and access
            // token, not the state when the list was built.
            @Override
            public void onShow(ArrayList<ExtraMenuItemEntity> items) {
                Resources resources = App.getInstance().getResources();
                String logoutText = resources.getString(R.string.popup_item_logout);
                String loginText = resources.getString(R.string.popup_item_login);
                // Any nonzero count of unread records means unread: a count of 0 gives false and a
                // count of 2 gives true.
                boolean isUnReadNotification = 0 == NotificationHistoryDbHelper.countUnReadNotificationRecord() ? false : true;
                for (int i = 0; i < items.size(); i++) {
                    ExtraMenuItemEntity item = items.get(i);
                    if (Const.POPUP_ITEM_MESSAGE.equals(item.title)) {
                        // Only the message item can carry a badge; every other item is reset to 0
                        // on each showing.
                        item.badgeIconResourceId = isUnReadNotification ? R.drawable.icon_popupmenu_badge : 0;
                    } else {
                        item.badgeIconResourceId = 0;
                    }
                    // The check looks for either text inside the title rather than testing
                    // equality. That lets the same item be found again after an earlier showing
                    // swapped its title between the two texts.
                    if (item.title.indexOf(logoutText) >= 0 || item.title.indexOf(loginText) >= 0) {
                        // ログインボタンのバージョンによる処理
                        if ("finedine".equals(BuildConfig.FLAVOR)) {
                            if(!StringUtil.isNullOrEmpty(PrefelenceHelper.getAccessToken())) {
                                item.title = logoutText;
                            } else {
                                item.title = loginText;
                            }
                        }
                        else {
                            if(!StringUtil.isNullOrEmpty(PrefelenceHelper.getAccessToken())) {
                                item.isEnable = true;
                            } else { // 非ログイン
                                item.isEnable = false;
                            }
                        }
                    }
                }
            }
        });

        mPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Looks up the clicked item by position in the popup's adapter.
                ExtraMenuItemEntity item = mPopupWindow.getListAdapter().getItem(position);

                // 無効のボタンの場合何もしない
                if (!item.isEnable) {
                    // A disabled item, such as the login item of a non-finedine build with no
                    // token, is ignored and the popup stays open.
                    return;
                }
                // ポップアップはとじる
                mPopupWindow.dismiss();
                Uri.Builder b = new Uri.Builder().scheme(TAG);
                LogUtil.d("*position = " + position + "   item = " + item.title);
                Resources resources = App.getInstance().getResources();

                String logoutText = resources.getString(R.string.popup_item_logout);
                String loginText = resources.getString(R.string.popup_item_login);

                // ログインボタンのバージョンによる処理
                if (item.title.indexOf(logoutText) >= 0) {
                    b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_LOGOUT);
                    onButtonPressed(b.build());
                } else if (item.title.indexOf(loginText) >= 0) {
                    b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_LOGIN);
                    onButtonPressed(b.build());
                } else {
                    // Any other item passes its own action and link under separate event keys,
                    // leaving the host to act on them.
                    b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT_ACTION, item.action);
                    b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT_URL, item.link);
                    onButtonPressed(b.build());
                }
            }
        });
        return v;
    }

    public void onButtonPressed(Uri uri) {
        // Nothing is sent while the fragment is detached.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws at attach time when the host does not implement the interface.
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
        // The button lock is checked only under MainActivity. Each header click is recorded along
        // with the lock state.
        if (a != null && a instanceof MainActivity) {
            EventLogUtil.lastAction("HEADER isButtonLocked = " + MainActivity.isButtonsLoked());
            if (MainActivity.isButtonsLoked()) return;
        }
        Uri.Builder b = new Uri.Builder().scheme(TAG);
        // Buttons are told apart by view id. The back and reload buttons each send one event; the
        // menu button shows the popup and sends nothing.
        switch (v.getId()) {
            case R.id.fragment_navigationbar_button_prev:
                b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_PREV);
                onButtonPressed(b.build());
                break;
            case R.id.fragment_navigationbar_button_reload:
                b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_RELOAD);
                onButtonPressed(b.build());
                break;
            case R.id.fragment_navigationbar_button_popup:
                // A failure to show the popup is recorded through EventLogUtil instead of ending
                // the click with an exception.
                try {
                    mPopupWindow.show();
                } catch(Exception e) {
                    EventLogUtil.lastException("バーガーメニューを開くことに失敗。");
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Sends the long-press variants of the events and does not consult the button lock.
        // Returning true consumes the long press for the three known buttons; any other view
        // returns false.
        Uri.Builder b = new Uri.Builder().scheme(TAG);
        switch (v.getId()) {
            case R.id.fragment_navigationbar_button_prev:
                b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_PREV_LONG);
                onButtonPressed(b.build());
                return true;
            case R.id.fragment_navigationbar_button_reload:
                b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_RELOAD_LONG);
                onButtonPressed(b.build());
                return true;
            case R.id.fragment_navigationbar_button_popup:
                b.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_CONTENT_PANE_NAVIGATE_MENU_LONG);
                onButtonPressed(b.build());
                return true;
        }
        return false;
    }

    public void setClickable(boolean clickable) {
        // getView() is null when no view exists; returning early then leaves the buttons
        // untouched.
        View root = getView();
        if (root == null) {
            return;
        }
        root.setClickable(clickable);
        mButtonPrev.setClickable(clickable);
        mButtonReload.setClickable(clickable);
        mButtonPopup.setClickable(clickable);
    }

    // 追加メニューアイテム
    private ArrayList<ExtraMenuItemEntity> getExtraMenuItems() {
        // Builds the list on the first call and returns the cached list after that.
        if (mExtraMenuItems == null) {
            mExtraMenuItems = ExtraMenuItems.buildItemArray();
        }
        return mExtraMenuItems;
    }

    public void setBurgerBudgeVisibility(boolean isVisible) {
        // The guard covers calls made before onCreateView has found the badge.
        if (mImageViewBurgerBadge != null) {
            mImageViewBurgerBadge.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void closeBurgerMenu() {
        // Null when the view was never created or creating the popup failed.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }
}
