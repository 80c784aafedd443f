/*
 * Shows a titled web page. The title and address come from two intent extras, and subclasses can
 * rename their keys through the protected constructor. The page loads with JavaScript on and shows
 * a progress view that hides once loading finishes.
 */
package com.obveria.onesendo2o.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.base.BaseActivity;

/**
 * 网页：标题为 WEB_TITLE，打开 URL
 */
public class WebViewActivity extends BaseActivity {

	/**
	 * Extra keys, fixed for the life of the instance. The defaults are "WEB_TITLE" and "URL".
	 */
	private final String titleKey, urlKey;

	public WebViewActivity() {
		this("WEB_TITLE", "URL");
	}

	protected WebViewActivity(String titleKey, String urlKey) {
		this.titleKey = titleKey;
		this.urlKey = urlKey;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);
		// setContentView must come first, because bindExit and setHeadName look up views in the
		// inflated header.
		bindExit();
		setHeadName(getIntent().getStringExtra(titleKey));
		final View progress = findViewById(R.id.activity_webview_progress);
		WebView webView = (WebView) findViewById(R.id.activity_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				// This runs after every finished page, including pages reached by links. Nothing
				// shown here makes the progress view visible again.
				progress.setVisibility(View.GONE);
			}
		});
		webView.loadUrl(getIntent().getStringExtra(urlKey));
	}
}
