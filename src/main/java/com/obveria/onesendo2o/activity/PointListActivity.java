/*
 * Lists the user's points records with pull-to-refresh paging. Pulling down clears the list and
 * requests the first page; pulling up requests the next page. Both go through initInfo, which
 * appends the results to pointList, the list the adapter reads. onCreate starts a refresh itself,
 * so records load as soon as the screen opens.
 */
package com.obveria.onesendo2o.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;

import cn.zcx.android.widget.util.ToastUtil;
import cn.zcx.android.widget.util.UtilPage;

import com.pullrefresh.ui.PullToRefreshBase;
import com.pullrefresh.ui.PullToRefreshListView;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.adapter.PointRecordAdapter;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseActivity;
import com.obveria.onesendo2o.entity.PointEntity;
import com.obveria.onesendo2o.widget.PRogDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 积分列表
 * 
 */
public class PointListActivity extends BaseActivity implements
		PullToRefreshBase.OnRefreshListener<ListView> {

	private Context context = this;
	private PointRecordAdapter adapter;
	/**
	 * Shared with the adapter, so every change is followed by notifyDataSetChanged or
	 * notifyDataSetInvalidated.
	 */
	private List<PointEntity> pointList = new ArrayList<PointEntity>();
	private PullToRefreshListView point_list_refresh_listview;
	private UtilPage pageUtil = new UtilPage();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_point);
		initView();
		// Starts the first load through the refresh control's pull-down path, rather than by
		// calling initInfo directly.
		point_list_refresh_listview.doPullRefreshing(true, 100);
	}

	private void initView() {
		bindExit();

		setHeadName("积分记录");
		point_list_refresh_listview = (PullToRefreshListView) findViewById(R.id.point_list_refresh_listview);
		point_list_refresh_listview.setScrollLoadEnabled(true);
		point_list_refresh_listview.setPullRefreshEnabled(true);
		point_list_refresh_listview.setOnRefreshListener(this);
		listView = point_list_refresh_listview.getRefreshableView();
		listView.setId(12);
		adapter = new PointRecordAdapter(context, pointList);
		listView.setAdapter(adapter);

	}

	private void initInfo(String page) {
		PRogDialog.showProgressDialog(context, "加载中......");
		AppAction.getInstance().postPointList(context,
				ShopApplication.UserPF.readUserId(), page,
				new HttpResponseHandler() {
					@Override
					public void onResponeseSucess(int type,
							BaseJsonEntity baseJson) {
						// Both refresh indicators are stopped, because this one handler serves
						// pull-down and pull-up requests alike.
						point_list_refresh_listview.onPullDownRefreshComplete();
						point_list_refresh_listview.onPullUpRefreshComplete();
						List<PointEntity> list = FastJsonUtils.getObjectsList(
								baseJson.getObj(), PointEntity.class);
						// Only a non-empty page is appended and reported to pageUtil through
						// skipSuccess. An empty page turns further loading off with
						// setHasMoreData(false).
						if (!list.isEmpty()) {
							pointList.addAll(list);
							adapter.notifyDataSetChanged();
							pageUtil.skipSuccess();
						} else {
							point_list_refresh_listview.setHasMoreData(false);
						}

					}

					@Override
					public void onResponeseFail(Throwable error, String content) {
						point_list_refresh_listview.onPullDownRefreshComplete();
						point_list_refresh_listview.onPullUpRefreshComplete();
						// A failed request also turns pull-up loading off and shows the failure
						// content as a toast.
						point_list_refresh_listview.setHasMoreData(false);
						ToastUtil.Show(context, content);
					}

					@Override
					public void onResponesefinish() {
						// Stamps the refresh header with the local time once the request has
						// ended, whatever its outcome, and closes the loading dialog.
						point_list_refresh_listview
								.setLastUpdatedLabel(new Date().toLocaleString());
						PRogDialog.ProgressDialogDismiss();
					}
				});
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The list is emptied before the request is sent, so it stays empty if the first page
		// fails.
		pointList.clear();
		adapter.notifyDataSetInvalidated();
		initInfo(pageUtil.getFirstPage() + "");

	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Requests the page that pageUtil reports as next, without clearing, so its records are
		// appended below the existing ones.
		initInfo(pageUtil.getNextPage() + "");
	}

}
