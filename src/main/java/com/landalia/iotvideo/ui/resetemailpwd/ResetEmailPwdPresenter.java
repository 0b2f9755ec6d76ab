/*
 * Sends the password-reset request through IoTVideoHttpSend.emailCheckCode, passing the email, the
 * new password, 1 and two nulls. It maps the response onto the ModifyEmailPwdView callbacks, so
 * the activity only ever sees one success or one error per request.
 */
package com.landalia.iotvideo.ui.resetemailpwd;

import com.landalia.iotvideo.base.IotBasePresenter;
import com.landalia.iotvideo.http.IoTVideoHttpSend;
import com.cydara.entity.HttpResult;
import com.cydara.subscribers.SubscriberListener;

public class ResetEmailPwdPresenter extends IotBasePresenter<ResetEmailPwdPresenter.ModifyEmailPwdView> {

    public ResetEmailPwdPresenter(ResetEmailPwdPresenter.ModifyEmailPwdView view) {
        super(view);
    }

    /**
     * onStart does nothing. Every callback checks view for null first, so a response that arrives
     * with no view attached is dropped. A transport failure passes its message string unchanged.
     */
    public void modifyEmailPwd(String email, String pwd) {
        IoTVideoHttpSend.getInstance().emailCheckCode(email, pwd, 1, null, null, new SubscriberListener<HttpResult>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onNext(HttpResult result) {
                // Only code 0 counts as success. Any other code is reported through the error
                // callback with the result code.
                if(result.code==0){
                    if(view!=null){
                        view.sendEmailSuccess();
                    }
                } else if(view!=null){
                    view.sendEmailError(String.valueOf(result.code));
                }
            }

            @Override
            public void onError(String msg, Throwable throwable) {
                if(view!=null){
                    view.sendEmailError(msg);
                }
            }
        });
    }

    /**
     * Callbacks implemented by the activity. sendEmailError receives either a numeric code as
     * text, such as "5", or an error message.
     */
    public interface ModifyEmailPwdView extends IotBasePresenter.IView {
        void sendEmailSuccess();
        void sendEmailError(String msg);
    }
}
