package sdk.msgcenter;

import java.io.Serializable;

/**
 * A message-center notice pushed to the account (title, summary, content), stored in the
 * "new_message" table (SystemMesgCenterDB) and passed to the detail screen as an intent extra.
 * readState, showState and notifyState are 0/1 flags.
 */
public class SystemMessage implements Serializable {

    /**
     * The account the notice is stored under; getMessageList looks rows up by this against
     * NpcCommon.mThreeNum.
     */
    public String activeUser;
    public String msgId;
    public String topicType;
    public String title;
    public String summary;
    public String content;
    /**
     * isRead() treats only 1 as read, so 0 or any other stored value counts as unread.
     */
    public int readState;
    public int showState;
    public int notifyState;
    public int mesgType;
    public long receiveTime;

    public String getActiveUser() { return activeUser; }

    public void setActiveUser(String activeUser) { this.activeUser = activeUser; }

    public String getMsgId() { return msgId; }

    public void setMsgId(String msgId) { this.msgId = msgId; }

    public String getTopicType() { return topicType; }

    public void setTopicType(String topicType) { this.topicType = topicType; }

    public String getTitle() { return title; }

    public void setTitle(String title) { this.title = title; }

    public String getSummary() { return summary; }

    public void setSummary(String summary) { this.summary = summary; }

    public String getContent() { return content; }

    public void setContent(String content) { this.content = content; }

    public int getReadState() { return readState; }

    public void setReadState(int readState) { this.readState = readState; }

    /**
     * Every value but 1 is unread, which keeps isAllRead false until each row holds exactly 1.
     */
    public boolean isRead() { return readState == 1; }

    public int getShowState() { return showState; }

    public void setShowState(int showState) { this.showState = showState; }

    public int getNotifyState() { return notifyState; }

    public void setNotifyState(int notifyState) { this.notifyState = notifyState; }

    public int getMesgType() { return mesgType; }

    public void setMesgType(int mesgType) { this.mesgType = mesgType; }

    public long getReceiveTime() { return receiveTime; }

    public void setReceiveTime(long receiveTime) { this.receiveTime = receiveTime; }

    /** Time shown on the detail screen: when the message arrived. */
    public long getTime() { return receiveTime; }
}
