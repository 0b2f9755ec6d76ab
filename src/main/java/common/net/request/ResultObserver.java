package common.net.request;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one ad server request: onStart with the request's Disposable (to cancel it), then
 * onNext with the answer or onError.
 */
public abstract class ResultObserver<T> implements Observer<T> {

    public abstract void onStart(Disposable disposable);

    @Override
    public void onSubscribe(Disposable d) {
        // Called on the thread that posted the request, before the call runs.
        onStart(d);
    }

    /**
     * Left empty because the single answer arrives through onNext.
     */
    @Override
    public void onComplete() {
    }
}
