/*
 * Lists wholesalers near the device, page by page, for the stored city id. Each pull-down or
 * pull-up first asks LocationUtil for a position and only then sends the request through AppAction
 * with that latitude and longitude. A failed fix, or one with no address, ends the refresh without
 * sending a request. One PostListData handler serves both network replies and page-cache
 * callbacks. It clears the list when pageUtil is on page 1 and appends otherwise. Tapping a row
 * opens MerchantDetailsActivity with that shop's details.
 */
package com.obveria.onesendo2o.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.data.cache.OnGetPageCacheLis;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.adapter.IndexShopAdapter;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseActivity;
import com.obveria.onesendo2o.entity.ShopItemEntity;
import com.obveria.onesendo2o.utils.LocationUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 批发商页面
 */
public class ShoppingActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>,
        AdapterView.OnItemClickListener {
    Context context = this;
    /**
     * 列表视图
     */
    private ListView listview;//listview
    /**
     * 批发商列表Adapter
     */
    private IndexShopAdapter shopAdapter;
    /**
     * 当前页码
     */
    private int page = 1;
    /**
     * Post
     */
    private PostListData postListData;
    /**
     * Backing list of shopAdapter. It is created with the field and filled in place, so the
     * adapter keeps the same reference throughout.
     */
    private List<ShopItemEntity> shopLists = new ArrayList<>();
    /**
     * Holds the last position as the decimal text of the doubles, for example 39.9 becomes "39.9".
     * It is set only when a fix arrives with a non-empty address.
     */
    private String Hlat;
    private String Hlng;
    /**
     * 下拉刷新ListView
     */
    private PullToRefreshListView ranklist_list_refresh_shopping;
    private UtilPage pageUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping);
        // initView must run first, because initLis uses listview and the pull view that initView
        // finds. initLis also creates postListData, which must exist before any request is sent.
        initView();
        initInfo();
        initLis();
        // Starts a pull-down once the listener is set. This is the only initial load that onCreate
        // triggers.
        ranklist_list_refresh_shopping.doPullRefreshing(true, 100);
    }

    /**
     * 初始话监听器
     */
    private void initLis() {
        //监听上下刷新滑动条
        ranklist_list_refresh_shopping.setOnRefreshListener(this);
        ranklist_list_refresh_shopping.setScrollLoadEnabled(true);//允许加载更多
        ranklist_list_refresh_shopping.setPullRefreshEnabled(true);//允许下拉刷新

        //POST请求LIsTView列表数据
        postListData = new PostListData();

        //适配器填充

        shopAdapter = new IndexShopAdapter(context, shopLists, 0);
        listview.setAdapter(shopAdapter);
        listview.setId(1);
        listview.setOnItemClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        bindExit();
        setHeadName("批发商");
        pageUtil = new UtilPage();
    }

    /**
     * 初始化组件
     */
    private void initView() {
        ranklist_list_refresh_shopping = (PullToRefreshListView) findViewById(R.id.ranklist_list_refresh_shopping);
        listview = ranklist_list_refresh_shopping.getRefreshableView();
    }

    private void setLastUpdateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        ranklist_list_refresh_shopping.setLastUpdatedLabel(dateFormat.format(date));
    }

    /**
     * 下拉到了顶部
     *
     * @param pullToRefreshBase
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // page is reset to 1, but the page number sent and the clear decision in the handler both
        // come from pageUtil, not from this field.
        page = 1;
        getLocation(pageUtil.getFirstPage());

    }

    /**
     * 上拉到了底部
     *
     * @param pullToRefreshBase
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // pageUtil.getNextPage() supplies the number passed to getLocation, so this incremented
        // field never reaches the request.
        page++;
        getLocation(pageUtil.getNextPage());

    }

    /**
     * The parameter page shadows the field, and the request uses the parameter. Nothing is
     * requested when location fails or the returned address is null or empty; the refresh
     * indicators are then closed.
     */
    private void getLocation(final int page) {
        // The request is sent from inside the success callback, so it always waits for the
        // location fix. The final true is passed to LocationUtil as given.
        LocationUtil.getLocation(new LocationUtil.OnGetLocationLis() {
            @Override
            public void OnSuccess(double lng, double lat, String address) {
                if (address != null && !address.isEmpty()) {
                    Hlng = lng + "";
                    Hlat = lat + "";
                    AppAction.getInstance().getShoppinger(context, ShopApplication.UserPF.readCity_id(), Hlat, Hlng, page, postListData);
                } else {
                    // Reuses the failure path, so an empty address ends the refresh the same way a
                    // failed fix does.
                    OnFail();
                }
            }

            @Override
            public void OnFail() {
                ranklist_list_refresh_shopping.onPullDownRefreshComplete();
                ranklist_list_refresh_shopping.onPullUpRefreshComplete();
            }
        }, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentShop = new Intent(context, MerchantDetailsActivity.class);
        // position indexes shopLists directly; no header view is added to this list.
        intentShop.putExtra("shop_id", shopLists.get(position).getShop_id());
        intentShop.putExtra("shop_img", shopLists.get(position).getShop_img());
        intentShop.putExtra("shop_name", shopLists.get(position).getShop_name());
        intentShop.putExtra("shop_address", shopLists.get(position).getShop_address());
        intentShop.putExtra("jude","1");
        startActivity(intentShop);
    }

    /**
     * Acts as both the HTTP reply handler and the page-cache listener, so cached pages and live
     * replies fill the same list.
     */
    private class PostListData extends HttpResponseHandler implements OnGetPageCacheLis {
        @Override
        public void onGetCacheSuccess(long updataTime, BaseJsonEntity json) {
            //设置列表更新成功的标题
            setLastUpdateTime(new Date(updataTime));
            // A cached page replaces the whole list, and its update label shows the cache's own
            // timestamp, updataTime, rather than the current time.
            shopLists.clear();
            ranklist_list_refresh_shopping.onPullDownRefreshComplete();
            ranklist_list_refresh_shopping.onPullUpRefreshComplete();
            // The adapter is invalidated while the list is empty, then notified again after the
            // cached items have been added.
            shopAdapter.notifyDataSetInvalidated();
            List<ShopItemEntity> list = FastJsonUtils.getObjectsList(json.getObj(), ShopItemEntity.class);
            shopLists.addAll(list);
            shopAdapter.notifyDataSetChanged();
        }

        @Override
        public void onGetCacheFail(boolean hasCache) {
            // With no usable cache, this starts a pull-down, the same call onCreate uses to begin
            // loading.
            ranklist_list_refresh_shopping.doPullRefreshing(true, 100);
        }

        @Override
        public int getPage() {
            // Reports pageUtil's current page as the page the cache lookup is for.
            return pageUtil.getCurrentPage();
        }

        /**
         * Post请求成功后执行此方法
         *
         * @param code 返回码
         * @param json json对象需要自己处理
         */
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity json) {
            //设置列表更新成功的标题
            setLastUpdateTime(new Date());
            ranklist_list_refresh_shopping.onPullDownRefreshComplete();
            ranklist_list_refresh_shopping.onPullUpRefreshComplete();
            List<ShopItemEntity> list = FastJsonUtils.getObjectsList(json.getObj(), ShopItemEntity.class);
            // Example: a page-1 reply with 20 shops clears the list and shows those 20. A later
            // reply with an empty list adds nothing, turns off load-more, and does not call
            // pageUtil.skipSuccess().
            if (pageUtil.getCurrentPage() == 1) {
                shopLists.clear();
                shopAdapter.notifyDataSetInvalidated();
            }
            // A null list and an empty list are both treated as no more data.
            if (list == null || list.size() == 0) {
                ranklist_list_refresh_shopping.setHasMoreData(false);
            } else {
                shopLists.addAll(list);
                shopAdapter.notifyDataSetChanged();
                pageUtil.skipSuccess();
            }
        }

        @Override
        public void onResponeseFail(Throwable e, String error) {
            // A failure leaves shopLists untouched; the error text is shown after both indicators
            // close.
            super.onResponeseFail(e, error);
            ranklist_list_refresh_shopping.onPullDownRefreshComplete();
            ranklist_list_refresh_shopping.onPullUpRefreshComplete();
            ToastUtils.show(context, error);

        }
    }
}
