/*
 * Presenter for the cloud alarm message list: it sits between a view and a CloudMsgModelImpl and
 * turns each user action (load, permission check, clear all, remove one) into a model call with an
 * anonymous SubscriberListener. Each listener's callbacks map the asynchronous result onto view
 * updates. The shared view field is set to null by onDestroy, and every callback checks it and the
 * fragment context before touching the view, so responses that arrive late are dropped. Results
 * first pass the Utils toast-command check, then switch on the error code string: "0" updates the
 * view, "10903007" sends the session-error broadcast, and anything else shows a failure string.
 */
package com.landalia.fragment.message.cloud;

import android.content.Intent;

import com.landalia.global.MyApp;
import com.landalia.utils.Utils;
import com.cydara.entity.HttpResult;
import com.cydara.entity.VasBaseResult;
import com.cydara.entity.VasCloudAlarmResult;
import com.cydara.subscribers.SubscriberListener;

import com.hdl.a.LogUtil;
import com.quareza.R;

import java.util.List;

public class CloudMsgPresenterImpl implements CloudMsgContact.ICloudMsgPresenter {
    /**
     * Created in the constructor, so a presenter always has a model even before the view does
     * anything.
     */
    public CloudMsgContact.ICloudMsgModel cloudMsgModule;
    /**
     * Becomes null after onDestroy; every callback tests it first because network responses can
     * outlive the view.
     */
    public CloudMsgContact.ICloudMsgView cloudMsgView;
    /**
     * Page-size threshold for the load result: a batch of 2 items (2 < 3) triggers the no-more
     * message, while a batch of 3 does not.
     */
    public final static int ITEM_COUNT_MAX=3;

    public CloudMsgPresenterImpl(CloudMsgContact.ICloudMsgView cloudMsgView) {
        this.cloudMsgView=cloudMsgView;
        this.cloudMsgModule=new CloudMsgModelImpl();
    }

    @Override
    public void onDestroy() {
        // Clearing the view reference makes any listener still pending return at its null check
        // instead of updating a released view.
        cloudMsgView=null;
        System.gc();
    }

    @Override
    public void reqeustData() {

        // The view's last message id goes to the model together with the listener; the outcome
        // comes back later through onNext or onError, not as a return value.
        cloudMsgModule.startLoadData(cloudMsgView.getLastMsgId(),new SubscriberListener<VasBaseResult<List<VasCloudAlarmResult>>>() {


            @Override
            public void onStart() {

            }

            @Override
            public void onNext(VasBaseResult<List<VasCloudAlarmResult>> result) {
                if(cloudMsgView==null)
                {
                    return;
                }
                if(cloudMsgView.getFrgContext()==null)
                {
                    return;
                }
                // Called before the toast-command check, so the refresh indicator stops even when
                // the result only produces a toast.
                cloudMsgView.refreshComplete();
                if (Utils.isTostCmd(result)) {
                    cloudMsgView.showMsg(Utils.GetToastCMDString(result));
                    return;
                }
                // The error code is compared as a string, so the case labels must match the
                // server's text exactly.
                switch (result.getError_code())
                {
                    case "0":

                        // The batch is handed to the view before the size check, so a short final
                        // batch is still shown along with the no-more message.
                        cloudMsgView.loadDataFinished(result.getData());
                        if(result.getData().size()<ITEM_COUNT_MAX)
                        {
                            cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.cloud_msg_no_more));
                        }
                        break;
                    // For this code no message is shown; the broadcast goes out through the
                    // application object rather than the fragment context.
                    case "10903007":
                        Intent intent =new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    default:
                        cloudMsgView.showMsg( cloudMsgView.getFrgContext().getString(R.string.cloud_msg_load_failed));
                        break;
                }
            }

            @Override
            public void onError(String error, Throwable e) {
                if(cloudMsgView==null)
                {
                    return;
                }
                // Unlike onNext, a missing context here skips refreshComplete too, so the
                // indicator is left as is.
                if(cloudMsgView.getFrgContext()!=null)
                {
                    cloudMsgView.refreshComplete();
                    cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.cloud_msg_load_failed));
                }

            }
        });
    }

    @Override
    public void getPermissionCloudAlarm() {
        // The model answers synchronously; when it returns true the first page is requested right
        // away through reqeustData.
        if (cloudMsgModule.getPermissionCloudAlarm())
        {
            LogUtil.l("开通了");
            reqeustData();
        }else
        {
            LogUtil.l("未开通");
            // The view check guards only the disabled branch, where the no-cloud-alarm page is
            // shown.
            if(cloudMsgView==null)
            {
                return;
            }
            cloudMsgView.showNoCloudAlarmPage();

        }
    }

    @Override
    public void clearCloudAlarm()
    {
        // Clears every alarm; on success the view shows the delete-success text and then
        // clearCloudAlarmSuccessful empties its list.
        cloudMsgModule.clearCloudAlarm(new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {
                if(cloudMsgView==null)
                {
                    return;
                }

                if (cloudMsgView.getFrgContext() == null) {
                    return;
                }
                if (Utils.isTostCmd(result)) {
                    cloudMsgView.showMsg(Utils.GetToastCMDString(result));
                    return;
                }
                switch (result.getError_code()) {
                    case "0":
                        cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.delete_success));
                        cloudMsgView.clearCloudAlarmSuccessful();
                        break;
                    case "10903007":
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    default:
                        cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.cloud_msg_error));
                        break;
                }
            }

            @Override
            public void onError(String error, Throwable e) {
                if(cloudMsgView==null)
                {
                    return;
                }
                if(cloudMsgView.getFrgContext()!=null)
                {
                    cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.cloud_msg_error));
                }
            }
        });
    }
    @Override
    public void removeCloudAlarm(final String msgId)
    {
        // msgId is final so the listener can pass the same id back to the view when the server
        // confirms the removal.
        cloudMsgModule.removeCloudAlarm(msgId, new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {
                if(cloudMsgView==null)
                {
                    return;
                }

                if (cloudMsgView.getFrgContext() == null) {
                    return;
                }
                if (Utils.isTostCmd(result)) {
                    cloudMsgView.showMsg(Utils.GetToastCMDString(result));
                    return;
                }

                switch (result.getError_code()) {
                    case "0":
                        cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.delete_success));
                        cloudMsgView.removeCloudALarmSuccessful(msgId);
                        break;
                    case "10903007":
                        Intent intent = new Intent();
                        intent.setAction("com.quareza.SESSION_ID_ERROR");
                        MyApp.app.sendBroadcast(intent);
                        break;
                    default:
                        // Each action uses its own failure string: cloud_msg_server_error here,
                        // cloud_msg_error for clear and cloud_msg_load_failed for loading.
                        cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.cloud_msg_server_error));
                        break;
                }
            }

            @Override
            public void onError(String error, Throwable e) {
                if(cloudMsgView==null)
                {
                    return;
                }
                if(cloudMsgView.getFrgContext()!=null)
                {
                    cloudMsgView.showMsg(cloudMsgView.getFrgContext().getString(R.string.cloud_msg_server_error));
                }
            }
        });


    }
}
