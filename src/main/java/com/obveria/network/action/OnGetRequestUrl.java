/*
 * Receives a fetched page body as text, or the error and any body.
 */
package com.obveria.network.action;

/**
 * 请求一个网址，把返回的内容交给调用者
 */
public interface OnGetRequestUrl {

	void onSuccess(String content);

	void onFail(Throwable error, String content);
}
