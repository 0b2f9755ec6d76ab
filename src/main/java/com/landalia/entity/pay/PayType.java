package com.landalia.entity.pay;

/**
 * Enum form of the payment channel. The string codes are in PostMsgType.PayType.
 */
public enum PayType {
	ALIPAY,			// 阿里支付
	WXPAY,			// 微信支付
}
