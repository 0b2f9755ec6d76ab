/*
 * Carries JSON messages from a web page's JavaScript to native callbacks. The page calls postMsg
 * with a JSON string, which is queued on weakHandler; handleMsg later receives it and hands it to
 * parseData. parseData reads mesgType and the mesgContent object and calls the matching jsCallBack
 * method, and switchNotifyOption further splits "notificationOperation" messages by their option
 * field. Any JSON error, including a required key that is missing, is caught in parseData and only
 * logged, so a malformed message triggers no callback.
 */
package com.landalia.iotvideo.util.utils.systemmsg;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.landalia.utils.WeakHandler;
import com.fenrevo.iotvideo.utils.LogUtils;

import org.json.JSONObject;

/**
 * Implements WeakHandler.IHandler so that queued messages come back to this object through
 * handleMsg.
 */
public class SystemWebJSInterface implements WeakHandler.IHandler {
    public static final String TAG = "SystemWebJSInterface";

    /**
     * Receiver of every dispatched action; when it is null, parseData still parses the message but
     * calls nothing.
     */
    public SystemMessageJSCallBack jsCallBack;

    public static final String JS_INTERFACE_NAME = "nativeObj";

    /**
     * Top-level key whose string value selects the branch in parseData; an empty value ends
     * processing silently.
     */
    public static final String MESSAGE_TYPE = "mesgType";

    /**
     * Top-level key holding a nested JSON object that carries the arguments for every message
     * type.
     */
    public static final String MESSAGE_CONTENT = "mesgContent";

    public static final String MESSAGE_PAGE_NAME = "pageName";

    //pay
    public static final String MESSAGE_PAY_WAY = "payWay"; //支付方式
    public static final String MESSAGE_SIGN_DATA = "signData";

    //notify message
    public static final String MESSAGE_OPTION = "option";
    //share
    public static final String MESSAGE_TITLE = "title";
    public static final String MESSAGE_MSG = "msg";
    public static final String MESSAGE_LOW_URL = "url";
    /**
     * Upper-case key read only by the "openUrlInNative" option; share and openview messages read
     * the lower-case key instead.
     */
    public static final String MESSAGE_CAPITAL_URL = "URL";

    //transfer_result
    public static final String MESSAGE_RESULT = "result";
    //deviceId
    public static final String MESSAGE_DEVICE_ID = "deviceId";

    //wechat mini program
    public static final String MESSAGE_MINI_PROGRAM_TYPE = "miniProgramType";
    public static final String MESSAGE_USER_NAME = "userName";
    public static final String MESSAGE_PATH = "path";
    public static final String MESSAGE_EXTMSG = "extMsg";

    public static final String MESSAGE_MOBILE = "mobile";
    public static final String MESSAGE_CODE = "code";


    /**
     * The only `what` code that postMsg sends and that handleMsg acts on; a message with any other
     * code is ignored.
     */
    public static final int MSG_SEND_MESSAGE = 0;

    public Context context;
    /**
     * Created in the constructor with this object as its handler, so the field is set once per
     * instance.
     */
    public final WeakHandler weakHandler;

    public SystemWebJSInterface(Context context,SystemMessageJSCallBack jsCallBack) {
        this.context = context;
        this.jsCallBack = jsCallBack;
        weakHandler = new WeakHandler(this);
    }

    @Override
    public void handleMsg(Message msg) {
        // Only MSG_SEND_MESSAGE carries the JSON string in obj; the cast assumes postMsg was the
        // sender.
        if (msg.what == MSG_SEND_MESSAGE) {
            String data = (String) msg.obj;
            parseData(data);
        }
    }

    @JavascriptInterface
    public void postMsg(String data) {
        Message message = weakHandler.obtainMessage();
        message.what = MSG_SEND_MESSAGE;
        message.obj = data;
        weakHandler.sendMessage(message);
    }

    private void parseData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            LogUtils.d(TAG, "postMsg jsonObject:" + jsonObject.toString());
            // getString throws if "mesgType" is absent, so a message without it goes straight to
            // the catch block.
            String messageType = jsonObject.getString(MESSAGE_TYPE);
            if (TextUtils.isEmpty(messageType)) {
                return;
            }
            // Read before the type is known, so even "configuration", which ignores it, fails
            // without a "mesgContent" object.
            JSONObject messageContent = jsonObject.getJSONObject(MESSAGE_CONTENT);
            // Checked after parsing, so malformed JSON is still logged when no callback is set.
            if (jsCallBack == null) {
                return;
            }
            switch (messageType) {
                case "page": {
                    String pageName = messageContent.getString(MESSAGE_PAGE_NAME);
                    jsCallBack.getPage(pageName);
                    break;
                }
                case "pay": {
                    String payWay = messageContent.getString(MESSAGE_PAY_WAY);
                    String signData = messageContent.getString(MESSAGE_SIGN_DATA);
                    jsCallBack.pay(payWay, signData);
                    break;
                }
                case "notificationOperation": {
                    String option = messageContent.getString(MESSAGE_OPTION);
                    switchNotifyOption(messageContent, option);
                    break;
                }
                // Accepted but does nothing, so it is not logged as an unknown type.
                case "configuration": {
                    break;
                }
                case "share": {
                    String shareUrl = messageContent.getString(MESSAGE_LOW_URL);
                    String shareTitle = messageContent.getString(MESSAGE_TITLE);
                    String shareMsg = messageContent.getString(MESSAGE_MSG);
                    LogUtils.d(TAG, String.format("messageType share,shareUrl:%s,shareTitle:%s,shareMsg:%s", shareUrl, shareTitle, shareMsg));
                    jsCallBack.share(shareUrl, shareTitle, shareMsg);
                    break;
                }
                case "motionDetectionSettings": {
                    String option = messageContent.getString(MESSAGE_OPTION);
                    // Any other option value is read and then ignored, with no log entry.
                    if ("toCloseMotion".equals(option)) {
                        String deviceId = messageContent.getString(MESSAGE_DEVICE_ID);
                        jsCallBack.closeMotion(deviceId);
                    }
                    break;
                }
                case "openview": {
                    String url = messageContent.getString(MESSAGE_LOW_URL);
                    jsCallBack.openInBrowser(url);
                    break;
                }
                // Passes the whole content object, so the callback picks its own keys and none are
                // checked here.
                case "showDialog":
                    jsCallBack.showDialog(messageContent);
                    break;
                default:
                    LogUtils.d(TAG, "unKnow messageType:" + messageType);
                    break;
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "jsInterface data exception:" + e.toString());
        }
    }

    /**
     * Called only from parseData; the declared exception from getString reaches parseData's catch.
     * For example,
     * {"mesgType":"notificationOperation","mesgContent":{"option":"updateVersion","deviceId":"d1"}}
     * arrives here with option "updateVersion" and ends in deviceUpdate("d1"), while the same
     * message without "deviceId" throws before any callback runs.
     */
    private void switchNotifyOption(JSONObject messageContent, String option) throws Exception {
        if (jsCallBack == null) {
            return;
        }
        LogUtils.d(TAG, "notify option type:" + option);
        switch (option) {
            case "close": {
                LogUtils.d(TAG, "close dialog");
                jsCallBack.close();
                break;
            }
            case "openUrlInNative": {
                String openViewUrl = messageContent.getString(MESSAGE_CAPITAL_URL);
                // getString has already succeeded at this point, so the "url is null" text is
                // logged only for an empty string.
                LogUtils.d(TAG, "open webview:" + (TextUtils.isEmpty(openViewUrl) ? "url is null" : openViewUrl));
                jsCallBack.openWebView(openViewUrl);
                break;
            }
            case "openCloudPlayback": {
                String deviceId = messageContent.getString(MESSAGE_DEVICE_ID);
                LogUtils.d(TAG, "open_cloud_playback,deviceId:" + deviceId);
                jsCallBack.openCloudPlayBack(deviceId);
                break;
            }
            case "deviceupdateNotRemind": {
                LogUtils.d(TAG, "device update not remind");
                jsCallBack.deviceUpdateNotRemind();
                break;
            }
            case "update": {
                LogUtils.d(TAG, "app update");
                jsCallBack.appUpdate();
                break;
            }
            case "rejectNewAgreement": {
                LogUtils.d(TAG, "reject new agreement");
                jsCallBack.rejectNewAgreement();
                break;
            }
            case "updateVersion": {
                String deviceId = messageContent.getString(MESSAGE_DEVICE_ID);
                LogUtils.d(TAG, "device update");
                jsCallBack.deviceUpdate(deviceId);
                break;
            }
            case "requestNewSessionStorageData": {
                LogUtils.d(TAG, "request_new_session_storage_data");
                jsCallBack.requestNewSessionStorage();
                break;
            }
            // Recognized but handled by doing nothing, which keeps it out of the unknown-option
            // log.
            case "reloadWebView":
                break;
            case "share": {
                String shareUrl = messageContent.getString(MESSAGE_LOW_URL);
                String shareTitle = messageContent.getString(MESSAGE_TITLE);
                String shareMsg = messageContent.getString(MESSAGE_MSG);
                LogUtils.d(TAG, String.format("optionType share,shareUrl:%s,shareTitle:%s,shareMsg:%s", shareUrl, shareTitle, shareMsg));
                jsCallBack.share(shareUrl, shareTitle, shareMsg);
                break;
            }
            case "transfer": {
                String result = messageContent.getString(MESSAGE_RESULT);
                LogUtils.d(TAG, "transfer,result:" + result);
                jsCallBack.transferResult(result);
                break;
            }
            case "openWXMiniProgram": {
                // Unlike the other options, these use opt* reads, so missing keys give 0 or an
                // empty string instead of aborting; for example, content holding only "userName"
                // calls openWXProgram(0, name, "", "").
                int miniProgramType = messageContent.optInt(MESSAGE_MINI_PROGRAM_TYPE);
                String userName = messageContent.optString(MESSAGE_USER_NAME);
                String path = messageContent.optString(MESSAGE_PATH);
                String extMsg = messageContent.optString(MESSAGE_EXTMSG);
                LogUtils.d(TAG, String.format("open_wx_mini_program,miniProgramType:%s,userName:%s,path:%s,extMsg:%s", miniProgramType, userName, path, extMsg));
                jsCallBack.openWXProgram(miniProgramType, userName, path, extMsg);
                break;
            }
            case "sendVerifyCode": {
                String mobile = messageContent.getString(MESSAGE_MOBILE);
                jsCallBack.sendVerifyCode(mobile);
                break;
            }
            case "mobileloginVerify": {
                String mobile = messageContent.getString(MESSAGE_MOBILE);
                String code = messageContent.getString(MESSAGE_CODE);
                jsCallBack.mobileLoginVerify(mobile, code);
                break;
            }
            case "openFeedback": {
                jsCallBack.openFeedBack();
                break;
            }
            // Unknown options are logged without their value; the value was already logged on
            // entry.
            default:
                LogUtils.d(TAG, "unKnow optionType");
                break;

        }
    }
}
