/*
 * Holds one share notice as a plain serializable record with public fields and accessors.
 * MessageCenterManager fills it for the logged-in account and hands it to ShareMesgDB.
 */
package model.share;

import java.io.Serializable;

/**
 * A device-share notice (push 201): who shares (masterName), the text, the invite code and the
 * share result, stored in the "share_message" table (ShareMesgDB). isRead and isShow are 0/1.
 */
public class ShareMessage implements Serializable {

    /**
     * The account that received the notice; MessageCenterManager sets it to NpcCommon.mThreeNum.
     */
    public String activeUser;
    public String masterName;
    public String msg;
    public String inviteCode;
    /**
     * MessageCenterManager stores the push timestamp here as a decimal string.
     */
    public String mesgId;
    public int mesgType;
    public int isRead;
    public int isShow;
    /**
     * Local time in milliseconds at which the notice was stored, not the push timestamp.
     */
    public long recieveTime;
    /**
     * Not set by MessageCenterManager, so a freshly saved notice has null here.
     */
    public String shareResult;
    public String extension;

    public String getActiveUser() { return activeUser; }

    public void setActiveUser(String activeUser) { this.activeUser = activeUser; }

    public String getMasterName() { return masterName; }

    public void setMasterName(String masterName) { this.masterName = masterName; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public String getInviteCode() { return inviteCode; }

    public void setInviteCode(String inviteCode) { this.inviteCode = inviteCode; }

    public String getMesgId() { return mesgId; }

    public void setMesgId(String mesgId) { this.mesgId = mesgId; }

    public int getMesgType() { return mesgType; }

    public void setMesgType(int mesgType) { this.mesgType = mesgType; }

    /**
     * Returns the 0/1 int, not a boolean, despite its boolean-style name.
     */
    public int isRead() { return isRead; }

    public void setIsRead(int isRead) { this.isRead = isRead; }

    public int getIsShow() { return isShow; }

    public void setIsShow(int isShow) { this.isShow = isShow; }

    public long getRecieveTime() { return recieveTime; }

    public void setRecieveTime(long recieveTime) { this.recieveTime = recieveTime; }

    public String getShareResult() { return shareResult; }

    public void setShareResult(String shareResult) { this.shareResult = shareResult; }

    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }
}
