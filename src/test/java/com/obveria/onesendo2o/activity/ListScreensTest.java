/*
 * Drives four list screens against the shop server. Each test logs a user in, starts the activity,
 * waits for the first page, then asks for the next page by calling onPullUpToRefresh directly. It
 * checks row counts, row contents and the intent that a row click starts. With the served data the
 * lists go from 5 rows to 7 across two pages. Failures are checked through the latest toast, and
 * login is called again between starts to switch user or city.
 */
package com.obveria.onesendo2o.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.ShopTestBase;
import com.obveria.onesendo2o.app.ShopApplication;
import com.pullrefresh.ui.PullToRefreshListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Locale;

public class ListScreensTest extends ShopTestBase {

    /**
     * Builds the activity through create, start, resume and visible. It then advances the main
     * looper by 100 ms so work posted with short delays can run. Slower server replies still need
     * await.
     */
    private static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return activity;
    }

    /**
     * Counts items through the view's adapter; for a ListView this includes any header or footer
     * views.
     */
    private static int rows(AdapterView<?> list) {
        return list.getAdapter().getCount();
    }

    /**
     * Waits until the newest toast has exactly this text. An earlier toast with the same text
     * would satisfy it at once.
     */
    private static void awaitToast(String text) throws InterruptedException {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void pointRecordsLoadPageByPageAndToastAFailure() throws Exception {
        // User 1 in city 1 gets 7 point records: a first page of 5, then a page of 2.
        login("1", "1", "0");
        PointListActivity activity = start(PointListActivity.class, new Intent());
        ListView list = activity.findViewById(12);
        await(() -> rows(list) == 5);
        activity.onPullUpToRefresh(null);
        await(() -> rows(list) == 7);
        // A third pull finds nothing more. The test waits for the loading dialog to close, then
        // checks that the count stayed at 7.
        activity.onPullUpToRefresh(null);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(7, rows(list));

        // An unknown user id gets an error message from the server, which the screen shows as a
        // toast.
        login("99", "1", "0");
        start(PointListActivity.class, new Intent());
        awaitToast("用户不存在");
    }

    @Test
    public void searchShowsTheCitysMatchingGoodsAndOpensARow() throws Exception {
        login("1", "1", "0");
        // The key extra is the search term.
        SearchListActivity activity = start(SearchListActivity.class, new Intent().putExtra("key", "苹果"));
        ListView list = activity.findViewById(16);
        await(() -> rows(list) == 5);
        activity.onPullUpToRefresh(null);
        await(() -> rows(list) == 7);
        // All 7 rows must contain the key, and the one excluded name must not appear, so the
        // result is more than a name match over all goods.
        for (int i = 0; i < 7; i++) {
            String name = ((com.obveria.onesendo2o.entity.SearchListEntity) list.getItemAtPosition(i)).getGoods_name();
            assertTrue(name, name.contains("苹果") && !name.equals("洛川苹果"));
        }
        // Clicks position 1 without a row view; the intent it starts must carry that row's name
        // and its full goods and image URLs.
        list.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("烟台苹果", detail.getStringExtra("title"));
        assertEquals("烟台苹果", detail.getStringExtra("name"));
        assertEquals("http://127.0.0.1:18080/goods/g2", detail.getStringExtra("message_url"));
        assertEquals("http://127.0.0.1:18080/img/goods.png", detail.getStringExtra("img"));

        // A key with no matches leaves the new list empty and shows the no-result toast.
        ListView none = start(SearchListActivity.class, new Intent().putExtra("key", "榴莲")).findViewById(16);
        awaitToast("抱歉！未搜索到商品，请试试其他关键字搜索。。");
        assertEquals(0, rows(none));
    }

    /** The device's geocoder: every fix is on 人民路60号. */
    @Implements(Geocoder.class)
    public static class PeoplesRoadGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "人民路60号");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = PeoplesRoadGeocoder.class)
    public void wholesalersNearestFirstAfterALocationFix() throws Exception {
        login("1", "1", "1");
        // The location permission is granted before the start so the screen can ask for fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ShoppingActivity activity = start(ShoppingActivity.class, new Intent());
        ListView list = activity.findViewById(1);
        // A real sleep plus an idle gives any request that started time to come back. The list
        // must still be empty because no location fix has arrived yet.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, rows(list));

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.95);
        fix.setLongitude(116.40);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) ShopApplication.context.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // The GPS provider must be enabled before the fix is simulated for it.
        shadowOf(manager).simulateLocation(fix);

        // The pull that found no fix has closed its indicator, so the next pull loads.
        ((PullToRefreshListView) activity.findViewById(R.id.ranklist_list_refresh_shopping)).doPullRefreshing(true, 0);
        await(() -> rows(list) == 5);
        activity.onPullUpToRefresh(null);
        await(() -> rows(list) == 7);
        // The list is nearest first: with this fix, 批发商6号 heads the 7 rows and 批发商1号 ends them.
        assertEquals("批发商6号", ((com.obveria.onesendo2o.entity.ShopItemEntity) list.getItemAtPosition(0)).getShop_name());
        assertEquals("批发商1号", ((com.obveria.onesendo2o.entity.ShopItemEntity) list.getItemAtPosition(6)).getShop_name());
        // The intent carries the first row's shop fields, and a jude equal to the value that login
        // stored above.
        list.performItemClick(null, 0, 0);
        Intent shop = shadowOf(activity).getNextStartedActivity();
        assertEquals(MerchantDetailsActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("s6", shop.getStringExtra("shop_id"));
        assertEquals("批发商6号", shop.getStringExtra("shop_name"));
        assertEquals("人民路60号", shop.getStringExtra("shop_address"));
        assertEquals("http://127.0.0.1:18080/img/shop.png", shop.getStringExtra("shop_img"));
        assertEquals("1", shop.getStringExtra("jude"));
    }

    @Test
    public void specialTopicShowsItsProductsUnderItsName() throws Exception {
        login("1", "1", "0");
        // special_id picks the topic, and special_name becomes the window title.
        SpecialListActivity activity = start(SpecialListActivity.class,
                new Intent().putExtra("special_id", "1").putExtra("special_name", "年货节"));
        TextView head = activity.findViewById(R.id.window_head_name);
        AdapterView<?> grid = activity.findViewById(R.id.gridView1);
        await(() -> rows(grid) == 5);
        assertEquals("年货节", head.getText().toString());
        activity.onPullUpToRefresh(null);
        await(() -> rows(grid) == 7);
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GoodsDetailsWebActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("烟台苹果", detail.getStringExtra("title"));
        assertEquals("http://127.0.0.1:18080/goods/g2", detail.getStringExtra("message_url"));
        // The screen also holds a pull-to-refresh ListView; clicking its row 0 must start no
        // activity, because the products are in the grid.
        PullToRefreshListView refresh = activity.findViewById(R.id.index_list_refresh_listview);
        refresh.getRefreshableView().performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Unknown topic 9 gets the server's error toast; no special_name extra is needed for that.
        start(SpecialListActivity.class, new Intent().putExtra("special_id", "9"));
        awaitToast("专题不存在");

        // A pull that finds no products in city 3 closes its indicator, so a later pull loads.
        login("1", "3", "0");
        activity = start(SpecialListActivity.class, new Intent().putExtra("special_id", "1"));
        PullToRefreshListView empty = activity.findViewById(R.id.index_list_refresh_listview);
        AdapterView<?> emptyGrid = activity.findViewById(R.id.gridView1);
        empty.doPullRefreshing(true, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // City 1 is stored again before the later pulls, so they must read the stored city afresh
        // to load its 5 products.
        login("1", "1", "0");
        // Pulling on every poll retries until one pull runs after the empty reply has closed the
        // indicator; the grid then shows 5 rows.
        await(() -> {
            empty.doPullRefreshing(true, 0);
            return rows(emptyGrid) == 5;
        });
    }
}
