/*
 * Opens a WeChat mini program through the WeChat Open SDK by building a WXLaunchMiniProgram
 * request from the four arguments and sending it with an IWXAPI created for the given app id
 * string.
 */
package com.landalia.utils;

import android.content.Context;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LaunchMinProgramUtil {

    public static void launch(Context context, int miniprogramType, String username, String path, String extData) {
        // A new IWXAPI is created on every call; nothing is kept between launches.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = username; // 填小程序原始id
        req.path = path; // 填小程序页面路径
        req.extData = extData; // 对应小程序组件 <button open-type="launchApp"> 中的 app-parameter 属性
        req.miniprogramType = miniprogramType;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
