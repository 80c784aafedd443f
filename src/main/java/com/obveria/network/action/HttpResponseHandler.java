/*
 * Turns a raw text reply into one of two outcomes. A reply that parses as BaseJsonEntity with
 * status 1 goes to onResponeseSucess, and anything else goes to onResponeseFail with a message.
 * Subclasses override the three empty hooks, and onFinish forwards to onResponesefinish.
 */
package com.obveria.network.action;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;

import cz.msebera.android.httpclient.Header;

/**
 * 请求回调，在创建它的线程（主线程）上执行：成功、失败，之后总是 onResponesefinish
 */
public class HttpResponseHandler extends TextHttpResponseHandler {

	public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
	}

	public void onResponeseFail(Throwable error, String content) {
	}

	public void onResponesefinish() {
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, String responseString) {
		BaseJsonEntity baseJson;
		try {
			// Malformed JSON throws here and is reported as a parse failure. The return skips the
			// status check.
			baseJson = JSON.parseObject(responseString, BaseJsonEntity.class);
		} catch (RuntimeException e) {
			onResponeseFail(e, "数据解析失败");
			return;
		}
		if (baseJson != null && baseJson.getStatus() == 1) {
			onResponeseSucess(baseJson.getStatus(), baseJson);
		} else {
			// A parse result of null gets the same parse-failure text. A status other than 1
			// passes a null error with the server's own message.
			onResponeseFail(null, baseJson == null ? "数据解析失败" : baseJson.getMessage());
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		// Status 0 means no HTTP reply arrived, as when the connection is refused. Any other code
		// is shown with its number, for example 500 gives "服务器错误 500".
		onResponeseFail(throwable, statusCode == 0 ? "网络连接失败" : "服务器错误 " + statusCode);
	}

	@Override
	public void onFinish() {
		onResponesefinish();
	}
}
