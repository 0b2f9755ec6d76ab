package com.landalia.iotvideo.base;

/**
 * Base of the IoT screens' presenters: holds the view, which is cleared when the screen goes.
 */
public class IotBasePresenter<V extends IotBasePresenter.IView> {
    public V view;

    public IotBasePresenter(V view) {
        this.view = view;
    }

    /**
     * After this, view is null. Callbacks that arrive later must check it before use.
     */
    public void detachView() {
        view = null;
    }

    /**
     * Base of the views the presenters report to.
     */
    public interface IView {
    }
}
