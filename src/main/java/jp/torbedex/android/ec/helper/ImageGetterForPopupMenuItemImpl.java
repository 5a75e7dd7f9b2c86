/*
 * Supplies Html.fromHtml image tags with drawable resources looked up by name and drawn at 30
 * percent of their intrinsic size.
 */
package jp.torbedex.android.ec.helper;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

public class ImageGetterForPopupMenuItemImpl implements Html.ImageGetter {

    Context mContext = null;

    public ImageGetterForPopupMenuItemImpl(Context context) {
        mContext = context;
    }

    public Drawable getDrawable(String source) {
        Resources resources = mContext.getResources();
        int id = resources.getIdentifier(source, "drawable", mContext.getPackageName());
        Drawable d = resources.getDrawable(id);
        // Bounds are truncated to int, so a 100 by 45 drawable becomes 30 by 13.
        int w = (int)(d.getIntrinsicWidth()  * 0.3F);
        int h = (int)(d.getIntrinsicHeight() * 0.3F);
        d.setBounds(0, 0, w, h);
        return d;
    }
}
