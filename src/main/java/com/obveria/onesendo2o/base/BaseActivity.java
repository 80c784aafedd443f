/*
 * Shared header helpers for screens whose layout includes the window head views.
 */
package com.obveria.onesendo2o.base;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.obveria.onesendo2o.R;

public class BaseActivity extends Activity {

	/**
	 * 标题栏左侧返回键关闭界面
	 */
	protected void bindExit() {
		// Fails if the layout has no window_head_left_image, so call it only after setContentView
		// with a header layout.
		findViewById(R.id.window_head_left_image).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	protected void setHeadName(String name) {
		((TextView) findViewById(R.id.window_head_name)).setText(name);
	}

	protected void setHeadName(int resId) {
		// Resolves the string resource, then reuses the text overload.
		setHeadName(getString(resId));
	}
}
