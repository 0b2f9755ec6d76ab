/*
 * Abstract ProgressSubscriber whose onComplete just calls the parent's, so completion still
 * disposes the subscription; it adds no behaviour of its own.
 */
package com.cydara.subscribers;

import androidx.annotation.NonNull;

public abstract class SyncSubscriberListener<T> extends ProgressSubscriber<T>
{
    public SyncSubscriberListener(@NonNull SubscriberListener listener)
    {
        super(listener);
    }

    @Override
    public void onComplete()
    {
        super.onComplete();
    }
}
