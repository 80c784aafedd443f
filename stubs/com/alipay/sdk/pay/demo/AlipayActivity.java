package com.alipay.sdk.pay.demo;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay activity: billing is not rebuilt here, so every payment
 * answers unpaid (status 6001, cancelled) through onPayFail on the main thread.
 */
public abstract class AlipayActivity extends Activity {

    protected abstract void onPaySuccess(PayResult result);

    protected abstract void onPayFail(PayResult result);

    public void pay(String orderId, String subject, String body, String money) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onPayFail(new PayResult("6001"));
            }
        });
    }
}
