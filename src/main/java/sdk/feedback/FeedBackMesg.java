/*
 * Holds one feedback reply as a plain serializable record with public fields and accessors.
 * MessageCenterManager fills it for the logged-in account and passes it to FeedBackMesgDB. Being
 * Serializable is what lets it travel as an intent extra.
 */
package sdk.feedback;

import java.io.Serializable;

/**
 * A reply to the user's feedback (push 301), stored in the "feedback_message" table
 * (FeedBackMesgDB) and passed to the detail screen as an intent extra. isRead and isShow are 0/1.
 */
public class FeedBackMesg implements Serializable {

    /**
     * The account that received the reply; MessageCenterManager sets it to NpcCommon.mThreeNum.
     */
    public String activeUser;
    public String userId;
    public String feedbackInfo;
    public String type;
    public String title;
    public String content;
    public String url;
    /**
     * MessageCenterManager stores the push timestamp here as a decimal string.
     */
    public String mesgId;
    /**
     * Not set by MessageCenterManager, so a freshly saved reply keeps the default 0.
     */
    public int mesgType;
    public int isRead;
    public int isShow;
    /**
     * Local time in milliseconds at which the reply was stored; getTime returns this same value.
     */
    public long receiveTime;
    /**
     * Kept as the string the push delivered; nothing parses it here.
     */
    public String createTime;

    public String getActiveUser() { return activeUser; }

    public void setActiveUser(String activeUser) { this.activeUser = activeUser; }

    public String getUserId() { return userId; }

    public void setUserId(String userId) { this.userId = userId; }

    public String getFeedbackInfo() { return feedbackInfo; }

    public void setFeedbackInfo(String feedbackInfo) { this.feedbackInfo = feedbackInfo; }

    public String getType() { return type; }

    public void setType(String type) { this.type = type; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }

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

    public long getReceiveTime() { return receiveTime; }

    public void setReceiveTime(long receiveTime) { this.receiveTime = receiveTime; }

    public String getCreateTime() { return createTime; }

    public void setCreateTime(String createTime) { this.createTime = createTime; }

    /** Time shown on the detail screen: when the reply arrived. */
    public long getTime() { return receiveTime; }
}
