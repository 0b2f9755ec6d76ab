/*
 * Base for monitor presenters bound to an IBaseMonitorView: attach wraps the view in a
 * WeakReference and also keeps it in mView, and detach clears both; subclasses supply the data and
 * filter hooks.
 */
package com.landalia.monitor.presenter;

import com.landalia.monitor.view.IBaseMonitorView;

import java.lang.ref.WeakReference;

/**
 * 负责监控界面基类
 */
public abstract class BaseMonitorPresenter<V extends IBaseMonitorView> {

    public V mView;
    public WeakReference<V> weakReferenceView;

    public void attachMonitorView(V view) {
        this.weakReferenceView = new WeakReference<>(view);
        this.mView = weakReferenceView.get();
    }

    /**
     * Needs a prior attach, since weakReferenceView is dereferenced before being nulled.
     */
    public void detachMonitorView() {
        weakReferenceView.clear();
        weakReferenceView = null;
        mView = null;
    }

    public abstract void initData();

    public abstract void registerFilter();

    public abstract void unregisterFilter();
}
