/*
 * Builds the "Me" account page: it shows the user's avatar, nickname, balance, points and
 * favourite counts, and opens the matching screens when an entry is tapped. onCreateView inflates
 * the layout and binds the views. Each onResume then checks the login flag in
 * ShopApplication.UserPF. When logged in, it points every entry at onClick and calls update(),
 * which fetches fresh figures over two requests. When logged out, it shows zero placeholders and
 * points every entry at TostClickLis, which sends the user to LoginActivity. Because the listeners
 * are swapped on every resume, returning from the login screen switches the page to the logged-in
 * behaviour.
 */
package com.obveria.onesendo2o.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.zcx.android.widget.util.ToastUtil;

import com.android.widget.image.RoundImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.use.ImageLoaderUtil;
import com.obveria.network.action.HttpResponseHandler;
import com.obveria.network.entity.BaseJsonEntity;
import com.obveria.network.utils.FastJsonUtils;
import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.action.AppAction;
import com.obveria.onesendo2o.activity.AddressListActivity;
import com.obveria.onesendo2o.activity.ChargWebViewActivity;
import com.obveria.onesendo2o.activity.CollectListActivity;
import com.obveria.onesendo2o.activity.EditMyPwdActivity;
import com.obveria.onesendo2o.activity.IntegralShopActivity;
import com.obveria.onesendo2o.activity.LoginActivity;
import com.obveria.onesendo2o.activity.MessageListActivity;
import com.obveria.onesendo2o.activity.MoreActivity;
import com.obveria.onesendo2o.activity.MyInfoActivity;
import com.obveria.onesendo2o.activity.MyOrderActivity;
import com.obveria.onesendo2o.activity.PesongActivity;
import com.obveria.onesendo2o.activity.ShoppingActivity;
import com.obveria.onesendo2o.activity.WebViewActivity;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseFragment;
import com.obveria.onesendo2o.entity.FourInfoEntity;
import com.obveria.onesendo2o.entity.JifenEntity;

import java.util.List;

/**
 * 我的页面fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
	
	/**
	 * Single shared instance handed out by getInstance; it stays null until the first call.
	 */
	private static MeFragment meFragment = null;
	/**
	 * Root view inflated in onCreateView; all the widget fields below are looked up inside it.
	 */
	private View view;
	/**
	 * Host activity, captured in onCreateView and used by onClick, update and TostClickLis to
	 * start screens and send requests.
	 */
	private Context context;
	
	private RoundImageView me_user_pic;//圆形图片控件
	private RelativeLayout me_top_layout;//头像跳转
	private RelativeLayout me_order_layout;//订单中心跳转
	private RelativeLayout me_integral_layout;//积分商城
	private RelativeLayout me_address_layout;//地址管理
	private RelativeLayout me_updatepwd_layout;//密码管理
	private RelativeLayout me_move_layout;//跳转到更多功能
	private RelativeLayout me_recharge_layout;
	private TextView me_user_name_textview;//用户呢称。
	private TextView goods_collect;//商品收藏数量
	private TextView shop_collect;//商铺收藏数量
	private RelativeLayout me_one_layout;//一号配送申请
	private RelativeLayout me_one_layout_pf;//商家批发跳转
	private RelativeLayout me_collect_layout;//商品收藏
	private RelativeLayout me_message_layout;//消息
	
	private LinearLayout top_menu_1;//订单等待付款跳转
	private LinearLayout top_menu_2;//订单等待配送跳转
	private LinearLayout top_menu_3;//订单等待评价跳转
	private LinearLayout top_menu_4;//订单退换货跳转
	private TextView me_balance;//余额
	private RelativeLayout me_purse;//钱包管理  跳转到充值
	private LinearLayout balance;//余额
	private LinearLayout  recharge_record;//充值记录
	private LinearLayout  my_point;//个人积分
	private LinearLayout goods_collect_LinearLayout;//收藏跳转
	private TextView pay_point;//积分
	private RelativeLayout me_integral_LRT;//管理积分
	private String Myone ="http:/shop.example/phone_web/yi_goods/yy_list";
	/**
	 * Prefix for the recharge-record page; onClick appends the user id read from
	 * ShopApplication.UserPF to it.
	 */
	private String TopUpNotes ="https://shop.example/action/ac_shop/chongzhi_list?u_id=";
	
	
	/**
	 * One listener instance shared by every entry while logged out, created when the fragment is
	 * constructed so onResume can use it at once.
	 */
	private TostClickLis tostLis = new TostClickLis();
	/**
	 * Double-checked creation: the unsynchronized check skips the lock once the instance exists,
	 * and the check inside the lock stops two threads from each creating one.
	 */
	public static MeFragment getInstance() {
		if(meFragment==null){
			synchronized (MeFragment.class) {
				if(meFragment==null){
					meFragment = new MeFragment();
				}
			}
		}
		return meFragment;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, so the layout is not attached here; the fragment framework adds
		// the returned view to the container.
		view = inflater.inflate(R.layout.fragment_me, null);
		
		// Captured before the init calls so that later handlers have a context.
		context = getActivity();
		
		// initView must run first because initLis changes the visibility of me_one_layout_pf,
		// which initView looks up.
		this.initView(view);
		this.initInfo(view);
		this.initLis(view);
		
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Checked on every resume, not once at creation, so a login or logout made on another
		// screen is picked up when the user comes back.
		boolean isLogin = ShopApplication.UserPF.readIsLogin();
		if(isLogin){
			// The avatar loads only for a non-empty stored path; with an empty path the view keeps
			// whatever image it already shows.
			if(!ShopApplication.UserPF.readUserImg().equals("")){
				ImageLoader.getInstance().displayImage(ShopApplication.UserPF.readUserImg(), me_user_pic,ImageLoaderUtil.getPoints());
				
			}
			me_user_name_textview.setText(ShopApplication.UserPF.readUserNickName());
			// Every entry routes to this fragment's onClick, replacing the login-prompt listener
			// that a previous logged-out resume may have set.
			me_order_layout.setOnClickListener(this);
			me_integral_layout.setOnClickListener(this);
			me_address_layout.setOnClickListener(this);
			me_updatepwd_layout.setOnClickListener(this);
			me_move_layout.setOnClickListener(this);
			me_top_layout.setOnClickListener(this);
			top_menu_1.setOnClickListener(this);
			top_menu_2.setOnClickListener(this);
			top_menu_3.setOnClickListener(this);
			top_menu_4.setOnClickListener(this);
			me_purse.setOnClickListener(this);
			balance.setOnClickListener(this);
			recharge_record.setOnClickListener(this);
			my_point.setOnClickListener(this);
			me_one_layout.setOnClickListener(this);
			goods_collect_LinearLayout.setOnClickListener(this);
			me_message_layout.setOnClickListener(this);
			me_one_layout_pf.setOnClickListener(this);
			// Starts the network refresh of points, balance and favourite counts; the views show
			// the new values when the responses arrive.
			update();
			// The wholesale entry is shown only when the stored value is exactly "1"; this repeats
			// initLis so a change is picked up on resume.
			if (ShopApplication.UserPF.readJude().equals("1")) {
				me_one_layout_pf.setVisibility(View.VISIBLE);
			} else {
				me_one_layout_pf.setVisibility(View.GONE);
			}
		}else{
			// Logged-out state resets every figure to "0" and the avatar to the default drawable,
			// so no data from an earlier session stays on screen.
			me_user_name_textview.setText(getResources().getString(R.string.you_no_login));
			me_user_pic.setImageResource(R.drawable.indphoto);
			me_balance.setText("0");
			goods_collect.setText("0");
			shop_collect.setText("0");
			pay_point.setText("0");
			// While logged out, every tappable entry opens the login screen instead of its target.
			me_order_layout.setOnClickListener(tostLis);
			me_integral_layout.setOnClickListener(tostLis);
			me_purse.setOnClickListener(tostLis);
			me_address_layout.setOnClickListener(tostLis);
			me_updatepwd_layout.setOnClickListener(tostLis);
			me_move_layout.setOnClickListener(tostLis);
			me_top_layout.setOnClickListener(tostLis);
			top_menu_1.setOnClickListener(tostLis);
			top_menu_2.setOnClickListener(tostLis);
			top_menu_3.setOnClickListener(tostLis);
			top_menu_4.setOnClickListener(tostLis);
			balance.setOnClickListener(tostLis);
			recharge_record.setOnClickListener(tostLis);
			my_point.setOnClickListener(tostLis);
			me_one_layout.setOnClickListener(tostLis);
			goods_collect_LinearLayout.setOnClickListener(tostLis);
			me_message_layout.setOnClickListener(tostLis);
			me_one_layout_pf.setOnClickListener(tostLis);
			if (ShopApplication.UserPF.readJude().equals("1")) {
				me_one_layout_pf.setVisibility(View.VISIBLE);
			} else {
				me_one_layout_pf.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void initView(View view) {
		// Looks up every widget that onResume and onClick use; these fields are null until this
		// runs.
		top_menu_1 = (LinearLayout) view.findViewById(R.id.top_menu_1);
		top_menu_2 = (LinearLayout) view.findViewById(R.id.top_menu_2);
		top_menu_3 = (LinearLayout) view.findViewById(R.id.top_menu_3);
		top_menu_4 = (LinearLayout) view.findViewById(R.id.top_menu_4);
		me_order_layout = (RelativeLayout) view.findViewById(R.id.me_order_layout);
		me_integral_layout = (RelativeLayout) view.findViewById(R.id.me_integral_layout);
		me_address_layout = (RelativeLayout) view.findViewById(R.id.me_address_layout);
		me_updatepwd_layout = (RelativeLayout) view.findViewById(R.id.me_updatepwd_layout);
		me_move_layout = (RelativeLayout) view.findViewById(R.id.me_move_layout);
		me_top_layout = (RelativeLayout) view.findViewById(R.id.me_top_layout);
		me_user_name_textview = (TextView) view.findViewById(R.id.me_user_name_textview);
		pay_point  = (TextView) view.findViewById(R.id.pay_point);
		me_user_pic = (RoundImageView) view.findViewById(R.id.me_user_pic);
		balance = (LinearLayout) view.findViewById(R.id.balance);
		recharge_record = (LinearLayout) view.findViewById(R.id.recharge_record);
		me_purse = (RelativeLayout) view.findViewById(R.id.me_purse);
		my_point = (LinearLayout) view.findViewById(R.id.my_point);
		me_balance = (TextView) view.findViewById(R.id.me_balance);
		goods_collect = (TextView) view.findViewById(R.id.goods_collect);
		shop_collect = (TextView) view.findViewById(R.id.shop_collect );
		me_one_layout  = (RelativeLayout) view.findViewById(R.id.me_one_layout );
		goods_collect_LinearLayout =  (LinearLayout) view.findViewById(R.id.goods_collect_LinearLayout );
		me_message_layout =  (RelativeLayout) view.findViewById(R.id.me_message_layout );
		me_one_layout_pf  = (RelativeLayout) view.findViewById(R.id.me_one_layout_pf );
	}

	/**
	 * Nothing to prepare here; all data loading happens in onResume through update().
	 */
	@Override
	protected void initInfo(View view) {
	}

	@Override
	protected void initLis(View view) {
		// Sets the first visibility of the wholesale entry from the same stored value that
		// onResume checks later.
		if (ShopApplication.UserPF.readJude().equals("1")) {
			me_one_layout_pf.setVisibility(View.VISIBLE);
		} else {
			me_one_layout_pf.setVisibility(View.GONE);
		}
	}

	
	@Override
	public void onClick(View v) {
		// Each case sets the target screen and any extras on this one Intent; one startActivity
		// call after the switch launches it.
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.me_top_layout:
			intent.setClass(context, MyInfoActivity.class);
			break;
		case R.id.my_point:
			intent.setClass(context, IntegralShopActivity.class);
			break;
		case R.id.goods_collect_LinearLayout:
			 intent.setClass(getActivity(), CollectListActivity.class);
			break;
		// The order list takes a "status" extra: the overall order entry sends "0" and top menus 1
		// to 3 send "1" to "3".
		case R.id.me_order_layout:
		     intent.setClass(context, MyOrderActivity.class);
		     intent.putExtra("status", "0");
			break;
		case R.id.top_menu_1:
		     intent.setClass(context, MyOrderActivity.class);
		     intent.putExtra("status", "1");
			break;
		case R.id.top_menu_2:
		     intent.setClass(context, MyOrderActivity.class);
		     intent.putExtra("status", "2");
			break;
		case R.id.top_menu_3:
		     intent.setClass(context, MyOrderActivity.class);
		     intent.putExtra("status", "3");
			break;
		case R.id.top_menu_4:
			intent.setClass(context, MyOrderActivity.class);
			// The fourth top menu sends "5", not "4", so the status values do not follow the menu
			// position.
			intent.putExtra("status", "5");
			break;
		case R.id.me_purse:
		    intent.setClass(context, ChargWebViewActivity.class);
			break;
		case R.id.balance:
		    intent.setClass(context,  ChargWebViewActivity.class);
			break;
		case R.id.recharge_record:
			intent.setClass(getActivity(),  WebViewActivity.class);
			// Example: for user id 42 the page opened is TopUpNotes followed by "42"; the title
			// extra labels the web view as the recharge record.
			String path=TopUpNotes+ ShopApplication.UserPF.readUserId();
			intent.putExtra("URL",path);
			intent.putExtra("WEB_TITLE", "充值记录");
			break;
		case R.id.me_integral_layout:
			
			intent.setClass(context, IntegralShopActivity.class); 
			
			
			break;
		case R.id.me_one_layout_pf:
			intent.setClass(context,   ShoppingActivity.class);
			break;
		case R.id.me_one_layout://一号配送
			 intent.setClass(getActivity(), PesongActivity.class);
			break;
		case R.id.me_message_layout:   //消息列表
			intent.setClass(context, MessageListActivity.class);
			break;
		case R.id.me_address_layout:
			intent.setClass(context, AddressListActivity.class);
			break;
		case R.id.me_updatepwd_layout:
			intent.setClass(context, EditMyPwdActivity.class);
			break;
		case R.id.me_move_layout:
			intent.setClass(context, MoreActivity.class);
			break;
		case R.id.window_head_right_image_one://消息
			intent.setClass(context, MessageListActivity.class);
			break;

		default:
			break;
		}
		startActivity(intent);
	}
	/**
	 * Sends two independent requests for the stored user id. Both success callbacks write
	 * pay_point, so whichever callback runs later sets the final text.
	 */
	public void update() {
		 AppAction.getInstance().getJIfen(context, ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
             public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
            	 // The points response is parsed as a list, and only its first element's integral
            	 // is stored and shown.
            	 List<JifenEntity>entity  =FastJsonUtils.getObjectsList(baseJson.getObj(), JifenEntity.class);
            	  
            	 ShopApplication.UserPF.saveUserPayPoint(entity.get(0).getIntegral());
            	 pay_point.setText(entity.get(0).getIntegral());
            	 }
		});  
		 
		 // Fetches balance, points and the goods and shop favourite counts in one response.
		 AppAction.getInstance().postUserFourInfo(getActivity(),ShopApplication.UserPF.readUserId(), new HttpResponseHandler() {
			public void onResponeseSucess(int code, BaseJsonEntity baseJson) {
				FourInfoEntity entity  =FastJsonUtils.parseObject(baseJson.getObj(), FourInfoEntity.class);
				// All four values are stored in ShopApplication.UserPF first; the views below read
				// them back from there, so they show exactly what was saved.
				ShopApplication.UserPF.saveBalance(entity.getMy_money());
				ShopApplication.UserPF.saveUserPayPoint(entity.getIntegral());
				ShopApplication.UserPF.saveGoodsNum(entity.getGoods_num());
				ShopApplication.UserPF.saveShopNum(entity.getShop_num());
				me_balance.setText(ShopApplication.UserPF.readBalance());
				goods_collect.setText(ShopApplication.UserPF.readGoodsNum());
				shop_collect.setText(ShopApplication.UserPF.readShopNum());
				pay_point.setText(ShopApplication.UserPF.readUserPayPoint());
			};
			
		});
	}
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
