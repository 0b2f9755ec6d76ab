package com.landalia.activity.vas.cloudservice;

import android.app.Activity;

import com.landalia.entity.pay.PayType;
import com.landalia.listener.PayListener;

/**
 * Contract of the value-added-service payment: the view shows messages and the result page, the
 * presenter takes pay requests, the model runs Alipay or WeChat Pay.
 */
public interface ValueAddedContact {

    /**
     * getContext supplies the Activity the payment screen runs in.
     */
    interface IValueAddedView {
        Activity getContext();

        void showMsg(String msg);

        void toPayResultPager(String result);
    }

    interface IValueAddedPresenter {
        void pay(String payInfo, PayType payType);

        void onDestroy();
    }

    interface IValueAddedModel {
        /**
         * Both payment calls need an Activity and report their outcome through the PayListener.
         */
        void aliPay(Activity activity, String orderInfo, PayListener listener);

        void wxPay(Activity activity, String wxData, PayListener listener);
    }
}
