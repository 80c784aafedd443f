/*
 * Builds the "Discover" page, a list of seven entries that open a QR scanner, a delivery list, a
 * goods page and a web page, or show a "coming soon" message. onCreateView binds the entries, sets
 * the page title and hides the forum entry. Each onResume reads the login flag from
 * ShopApplication.UserPF and points every entry either at onClick or, when logged out, at
 * TostClickLis, which opens LoginActivity. Listeners are assigned only in onResume, so the entries
 * react to taps only after the first resume.
 */
package com.obveria.onesendo2o.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.zcx.android.widget.util.ToastUtil;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.activity.AllDistributionViewactivity;
import com.obveria.onesendo2o.activity.CaptureActivity;
import com.obveria.onesendo2o.activity.LoginActivity;
import com.obveria.onesendo2o.activity.OneGoodsActivity;
import com.obveria.onesendo2o.activity.YyWebViewactivity;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseFragment;

/**
 * 发现页面fragment
 */
public class SendFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Shared instance created lazily by getInstance, which uses the same double-checked locking as
	 * the other fragments.
	 */
	private static SendFragment sendFragment = null;
	
	private Context context;
	/**
	 * The seven entries; none has a listener until onResume assigns one based on the login state.
	 */
	private RelativeLayout send_friend,send_forum,send_code,send_distribution,send_gold,send_shake,send_turntable;
	
	private String oneurl="http://mall.example/phone_web/yy_psy/yp_psy";
	
	public static SendFragment getInstance() {
		if(sendFragment==null){
			synchronized (SendFragment.class) {
				if(sendFragment==null){
					sendFragment = new SendFragment();
				}
			}
		}
		return sendFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_send, null);
		
		// Captured before the init calls; onClick and TostClickLis use it to show toasts and start
		// screens.
		context = getActivity();
		
		this.initView(view);
		this.initInfo(view);
		this.initLis(view);
		
		return view;
	}
	
	

	@Override
	public void onClick(View v) {
		// The shared Intent serves only the distribution and shake entries; the scan and gold
		// entries build their own, and the friend, forum and turntable entries only show a toast.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.send_friend:
			ToastUtil.Show(context, "该功能即将上线");
			break;
		case R.id.send_forum:
			ToastUtil.Show(context, "该功能即将上线");
			break;
		case R.id.send_code://二维码 扫描 
			Intent gocodesearch = new Intent(getActivity(),CaptureActivity.class);
			startActivity(gocodesearch);
			break;
		case R.id.send_distribution:
			intent.setClass(getActivity(), AllDistributionViewactivity.class);
			// Started through the activity context rather than the fragment, so no result comes
			// back to this fragment.
			context.startActivity(intent);
			break;
		case R.id.send_gold:
			Intent i = new Intent();
			i.setClass(getActivity(), OneGoodsActivity.class);
			context.startActivity(i);
			break; 
		case R.id.send_shake:
			intent.setClass(getActivity(), YyWebViewactivity.class);
			context.startActivity(intent);
			break;
		case R.id.send_turntable:
			ToastUtil.Show(context, "该功能即将上线");;
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView(View view) {
		send_friend = (RelativeLayout) view.findViewById(R.id.send_friend);
		send_forum = (RelativeLayout) view.findViewById(R.id.send_forum);
		send_code = (RelativeLayout) view.findViewById(R.id.send_code);
		send_distribution = (RelativeLayout) view.findViewById(R.id.send_distribution);
		send_gold = (RelativeLayout) view.findViewById(R.id.send_gold);
		send_shake = (RelativeLayout) view.findViewById(R.id.send_shake);
		send_turntable = (RelativeLayout) view.findViewById(R.id.send_turntable);
	}

	@Override
	protected void initInfo(View view) {
		// Sets the header title through the inherited setHeadName and hides the forum entry, so it
		// stays hidden even though onResume gives it a listener.
		setHeadName(view, R.string.send);
		send_forum.setVisibility(View.GONE);
		
	}

	@Override
	protected void initLis(View view) {
	}
	@Override
	public void onResume() {
		super.onResume();
		// Re-read on each resume, so a login made on another screen takes effect when the user
		// comes back to this page.
		boolean isLogin = ShopApplication.UserPF.readIsLogin();
		if(isLogin){
			send_friend.setOnClickListener(this);
			send_forum.setOnClickListener(this);
			send_code.setOnClickListener(this);
			send_distribution.setOnClickListener(this);
			send_gold.setOnClickListener(this);
			send_shake.setOnClickListener(this);
			send_turntable.setOnClickListener(this);
		}else{
			send_friend.setOnClickListener(tostLis);
			send_forum.setOnClickListener(tostLis);
			send_code.setOnClickListener(tostLis);
			send_distribution.setOnClickListener(tostLis);
			send_gold.setOnClickListener(tostLis);
			send_shake.setOnClickListener(tostLis);
			send_turntable.setOnClickListener(tostLis);
		}
	}
	/**
	 * Shared login-prompt listener, created at construction so it exists before the first onResume
	 * uses it.
	 */
	private TostClickLis tostLis = new TostClickLis();
    //未登录的监听类：   让所有按钮点击显示未登录   跳到登录界面
    public class TostClickLis implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Opens the login screen and shows a prompt to log in first, whatever entry was
			// tapped.
			Intent intentLogin = new Intent(context, LoginActivity.class);
			startActivity(intentLogin);
			ToastUtil.Show(context, "请登录后操作");
		}
    	
    }

}
