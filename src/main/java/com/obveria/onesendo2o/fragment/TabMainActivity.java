/*
 * Main screen holding two tab fragments in one container, with a radio group choosing which one is
 * visible. All fragments are added hidden once in onCreate. Each tab change shows the matching
 * fragment and hides the rest, so fragment state survives switching. fragments and tabIds are
 * parallel arrays: index i in one matches index i in the other.
 */
package com.obveria.onesendo2o.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RadioGroup;

import com.obveria.onesendo2o.R;

/**
 * 主界面：底部标签切换 发现、我的；extra "tab_index" 选中第几个标签
 */
public class TabMainActivity extends Activity implements RadioGroup.OnCheckedChangeListener {

	// 每个主界面用自己的 fragment：共用的实例会留在前一个主界面里
	private final Fragment[] fragments = { new SendFragment(), new MeFragment() };
	private final int[] tabIds = { R.id.tab_send, R.id.tab_me };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tab_main);
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (Fragment fragment : fragments) {
			// Added hidden, so nothing shows until a tab is checked.
			transaction.add(R.id.tab_content, fragment).hide(fragment);
		}
		transaction.commit();
		RadioGroup tabs = (RadioGroup) findViewById(R.id.tab_group);
		// The listener is set before check, so the first check below already shows a fragment.
		tabs.setOnCheckedChangeListener(this);
		String index = getIntent().getStringExtra("tab_index");
		// tab_index is a string extra. null picks tab 0 and "1" picks the second tab. A value
		// outside 0..1, or one that is not a number, throws.
		tabs.check(tabIds[index == null ? 0 : Integer.parseInt(index)]);
		// 批发商页按定位查询，启动时申请定位权限
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			// Asks for fine and coarse location together. The result is not awaited, so location
			// reads can fail until the user grants it.
			requestPermissions(new String[] { Manifest.permission.ACCESS_FINE_LOCATION,
					Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < fragments.length; i++) {
			// A checkedId that matches no tab, such as after clearCheck, hides every fragment.
			if (tabIds[i] == checkedId) {
				transaction.show(fragments[i]);
			} else {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}
}
