/*
 * Fetches a device's cloud status through the shared VasHttpSend instance and hands the outcome to
 * the attached view as an error code plus result: 0 with the returned status on success, or -1
 * with null on any error.
 */
package com.landalia.iotvideo.ui.playback;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.bean.http.CloudStatus;
import com.landalia.iotvideo.http.VasHttpSend;
import com.cydara.subscribers.SubscriberListener;

public class IotPlaybackPresenter  extends IotBasePresenter<IotPlaybackPresenter.IotPlaybackView>{

    /**
	 * @DESC 构造方法
	 */
    public IotPlaybackPresenter(IotPlaybackPresenter.IotPlaybackView view) {
        super(view);
    }

    /**
     * The request is asynchronous, so the result arrives later through the listener, and each
     * callback checks the view for null before using it.
     */
    public void getCloudStatus(String iotId) {
        VasHttpSend
                .getInstance()
                .getCloudStatus(iotId, new SubscriberListener<CloudStatus>() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onNext(CloudStatus cloudStatus) {
                        if (view != null) {
                            view.getCloudStatus(0, cloudStatus);
                        }
                    }

                    @Override
                    public void onError(String message, Throwable e) {
                        if (view != null) {
                            view.getCloudStatus(-1, null);
                        }
                    }
                });
	}

	/**
	 * Callback contract: error is 0 when cloudStatus holds the server result, and -1 when the
	 * request failed and cloudStatus is null.
	 */
	public interface IotPlaybackView extends IotBasePresenter.IView {
        void getCloudStatus(int error, CloudStatus cloudStatus);
    }
}
