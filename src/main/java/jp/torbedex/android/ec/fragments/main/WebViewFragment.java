/*
 * Hosts one WebView built in code, gives its pages a JavaScript bridge, and reports page events to
 * the host activity through a listener. The URL passed to newInstance travels through the
 * arguments bundle to onCreate and is loaded in onCreateView once the bridge and both clients are
 * in place. The WebViewClient intercepts navigations, sends PDFs to PdfFacade and records each
 * started page in mPageUrl. The bridge reads mPageUrl to decide whether the access token may be
 * returned, and otherwise writes tokens to preferences or opens dialogs on the activity. onAttach
 * throws unless the host implements the listener, and onDetach destroys the view and sets mWebView
 * to null, so later calls that use it do nothing.
 */
package jp.torbedex.android.ec.fragments.main;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

import jp.torbedex.android.ec.BaseActivity;
import jp.torbedex.android.ec.MainActivity;
import jp.torbedex.android.ec.R;
import jp.torbedex.android.ec.common.Const;
import jp.torbedex.android.ec.common.FragmentEvent;
import jp.torbedex.android.ec.common.LogicId;
import jp.torbedex.android.ec.common.WhiteList;
import jp.torbedex.android.ec.entity.jsonobject.ErrorJson;
import jp.torbedex.android.ec.entity.jsonobject.JsiResponseJsonEntity;
import jp.torbedex.android.ec.fragments.BaseFragment;
import jp.torbedex.android.ec.helper.PrefelenceHelper;
import jp.torbedex.android.ec.helper.WebViewHelper;
import jp.torbedex.android.ec.logicfacade.MainFacade;
import jp.torbedex.android.ec.logicfacade.PdfFacade;
import jp.torbedex.android.ec.util.EventLogUtil;
import jp.torbedex.android.ec.util.LogUtil;
import jp.torbedex.android.ec.util.StringUtil;
import jp.torbedex.android.ec.widget.CustomWebView;

/**
 * 「WebViewフラグメント」：メインのWebViewコンポーネントを内包します。
 *
 */
public class WebViewFragment extends BaseFragment {
	/**
	 * Also used as the URI scheme of the event that onPageFinished sends to the listener.
	 */
	public static String TAG = "WebView";

	// ★runtime permissions(6.x以降)
	private static final int MY_PERMISSIONS_REQUEST_LOCATION = 1;

	// =========================
	// 内部クラス
	// =========================
	/**
	 * JSIクラス：JavaScriptインターフェース実装クラス
	 *   ・WebViewからJavascriptを通してネイティブアプリをコントロールする仕組み
	 *
	 */
	public class JSI {
	    Context mContext;

	    public JSI(Context context) {
	        mContext = context;
	    }

		@JavascriptInterface
		public String postMessage(String json_parmas) {
			Gson gson = new Gson();
			JsonObject jsonobject_root = gson.fromJson(json_parmas, JsonObject.class);
			// A message without a "command" member throws here, before any command runs.
			String command = jsonobject_root.get("command").getAsString();

			LogUtil.d("[JSI] command = " + command);

			if ("getDeviceId".equals(command)) {
				LogUtil.d(" - getDeviceId() 端末IDを取得");
				// 端末ID
				JsiResponseJsonEntity jsonentity_response = new JsiResponseJsonEntity();
				jsonentity_response.paramInt = 0;
				jsonentity_response.paramString = PrefelenceHelper.getDeviceId();
				return jsonentity_response.toString();

			} else if ("getAccessToken".equals(command)) {
				LogUtil.d(" - getAccessToken() アクセストークンを取得");
				// トークン
				JsiResponseJsonEntity jsonentity_response = new JsiResponseJsonEntity();
				jsonentity_response.paramInt = 0;
				// トークンはWebオリジンのページにだけ渡す
				jsonentity_response.paramString = isWebOrigin(mPageUrl) ? PrefelenceHelper.getAccessToken() : "";
				return jsonentity_response.toString();

			} else if ("storeTokens".equals(command)) {
				LogUtil.d(" - storeTokens() アクセストークンとリフレッシュトークンを再設定");
				// トークンを再設定
				JsonObject jsonobject_param = jsonobject_root.get("param").getAsJsonObject();
				// All three values are read before anything is stored, so a missing key throws and
				// leaves the stored tokens unchanged.
				String accessToken = jsonobject_param.get("accessToken").getAsString();
				String expire = jsonobject_param.get("expire").getAsString();
				String refreshToken = jsonobject_param.get("refreshToken").getAsString();

				// Only the expiry is logged; the tokens are not.
				LogUtil.d("    param.expire = " + expire);

				PrefelenceHelper.putAccessToken(accessToken);
				PrefelenceHelper.putAccessTokenExpire(expire);
				PrefelenceHelper.putRefreshToken(refreshToken);

				return null;

			} else if ("logout".equals(command)) {
				LogUtil.d(" - logout()");
				// 全削除
				PrefelenceHelper.putAccessToken("");
				PrefelenceHelper.putAccessTokenExpire("");
				PrefelenceHelper.putRefreshToken("");

				return null;

			} else if ("tokenTimeout".equals(command)) {
				LogUtil.d(" - tokenTimeout()");
				// タイムアウトダイアログ(12)
				BaseActivity activity = (BaseActivity)getActivity();
				activity.openTimeoutDialog(LogicId.LOGIC_TIMEOUT_ACCESS_TOKEN);

				return null;

			} else if ("maintenance".equals(command)) {
				LogUtil.d(" - maintenance()");
				// メンテナンスダイアログ(13)
				String message = jsonobject_root.get("param").getAsJsonObject().get("message").getAsString();
				BaseActivity activity = (BaseActivity)getActivity();
				activity.openMaintenanceDialog(LogicId.LOGIC_MAINTENANCE, message);

				return null;

			} else if ("serverError".equals(command)) {
				LogUtil.d(" - serverError()");
				// サーバーエラーダイアログ(14)
				int statusCode = jsonobject_root.get("param").getAsJsonObject().get("statusCode").getAsInt();
				BaseActivity activity = (BaseActivity)getActivity();
				// The status code is passed as text, for example 503 becomes "503".
				activity.openServerErrorDialog(LogicId.LOGIC_FATAL_ERROR, "" + statusCode);

				return null;

			} else if ("systemError".equals(command)) {
				LogUtil.d(" - systemError()");
				// システムエラーダイアログ(14)
				JsonObject jsonobject_param = jsonobject_root.get("param").getAsJsonObject();
				List<ErrorJson> errorJsonList = new ArrayList<>();
				// "errors" is optional, but each element that is present must contain both "code"
				// and "message" or the loop throws.
				if (jsonobject_param.get("errors") != null) {
					JsonArray errors = jsonobject_param.getAsJsonArray("errors");
					for (int i=0; i<errors.size(); i++) {

						JsonObject error = errors.get(i).getAsJsonObject();

						ErrorJson entity = new ErrorJson();
						entity.code = error.get("code").getAsString();
						entity.message = error.get("message").getAsString();

						LogUtil.d(" code = " + entity.code);
						errorJsonList.add(entity);
					}
				}

				BaseActivity activity = (BaseActivity)getActivity();
				// errorsが無い・空の場合はエラーコード"0"
				String firstErrorCode = errorJsonList.isEmpty() ? Const.DEFAULT_SYSTEM_ERROR_CODE : errorJsonList.get(0).code;
				activity.openSystemErrorDialog(LogicId.LOGIC_FATAL_ERROR, firstErrorCode);

				return null;

			} else if ("needLogin".equals(command)) {
				LogUtil.d(" - needLogin()");
				// ログインダイアログ(19)
				BaseActivity activity = (BaseActivity)getActivity();
				activity.openNeedLoginDialog(LogicId.LOGIC_NEED_LOGIN);

				return null;

			} else {

				// Unrecognized commands are ignored.
				return null;
			}

	    }
	}





	// =========================
	// コンポーネント
	// =========================
	private WebView mWebView; // WebView
	/**
	 * Written by onPageStarted on the UI thread and read by postMessage on the bridge thread, so
	 * volatile makes the latest value visible there.
	 */
	private volatile String mPageUrl; // 表示中ページのURL（JSIスレッドから参照）

	// =========================
	// 定数・変数定義
	// =========================

	private static final String ARG_PARAM1 = "param1";

	// Fragmentでは Bundle にデータを格納する
	private String mParam1_url;

	// =========================
	// イベントリスナー定義
	// =========================
	private OnWebViewFragmentInteractionListener mListener;

	/**
	 * 「フラグメント」インターフェース
	 */
	public interface OnWebViewFragmentInteractionListener {
		/**
		 * Receives a URI whose scheme is TAG and whose query names the event.
		 */
		void onWebViewFragmentInteraction(Uri uri);
	}

	// =========================
	// フラグメントライフサイクル
	// =========================

	public WebViewFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment using the provided parameters.
	 *
	 * @param param1 Parameter 1.
	 * @return A new instance of fragment WebViewFragment.
	 */
	public static WebViewFragment newInstance(String param1) {
		// The URL is kept in the arguments bundle so that it is still there when the system
		// recreates the fragment.
		WebViewFragment fragment = new WebViewFragment();
		Bundle args = new Bundle();
		args.putString(ARG_PARAM1, param1);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * 「初期化」アクティビティの表示と同時に呼び出されます。
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If no arguments were set, mParam1_url stays null and onCreateView loads nothing.
		super.onCreate(savedInstanceState);

		LogUtil.d("onCreate()");

		// Fragmentに値が設定されているか
		if (getArguments() != null) {
			// Fragmentが生成されるときに渡された引数を取得します
			mParam1_url = getArguments().getString(ARG_PARAM1);
		}
	}

	/**
	 * 「UIの初期化」onCreate() の後に呼ばれます。
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		LogUtil.d("onCreateView()");

		// ----------------
		// UIの構築
		// ----------------
		View rootView = inflater.inflate(R.layout.fragment_webview, container, false);

		// ビュー要素の設定
		final FrameLayout frameLayout = (FrameLayout)rootView.findViewById(R.id.fragment_webview_faramelayout);

		// Created in code and added to the frame layout so that onDetach can destroy it and drop
		// the reference.
		mWebView = new CustomWebView(getActivity());
		frameLayout.addView(mWebView);

		// The bridge and both clients are installed before the first loadUrl, so the first page
		// already has the bridge and its onPageStarted updates mPageUrl.
		initWebView(mWebView); // WebViewの初期化
		WebViewHelper.initWebSettings(mWebView); // WebViewの初期化：WebSettingsの初期設定
		initWebViewClient(mWebView); //イベントリスナー

		// WebChromeClientの設定
		initWebChromeClient(this, mWebView);


		LogUtil.d("mParam1_url = " + mParam1_url);
		// WebViewにURLを設定
		if (mParam1_url != null && !mParam1_url.isEmpty() ) {
			mWebView.loadUrl(mParam1_url); // 引数で渡されたURL
		}
		return rootView;
	}

	/**
	 * 「画面の再表示」画面の表示に復帰するときに呼び出されます。
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onResume() {
		super.onResume();

		LogUtil.d("onResume() [" + toString() + "]");

		// Null after onDetach, and also before onCreateView has run.
		if (mWebView != null) {
			mWebView.onResume();
			// Counterpart of pauseTimers in onStop. These timers are shared by every WebView in
			// the process.
			mWebView.resumeTimers();
		}
	}

	/**
	 * 「停止」（一時停止させるべきサービスやアニメーション）別のアクティビティや画面に移った時（裏に行った時）
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * アクティビティが見えなくなったときに呼び出されます。
	 * 例えば、他の、既存の活動は、そのアクティビティが終了する、または停止しているフェーズとして再開
	 */
	@Override
	public void onStop() {
		super.onStop();

		LogUtil.d("onStop() [" + toString() + "]");

		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.onPause();
			mWebView.pauseTimers();

			// With true, the cache files on disk are removed as well as the in-memory cache, so
			// the next visit fetches resources again.
			mWebView.clearCache(true);

			// クッキー情報をストレージにフラッシュ
			CookieManager.getInstance().flush();
		}
	}

	/**
	 * アタッチ
	 * @param context
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		LogUtil.d("onAttach()");


		// onPageFinished calls mListener without a null check, so the host is required to
		// implement the listener.
		if (context instanceof OnWebViewFragmentInteractionListener) {
			mListener = (OnWebViewFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnWebViewFragmentInteractionListener");
		}
	}

	/**
	 * デタッチ
	 */
	@Override
	public void onDetach() {
		super.onDetach();

		LogUtil.d("onDetach()");

		mListener = null;

		// webviewをクリア
		if (mWebView != null) {
			mWebView.stopLoading();
			mWebView.onPause();
			mWebView.pauseTimers();
			mWebView.destroyDrawingCache();

			// リスナーをクリアして、WebViewクライアントが
			// このWebViewフラグメントを参照できないようにします
			mWebView.setWebChromeClient(null);
			// The clients are removed before destroy so that no further callbacks reach this
			// fragment.
			mWebView.setWebViewClient(null);

			mWebView.destroy();
			// Setting the field to null makes loadUrl, getWebView and onResume skip the destroyed
			// view.
			mWebView = null;
		}
	}

	// =========================
	// メソッド
	// =========================
	/**
	 * メインWebViewの表示
	 * @param url
	 */
	public void loadUrl(final String url) {

		// Does nothing before onCreateView or after onDetach.
		if (mWebView != null) {

			mWebView.loadUrl(url);
		}
	}

	/**
	 * WebViewの初期化
	 * @param webView
	 */
	private void initWebView(WebView webView) {
		JSI jsi = new JSI(getContext());
		// Pages call it as, for example,
		// AndroidNativeLib.postMessage('{"command":"getDeviceId"}'). The object is available to
		// every page loaded in this view, which is why getAccessToken checks the origin.
		webView.addJavascriptInterface(jsi, "AndroidNativeLib"); // Javaと連携

		// WebViewのスクロールバーのスタイル
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_INSET);

		webView.clearCache(true); // ブラウザキャッシュ・404などのエラーページキャッシュ削除
		webView.clearHistory(); // 閲覧履歴削除
	}

	/**
	 * WebCromeClientを初期化
	 * 	・位置情報の許可判定
	 */
	public static void initWebChromeClient(final WebViewFragment fragment, WebView webView) {
		// Static, so it reaches the activity and requestPermissions only through the fragment
		// passed in.
		webView.setWebChromeClient(new android.webkit.WebChromeClient() {

			@Override
			public void onGeolocationPermissionsShowPrompt(String origin, android.webkit.GeolocationPermissions.Callback callback) {
				LogUtil.d("onGeolocationPermissionsShowPrompt()");

				// Used for both the permission checks and the location service. It is null if the
				// fragment is no longer attached.
				Context context = fragment.getActivity();

				boolean permissionFineLocation = false;
				boolean permissionCoarseLocation = false;

				// Below Android 6.0 permissions are granted at install time, so the code goes
				// straight to the provider check.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					LogUtil.d(" OS 6.x 以上の個別権限設定");

					// 位置情報ジオロケーション許可判定
					permissionFineLocation = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED);
					permissionCoarseLocation = (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

					LogUtil.d("  permissionFineLocation = " + permissionFineLocation);
					LogUtil.d("  permissionCoarseLocation = " + permissionCoarseLocation);

					// 位置情報が許可されていない場合はダイアログを出す
					if (!permissionFineLocation && !permissionCoarseLocation) {

						// The result goes to onRequestPermissionsResult. The callback is not
						// invoked on this path; after a grant the page is reloaded so that it can
						// ask for the location again.
						fragment.requestPermissions(new String[]{
								Manifest.permission.ACCESS_FINE_LOCATION,
								Manifest.permission.ACCESS_COARSE_LOCATION
						},
						MY_PERMISSIONS_REQUEST_LOCATION);
						return;
					}
				}

				// 位置情報プロバイダの有効判定
				boolean gpsEnabled    = false;
				boolean wifiEnabled   = false;

				// 位置情報モードを取得
				LocationManager locationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);

				gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER); // GPSを利用許可
				// Either provider is enough to allow location.
				wifiEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER); // WIFIを許可

				LogUtil.d("  gpsEnabled = " + gpsEnabled);
				LogUtil.d("  wifiEnabled = " + wifiEnabled);

				// いずれも許可されていない場合
				if (!gpsEnabled && !wifiEnabled) {
					// The third argument, retain, is false in both branches, so the WebView does
					// not remember the decision and asks again on the next request.
					callback.invoke(origin, false, false);

				} else {
					// 位置情報を許可
					callback.invoke(origin, true, false);
				}
			}
		});
	}

	/**
	 * WebViewClientを初期化
	 * @param webView
	 */
	private void initWebViewClient(WebView webView) {
		// Both shouldOverrideUrlLoading variants use the same logic: the String form runs below
		// API 24 and the WebResourceRequest form runs on 24 and above.
		webView.setWebViewClient(new WebViewClient() {

			/**
			 * ページ遷移前に遷移するか否かを決定する
			 */
			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// 接続ログ保存
				EventLogUtil.lastConnection("should - " + url);

				// --------------------------------
				// ホワイトリスト対応
				// --------------------------------
				if (true == WebViewHelper.businessLogicWhiteList(url, WhiteList.getWhiteList())) {
					// A true result from the whitelist helper cancels the WebView's own navigation
					// to this URL.
					return true;

				} else {

					// ----------------------------------------------------
					// ★PDFの場合はPdfFacadeで表示する
					// ----------------------------------------------------
					String suffix = StringUtil.getSuffix(url);
					// For a PDF the progress bar is shown here, and onPageFinished does not hide
					// it for pdf URLs.
					if ("pdf".equals(suffix)) {
						LogUtil.d(" - PDF を 検出 - ");

						// 【プログレスバー】表示
						showProgressBar(url);

						// PDFを表示
						PdfFacade pdfFacade = new PdfFacade();
						pdfFacade.drawPdf(view, url);

						return true;
					}

				}

				// Returning false lets the WebView load the URL itself.
				return false; // 次のロジックを続ける
			}

			/**
			 * ページ遷移前に遷移するか否かを決定する (API 24)
			 *
			 */
			@TargetApi(24)
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

				// Same handling as the older variant, applied to the URL taken from the request.
				String url = request.getUrl().toString();

				// 接続ログ保存
				EventLogUtil.lastConnection("should - " + url);

				// --------------------------------
				// ホワイトリスト対応
				// --------------------------------
				if (true == WebViewHelper.businessLogicWhiteList(url, WhiteList.getWhiteList())) {
					return true;

				} else {

					// ----------------------------------------------------
					// ★PDFの場合はPdfFacadeで表示する
					// ----------------------------------------------------
					String suffix = StringUtil.getSuffix(url);
					if ("pdf".equals(suffix)) {
						LogUtil.d(" - PDF を 検出 - ");

						// 【プログレスバー】表示
						showProgressBar(url);

						// PDFを表示
						PdfFacade pdfFacade = new PdfFacade();
						pdfFacade.drawPdf(view, url);

						return true;
					}

				}

				return false; // 次のロジックを続ける
			}

			/**
			 * PageStarted
			 */
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				LogUtil.d("[onPageStarted] url = " + url);
				// Records the URL that the bridge's token check compares with the origin.
				mPageUrl = url;

				// プログレスバーを表示する
				showProgressBar(url);
			}

			/**
			 * PageFinished
			 */
			@Override
			public void onPageFinished(WebView view, String url) {
				LogUtil.d("[onPageFinished] url = " + url);

				// 接続ログ保存
				EventLogUtil.lastConnection("Finished - " + url);


				// プログレスバーを非表示にする
				String suffix = StringUtil.getSuffix(url);
				// Keeps the bar that was shown when the PDF was detected.
				if (!"pdf".equals(suffix)) {
					// PDFでなければローディングバーを消す
					hideProgressBar(url);
				}


				// SharedPreferenceの値を全てログ出力
				PrefelenceHelper.dump();

				// WebViewのクッキーを全てログ出力
				WebViewHelper.dumpCookies();

				// メインアクティビティに表示処理完了を通知
				Uri.Builder builder = new Uri.Builder().scheme(WebViewFragment.TAG);
				builder.appendQueryParameter(FragmentEvent.FRAGMENT_EVENT, FragmentEvent.EVENT_ON_PAGE_FINISHED);
				// Reached only while the client is installed; onDetach removes it before mListener
				// could be used after being set to null.
				mListener.onWebViewFragmentInteraction(builder.build());
			}

			/**
			 * エラーレスポンス取得（APIレベルごとにメソッドが変わる）
			 */
			@SuppressWarnings("deprecation")
			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				// Load errors are only logged. The page and the progress bar are left as they are.
				LogUtil.d("[onReceivedError]");
				LogUtil.d("" + errorCode);
			}

			/**
			 * エラーレスポンス取得（APIレベルごとにメソッドが変わる）
			 */
			@TargetApi(23)
			@Override
			public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
				LogUtil.d("[onReceivedError]");
				LogUtil.d(error.toString());
			}

			/**
			 * HTTP認証リクエストを受信したときに呼ばれる
			 * @param view
			 * @param handler
			 * @param host
			 * @param realm
			 */
			@TargetApi(21)
			@Override
			public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
				LogUtil.d("[onReceivedHttpAuthRequest] host = " + host);

				// ★401ユーザー認証チャレンジを受信した場合
				// （API Level 23 未満のみ処理する）
				if (Build.VERSION.SDK_INT  < Build.VERSION_CODES.M) {
					// Only below Android 6.0. From 6.0 on, a main-frame 401 is handled by
					// onReceivedHttpError instead.
					if (view != null && handler.useHttpAuthUsernamePassword()) {

						// 認証に失敗した場合
						MainActivity activity = (MainActivity) getActivity();
						if (activity != null) {
							MainFacade.timeoutAccessToken(activity, LogicId.LOGIC_CONTENTION_WEBPAGE);
						}
					}
				}

				// 認証情報は送らずにリクエストを終える
				handler.cancel();

				// プログレスを非表示
				hideProgressBar("");
			}


			/**
			 * 返ってきたレスポンスに含まれるステータスコードを取得する
			 * @param view
			 * @param request
			 * @param errorResponse
			 */
			@TargetApi(23)
			@Override
			public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

				// 1.ステータス・コード
				int statusCode = errorResponse.getStatusCode();
				LogUtil.d("[onReceived Http Error] status code = " + statusCode + " (" + request.getUrl() + ")");

				// Only main-frame 401 responses are acted on; errors from subresources are only
				// logged.
				if (request.isForMainFrame()) {
					if (HttpURLConnection.HTTP_UNAUTHORIZED == statusCode) {
						LogUtil.d("  401 *** MAinFrame");

						// リフレッシュトークンがない場合はログアウトページをリクエスト
						if (StringUtil.isNullOrEmpty(PrefelenceHelper.getRefreshToken())) {
							LogUtil.d("  リフレッシュトークンが存在しないためログアウトページをリクエストします。");

							if (WebViewFragment.this != null) {
								WebViewFragment.this.loadUrl(Const.URL_LOGOUT);
							}

						} else {
							// 有効期限を「2000-01-01T00:00:00+09:00」にして期限切れ扱いにする
							PrefelenceHelper.putAccessTokenExpire(Const.DATETIME_401);

							// タイムアウトダイアログ
							MainActivity activity = (MainActivity) getActivity();
							if (activity != null) {
								LogUtil.d("  リフレッシュトークンが存在するためタイムアウトダイアログを表示します。");
								// Runs only while a MainActivity is attached. Otherwise the expiry
								// is still updated but no dialog is shown.
								MainFacade.timeoutAccessToken(activity, LogicId.LOGIC_CONTENTION_WEBPAGE);
							}
						}
					}
				}
			}

			/**
			 * SSLエラー取得
			 */
			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Every SSL error cancels the load without asking the user.
				handler.cancel(); // ×キャンセル
			}
		});
	}

    /**
     * 【プログレスバー】表示
     * @param url
     */
    private void showProgressBar(String url) {
    	// Assumes the host is a MainActivity. getActivity returns null when the fragment is
    	// detached, and then nothing happens.
    	MainActivity mainActivity = (MainActivity)getActivity();
		if (mainActivity != null) {
			mainActivity.showProgressBar();
		}
	}

	/**
	 * 【プログレスバー】非表示
	 * @param url
	 */
	private void hideProgressBar(String url) {
	    MainActivity mainActivity = (MainActivity)getActivity();
	    if (mainActivity != null) {
	    	mainActivity.hideProgressBar();
		}
	}
	
	/**
	 * URLがWebオリジン（スキーム・ホスト・ポート）のものか
	 * @param url
	 */
	private static boolean isWebOrigin(String url) {
		// Null before the first onPageStarted.
		if (url == null) {
			return false;
		}
		Uri page = Uri.parse(url);
		Uri origin = Uri.parse(Const.URL_ORIGIN);
		return origin.getScheme().equalsIgnoreCase(page.getScheme())
				&& origin.getHost().equalsIgnoreCase(page.getHost())
				&& origin.getPort() == page.getPort();
	}

	/**
	 * メインWebView取得
	 * @return
	 */
	public WebView getWebView() {
		return mWebView;
	}

	/**
	 * パーミッションリクエスト
	 * @param requestCode
	 * @param permissions
	 * @param grandResults
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grandResults) {

		// Other request codes are ignored.
		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_LOCATION: {
				// An empty result array, which Android delivers when the request is interrupted,
				// is only logged.
				if (grandResults.length == 0) {
					// 許可なし

					LogUtil.d("* grantResults.length is zero.");

				} else if (grandResults[0] == PackageManager.PERMISSION_GRANTED) {
					// 許可あり

					// WebViewリロード
					WebView webView = getWebView();
					// Only the first result, fine location, is checked. If only coarse location is
					// granted, the page is not reloaded.
					if (webView != null) {
						webView.reload();
					}
				}
				return;
			}
		}
	}
}
