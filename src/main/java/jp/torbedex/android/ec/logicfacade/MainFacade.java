/*
 * Static bridge from logic results to MainActivity. The error entry points each pass the logic id
 * straight to a MainActivity dialog method, or to DialogHelper when they receive error entries.
 * They add no logic of their own except turning the HTTP status code into text. setClickable locks
 * or unlocks the activity's buttons and the WebView together through a static flag and a touch
 * listener. Because it is synchronized on the class, overlapping calls apply their two changes one
 * call at a time.
 */
package jp.torbedex.android.ec.logicfacade;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import java.util.ArrayList;

import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.entity.jsonobject.ErrorJson;
import jp.torbedex.android.ec.helper.DialogHelper;

public class MainFacade {
    /**
     * <p>アクセストークンタイムアウトダイアログを表示させます。</p>
     */
    public static void timeoutAccessToken(MainActivity mainActivity, int logicId) {
        mainActivity.openTimeoutDialog(logicId);
    }

    /**
     * <p>メンテナンスダイアログを表示させる。</p>
     */
    public static void maintenance(MainActivity mainActivity, int logicId, String message) {
        mainActivity.openMaintenanceDialog(logicId, message);
    }

    /**
     * <p>サーバーエラーダイアログを表示させる。</p>
     */
    public static void serverError(MainActivity mainActivity, int logicId, int statusCode) {
        mainActivity.openServerErrorDialog(logicId, String.valueOf(statusCode));
    }

    /**
     * エラー内容に応じたダイアログ処理を行う
     */
    public static void systemError(MainActivity mainActivity, int logicId, ArrayList<ErrorJson> errors) {
        DialogHelper.apiLogicSelectorByErrors(mainActivity, logicId, errors);
    }

    /**
     * 各種ボタンのクリック無効／有効 処理
     */
    public static synchronized void setClickable(MainActivity mainActivity, boolean flg) {

        // flg true means clickable, so the locked flag is set to its negation: setClickable(false)
        // locks the buttons.
        MainActivity.setButtonsLoked(!flg); // 今の状態の逆を設定

        //Web画面の無効／有効
        WebView wv = mainActivity.getWebView();


        if (wv != null) {
            if (true == flg) {
                // Clearing the listener gives touch handling back to the WebView's own behaviour.
                // When getWebView returns null, only the button flag changes.
                wv.setOnTouchListener(null);
            } else {
                wv.setOnTouchListener(new View.OnTouchListener() {
                                          @Override
                                          // 設定したリスナーの処理・・・タッチイベントを消費して、WebViewのタッチ処理を行わない
                                          public boolean onTouch(View v, MotionEvent event) {
                                              // Returning true consumes every touch event, so the
                                              // WebView never scrolls, zooms or follows links
                                              // while locked.
                                              return true;
                                          }
                                      }
                );

            }
        }

    }

}
