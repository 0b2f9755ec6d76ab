package com.landalia.entity.pay;

/**
 * The "result" JSON of an Alipay payment (alipay_trade_app_pay_response, sign, sign_type).
 */
public class ALiPayOrderResult {
    /**
     * Typed as Object, so its nested fields have no class here.
     */
    public Object alipay_trade_app_pay_response;
    public String sign;
    public String sign_type;
}
