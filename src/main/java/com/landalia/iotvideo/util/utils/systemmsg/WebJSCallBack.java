package com.landalia.iotvideo.util.utils.systemmsg;

import com.hdl.webviewdialog.WebViewDialog;

import org.json.JSONObject;

/**
 * Actions a web page can ask the app to take. Every string arrives as the page sent it and nothing
 * here checks it, so implementations must cope with empty values. dialogShow and dialogDismiss
 * take a dialog object rather than page data, so they are driven from app code rather than a page
 * message.
 */
public interface WebJSCallBack {
    /**
     * 要访问的页名
     *
     * @param pageName
     */
    void getPage(String pageName);

    /**
     * app支付
     *
     * @param payWay
     * @param signData
     */
    void pay(String payWay, String signData);

    /**
     * 关闭当前页
     */
    void close();

    /**
     * 显示dialog
     *
     * @param dialog
     */
    void dialogShow(WebViewDialog dialog);

    /**
     * 关闭dialog
     */
    void dialogDismiss();

    /**
     * 应用内打开webview
     *
     * @param url
     */
    void openWebView(String url);

    /**
     * 设备更新不再提醒
     */
    void deviceUpdateNotRemind();

    /**
     * app版本更新
     */
    void appUpdate();

    /**
     * 拒绝app的新协议
     */
    void rejectNewAgreement();

    /**
     * 设备固件更新
     */
    void deviceUpdate(String deviceId);

    /**
     * 请求新的sessionStorage
     */
    void requestNewSessionStorage();

    /**
     * 分享
     *
     * @param url
     * @param title
     * @param msg
     */
    void share(String url, String title, String msg);

    /**
     * 传输结果
     */
    void transferResult(String result);

    /**
     * 打开系统浏览器
     *
     * @param url
     */
    void openInBrowser(String url);

    /**
     * 进入设备云录像
     *
     * @param deviceId
     */
    void openCloudPlayBack(String deviceId);

    /**
     * 关闭移动侦测
     *
     * @param deviceId:设备id
     */
    void closeMotion(String deviceId);

    /**
     * 打开小程序
     *
     * @param miniProgramType 小程序版本(0:正式；1:测试；2:体验)
     * @param userName        原始ID
     * @param path
     * @param extMsg
     */
    void openWXProgram(int miniProgramType, String userName, String path, String extMsg);

    /**
     * 请求发送验证码
     *
     * @param mobile
     */
    void sendVerifyCode(String mobile);

    /**
     * 验证码登录
     *
     * @param mobile
     * @param code
     */
    void mobileLoginVerify(String mobile, String code);

    /**
     * 进入反馈页面
     */
    void openFeedBack();

    /**
     * 显示dialog
     *
     * @param messageContent
     */
    void showDialog(JSONObject messageContent);

}
