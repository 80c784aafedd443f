/*
 * Tests the main tab screen. It covers which tab the tab_index extra opens, what the me tab shows
 * logged in and logged out, and which screen each entry opens. Each test starts the screen through
 * start, which keeps the controller for @After to destroy. start also clears intents started
 * during setup, so click sees only what one click started. Logged-in figures come from the shop
 * server and are awaited; the logged-out case only reads local state.
 */
package com.obveria.onesendo2o.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.ShopTestBase;
import com.obveria.onesendo2o.activity.AllDistributionViewactivity;
import com.obveria.onesendo2o.activity.CaptureActivity;
import com.obveria.onesendo2o.activity.LoginActivity;
import com.obveria.onesendo2o.activity.MyOrderActivity;
import com.obveria.onesendo2o.activity.OneGoodsActivity;
import com.obveria.onesendo2o.activity.ShoppingActivity;
import com.obveria.onesendo2o.activity.WebViewActivity;
import com.obveria.onesendo2o.activity.YyWebViewactivity;
import com.obveria.onesendo2o.app.ShopApplication;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class TabMainActivityTest extends ShopTestBase {

    private ActivityController<TabMainActivity> controller;

    private TabMainActivity start(String tabIndex) {
        controller = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("tab_index", tabIndex)).setup();
        // Intents started during setup are dropped so that the first click's intent is the next
        // one read.
        shadowOf(controller.get()).clearNextStartedActivities();
        return controller.get();
    }

    @After
    public void destroy() {
        controller.destroy();
    }

    /**
     * Returns null when the click started no activity, as for entries that only toast.
     */
    private Intent click(TabMainActivity activity, int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * isShown is false when the view or any ancestor is hidden, so it tells whether the view's tab
     * is the one showing.
     */
    private static boolean shown(TabMainActivity activity, int id) {
        return activity.findViewById(id).isShown();
    }

    @Test
    public void tabIndexPicksTheTabShown() {
        ActivityController<TabMainActivity> first = Robolectric.buildActivity(TabMainActivity.class,
                new Intent().putExtra("tab_index", "1")).setup();
        TabMainActivity activity = first.get();
        // tab_index 1 shows the me tab, while send_code on the other tab is hidden.
        assertTrue(shown(activity, R.id.me_top_layout));
        assertFalse(shown(activity, R.id.send_code));
        ((RadioGroup) activity.findViewById(R.id.tab_group)).check(R.id.tab_send);
        // Checking the radio button switches fragments through a transaction; running pending
        // transactions makes the switch happen before the checks.
        activity.getFragmentManager().executePendingTransactions();
        assertTrue(shown(activity, R.id.send_code));
        assertEquals("发现", ((TextView) activity.findViewById(R.id.window_head_name)).getText());
        // OrderOkActivity opens another main screen while this one stays below it.
        TabMainActivity second = start(null);
        // With no tab_index the send tab is shown, while the first screen is still alive below.
        assertTrue(shown(second, R.id.send_code));
        assertFalse(shown(second, R.id.me_top_layout));
        // first is not the controller @After destroys, so it is destroyed here.
        first.destroy();
    }

    @Test
    public void meLoggedInShowsTheServersFiguresAndOpensEachEntry() throws Exception {
        login("1", "1", "1");
        // The nickname is read from the user preferences file, not from the server.
        ShopApplication.context.getSharedPreferences("user", 0).edit().putString("nickName", "小明").commit();
        TabMainActivity activity = start("1");
        TextView balance = activity.findViewById(R.id.me_balance);
        // Balance and shop count come from the server and are awaited. The other figures are read
        // only after both awaits, so they must be set by then.
        await(() -> balance.getText().toString().equals("58.50"));
        await(() -> ((TextView) activity.findViewById(R.id.shop_collect)).getText().toString().equals("2"));
        assertEquals("小明", ((TextView) activity.findViewById(R.id.me_user_name_textview)).getText().toString());
        assertEquals("100", ((TextView) activity.findViewById(R.id.pay_point)).getText().toString());
        assertEquals("3", ((TextView) activity.findViewById(R.id.goods_collect)).getText().toString());
        // The figures are also saved to preferences: goods count 3 and balance 58.50.
        assertEquals("3", ShopApplication.UserPF.readGoodsNum());
        assertEquals("58.50", ShopApplication.UserPF.readBalance());

        // Each order entry opens MyOrderActivity with its own status: the whole-order row gives 0,
        // and menus 1 to 4 give 1, 2, 3 and 5.
        int[] orders = { R.id.me_order_layout, R.id.top_menu_1, R.id.top_menu_2, R.id.top_menu_3, R.id.top_menu_4 };
        String[] status = { "0", "1", "2", "3", "5" };
        for (int i = 0; i < orders.length; i++) {
            Intent intent = click(activity, orders[i]);
            assertEquals(MyOrderActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(status[i], intent.getStringExtra("status"));
        }
        Intent record = click(activity, R.id.recharge_record);
        assertEquals(WebViewActivity.class.getName(), record.getComponent().getClassName());
        // The record page's u_id is the logged-in user's id, 1.
        assertEquals("https://shop.example/action/ac_shop/chongzhi_list?u_id=1", record.getStringExtra("URL"));
        assertEquals("充值记录", record.getStringExtra("WEB_TITLE"));
        // The entry is visible here for a user stored with jude 1; in the logged-out test it is
        // GONE.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.me_one_layout_pf).getVisibility());
        assertEquals(ShoppingActivity.class.getName(),
                click(activity, R.id.me_one_layout_pf).getComponent().getClassName());
    }

    @Test
    public void meLoggedOutResetsFiguresAndSendsEveryEntryToLogin() {
        // No login call: Robolectric gives each test fresh preferences, so no user is stored.
        TabMainActivity activity = start("1");
        assertEquals(activity.getString(R.string.you_no_login),
                ((TextView) activity.findViewById(R.id.me_user_name_textview)).getText().toString());
        assertEquals("0", ((TextView) activity.findViewById(R.id.me_balance)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.me_one_layout_pf).getVisibility());
        // Every entry, from either tab, must open LoginActivity and show the login prompt instead
        // of its own screen.
        for (int id : new int[] { R.id.me_top_layout, R.id.balance, R.id.me_order_layout, R.id.me_move_layout,
                R.id.send_code, R.id.send_gold }) {
            assertEquals(LoginActivity.class.getName(), click(activity, id).getComponent().getClassName());
            assertEquals("请登录后操作", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void sendLoggedInOpensItsScreensAndToastsComingSoon() {
        login("1", "1", "0");
        TabMainActivity activity = start("0");
        // send_forum is hidden for this user.
        assertEquals(View.GONE, activity.findViewById(R.id.send_forum).getVisibility());
        assertEquals(CaptureActivity.class.getName(), click(activity, R.id.send_code).getComponent().getClassName());
        assertEquals(AllDistributionViewactivity.class.getName(),
                click(activity, R.id.send_distribution).getComponent().getClassName());
        assertEquals(OneGoodsActivity.class.getName(), click(activity, R.id.send_gold).getComponent().getClassName());
        assertEquals(YyWebViewactivity.class.getName(), click(activity, R.id.send_shake).getComponent().getClassName());
        // The friend and turntable entries start nothing; only the friend entry's coming-soon
        // toast is checked.
        assertNull(click(activity, R.id.send_friend));
        assertEquals("该功能即将上线", ShadowToast.getTextOfLatestToast());
        assertNull(click(activity, R.id.send_turntable));
    }
}
