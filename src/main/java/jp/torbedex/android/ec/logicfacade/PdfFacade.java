/*
 * Downloads a PDF, renders each page to a PNG file and shows the pages in the bundled pdf.html
 * viewer. drawPdf sets the static isWorking flag, saves the WebView and a Handler, and starts a
 * thread that asks HttpConnectiionUtil to download the file to "e_ear.pdf" in the app's files
 * directory, reporting back to this object. success then renders the pages and error shows a blank
 * page. Both post the WebView change and the flag reset through the Handler. The flag is cleared
 * on every exit path shown here, so getIsWorking can tell callers whether a download or render is
 * still in progress.
 */
package jp.torbedex.android.ec.logicfacade;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.pdf.PdfRenderer;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import jp.torbedex.android.ec.App;
import jp.torbedex.android.ec.IHttpResult;
import jp.torbedex.android.ec.util.HttpConnectiionUtil;
import jp.torbedex.android.ec.util.LogUtil;

/**
 *  PDF操作
 */
public class PdfFacade implements IHttpResult {

    /**
     * This flag is static and volatile. It is shared by all instances and written from both
     * the download thread and the main thread.
     */
    private static volatile boolean isWorking = false;

    @Override
    public void success(int logicId, String body) {
        LogUtil.d("PDF - SUCCESS");

        // PDFビューア
        pdfViewerUrl = new StringBuffer(PATH_PDF_HTML);

        // 格納場所
        filesDir = App.getInstance().getFilesDir();

        // PDFを開く

        // 1-開く
        try {
            // This opens the same "e_ear.pdf" path in the files directory that drawPdf passes as
            // the download target.
            fileDescriptor = ParcelFileDescriptor.open(new File(filesDir, "e_ear.pdf"), ParcelFileDescriptor.MODE_READ_ONLY);

            // 2-レンダラ
            pdfRenderer = new PdfRenderer(fileDescriptor);

        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.d("PDFを開く際にエラー発生。");
            if (fileDescriptor != null) {
                try { fileDescriptor.close(); } catch (IOException ignored) { }
            }
            setIsWorking(false);
            return;
        }

        // 画像
        pdfViewerUrl.append("?");

        int pageCount = pdfRenderer.getPageCount();

        for (int idx = 0; idx < pageCount; idx++) {

            // 3-ページ取得
            PdfRenderer.Page page = pdfRenderer.openPage(idx);

            // Bitmap作成
            int pageWidth = page.getWidth() * 4;
            int pageHeight = page.getHeight() * 4;
            Bitmap bitmap = Bitmap.createBitmap(pageWidth, pageHeight, Bitmap.Config.ARGB_8888);

            // レンダリング
            page.render(bitmap,
                    new Rect(0, 0, pageWidth, pageHeight),
                    null,
                    PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

            // Page close
            page.close();

            // 画像保存
            File file = new File(filesDir, "pdf_page_" + idx + ".png");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();

                if (idx > 0) {
                    pdfViewerUrl.append("&");
                }
                pdfViewerUrl.append("p" + idx + "=");
                pdfViewerUrl.append("file://").append(file.getPath());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // 保存済みのページ画像は解放する
            bitmap.recycle();
        }

        // クローズ
        pdfRenderer.close();

        // The Runnable runs on the Looper of the thread that called drawPdf, which is where the
        // Handler was created, so loadUrl is not called from whichever thread delivers the result.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(pdfViewerUrl.toString());
                setIsWorking(false);
            }
        });
    }

    @Override
    public void error(int errorId) {
        LogUtil.d("PDF - ERROR (" + errorId + ")");

        // The blank page replaces whatever the WebView was showing, and the flag is cleared only
        // after that load is requested.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // エラー時はPDFを表示させない
                mWebView.loadUrl(PATH_PDF_BLANK);
                setIsWorking(false);
            }
        });
    }

    public static void setIsWorking(boolean isWorking) {
        PdfFacade.isWorking = isWorking;
    }

    public static boolean getIsWorking() {
        return isWorking;
    }

    /**
     * PDF表示用のHTMLのパス
     * <p>※assets配下からの相対パス</p>
     */
    private static final String PATH_PDF_HTML = "file:///android_asset/pdf.html";

    /**
     * PDFアクセス失敗時に表示するHTMLのパス
     * <p>※assets配下からの相対パス</p>
     */
    private static final String PATH_PDF_BLANK = "file:///android_asset/blank.html";

    // WebView
    public WebView mWebView;

    // Looper
    public Handler mHandler;

    // PDFビューアーのURL
    StringBuffer pdfViewerUrl;
    // 格納場所
    File filesDir;
    // 1-開く
    ParcelFileDescriptor fileDescriptor;
    // 2-レンダラ
    PdfRenderer pdfRenderer;

    /**
     *  <p>PDFダウンロード&表示を開始します。</p>
     *  <p>スレッドを開始し、httpコネクション → ストリーム → PDFダウンロード、を行います。</p>
     */
    public void drawPdf(WebView webView, String httpUrl) {

        setIsWorking(true);

        // new Handler() binds to the calling thread's Looper, so drawPdf has to be called on a
        // thread that has one, normally the main thread.
        mHandler = new Handler();
        mWebView = webView;

        // Clearing these fields before the download means success does not see the descriptor or
        // renderer left over from an earlier call.
        fileDescriptor = null;
        pdfRenderer = null;

        // 格納場所
        filesDir = App.getInstance().getFilesDir();

        // ダウンロード
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    URL url = new URL(httpUrl);

                    // ダウンロード,get
                    HttpConnectiionUtil.downloadPdf(url, filesDir.getPath() + "/e_ear.pdf", PdfFacade.this);

                } catch (MalformedURLException e) {
                    e.printStackTrace();
                    // A malformed URL clears the flag but calls neither success nor error, so the
                    // WebView keeps its current page.
                    setIsWorking(false);
                }
            }
        }).start();
    }



}
