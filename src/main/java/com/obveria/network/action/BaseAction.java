/*
 * Wraps one shared AsyncHttpClient behind a lazily created singleton, so every request goes
 * through the same client. post hands the caller's handler straight to the client. getRequestUrl
 * adapts the text response to the two-method OnGetRequestUrl callback.
 */
package com.obveria.network.action;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obveria.data.cache.DataFormType;

import cz.msebera.android.httpclient.Header;

/**
 * 网络请求入口
 */
public class BaseAction {

	private static BaseAction baseAction;
	private final AsyncHttpClient client = new AsyncHttpClient();

	/**
	 * Synchronized so that two threads racing on first use still get a single instance.
	 */
	public static synchronized BaseAction getInstance() {
		if (baseAction == null) {
			baseAction = new BaseAction();
		}
		return baseAction;
	}

	public void post(Context context, String url, RequestParams params, HttpResponseHandler handler) {
		client.post(context, url, params, handler);
	}

	/**
	 * 以 GET 请求一个网址，把返回内容交给 response
	 */
	public void getRequestUrl(Context context, String url, DataFormType type, RequestParams params,
			final OnGetRequestUrl response) {
		// Status codes and headers are dropped. The caller sees only the body text, or the error
		// together with whatever body came back.
		client.get(context, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				response.onSuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				response.onFail(throwable, responseString);
			}
		});
	}
}
