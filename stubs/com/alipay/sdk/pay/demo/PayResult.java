package com.alipay.sdk.pay.demo;

/**
 * Stand-in for the Alipay SDK's pay result (billing is not rebuilt here): its result status code.
 */
public class PayResult {

    public final String resultStatus;

    public PayResult(String resultStatus) {
        this.resultStatus = resultStatus;
    }
}
