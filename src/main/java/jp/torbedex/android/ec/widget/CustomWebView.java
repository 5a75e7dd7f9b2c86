/*
 * A WebView whose loadUrl routes each request before loading it. JavaScript and bundled-asset URLs
 * load directly. Other URLs are decoded and offered to the whitelist logic in WebViewHelper, which
 * may handle them so that nothing loads. Remaining URLs ending in .pdf are drawn by PdfFacade when
 * the view sits in a MainActivity, or replaced with a blank local page otherwise. The whitelist is
 * read once from preferences at construction, so later preference changes do not reach an existing
 * view.
 */
package jp.torbedex.android.ec.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.ArrayList;

import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.helper.WebViewHelper;
import jp.torbedex.android.ec.logicfacade.PdfFacade;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;

/**
 * URLローディング時に
 * 　1.  ホワイトリストに該当するURLはロジック処理に任せてロードしない
 * 　2.  PDFの場合は PdfFacade で表示する
 */
public class CustomWebView extends WebView {

    private ArrayList<String> mWhiteList;

    private void init(@NonNull Context context) {
        // A missing whitelist becomes an empty list, so loadUrl never passes null to the whitelist
        // check.
        mWhiteList = PrefelenceHelper.getWhiteList();
        if (mWhiteList == null) {
            mWhiteList = new ArrayList<>();
        }
    }

    public CustomWebView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomWebView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 引数のURLをロードする時にPDFが渡された場合、 PDF表示する
     * @param url   この引数が読み込むURL
     *      "file:///android_asset/pdf/test.pdf"  --- assetsフォルダに保存して指定する場合は、先頭文字列が必須
     */
    @Override
    public void loadUrl(@NonNull String url) {
        LogUtil.d("カスタムWebView - loadUrl");
        LogUtil.d(url);
        EventLogUtil.lastConnection("loadUrl - " + url);

        // indexOf(...) == 0 is a prefix test; these checks run before decoding and whitelisting,
        // so script calls and assets are never intercepted.
        if (url.indexOf("javascript:") == 0) {
            // javascriptはそのまま通す
            super.loadUrl(url);
            return;
        }

        if (url.indexOf("file:///android_asset/") == 0) {
            // ローカルリソースはそのまま通す:
            super.loadUrl(url);
            return;
        }

        LogUtil.d("-- decord --");
        String modifyUrl = WebViewHelper.decordUrl(url);
        LogUtil.d(modifyUrl);

        // The whitelist sees the decoded URL, while the PDF check and the final load below use the
        // raw url.
        if (true == WebViewHelper.businessLogicWhiteList(modifyUrl, mWhiteList)) {
            // ホワイトリストのロジックで処理済みの場合はロードしない
            return;
        }

        // PDFはWebView内では表示できない
        String suffix = StringUtil.getSuffix(url);
        if ("pdf".equals(suffix)) {
            LogUtil.d(" - PDF を 検出 - ");
            Context ctx = getContext();
            // Only a MainActivity can show the progress bar, so any other context falls back to
            // the blank page.
            if (ctx != null && ctx instanceof MainActivity) {

                // PDF描画前にProgressBarを表示する
                ((MainActivity) ctx).showProgressBar();

                new PdfFacade().drawPdf(this, url);
                LogUtil.d(" - PDF を 表示します - ");
            }
            else {
                LogUtil.d(" - PDF を 表示できないと判断しました - ");
                super.loadUrl(WebViewHelper.URL_LOCAL_BLANK_PAGE);
            }
            // Both PDF branches return here, so the raw PDF URL is never handed to the WebView.
            return;
        }

        super.loadUrl(url);
    }


}
