/*
 * Static text helpers: file-suffix extraction, URL parsing, null and empty checks, reading a
 * stream into text, and HTML-to-Spanned conversion that picks the fromHtml overload for the API
 * level. The image-aware HTML variants pass img tags to image getters built on the App singleton,
 * and buildNotificationHistoryPopupItemString lays a badge drawable over one character of a
 * string. The only state kept between calls is the weakly held drawable inside each badge span.
 */
package jp.torbedex.android.ec.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.helper.ImageGetterForPopupMenuItemImpl;
import jp.torbedex.android.ec.helper.ImageGetterImpl;

/**
 * 文字列に関するUtilクラス
 */
public class StringUtil {

    /**
     * ファイル名からサフィックスを取得。サフィックスが無い場合は引数のファイル名を小文字にして返す。
     * 引数が null の場合は null を返す。
     */
    public static String getSuffix(@Nullable String fileName) {
        if (fileName == null) {
            return null;
        }

        final String pointValue = ".";

        // Only the last dot counts, and case is kept: "a.tar.gz" gives "gz", "a.PDF" gives "PDF",
        // and "a." gives an empty string.
        int pointPosition = fileName.lastIndexOf(pointValue);
        if (pointPosition != -1) {
            return fileName.substring(pointPosition + pointValue.length() );
        }
        else {
            // With no dot the whole name comes back lower-cased, so "README" gives "readme".
            return fileName.toLowerCase();
        }

    }

    /**
     * 文字列をURLに変換
     */
    public static URL stringToUrl(String url){
        // Callers get null instead of an exception when the text is not a valid URL; the stack
        // trace is only printed.
        URL result = null;
        try {
            result = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 文字列がnullか空文字を判断
     */
    public static boolean isNullOrEmpty(String target) {
        if (target == null) {
        	return true;
        }
        return target.isEmpty();
    }
    
    
    /**
     * InputStreamからString変換。
     */
    @NonNull
    public static synchronized String convertToString(InputStream is){
        // The method is synchronized on the StringUtil class, so concurrent calls read one stream
        // at a time.
        StringBuffer sb = new StringBuffer();
        // InputStreamReader without a charset decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line = "";
        try {
            while ((line = reader.readLine()) != null) {
                // readLine strips each line terminator and "\n" is appended after every line, so
                // "a\r\nb" becomes "a\nb\n" and an empty stream gives an empty string.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            // A read failure is passed on to the caller rather than returning partial text.
            e.printStackTrace();
            throw new RuntimeException(e);
        }

        return sb.toString();
    }

    /**
     * HTMLからSpannedを生成
     */
    public static Spanned fromHtml(String html){
        // From API 24 the two-argument form is used in legacy mode; older devices use the
        // single-argument form, which that mode reproduces.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY) :
                Html.fromHtml(html);
    }

    /**
     * メニュー項目用HTMLからSpannedを生成。HTML中の画像タグを実画像として表示
     */
    public static Spanned fromHtmlWithImageForPopupMenuItem(String html){
        // Image tags are resolved through this getter; with a null tag handler, tags Html does not
        // know are ignored.
        ImageGetterForPopupMenuItemImpl imageGetter = new ImageGetterForPopupMenuItemImpl(App.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, imageGetter, null) :
                Html.fromHtml(html, imageGetter, null);
    }

    /**
     * HMTLから画像表示付きSpannedを生成
     */
    public static Spanned fromHtmlWithImage(String html){
        // Same conversion as the popup-menu variant, but ImageGetterImpl resolves the images.
        ImageGetterImpl imageGetter = new ImageGetterImpl(App.getInstance());
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                Html.fromHtml(html, imageGetter, null) :
                Html.fromHtml(html, imageGetter, null);
    }

    /**
     * Spannedインスタンスを生成し、一部にイメージを配置。
     * SpannableString の setSpan を使う。
     */
    public static SpannableString buildNotificationHistoryPopupItemString(String text){
        SpannableString s = new SpannableString(text);
        // The badge covers the character at index 3 (span 3 to 4), so text must be at least four
        // characters long or setSpan throws IndexOutOfBoundsException.
        int offset = 3;
        s.setSpan(new ImageSpan(App.getInstance().getBaseContext(), R.drawable.icon_popupmenu_badge) {

            @Override
            public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end,
                             float x, int top, int y, int bottom, @NonNull Paint paint) {
                // Reuses the drawable the span already holds while it is still reachable, so it is
                // not reloaded on every draw.
                Drawable b = getCachedDrawable();
                canvas.save();

                LogUtil.d("[buildNotificationHistoryPopupItemString] text = " + text);
                LogUtil.d("  start = " + start);
                LogUtil.d("  end = " + end);
                LogUtil.d("  x = " + x);
                LogUtil.d("  top = " + top);
                LogUtil.d("  y = " + y);
                LogUtil.d("  bottom = " + bottom);
                LogUtil.d("----------");
                LogUtil.d("  b.getBounds().top = " + b.getBounds().top);
                LogUtil.d("  b.getBounds().bottom = " + b.getBounds().bottom);
                LogUtil.d("----------");
                Paint.FontMetrics fm = paint.getFontMetrics();
                float ht = fm.descent - fm.ascent;
                LogUtil.d("  font height = " + ht);
                LogUtil.d("  ascent = " + fm.ascent);
                LogUtil.d("  descent = " + fm.descent);

                // The badge is drawn at x, centred on the middle of the text line (baseline y).
                int d = b.getBounds().bottom;
                // Worked example: ascent -12 and descent 4 give ht 16; with drawable bounds from 0
                // to 16 the shift is y + 4 - 8 - 8 = y - 12. The image then spans y-12 to y+4, and
                // its middle, y-4, matches the text middle y + (ascent + descent) / 2.
                canvas.translate(x, y + fm.descent - ht / 2 - d / 2f);
                b.draw(canvas);
                // restore undoes the translate, so later text and spans on the same canvas are
                // drawn unshifted.
                canvas.restore();

            }

            private Drawable getCachedDrawable() {
                WeakReference<Drawable> wr = mDrawableRef;
                Drawable d = null;

                // The weak reference lets the drawable be reclaimed; once it has been, getDrawable
                // loads it again and the reference is replaced.
                if (wr != null) d = wr.get();
                if (d == null) {
                    d = getDrawable();
                    mDrawableRef = new WeakReference<Drawable>(d);
                }

                return d;
            }

            private WeakReference<Drawable> mDrawableRef;
        }, offset, offset + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE );


        return s;
    }

    /**
     * null の場合、空文字に変換
     */
    public static String nullToEmpty(String str){
        if (str == null) {
            return "";
        }
        return str;
    }


}
