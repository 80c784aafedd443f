/*
 * Checks the web-based order screens and the payment result screen. WebView loads are read back
 * from Robolectric's ShadowWebView, and the page callbacks and JavaScript bridge are invoked by
 * hand. Started intents are taken from the activity shadow. The payment result test also checks
 * that the pay points stored in preferences drop by the points the order used.
 */
package com.obveria.onesendo2o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.ShopTestBase;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.fragment.TabMainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

public class OrderScreensTest extends ShopTestBase {

    /**
     * The same URL serves as the order page, a goods page and a bill URL in these tests.
     */
    private static final String ORDER_URL = "http://127.0.0.1:18080/order?id=88";

    /**
     * Reads the title TextView in the window header, which every screen here uses under the same
     * id.
     */
    private static String head(android.app.Activity activity) {
        return ((TextView) activity.findViewById(R.id.window_head_name)).getText().toString();
    }

    @Test
    public void orderDetailsLoadsTheOrderAndAnswersTheBridge() {
        OrderDetailsWebActivity activity = Robolectric.buildActivity(OrderDetailsWebActivity.class,
                new Intent().putExtra("title", "订单详情").putExtra("message_url", ORDER_URL)).setup().get();
        WebView webView = activity.findViewById(R.id.activity_webview);
        ShadowWebView web = shadowOf(webView);
        assertEquals("订单详情", head(activity));
        assertEquals(ORDER_URL, web.getLastLoadedUrl());
        // Robolectric does not load pages, so onPageFinished is called directly; it must hide the
        // progress view.
        web.getWebViewClient().onPageFinished(webView, ORDER_URL);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_webview_progress).getVisibility());

        // The bridge is looked up by the name the screen registered it under. Calling its methods
        // directly does what page JavaScript would do.
        OrderDetailsWebActivity.androidinterface bridge =
                (OrderDetailsWebActivity.androidinterface) web.getJavascriptInterface("android_orderdetails");
        bridge.openEvaluate("88");
        Intent evaluate = shadowOf(activity).getNextStartedActivity();
        assertEquals(EvaluateListActivity.class.getName(), evaluate.getComponent().getClassName());
        assertEquals("88", evaluate.getStringExtra("orderId"));
        // openTel must start a dial intent, not a call, with a tel: URI built from the number.
        bridge.openTel("10086");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:10086", call.getDataString());
        // The client returns false for another URL on the app's server, so the WebView loads it,
        // and true for another host, so the WebView does not.
        assertFalse(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://127.0.0.1:18080/order?id=89"));
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(webView, "http://elsewhere.example/pay"));

        // Loading about:blank first makes it visible whether a later call reloads the order page.
        webView.loadUrl("about:blank");
        // openPay alone, even after idling, must not reload the page; only onPaySuccess brings
        // back the order URL.
        bridge.openPay("88", "1", "9.90");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", web.getLastLoadedUrl());
        activity.onPaySuccess(null);
        assertEquals(ORDER_URL, web.getLastLoadedUrl());

        // On a load error the screen switches to the error page bundled in assets.
        web.getWebViewClient().onReceivedError(webView, -2, "offline", ORDER_URL);
        assertEquals("file:///android_asset/error.html", web.getLastLoadedUrl());
        // The header's left image acts as back and finishes the screen.
        activity.findViewById(R.id.window_head_left_image).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderOkShowsTheResultTakesOffPointsAndOpensTheNextScreens() {
        // Stores 100 points. Paying with jifen 30 must leave 100 - 30 = 70, and the second screen,
        // with jifen 0, must leave 70 unchanged.
        ShopApplication.UserPF.saveUserPayPoint("100");
        // pay_type_w 1 is the paid case: the money extra is shown in the result text.
        OrderOkActivity paid = Robolectric.buildActivity(OrderOkActivity.class, new Intent().putExtra("pay_type_w", "1")
                .putExtra("money", "12.50").putExtra("jifen", "30").putExtra("url", ORDER_URL)).setup().get();
        assertEquals("成功支付 12.50元", ((TextView) paid.findViewById(R.id.money)).getText().toString());
        assertEquals("70", ShopApplication.UserPF.readUserPayPoint());
        paid.findViewById(R.id.takeout_shop_btn).performClick();
        // The shop button reopens the main tabs on tab 0.
        Intent tabs = shadowOf(paid).getNextStartedActivity();
        assertEquals(TabMainActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("0", tabs.getStringExtra("tab_index"));
        paid.findViewById(R.id.takeout_bill_btn).performClick();
        Intent bill = shadowOf(paid).getNextStartedActivity();
        assertEquals(OrderDetailsWebActivity.class.getName(), bill.getComponent().getClassName());
        assertEquals("订单详情", bill.getStringExtra("title"));
        assertEquals(ORDER_URL, bill.getStringExtra("message_url"));
        // After the bill button the screen is finishing.
        assertTrue(paid.isFinishing());

        // pay_type_w 0 shows the submitted message with no amount, so no money or url extra is
        // passed.
        OrderOkActivity submitted = Robolectric.buildActivity(OrderOkActivity.class,
                new Intent().putExtra("pay_type_w", "0").putExtra("jifen", "0")).setup().get();
        assertEquals("订单提交成功", ((TextView) submitted.findViewById(R.id.money)).getText().toString());
        assertEquals("70", ShopApplication.UserPF.readUserPayPoint());
    }

    @Test
    public void webPagesLoadTheirUrlUnderTheirTitle() {
        // WebViewActivity reads its URL and title from the URL and WEB_TITLE extras, while
        // GoodsDetailsWebActivity uses message_url and title.
        String records = "https://shop.example/action/ac_shop/chongzhi_list?u_id=1";
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class,
                new Intent().putExtra("URL", records).putExtra("WEB_TITLE", "充值记录")).setup().get();
        assertEquals("充值记录", head(web));
        assertEquals(records, shadowOf((WebView) web.findViewById(R.id.activity_webview)).getLastLoadedUrl());

        GoodsDetailsWebActivity goods = Robolectric.buildActivity(GoodsDetailsWebActivity.class,
                new Intent().putExtra("message_url", ORDER_URL).putExtra("title", "烟台苹果")).setup().get();
        assertEquals("烟台苹果", head(goods));
        assertEquals(ORDER_URL, shadowOf((WebView) goods.findViewById(R.id.activity_webview)).getLastLoadedUrl());
        goods.findViewById(R.id.window_head_left_image).performClick();
        assertTrue(goods.isFinishing());
    }
}
