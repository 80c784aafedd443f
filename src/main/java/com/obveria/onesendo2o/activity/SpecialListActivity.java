/*
 * Shows one special-offer page, identified by the special_id and special_name Intent extras, for
 * the stored city id. A header holding a banner image and a product grid is attached to the
 * pull-to-refresh list. The products go to the grid through specialListAdapter, while the list
 * itself carries indexGridAdapter. The first page is requested directly from initInfo and later
 * pages on pull-up; pull-down empties the products and asks for the first page again. PostListData
 * fills the banner, title and grid from each reply, and only taps on grid items open
 * GoodsDetailsWebActivity.
 */
package com.obveria.onesendo2o.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.trinea.android.common.util.ScreenUtils;
import cn.trinea.android.common.util.ToastUtils;
import cn.zcx.android.widget.util.UtilPage;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.adapter.IndexGridAdapter;
import com.obveria.onesendo2o.adapter.SpecialListAdapter;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseActivity;
import com.obveria.onesendo2o.entity.SpecialListEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SpecialListActivity extends BaseActivity implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener<ListView> {
    private UtilPage pageUtil;
    private PostListData postListData;
    private PullToRefreshListView index_list_refresh_listview;
    private ListView listView;
    private SpecialListAdapter specialListAdapter;
    private LinearLayout head_layout;
    /**
     * Products shown in the grid. Replies are appended here, and only a pull-down clears the list.
     */
    private List<SpecialListEntity.ListEntity> listEntities = new ArrayList<>();
    private IndexGridAdapter indexGridAdapter;
    private GridView gridView;
    private ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_special_list);
        initView();
        initInfo();
        initLis();
    }

    private void initView() {
        head_layout = (LinearLayout) getLayoutInflater().inflate(R.layout.activity_special_list_top, null);
        img = (ImageView) head_layout.findViewById(R.id.img);

        // Sizes the banner to a third of the screen width, so the image height follows the width
        // on any screen. For example, a 1080-pixel-wide screen gives a 360-pixel-high image.
        int width = ScreenUtils.getScreenWidth(this);
        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.height = width / 3;
        img.setLayoutParams(linearParams);
        gridView = (GridView) head_layout.findViewById(R.id.gridView1);
        index_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.index_list_refresh_listview);
        listView = index_list_refresh_listview.getRefreshableView();

        // The header is added here, before initInfo sets the adapter. Older Android versions
        // require this order for header views.
        listView.addHeaderView(head_layout);
    }

    private void initInfo() {
        bindExit();
        // Placeholder title, replaced with special_name by the first successful reply.
        setHeadName("载入中...");
        pageUtil = new UtilPage();
        postListData = new PostListData();
        specialListAdapter = new SpecialListAdapter(this, listEntities);
        // The products are shown by the grid inside the header, not by the list view.
        gridView.setAdapter(specialListAdapter);
        indexGridAdapter = new IndexGridAdapter(this);
        listView.setAdapter(indexGridAdapter);
        // The first page is requested here directly, because onCreate starts no pull gesture.
        AppAction.getInstance().getSpectalList(this, getIntent().getStringExtra("special_id"), pageUtil.getFirstPage(), ShopApplication.UserPF.readCity_id(), postListData);
    }

    private void initLis() {
        // Both views send taps to onItemClick, which acts only on taps from the grid.
        gridView.setOnItemClickListener(this);
        listView.setOnItemClickListener(this);
        index_list_refresh_listview.setOnRefreshListener(this);
        index_list_refresh_listview.setScrollLoadEnabled(true);
        index_list_refresh_listview.setPullRefreshEnabled(true);
    }

    /**
     * 下拉到了顶部
     *
     * @param pullToRefreshBase
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The products are cleared before the request is sent. The grid is notified only when a
        // reply arrives.
        listEntities.clear();
        AppAction.getInstance().getSpectalList(this, getIntent().getStringExtra("special_id"), pageUtil.getFirstPage(), ShopApplication.UserPF.readCity_id(), postListData);
    }

    /**
     * 上拉到了底部
     *
     * @param pullToRefreshBase
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> pullToRefreshBase) {
        // The reply to this request is appended to the products already shown.
        AppAction.getInstance().getSpectalList(this, getIntent().getStringExtra("special_id"), pageUtil.getNextPage(), ShopApplication.UserPF.readCity_id(), postListData);

    }

    @Override
    public void onItemClick(AdapterView<?> listView, View itemView, int position, long id) {
        // Guards taps made before any products have loaded, and taps on the list view, whose
        // only row is the header: products are opened from the grid alone.
        if(listEntities==null||listEntities.isEmpty()||listView!=gridView){
            return;
        }
        Intent intentDetail = new Intent(this,GoodsDetailsWebActivity.class);
        intentDetail.putExtra("title", listEntities.get(position).getGoods_name());
        intentDetail.putExtra("message_url", listEntities.get(position).getMessage_url());
        startActivity(intentDetail);

    }

    private class PostListData extends HttpResponseHandler {
        @Override
        public void onResponeseSucess(int code, BaseJsonEntity json) {
            setLastUpdateTime(new Date());//刷新时间
            // The reply is parsed as one SpecialListEntity that holds the banner image URL and the
            // product list.
            SpecialListEntity special = FastJsonUtils.parseObject(json.getObj(), SpecialListEntity.class);
            // The banner and the title are set again on every reply, including replies to later
            // pages.
            ImageLoader.getInstance().displayImage(special.getImg(), img, ImageLoaderUtil.getPoints());
            setHeadName(getIntent().getStringExtra("special_name"));
            // An empty product list turns off load-more. The refresh-complete calls are made
            // whether or not products arrive.
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
            if(special.getProduct_list().isEmpty()){
                index_list_refresh_listview.setHasMoreData(false);
            }else{
                listEntities.addAll(special.getProduct_list());
                specialListAdapter.notifyDataSetChanged();
            }
            // pageUtil.skipSuccess() runs even when the reply contained no products.
            pageUtil.skipSuccess();
        }

        @Override
        public void onResponeseFail(Throwable e, String error) {
            // Products already shown are kept on failure; the error is shown and both indicators
            // close.
            super.onResponeseFail(e, error);
            ToastUtils.show(SpecialListActivity.this, error);
            index_list_refresh_listview.onPullDownRefreshComplete();
            index_list_refresh_listview.onPullUpRefreshComplete();
        }
    }

    private void setLastUpdateTime(Date date) {
        // Shows the time on a 24-hour clock, for example 09:30:00.
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        index_list_refresh_listview.setLastUpdatedLabel(dateFormat.format(date));
    }
}
