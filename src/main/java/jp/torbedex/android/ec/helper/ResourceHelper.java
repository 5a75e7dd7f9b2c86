package jp.torbedex.android.ec.helper;

import android.os.Build;
import android.support.v4.content.ContextCompat;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;

public class ResourceHelper
{
    public static String getHexColor(int colorId)
    {
        int color;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = ContextCompat.getColor(App.getInstance().getApplicationContext(), colorId);
        } else {
            color = App.getInstance().getResources().getColor(colorId);
        }
        // The mask drops alpha, so 0x80FF0000 becomes #ff0000; six digits are always written, so
        // blue gives #0000ff.
        return  String.format("#%06x", color & 0x00ffffff);
    }

    public static String getBrandShortName()
    {
        return App.getInstance().getString(R.string.brand_short_name);
    }
}
