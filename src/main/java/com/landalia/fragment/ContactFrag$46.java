/*
 * Handles system-message JavaScript callbacks for a ContactFrag while a loading dialog is open.
 * Most callbacks only log. openWebView opens the given string through ToWebviewUtil with the
 * fragment's context, and dialogShow dismisses the loading dialog once the web dialog appears.
 */
package com.landalia.fragment;

import com.hdl.webviewdialog.WebViewDialog;
import com.landalia.iotvideo.util.utils.systemmsg.SystemMessageJSCallBack;
import com.landalia.utils.ToWebviewUtil;
import com.landalia.widget.NormalDialog;
import com.fenrevo.iotvideo.utils.LogUtils;

public class ContactFrag$46 extends SystemMessageJSCallBack {
    public final ContactFrag contactFrag;
    /**
     * May be null; dialogShow checks for that before dismissing.
     */
    public final NormalDialog loadingDialog;

    public ContactFrag$46(ContactFrag contactFrag, NormalDialog loadingDialog) {
        super();
        this.contactFrag = contactFrag;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void close() {
        LogUtils.d("ContactFrag", "loadAd closeWebDialog");
    }

    @Override
    public void deviceUpdate(String s) {
        LogUtils.d("ContactFrag", "loadAd deviceUpdate");

    }

    @Override
    public void appUpdate() {
        LogUtils.d("ContactFrag", "loadAd appUpdate");

    }

    @Override
    public void openWebView(String s) {
        LogUtils.d("ContactFrag", "loadAd openWebView:" + s);
        // The three empty strings fill the remaining ToWebviewUtil arguments.
        ToWebviewUtil.toWebView(contactFrag.mContext, s, "", "", "");
    }

    @Override
    public void rejectNewAgreement() {
        LogUtils.d("ContactFrag", "loadAd rejectNewAgreement");

    }

    @Override
    public void deviceUpdateNotRemind() {
        LogUtils.d("ContactFrag", "loadAd deviceUpdateNotRemind");

    }

    @Override
    public void dialogShow(WebViewDialog webViewDialog) {
        LogUtils.d("ContactFrag", "loadAd dialogShow");
        // Dismisses only if the dialog is still visible, so a second dialogShow call does nothing.
        if(loadingDialog != null && loadingDialog.isShowing()){
            loadingDialog.dismiss();
        }
    }
}
