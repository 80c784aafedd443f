package com.obveria.onesendo2o.activity;

import com.obveria.onesendo2o.base.BaseActivity;

/**
 * 店铺详情（不在本部分的界面之内，只作为跳转目标注册）
 */
public class MerchantDetailsActivity extends BaseActivity {
}
