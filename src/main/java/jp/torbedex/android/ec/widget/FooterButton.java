/*
 * A vertical LinearLayout that stacks an image above a centred caption to form one footer menu
 * button. Each constructor runs init, which sets the background and a 6dp padding converted
 * through SystemUtil, then builds both child views. setImage and setText fill those views
 * afterwards. The image gets height 0 with weight 1, so it takes whatever vertical space the
 * caption leaves and the text keeps its wrapped height at the bottom.
 */
package jp.torbedex.android.ec.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.util.SystemUtil;

/**
 * フッターのメニューボタンに使用するView
 *
 * テキストには R.style.FooterMenuButtonText を使用
 *
 */
public class FooterButton extends LinearLayout {

    // 定数 -----------------------------------------------------------------------------------------------------
    private static final int LAYOUT_PADDING_DP = 6;
    // 定数 -----------------------------------------------------------------------------------------------------
    private ImageView mImageView = null;
    /**
     * Both child views are created in init, so the setters can be called right after construction.
     */
    private TextView mTextView = null;

    public FooterButton(Context context) {
        super(context);
        init(context);
    }

    public FooterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public FooterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * ボタンのレイアウト初期化
     */
    private void init(Context context) {

        this.setBackgroundResource(R.drawable.button_footer_background);
        // Converted with the App singleton's density, so 6dp becomes 18px at density 3.
        int padding = SystemUtil.convertDp2Px(LAYOUT_PADDING_DP);
        this.setPadding(padding, padding, padding, padding);
        this.setOrientation(LinearLayout.VERTICAL);
        this.setGravity(Gravity.CENTER);

        // ImageView の生成 ****************************************
        mImageView = new ImageView(context);

        // TextView の生成 ****************************************
        int style = R.style.FooterMenuButtonText;
        // The style goes in as defStyleRes with defStyleAttr 0, so it applies directly; this
        // four-argument TextView constructor needs API 21.
        mTextView = new TextView(context, null, 0, style);

        // レイアウトパラメーター設定 //////////////////////////////////
        LinearLayout.LayoutParams iLp = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, 0);
        iLp.weight = 1;
        mImageView.setLayoutParams(iLp);

        LinearLayout.LayoutParams tLp = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        mTextView.setLayoutParams(tLp);
        mTextView.setGravity(Gravity.CENTER);

        // レイアウトに配置 ****************************************
        addView(mImageView);
        addView(mTextView);
    }

    /**
     * 画像のセット(リソースID)
     */
    public void setImage(int resource) {
        mImageView.setImageResource(resource);
    }

    /**
     * 画像のセット(リソースID文字列)
     */
    public void setImage(String resource) {
        // Looks the name up as a drawable in the app's package; getIdentifier returns 0 when no
        // drawable has that name, and that 0 is passed on to setImage.
        int resId = getResources().getIdentifier(resource,"drawable", App.getInstance().getPackageName());
        setImage(resId);
    }

    /**
     * テキストのセット
     */
    public void setText(String value) {
        mTextView.setText(value);
    }
}
