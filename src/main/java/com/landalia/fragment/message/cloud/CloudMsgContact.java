/*
 * Groups the three contracts of the cloud alarm message screen. The model reads a stored token and
 * permission flag and starts network requests that report through SubscriberListener callbacks.
 * The view renders results and keeps the paging cursor returned by getLastMsgId. The presenter, a
 * BasePresenter, connects the two.
 */
package com.landalia.fragment.message.cloud;

import android.content.Context;

import com.landalia.interfac.BasePresenter;
import com.cydara.entity.HttpResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.subscribers.SubscriberListener;

import java.util.List;

public class CloudMsgContact {

    public interface ICloudMsgModel{
        String getToken();

        boolean getPermissionCloudAlarm();

        /**
         * lastMsgId is the paging cursor; the fragment passes "0" when it starts a fresh list.
         */
        void startLoadData(String lastMsgId, SubscriberListener<VasBaseResult<List<VasCloudAlarmResult>>> listener);

        void clearCloudAlarm(SubscriberListener<HttpResult> listener);
        
        void removeCloudAlarm(String fid,SubscriberListener<HttpResult> listener);
    }

    public interface ICloudMsgView{
        Context getFrgContext();
        

        void loadDataFinished(List<VasCloudAlarmResult> cloudAlarmResultList);

        void showNoCloudAlarmPage();

        void showEnteyDataPage();

        void clearCloudAlarmSuccessful();
        void removeCloudALarmSuccessful(final String fid);
        void showMsg(final String msg);
        void refreshComplete();
        /**
         * Returns the cursor the view keeps, which is the fid of the last loaded item once any
         * item has arrived.
         */
        String getLastMsgId();
    }

    public interface ICloudMsgPresenter extends BasePresenter{
        void reqeustData();

        void getPermissionCloudAlarm();

        void clearCloudAlarm();

        void removeCloudAlarm(final String msgId);
    }
}
