/*
 * Links a view to ValueAddedModelImpl. pay chooses the model method by PayType and passes the
 * view's context together with the shared payListener. That listener turns model results into
 * messages or a jump to the result page. onDestroy clears the view. The listener callbacks check
 * the view and its context for null, so results arriving after destroy are dropped. pay itself
 * uses the view without a check, so it must be called before onDestroy.
 */
package com.landalia.activity.vas.cloudservice;

import com.raltara.GWAdSDK.R;
import com.landalia.entity.pay.PayType;
import com.landalia.listener.PayListener;

import com.fenrevo.iotvideo.utils.LogUtils;

public class ValueAddedPresenterImpl implements ValueAddedContact.IValueAddedPresenter {
    public ValueAddedContact.IValueAddedView valueAddedView;
    public ValueAddedContact.IValueAddedModel valueAddedModle;

    public ValueAddedPresenterImpl(ValueAddedContact.IValueAddedView view) {
        this.valueAddedView = view;
        valueAddedModle = new ValueAddedModelImpl();
    }

    @Override
    public void onDestroy(){
        valueAddedView = null;
        System.gc();
    }

    /**
     * Shared by both pay types. A cancel produces both a cancel message and
     * toPayResultPager("CANCEL"), because the model calls onCancel and then onPayFinished.
     * onCompleted does nothing.
     */
    public PayListener payListener = new PayListener() {
        @Override
        public void onCancel() {
            if (null != valueAddedView && valueAddedView.getContext() != null)
                valueAddedView.showMsg(valueAddedView.getContext().getString(R.string.tips_paycancel));
        }

        @Override
        public void onError(String orderId, Throwable t) {
            if (null != valueAddedView && valueAddedView.getContext() != null)
                valueAddedView.showMsg(valueAddedView.getContext().getString(R.string.tips_payfail));
        }

        @Override
        public void onStart() {
            LogUtils.log("开始支付了");
        }

        @Override
        public void onCompleted() {

        }

        @Override
        public void onPayFinished(String result) {
            LogUtils.log("回调了");
            if (null != valueAddedView && valueAddedView.getContext() != null)
                valueAddedView.toPayResultPager(result);
        }
    };

    @Override
    public void pay(String payInfo, PayType payType) {
        // The default branch covers every PayType other than WXPAY and ALIPAY, and shows a
        // payment-method error message.
        switch (payType){
            case WXPAY:
                valueAddedModle.wxPay(valueAddedView.getContext(), payInfo, payListener);
                break;
            case ALIPAY:
                valueAddedModle.aliPay(valueAddedView.getContext(), payInfo, payListener);
                break;
            default:
                valueAddedView.showMsg(valueAddedView.getContext().getString(R.string.tips_paymenterror));
                break;
        }
    }
}
