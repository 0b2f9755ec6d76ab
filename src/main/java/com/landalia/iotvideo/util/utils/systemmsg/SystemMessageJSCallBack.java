/*
 * Adapter for WebJSCallBack that gives each method listed here an empty body. A subclass, such as
 * the anonymous one in showWebDialog, overrides only the page events it handles, and the rest do
 * nothing.
 */
package com.landalia.iotvideo.util.utils.systemmsg;

import com.hdl.webviewdialog.WebViewDialog;

import org.json.JSONObject;

public abstract class SystemMessageJSCallBack implements WebJSCallBack {

    @Override
    public void appUpdate() {

    }

    @Override
    public void deviceUpdate(String deviceId) {

    }

    @Override
    public void close() {

    }

    @Override
    public void openWebView(String url) {

    }

    @Override
    public void openInBrowser(String url) {

    }

    @Override
    public void openCloudPlayBack(String deviceId) {

    }

    @Override
    public void openFeedBack() {

    }

    @Override
    public void openWXProgram(int wxType, String userName, String path, String miniProgramType) {

    }

    @Override
    public void share(String type, String title, String text) {

    }

    /**
     * Receives the dialog after showWebDialog has shown it, once load progress first reached 100.
     */
    @Override
    public void dialogShow(WebViewDialog webDialog) {

    }

    /**
     * Called by the dialog's dismiss listener for every dismissal, whatever caused it.
     */
    @Override
    public void dialogDismiss() {

    }

    @Override
    public void deviceUpdateNotRemind() {

    }

    @Override
    public void rejectNewAgreement() {

    }

    @Override
    public void pay(String userName, String orderId) {

    }

    @Override
    public void transferResult(String res) {

    }

    /**
     * showWebDialog re-sends the stored session itself before forwarding this, so an override only
     * adds work on top of that.
     */
    @Override
    public void requestNewSessionStorage() {

    }

    @Override
    public void showDialog(JSONObject jsonObject) {

    }

    @Override
    public void mobileLoginVerify(String mobileNo, String areaCode) {

    }

    @Override
    public void sendVerifyCode(String accessToken) {

    }

    @Override
    public void closeMotion(String actionId) {

    }

    @Override
    public void getPage(String callbackId) {

    }

}
