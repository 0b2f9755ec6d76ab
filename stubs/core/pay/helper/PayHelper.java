// Stand-in for the payment SDK wrapper (Alipay SDK / WeChat Pay, not served) that WebViewModel
// drives: pay(orderInfo, callback) for one PayType, orderInfo being the Alipay order string or a
// WXPayOrderInfo. Billing stand-in: delegates to the lib.pay.core.PayManager stand-in, so no
// payment is ever made and every request answers unpaid through onError.
package core.pay.helper;

import android.app.Activity;

import com.landalia.entity.pay.PayCallback;
import com.landalia.entity.pay.PayType;

import lib.pay.core.PayManager;

public class PayHelper {
    public final PayManager<Object> payManager;

    public PayHelper(Activity activity, PayType payType) {
        payManager = new PayManager<>(activity, payType);
    }

    public void pay(Object orderInfo, PayCallback<Object> callback) {
        payManager.pay(orderInfo, callback);
    }
}
