/*
 * Shows an order page in a WebView, loading the message_url extra, and lets the page's scripts
 * call back into the app through the android_orderdetails object. onCreate sets up the views,
 * WebView settings and clients before the first load, and onResume loads the same extra again
 * every time the screen comes back. The script bridge opens the evaluation list, opens the dialer,
 * or starts an Alipay payment through the inherited pay method. When that payment succeeds,
 * onPaySuccess calls onResume, so the page is reloaded. The activity registers itself with
 * AppManager on create and is removed from it on destroy.
 */
package com.obveria.onesendo2o.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.demo.AlipayActivity;
import com.alipay.sdk.pay.demo.PayResult;
import com.obveria.data.cache.DataFormType;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.OnGetRequestUrl;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.app.AppManager;

public class OrderDetailsWebActivity extends AlipayActivity {

	/**
	 * Holds this activity so that dialogs built inside anonymous listeners get an activity
	 * context.
	 */
	private Context context = this;
	private WebView activity_webview;
	private WebSettings webSettings;

	private ProgressBar activity_webview_progress;
	public String WEB_URL = "WEB_URL";
	/**
	 * Overwritten from the message_url extra in onCreate and onResume, so it tracks the intent,
	 * not the page the user has navigated to inside the WebView.
	 */
	public String URL = "URL";

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Removes the activity from the AppManager stack it joined in onCreate.
		AppManager.getAppManager().finishActivity(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getAppManager().addActivity(this);
		setContentView(R.layout.activity_webview);

		// On API levels above GINGERBREAD the thread policy is replaced with permitAll, so
		// StrictMode will not report disk or network work on this thread.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
			StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
			StrictMode.setThreadPolicy(policy);
		}
		// initView must run first, because initInfo reads activity_webview to configure it.
		initView();
		initInfo();
		URL = this.getIntent().getStringExtra("message_url");
		// onResume runs right after onCreate and loads the same extra again, so on first start the
		// page is requested twice.
		activity_webview.loadUrl(this.getIntent().getStringExtra("message_url"));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The null check covers a resume before the views exist. Reloading on every resume also
		// refreshes the order after returning from the evaluation screen or the dialer.
		if (activity_webview != null) {
			URL = this.getIntent().getStringExtra("message_url");
			activity_webview.loadUrl(URL);
		}

	}

	private void initView() {
		// 界面
		activity_webview = (WebView) findViewById(R.id.activity_webview);
		activity_webview_progress = (ProgressBar) findViewById(R.id.activity_webview_progress);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initInfo() {
		ImageView title_left_img = (ImageView) findViewById(R.id.window_head_left_image);
		title_left_img.setImageResource(R.drawable.head_return_btn);
		title_left_img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		TextView window_head_name = (TextView) findViewById(R.id.window_head_name);
		window_head_name.setText(this.getIntent().getStringExtra("title"));

		webSettings = activity_webview.getSettings();
		// The app cache is capped at 1024*1024*50 = 52,428,800 bytes (50 MB) and lives in a
		// private app directory named cache.
		webSettings.setAppCacheEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAppCacheMaxSize(1024 * 1024 * 50);
		String appCachePath = getApplicationContext().getDir("cache", MODE_PRIVATE).getPath();
		webSettings.setAppCachePath(appCachePath);
		webSettings.setSupportZoom(false);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setBuiltInZoomControls(false);
		activity_webview.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// 打开网页时不调用系统浏览器， 而是在本WebView中显示
		activity_webview.setWebViewClient(new WebClient());

		activity_webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(message).setNeutralButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
				result.cancel();
				return true;
			}

			@Override
			public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
				return super.onJsConfirm(view, url, message, result);
			}

			@Override
			public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
				// Sends page console output to logcat under the tag slg, with its line and source;
				// returning true marks the message as handled.
				Log.d("slg", consoleMessage.message() + " -- From line " + consoleMessage.lineNumber() + " of "
						+ consoleMessage.sourceId());
				return true;
			}
		});

		activity_webview.setOnKeyListener(new View.OnKeyListener() {
			/**
			 * 按钮处理
			 */
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// The back key steps back through the WebView history while there is one. When
				// there is none, false is returned, so the activity handles back itself and
				// closes.
				boolean onback = false;
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_BACK && activity_webview.canGoBack()) {
						activity_webview.goBack();
						onback = true;
					}
				}
				return onback;
			}
		});
		// Exposes androidinterface to page scripts as window.android_orderdetails; on API 17 and
		// above, only the methods marked @JavascriptInterface can be called.
		activity_webview.addJavascriptInterface(new androidinterface(), "android_orderdetails");
	}

	class androidinterface {
		public androidinterface() {
		}

		/**
		 * Called from page script with an order id, and opens EvaluateListActivity with that id in
		 * the orderId extra. Bridge methods run on a WebView background thread, not on the UI
		 * thread.
		 */
		@JavascriptInterface
		public void openEvaluate(String orderId) {


			Intent intent=new Intent(OrderDetailsWebActivity.this,EvaluateListActivity.class);
			intent.putExtra("orderId", orderId);
			startActivity(intent);

		}
		/**
		 * Type "1" pays as a cart order and type "2" as a group-buy or flash-sale order, using the
		 * same label as subject and body; any other type does nothing. A null type throws, because
		 * equals is called on it.
		 */
		@JavascriptInterface
		public void openPay(String orderid, String type, String money) {
			if (type.equals("1")) {
				pay(orderid, "购物车订单", "购物车订单", money);
			} else if (type.equals("2")) {
				pay(orderid, "团购或抢购订单", "团购或抢购订单", money);
			}

		}
		/**
		 * Opens the dialer prefilled with tel:<phone> rather than placing the call. If the intent
		 * cannot be started, the exception is printed and a failure dialog is shown.
		 */
		@JavascriptInterface
		public void openTel(String phone) {
			Toast.makeText(getApplicationContext(), "跳转拨号中......", Toast.LENGTH_SHORT).show();
			try {
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				AlertDialog.Builder builder = new AlertDialog.Builder(OrderDetailsWebActivity.this);
				builder.setMessage("拨号获取失败");
				builder.show();
			}
		}

	}

	/**
	 * Sends url to BaseAction as an HTTP request with no extra parameters, and the outcome is
	 * delivered to response.
	 */
	public void postUrl(String url, OnGetRequestUrl response) {
		BaseAction.getInstance().getRequestUrl(context, url, DataFormType.HTTP, null, response);
	}

	public void goneProgress() {
		activity_webview_progress.setVisibility(View.GONE);
	}

	public class WebClient extends WebViewClient {

		// 只在本页打开商城的网页，页面脚本可调用 android_orderdetails
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true stops the WebView from loading an address, so only URLs that begin
			// with the server_url string load here. Other links are dropped, because nothing else
			// opens them.
			return !url.startsWith(getString(R.string.server_url));
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

			goneProgress();
		}

		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			// On a load error the page is replaced with the bundled error.html asset, and then the
			// error code, description and failing URL are logged.
			view.loadUrl("file:///android_asset/error.html");
			Log.e("slg", "customwebActivity的url错误==errorCode=" + errorCode + " \ndescription=" + description
					+ " \nfailingUrl=" + failingUrl);
		}

	}

	@Override
	protected void onPaySuccess(PayResult result) {
		// After a successful payment the order page is reloaded from the intent's message_url so
		// that its status is current. A failed payment leaves the page as it is.
		onResume();
	}

	@Override
	protected void onPayFail(PayResult result) {

	}
}
