/*
 * Delivers a request's start notification to a listener on the thread of the given looper: a
 * SUBSCRIBER_ON_START message calls onStart, and any other message is ignored.
 */
package com.cydara.subscribers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class ProgressHandler extends Handler
{
    public static final int SUBSCRIBER_ON_START = 1;

    public SubscriberListener subscriberListener;

    public ProgressHandler(Looper looper, SubscriberListener subscriberListener)
    {
        super(looper);
        this.subscriberListener = subscriberListener;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            case SUBSCRIBER_ON_START:
                // A null listener makes the start message a no-op.
                if( subscriberListener != null )
                {
                    subscriberListener.onStart();
                }
                break;
                default:
                    break;
        }
    }
}
