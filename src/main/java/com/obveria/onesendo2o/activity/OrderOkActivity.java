/*
 * Confirms a submitted order. The message shown depends on whether pay_type_w is "0". On first
 * creation, the points spent (jifen) are subtracted from the stored balance. The two buttons lead
 * to the main tab screen or to the order's web detail page.
 */
package com.obveria.onesendo2o.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obveria.onesendo2o.R;
import com.obveria.onesendo2o.app.ShopApplication;
import com.obveria.onesendo2o.base.BaseActivity;
import com.obveria.onesendo2o.fragment.TabMainActivity;

/**
 * 提交成功
 */
public class OrderOkActivity extends BaseActivity implements View.OnClickListener
{
    private Context context=this;
    private TextView money;
    private Button takeout_shop_btn,takeout_bill_btn;
    private String money_index,pay_type_w;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_ok);
        initView();
        initInfo(savedInstanceState);
        initLis();
    }
    private void initView()
    {
        takeout_shop_btn=(Button)findViewById(R.id.takeout_shop_btn);
        takeout_bill_btn=(Button)findViewById(R.id.takeout_bill_btn);
        money=(TextView)findViewById(R.id.money);
    }
    private void initInfo(Bundle savedInstanceState)
    {
        bindExit();
        setHeadName("提交成功");
        pay_type_w=getIntent().getStringExtra("pay_type_w");
        // pay_type_w and jifen must be present in the intent, because equals is called on them
        // directly. "0" shows the submitted text; any other value shows the paid amount from the
        // money extra.
        if (pay_type_w.equals("0"))
        {
            money.setText("订单提交成功");
        }else {
            money.setText("成功支付 "+getIntent().getStringExtra("money")+"元");
        }
        
        String jifen = getIntent().getStringExtra("jifen");
        // 重建界面时积分已扣过
        if (savedInstanceState == null && !jifen.equals("0") && ! jifen.equals("") && jifen.length()!=0) {
            String points = ShopApplication.UserPF.readUserPayPoint();
            int p = Integer.parseInt(points) - Integer.parseInt(jifen);
            ShopApplication.UserPF.saveUserPayPoint(p+"");
        }
    }
    private void initLis()
    {
        takeout_shop_btn.setOnClickListener(this);
        takeout_bill_btn.setOnClickListener(this);
    }
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.takeout_shop_btn:
                // Opens the first tab (tab_index "0") and keeps this screen on the stack.
                Intent intent=new Intent(this,TabMainActivity.class);
                intent.putExtra("tab_index", "0");
                startActivity(intent);
                break;

            case R.id.takeout_bill_btn:
                Intent intent1=new Intent();
                intent1.setClass(this, OrderDetailsWebActivity.class);
                intent1.putExtra("title", "订单详情");
                // The url extra is passed on as message_url, which OrderDetailsWebActivity loads;
                // this screen then finishes.
                intent1.putExtra("message_url",this.getIntent().getStringExtra("url"));
                startActivity(intent1);
                finish();
                break;

            default:
                break;
        }
    }
}
