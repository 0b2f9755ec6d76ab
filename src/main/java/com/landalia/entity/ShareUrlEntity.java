/*
 * Parses a link once in the constructor and then classifies it from the query parameters. A
 * device-share link needs both shareId and inviteCode, and is split into two kinds by whether
 * deviceId is an IoT id. A PC-login link needs only pcLoginToken. Any parameter the link lacks
 * stays null.
 */
package com.landalia.entity;

import android.net.Uri;
import android.text.TextUtils;

import com.landalia.utils.Utils;

import java.io.Serializable;

/**
 * A device-share or PC-login link (from the clipboard or a QR code) and its query parameters.
 */
public class ShareUrlEntity implements Serializable {
    public String url;
    public String shareId;
    public String inviteCode;
    public String sharerName;
    public String deviceId;
    public String pcLoginToken;

    public ShareUrlEntity(String url) {
        this.url = url;
        try {
            Uri uri = Uri.parse(url);
            shareId = uri.getQueryParameter("shareId");
            inviteCode = uri.getQueryParameter("inviteCode");
            sharerName = uri.getQueryParameter("sharerName");
            deviceId = uri.getQueryParameter("deviceId");
            pcLoginToken = uri.getQueryParameter("pcLoginToken");
        } catch (Exception e) {
            // A parse failure clears shareId, so neither share check can pass.
            shareId = null;
        }
    }

    /** A P2P camera's share link; an IoT camera's (a long IoT device id) is the other kind. */
    public boolean isShareUrl() { return !TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(inviteCode) && !Utils.isIoTDevice(deviceId); }
    /**
     * Same test as isShareUrl with the IoT check reversed, so a link carrying both shareId and
     * inviteCode passes exactly one of the two.
     */
    public boolean isIotShareUrl() { return !TextUtils.isEmpty(shareId) && !TextUtils.isEmpty(inviteCode) && Utils.isIoTDevice(deviceId); }
    /**
     * Independent of the share checks, so a link with a token and share parameters passes this one
     * as well.
     */
    public boolean isPcLoginUrl() { return !TextUtils.isEmpty(pcLoginToken); }
    public String getUrl() { return url; }
    public String getShareId() { return shareId; }
    public String getInviteCode() { return inviteCode; }
    public String getSharerName() { return sharerName; }
    public String getDeviceId() { return deviceId; }
    public String getPcLoginToken() { return pcLoginToken; }

    @Override
    public String toString() {
        // Prints only url, shareId and deviceId; the invite code, sharer name and login token are
        // left out.
        return "ShareUrlEntity{url='" + url + "', shareId='" + shareId + "', deviceId='" + deviceId + "'}";
    }
}
