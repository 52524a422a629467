/*
 * Notification filled by Gson and read only through getters. The flags stay strings, so callers
 * compare them with "0" and not as numbers.
 */
package hz.laboratory.com.cmy.message.model;

/**
 * One notification; isRead "0" is unread, informType "0" a system message.
 */
public class MsgBean {
    private String id;
    private String content;
    /**
     * Kept as the server's text and not parsed here.
     */
    private String createTime;
    private String vid;
    private String isRead;
    private String informType;

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getVid() {
        return vid;
    }

    public String getIsRead() {
        return isRead;
    }

    public String getInformType() {
        return informType;
    }
}
