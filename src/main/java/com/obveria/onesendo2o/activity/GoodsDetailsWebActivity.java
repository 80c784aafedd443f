/*
 * Reuses the web page screen, but reads its title and URL from the extras "title" and
 * "message_url".
 */
package com.obveria.onesendo2o.activity;

/**
 * 商品详情网页：标题为 title，打开 message_url
 */
public class GoodsDetailsWebActivity extends WebViewActivity {

	public GoodsDetailsWebActivity() {
		super("title", "message_url");
	}
}
