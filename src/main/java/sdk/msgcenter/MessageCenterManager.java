package sdk.msgcenter;

import com.landalia.data.DataManager;
import com.landalia.data.FeedBackMesgDB;
import com.landalia.data.ShareMesgDB;
import com.landalia.data.SystemMesgCenterDB;
import com.landalia.global.MyApp;
import com.landalia.global.NpcCommon;

import java.util.ArrayList;
import java.util.List;

import model.share.ShareMessage;
import sdk.feedback.FeedBackMesg;

/**
 * The account's message center: topic notices, share notices and feedback replies pushed by the
 * server, kept in the app database for the logged-in account (NpcCommon.mThreeNum). Every new
 * message starts unread and shown.
 */
public class MessageCenterManager {

    private static final MessageCenterManager INSTANCE = new MessageCenterManager();

    public static MessageCenterManager getInstance() {
        return INSTANCE;
    }

    /** Stores a topic notice; a plain SystemMessage is kept as a topic without topic fields. */
    public long insert(SystemMessage msg) {
        TopicSystemMessage topic;
        // A topic notice is stored as it is. Anything else is copied field by field into a new
        // topic, so the table gets one row shape.
        if (msg instanceof TopicSystemMessage) {
            topic = (TopicSystemMessage) msg;
        } else {
            // The topic fields stay null; activeUser comes from the message, not from the
            // logged-in account.
            topic = new TopicSystemMessage(null, null, null, null, null, msg.getActiveUser());
            topic.setMsgId(msg.getMsgId());
            topic.setTopicType(msg.getTopicType());
            topic.setTitle(msg.getTitle());
            topic.setSummary(msg.getSummary());
            topic.setContent(msg.getContent());
            topic.setReadState(msg.getReadState());
            topic.setShowState(msg.getShowState());
            topic.setNotifyState(msg.getNotifyState());
            topic.setMesgType(msg.getMesgType());
            topic.setReceiveTime(msg.getReceiveTime());
        }
        // Each call opens a new SystemMesgCenterDB on the app database and returns its insert
        // result.
        return new SystemMesgCenterDB(DataManager.getDatabase(MyApp.app)).insert(topic);
    }

    /** The logged-in account's topic notices, in the order they were stored. */
    public List<SystemMessage> getMessageList() {
        List<SystemMessage> list = new ArrayList<>();
        // A new list, so adding or removing entries leaves the database result untouched; the
        // messages themselves are the same objects.
        list.addAll(new SystemMesgCenterDB(DataManager.getDatabase(MyApp.app)).findByActiveUserId(NpcCommon.mThreeNum));
        return list;
    }

    /** True when every system message of the active account has been read. */
    public boolean isAllRead() {
        // Queries the database on every call; an empty list counts as all read.
        for (SystemMessage message : getMessageList()) {
            if (!message.isRead()) return false;
        }
        return true;
    }

    /** A share notice (push 201): masterName shares a device with this account through inviteCode. */
    public long saveFeedbackReply(long timestamp, String masterName, String msg, String inviteCode, String extension) {
        ShareMessage m = new ShareMessage();
        m.setActiveUser(NpcCommon.mThreeNum);
        m.setMasterName(masterName);
        m.setMsg(msg);
        m.setInviteCode(inviteCode);
        m.setExtension(extension);
        // The push timestamp becomes the id as a decimal string, while the receive time below
        // comes from the local clock.
        m.setMesgId(String.valueOf(timestamp));
        m.setIsRead(0);
        m.setIsShow(1);
        m.setRecieveTime(System.currentTimeMillis());
        return new ShareMesgDB(DataManager.getDatabase(MyApp.app)).insert(m);
    }

    /** A reply to the user's feedback (push 301). */
    public long saveFeedbackAdvice(long timestamp, String userId, String feedbackInfo, String type, String title,
                                   String content, String url, String createTime) {
        FeedBackMesg m = new FeedBackMesg();
        m.setActiveUser(NpcCommon.mThreeNum);
        m.setUserId(userId);
        m.setFeedbackInfo(feedbackInfo);
        m.setType(type);
        m.setTitle(title);
        m.setContent(content);
        m.setUrl(url);
        m.setCreateTime(createTime);
        // As for share notices, the id is the push timestamp and the receive time is the local
        // clock.
        m.setMesgId(String.valueOf(timestamp));
        m.setIsRead(0);
        m.setIsShow(1);
        m.setReceiveTime(System.currentTimeMillis());
        return new FeedBackMesgDB(DataManager.getDatabase(MyApp.app)).insert(m);
    }
}
