// Stand-in for the payment library (Alipay SDK / WeChat Pay, not served) that ValueAddedModelImpl
// drives: pay(orderInfo, callback) for one PayType. Billing stand-in: no payment is ever made, every
// request answers unpaid through onError("-1", ..).
package lib.pay.core;

import android.app.Activity;

import com.landalia.entity.pay.PayCallback;
import com.landalia.entity.pay.PayType;

public class PayManager<T> {
    public final Activity activity;
    public final PayType payType;

    public PayManager(Activity activity, PayType payType) {
        this.activity = activity;
        this.payType = payType;
    }

    public void pay(T orderInfo, PayCallback callback) {
        callback.onStart();
        callback.onError("-1", new Throwable("payment not available: " + payType));
    }
}
