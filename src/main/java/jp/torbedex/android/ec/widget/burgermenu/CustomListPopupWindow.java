/*
 * A ListPopupWindow for the hamburger menu that builds its own items from ExtraMenuItems and shows
 * them through ListPopupMenuAdapter on a black background. Its width is set from the longest item
 * title. The window and the adapter hold the same entity list. The show override lets a registered
 * IListPopupWindowShowListener receive that list just before the popup appears, so changes the
 * listener makes to the entities appear in the rows drawn on display.
 */
package jp.torbedex.android.ec.widget.burgermenu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.support.v7.widget.ListPopupWindow;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import java.util.ArrayList;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.entity.ExtraMenuItemEntity;
import jp.torbedex.android.ec.extramenu.ExtraMenuItems;
import jp.torbedex.android.ec.util.LogUtil;

/**
 * ListPopupWindow を継承して、表示リスナーを追加したクラス
 * ハンバーガーメニューを表示するクラス
 * <p>
 * この用語の "show" は "表示" のこと
 */
public class CustomListPopupWindow extends ListPopupWindow {

    /**
     * Built in init over mExtraMenuItems and exposed through getListAdapter.
     */
    private ListPopupMenuAdapter mAdapter;
    /**
     * The same list instance the adapter renders and the show listener receives.
     */
    private ArrayList<ExtraMenuItemEntity> mExtraMenuItems;

    private IListPopupWindowShowListener mOnShowListener = null;

    public CustomListPopupWindow(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomListPopupWindow(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    /**
     * 初期化
     * @param context Context
     */
    private void init(@NonNull Context context) {
        // 項目生成
        mExtraMenuItems = ExtraMenuItems.buildItemArray();

        // メニュー項目リストをセット（ListPopupMenuAdapter について、Adapter の独自実装相当）
        mAdapter = new ListPopupMenuAdapter(context, R.layout.list_item_popupmenu, mExtraMenuItems);

        // 見た目をセット
        this.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        this.setModal(true);

        // ポップアップウィンドウ内のList の Adapter の設定
        this.setAdapter(mAdapter);

        // WIDTHのセット
        this.setWidth(mExtraMenuItems);

    }

    // 横幅のサイズをセット
    private void setWidth(ArrayList<ExtraMenuItemEntity> menuItems) {
        // ポップアップウィンドウのWIDTHサイズ調整
        int max = 0;
        // Width is estimated from character count, not measured text: every character of the
        // longest title counts as one cell 16 scaled pixels wide.
        for (int i=0; i < menuItems.size(); ++i) {
            ExtraMenuItemEntity e = menuItems.get(i);
            if (e.title.length() > max) {
                max = e.title.length();
            }
        }
        LogUtil.d("メニュー項目　文字数の最大=" + max);

        // density scales the dp padding, while scaledDensity, which also carries the user's font
        // scale, scales the text and badge sizes.
        DisplayMetrics metrics = App.getInstance().getResources().getDisplayMetrics();
        float density = metrics.density;
        float scaledDensity = metrics.scaledDensity;

        // px変換したいもの
        float pxLinePadding = 8.0f;
        float pxBadgeImageSize = 16.0f; // フォントサイズに合わせる
        float pxTextLineSize = 16.0f;

        // px追加したいもの
        final float pxBadgeImaheSpace = 0.0f;

        // 先頭と末尾にそれぞれ pxLinePadding分だけ余白を設ける
        pxLinePadding = pxLinePadding * density * 2; // 2倍

        // Worked example: a longest title of 10 characters at scaledDensity 2 gives 10 * 2 * 16 =
        // 320px; with density 2 the padding is 8 * 2 * 2 = 32px and the badge is 2 * 16 = 32px,
        // for a total of 384px.
        pxTextLineSize = max * (scaledDensity * pxTextLineSize); // max値 の設定

        LogUtil.d("  pxLinePadding = " + pxLinePadding);
        LogUtil.d("  pxTextLineSize = " + pxTextLineSize);
        pxBadgeImageSize = scaledDensity * pxBadgeImageSize;
        LogUtil.d("  pxBadgeImageSize = " + pxBadgeImageSize);

        // テキスト幅、バッジイメージ、余白を合計
        float px = pxTextLineSize + pxBadgeImaheSpace + pxBadgeImageSize + pxLinePadding;
        LogUtil.d("  px = " + px);

        // 画面幅を取得
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        d.getSize(p);
        int screenWidth = p.x;
        LogUtil.d("  screenWidth = " + screenWidth);

        // メニュー項目幅 を決める。画面幅の半分を下限とする
        float halfScreenWidth = screenWidth / 2;
        // screenWidth / 2 is integer division, so 1081 gives 540; on a 1080px screen the 384px
        // example is raised to 540, so the menu is never narrower than half the screen. The
        // setWidth((int)px) call that follows goes to ListPopupWindow's int overload, not this
        // private list overload, and truncates the float.
        px = halfScreenWidth > px ? halfScreenWidth : px;

        // WIDTHのセット
        this.setWidth((int)px);
    }

    /**
     * 項目リストを取得
     */
    public ListPopupMenuAdapter getListAdapter() {
        return mAdapter;
    }

    /**
     * ポップアップウィンドウ表示時のリスナーを設定
     */
    public void setOnShowListener(IListPopupWindowShowListener lstner) {
        // Only one listener is kept; setting another replaces it, and null turns the callback off.
        mOnShowListener = lstner;
    }

    /**
     * ListPopupWindow#show に IListPopupWindowShowListener を反応させるようにする
     */
    @Override
    public void show() {
        if (mOnShowListener != null) {
            // The listener runs before super.show(), so it can change the items before the list
            // rows are built.
            mOnShowListener.onShow(mExtraMenuItems);
        }

        super.show();
    }


}
