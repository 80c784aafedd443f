/*
 * Shows paged product search results for the "key" string from the starting Intent, filtered by
 * the stored city id. Pull-down and pull-up both send the same search request through AppAction
 * and differ only in the page number that pageUtil supplies. One shared PostListData handler
 * receives every reply. It uses the page field to decide whether a reply replaces the list or is
 * appended to it, and it closes both refresh indicators. Tapping a row opens
 * GoodsDetailsWebActivity for that product.
 */
package com.obveria.onesendo2o.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.adapter.SearchListAdapter;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseActivity;
import com.obveria.onesendo2o.entity.SearchListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SearchListActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        PullToRefreshBase.OnRefreshListener<ListView> {

    private SearchListAdapter searchListAdapter;//搜索页Adapter
    /**
     * Backing list shared with searchListAdapter. It is assigned once in initInfo and then changed
     * in place, so the adapter picks up each change after notifyDataSetChanged.
     */
    private List<SearchListEntity> listEntities;//搜索商品信息
    private ListView listView;//刷新ListView加载
    private Context context = this;//上下文
    /**
     * Set to 1 after a pull-down and incremented on each pull-up. It decides only replace versus
     * append in the handler; the page number sent in the request comes from pageUtil.
     */
    private int page = 1;//加载第一页
    private PostListData postListData;//POST请求
    private PullToRefreshListView index_list_refresh_listview;//上拉下拉组键
    private UtilPage pageUtil;

    /**
     * 初始化布局
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_list);
        // initView must run first, because initInfo and initLis both use listView and the
        // pull-to-refresh view that it looks up.
        initView();
        initInfo();
        initLis();
        // Runs last, after initLis has set the refresh listener, so the pull-down it starts can
        // reach onPullDownToRefresh.
        index_list_refresh_listview.doPullRefreshing(true, 100);
    }

    /**
     * 初始化组件
     */
    private void initView() {
        index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
        listView = index_list_refresh_listview.getRefreshableView();
        listView.setId(16);
    }

    /**
     * 初始化信息
     */
    private void initInfo() {
        //绑定标题
        bindExit();
        setHeadName(R.string.search_title);
        //工具
        pageUtil = new UtilPage();
        listEntities = new ArrayList<>();
        postListData = new PostListData();
        //填充
        searchListAdapter = new SearchListAdapter(this, listEntities);
        listView.setAdapter(searchListAdapter);
    }

    private void initLis() {
        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
        listView.setOnItemClickListener(this);
    }

    //下拉到了顶部
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Resetting page to 1 makes the handler clear the old results before adding the reply.
        page = 1;
        AppAction.getInstance().getSerchList(this, getIntent().getStringExtra("key"), pageUtil.getFirstPage(), ShopApplication.UserPF.readCity_id(), this.postListData);
    }

    //上拉到了底部
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // Each pull-up raises page, for example from 1 to 2, so the reply is appended below the
        // rows already shown.
        page++;
        AppAction.getInstance().getSerchList(this, getIntent().getStringExtra("key"), pageUtil.getNextPage(), ShopApplication.UserPF.readCity_id(), this.postListData);
    }

    /**
     * ListView点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intentDetail = new Intent(this, GoodsDetailsWebActivity.class);
        // position indexes listEntities directly. This works because this list view has no header
        // views.
        intentDetail.putExtra("title", listEntities.get(position).getGoods_name());
        intentDetail.putExtra("message_url", listEntities.get(position).getMessage_url());
        intentDetail.putExtra("img", listEntities.get(position).getGoods_img());
        intentDetail.putExtra("name", listEntities.get(position).getGoods_name());
        startActivity(intentDetail);
    }

    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity json) {
            setLastUpdateTime(new Date());
            // The reply body from json.getObj() is parsed into a list of SearchListEntity items.
            List<SearchListEntity> searchListEntities = FastJsonUtils.getObjectsList(json.getObj(), SearchListEntity.class);
            // Example: after a pull-down that returns 0 matches, the list is cleared and the
            // not-found toast is shown. After a pull-up (page 2) that returns 10 matches, those 10
            // are added below the existing rows.
            if (page == 1) {
                listEntities.clear();
                if (searchListEntities.size() == 0 && page == 1) {
                    ToastUtil.Show(context, "抱歉！未搜索到商品，请试试其他关键字搜索。。");
                }
            }
            listEntities.addAll(searchListEntities);
            searchListAdapter.notifyDataSetChanged();
            // Both indicators are closed whichever gesture started the request, because the
            // handler cannot tell the two apart.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            // pageUtil is told of success only here and never in onResponeseFail.
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable e, String error) {
            // On failure the list stays as it was. The error text is shown and both indicators
            // close so the user can pull again.
            super.onResponeseFail(e, error);
            ToastUtils.show(SearchListActivity.this, error);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }

        @Override
        public void onResponesefinish() {
            super.onResponesefinish();

        }
    }

    /**
     * Formats the label on a 24-hour clock as hours, minutes and seconds, for example 14:05:09.
     */
    private void setLastUpdateTime(Date date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(date));
    }
}
