/*
 * Supplies Html.fromHtml image tags with mipmap resources looked up by name, drawn at intrinsic
 * size except for ic_launcher.
 */
package jp.torbedex.android.ec.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class ImageGetterImpl implements Html.ImageGetter {

    Context mContext = null;

    public ImageGetterImpl(Context context) {
        mContext = context;
    }

    public Drawable getDrawable(String source) {
        Resources resources = mContext.getResources();
        // A name with no matching mipmap gives id 0, which getDrawable rejects with
        // Resources.NotFoundException.
        int id = resources.getIdentifier(source, "mipmap", mContext.getPackageName());
        Drawable d = resources.getDrawable(id);
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        // ランチャーアイコンは縮小して表示する
        if(source.equals("ic_launcher"))
        {
            // The size is truncated to int, so a 192-pixel icon becomes 111 pixels.
            w = (int)(w * 0.58f);
            h = (int)(h * 0.58f);
        }
        d.setBounds(0, 0, w, h);
        return d;
    }
}
