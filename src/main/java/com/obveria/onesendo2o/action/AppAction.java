/*
 * Builds each app API call as a POST to the base URL from R.string.server_url plus an endpoint
 * name, with form fields in RequestParams. Every call reuses BaseAction's shared client and
 * reports through the caller's HttpResponseHandler, so results arrive through its success, fail
 * and finish hooks. The singleton holds no state and only groups the endpoints.
 */
package com.obveria.onesendo2o.action;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.obveria.network.action.BaseAction;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.onesendo2o.R;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 本应用的接口，服务器地址在 R.string.server_url
 */
public class AppAction {

	/**
	 * Created eagerly at class load, so getInstance needs no locking.
	 */
	private static final AppAction appAction = new AppAction();

	public static AppAction getInstance() {
		return appAction;
	}

	private void post(Context context, String api, RequestParams params, HttpResponseHandler handler) {
		// The URL is plain string concatenation, so the base must end with a separator. For
		// example, a base ending in "/api/" plus "jifen" gives ".../api/jifen".
		BaseAction.getInstance().post(context, context.getString(R.string.server_url) + api, params, handler);
	}

	/** 积分记录 */
	public void postPointList(Context context, String userId, String page, HttpResponseHandler handler) {
		// RequestParams' varargs constructor pairs alternating keys and values. Here page is sent
		// as the string the caller gives.
		post(context, "point_list", new RequestParams("user_id", userId, "page", page), handler);
	}

	/** 申请派送员 */
	public void PeisongPost(Context context, String name, String tell, String cardNo, String mark, String type,
			String userPic, HttpResponseHandler handler) {
		post(context, "peisong_post", new RequestParams("name", name, "tell", tell, "card_no", cardNo, "mark", mark,
				"type", type, "user_pic", userPic), handler);
	}

	/** 上传身份证照片 */
	public void PeisongPhone(Context context, String photoPath, HttpResponseHandler handler) {
		RequestParams params = new RequestParams();
		try {
			params.put("file", new File(photoPath));
		} catch (FileNotFoundException e) {
			// A missing file never reaches the network, so fail and then finish are called
			// directly here. This keeps the same fail-then-finish order that a network failure
			// would give.
			handler.onResponeseFail(e, "图片不存在");
			handler.onFinish();
			return;
		}
		post(context, "peisong_phone", params, handler);
	}

	/** 搜索商品 */
	public void getSerchList(Context context, String key, int page, String cityId, HttpResponseHandler handler) {
		// Unlike postPointList, page is passed as an int.
		post(context, "search_list", new RequestParams("key", key, "page", page, "city_id", cityId), handler);
	}

	/** 附近的批发商 */
	public void getShoppinger(Context context, String cityId, String lat, String lng, int page,
			HttpResponseHandler handler) {
		post(context, "shopping_list", new RequestParams("city_id", cityId, "lat", lat, "lng", lng, "page", page),
				handler);
	}

	/** 专题 */
	public void getSpectalList(Context context, String specialId, int page, String cityId,
			HttpResponseHandler handler) {
		post(context, "special_list", new RequestParams("special_id", specialId, "page", page, "city_id", cityId),
				handler);
	}

	/** 用户积分 */
	public void getJIfen(Context context, String userId, HttpResponseHandler handler) {
		// jifen and four_info send only user_id. The reply's obj carries the points total or the
		// four counters.
		post(context, "jifen", new RequestParams("user_id", userId), handler);
	}

	/** 余额、积分、商品收藏数、店铺收藏数 */
	public void postUserFourInfo(Context context, String userId, HttpResponseHandler handler) {
		post(context, "four_info", new RequestParams("user_id", userId), handler);
	}
}
