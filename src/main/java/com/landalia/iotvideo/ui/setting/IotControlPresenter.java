/*
 * Presenter that only hands its view to IotBasePresenter and declares the IotControlView callbacks
 * for model results. It has no request methods.
 */
package com.landalia.iotvideo.ui.setting;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.fenrevo.iotvideo.messagemgr.ModelMessage;

public class IotControlPresenter extends IotBasePresenter<IotControlPresenter.IotControlView> {
    public IotControlPresenter(IotControlPresenter.IotControlView view) {
        super(view);
    }

    public interface IotControlView extends IotBasePresenter.IView {
        void getModelSuccess(ModelMessage message);
        void getModelFailed(int errorCode,String msg);
    }
}
