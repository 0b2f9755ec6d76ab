/*
 * Carries the share link returned with an invite code on top of HttpResult. The class is
 * Serializable, like the guest list result.
 */
package com.cydara.entity;

import java.io.Serializable;

/**
 * 获取二维码
 */
public class GetInviteCodeResult extends HttpResult implements Serializable {

    public String ShareLink;

    public String getShareLink() {
        return ShareLink;
    }

    public void setShareLink(String ShareLink) {
        this.ShareLink = ShareLink;
    }

    @Override
    public String toString() {
        // Prepends the HttpResult base fields before ShareLink.
        return "GetInviteCodeResult{" +
                super.toString() +
                "ShareLink='" + ShareLink + '\'' +
                '}';
    }
}
