/*
 * Runs a payment through PayManager for PayType.ALIPAY or PayType.WXPAY and relays PayManager's
 * PayCallback events to the caller's PayListener. Both methods reject empty or "undefined" order
 * data with onError("-1") before PayManager is ever created. After that, each ending callback
 * reports SUCC, FAIL or CANCEL through onPayFinished and then calls onCompleted.
 */
package com.landalia.activity.vas.cloudservice;

import android.app.Activity;
import android.text.TextUtils;

import com.raltara.GWAdSDK.R;
import com.landalia.entity.pay.PayCallback;
import com.landalia.entity.pay.PayType;
import com.landalia.entity.pay.WXPayOrderInfo;
import com.landalia.listener.PayListener;

import com.fenrevo.iotvideo.utils.LogUtils;
import lib.pay.core.PayManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ValueAddedModelImpl implements ValueAddedContact.IValueAddedModel {
    /**
     * Order data equal to this string is treated the same as empty data.
     */
    public static final String STR_UNDEFINED = "undefined";
    @Override
    public void aliPay(final Activity activity, String orderInfo, final PayListener listener) {
        // On this early path only onError fires. onStart, onPayFinished and onCompleted are never
        // called.
        if (TextUtils.isEmpty(orderInfo) || STR_UNDEFINED.equals(orderInfo)) {
            listener.onError("-1", new Throwable(activity.getString(R.string.tips_payfail)));
            return;
        }
        // The ALIPAY path hands orderInfo to PayManager unchanged.
        new PayManager<>(activity, PayType.ALIPAY).pay(orderInfo, new PayCallback() {
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(Object resultObj) {
                LogUtils.log("回调了");
                listener.onPayFinished("SUCC");
                listener.onCompleted();
            }

            // Order here is onError, then FAIL, then onCompleted. wxPay reports FAIL before
            // onError.
            @Override
            public void onError(String errorCode, Throwable t) {
                listener.onError(errorCode, t);
                listener.onPayFinished("FAIL");
                listener.onCompleted();
            }

            @Override
            public void onCancle() {
                listener.onCancel();
                listener.onPayFinished("CANCEL");
                listener.onCompleted();
            }
        });
    }

    @Override
    public void wxPay(final Activity activity, String wxData, final PayListener listener) {
        if (TextUtils.isEmpty(wxData) || STR_UNDEFINED.equals(wxData)) {
            listener.onError("-1", new Throwable(activity.getString(R.string.tips_payfail)));
            return;
        }
        // wxData must be a JSON object with all seven keys. getString throws JSONException for any
        // missing key, and that ends in the same "-1" error as empty input. The "package" key is
        // stored through setPackageX.
        WXPayOrderInfo wXPayOrderInfo = new WXPayOrderInfo();
        try {
            JSONObject jobj = new JSONObject(wxData);
            wXPayOrderInfo.setAppid(jobj.getString("appid"));
            wXPayOrderInfo.setSign(jobj.getString("sign"));
            wXPayOrderInfo.setPartnerid(jobj.getString("partnerid"));
            wXPayOrderInfo.setPrepayid(jobj.getString("prepayid"));
            wXPayOrderInfo.setNoncestr(jobj.getString("noncestr"));
            wXPayOrderInfo.setPackageX(jobj.getString("package"));
            wXPayOrderInfo.setTimestamp(jobj.getString("timestamp"));
        } catch (JSONException e) {
            listener.onError("-1", new Throwable(activity.getString(R.string.tips_payfail)));
            e.printStackTrace();
            return;
        }

        new PayManager<>(activity, PayType.WXPAY).pay(wXPayOrderInfo, new PayCallback(){
            @Override
            public void onStart() {
                listener.onStart();
            }

            @Override
            public void onSuccess(Object resultObj) {
                listener.onPayFinished("SUCC");
                listener.onCompleted();
            }

            // FAIL reaches the listener before onError, the reverse of aliPay's order.
            @Override
            public void onError(String errorCode, Throwable t) {
                listener.onPayFinished("FAIL");
                listener.onError(errorCode, t);
                listener.onCompleted();
            }

            @Override
            public void onCancle() {
                listener.onCancel();
                listener.onPayFinished("CANCEL");
                listener.onCompleted();
            }
        });
    }
}
