/*
 * Callback contract for a paged cache: it reports a hit with its update time or a miss, and it
 * supplies the page wanted.
 */
package com.obveria.data.cache;

import com.obveria.network.entity.BaseJsonEntity;

/**
 * 分页缓存监听：缓存命中或失败时回调，getPage 告诉缓存当前是第几页
 */
public interface OnGetPageCacheLis {

	void onGetCacheSuccess(long updataTime, BaseJsonEntity json);

	void onGetCacheFail(boolean hasCache);

	int getPage();
}
