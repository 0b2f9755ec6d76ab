/*
 * Extends SystemMessage with five string fields for a topic notice, so a topic message carries the
 * base message fields as well, including Serializable.
 */
package sdk.msgcenter;

/**
 * A topic notice of the message center (push 302 / system message 4101): the topic's version,
 * display and action options, page index and link, for one account (activeUser).
 */
public class TopicSystemMessage extends SystemMessage {

    /**
     * The version, options and page index are held as text; nothing in this class parses or
     * compares them as numbers.
     */
    public String topicVersion;
    public String showOption;
    public String optOption;
    public String pageIndex;
    public String url;

    /**
     * Leaves every field null or zero until the setters fill it.
     */
    public TopicSystemMessage() {
    }

    /**
     * Sets only the five topic fields and the inherited activeUser; msgId, title, content, the
     * state flags and receiveTime stay null or zero.
     */
    public TopicSystemMessage(String topicVersion, String showOption, String optOption, String pageIndex, String url, String activeUser) {
        this.topicVersion = topicVersion;
        this.showOption = showOption;
        this.optOption = optOption;
        this.pageIndex = pageIndex;
        this.url = url;
        this.activeUser = activeUser;
    }

    public String getTopicVersion() { return topicVersion; }

    public void setTopicVersion(String topicVersion) { this.topicVersion = topicVersion; }

    public String getShowOption() { return showOption; }

    public void setShowOption(String showOption) { this.showOption = showOption; }

    public String getOptOption() { return optOption; }

    public void setOptOption(String optOption) { this.optOption = optOption; }

    public String getPageIndex() { return pageIndex; }

    public void setPageIndex(String pageIndex) { this.pageIndex = pageIndex; }

    public String getUrl() { return url; }

    public void setUrl(String url) { this.url = url; }
}
