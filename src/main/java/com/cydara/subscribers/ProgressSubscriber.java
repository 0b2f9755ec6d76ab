/*
 * Receives the response of an RxJava request, passes it to a SubscriberListener and keeps
 * ServiceHub's failed-path list up to date. A successful item clears the failed paths. An error
 * with a numeric message goes to the listener as a server code. Any other error marks the current
 * path as failed, then either calls the retry listener or reports code 30401003. onNext, onError
 * and onComplete each dispose the subscription first; the start callback is sent only when
 * onSubscriberStart is called.
 */
package com.cydara.subscribers;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;

import com.cydara.http.HttpMethods;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.security.NoSuchAlgorithmException;

public class ProgressSubscriber<T> implements Observer<T>
{
    public static final String TAG = "ProgressSubscriber";

    public SubscriberListener subscriberListener;

    public ProgressHandler handler;

    /**
     * Optional; when it is unset, network errors go to the listener instead of being retried.
     */
    public OnRetryListener onRetryListener;

    public interface OnRetryListener
    {
        void onRetry() throws UnsupportedEncodingException, NoSuchAlgorithmException;
    }

    public Disposable disposable;

    public ProgressSubscriber(@NonNull SubscriberListener listener)
    {
        subscriberListener = listener;
        // Bound to the main looper, so onStart runs on the main thread whichever thread calls
        // onSubscriberStart.
        handler = new ProgressHandler(Looper.getMainLooper(), listener);
    }

    @Override
    public void onSubscribe(Disposable d)
    {
        disposable = d;
    }

    @Override
    public void onComplete()
    {
        //close the subscriber
        closeSubscriber();
    }

    /**
     * posts the start notification to the main thread.
     */
    public void onSubscriberStart()
    {
        if(handler != null)
        {
            handler.obtainMessage
                    (
                            ProgressHandler.SUBSCRIBER_ON_START
                    )
                    .sendToTarget();
        }
    }

    @Override
    public void onError(Throwable e)
    {
        closeSubscriber();

        try
        {
            // a numeric message is a server error code
            Integer.valueOf(e.getMessage());

            // Reached only when the message parses as an integer; a null message also throws
            // NumberFormatException and goes to the catch.
            if(subscriberListener != null)
            {
                subscriberListener.onError(e.getMessage(), e);
            }
        }
        catch (Exception exception)
        {
            // Network failures mark the path as failed and retry silently, calling onError
            // only when no retry can be made.
            if (e instanceof SocketException || e instanceof SocketTimeoutException || e instanceof ConnectException)
            {
                // Marks the path as failed before retrying, so the hub skips it on its next
                // choice.
                HttpMethods.getInstance().getServiceHub().addRunedPath();

                if(onRetryListener != null)
                {
                    try
                    {
                        onRetryListener.onRetry();
                    }
                    catch (Exception connectException)
                    {
                        // Logs the original error rather than the retry's exception, and the
                        // listener gets the fallback code together with the original error.
                        Log.e(TAG, "Throwable:__onRetry" + e.toString());
                        if(subscriberListener != null)
                        {
                            subscriberListener.onError("30401003", e);
                        }
                    }
                }
                else if(subscriberListener != null)
                {
                    subscriberListener.onError("30401003", e);
                }
            }
            else
            {
                Log.e(TAG, "Throwable:" + e.toString());

                // Errors that are not network errors also mark the current path as failed, but
                // they are never retried.
                HttpMethods.getInstance().getServiceHub().addRunedPath();
                if(subscriberListener != null)
                {
                    subscriberListener.onError("30401003", e);
                }
            }
        }
    }

    @Override
    public void onNext(T t)
    {
        closeSubscriber();
        // The current path answered, so every recorded failure is forgotten.
        HttpMethods.getInstance().getServiceHub().clearAllPath();

        if( subscriberListener != null )
        {
            subscriberListener.onNext( t );
        }
    }

    /**
     * The log and the GC request run only while the subscription is still live, so repeated calls
     * after the first do nothing.
     */
    public void closeSubscriber()
    {
        if( disposable != null && !disposable.isDisposed() )
        {
            disposable.dispose();

            Log.e("dev", "is gc");

            System.gc();
        }
    }

    public void setOnRetryListener(OnRetryListener listener)
    {
        onRetryListener = listener;
    }
}
