/*
 * Fragment base that declares three setup steps for subclasses, plus a header title helper.
 */
package com.obveria.onesendo2o.base;

import android.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.obveria.onesendo2o.R;

public abstract class BaseFragment extends Fragment {

	protected abstract void initView(View view);

	protected abstract void initInfo(View view);

	protected abstract void initLis(View view);

	/**
	 * Looks the title up inside the given root view, which must contain window_head_name.
	 */
	protected void setHeadName(View view, int resId) {
		((TextView) view.findViewById(R.id.window_head_name)).setText(resId);
	}
}
