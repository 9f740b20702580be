/*
 * Stand-in for the Konotor chat SDK's Message (the chat SDK is not served by Maven Central):
 * one message of a conversation, as the chat stand-in holds it.
 */
package com.demach.konotor.model;

public class Message {

    /** Message types: 1 text, 2 voice, 3 and 5 picture, 4 HTML. */
    public static final int TYPE_TEXT = 1;

    private final String alias;
    private final boolean agentMessage;
    private final String text;
    private final long createdMillis;
    private int messageType = TYPE_TEXT;
    private long hostConversationId;
    private boolean read;
    private int uploadState = 1;
    private String binaryUrl;
    private String messageActionUrl;
    private String messageActionLabel;
    private long articleId;
    private long marketingId;
    private int durationInSecs;
    private String picUrl;
    private String picThumbUrl;
    private int picWidth;
    private int picHeight;

    public Message(String alias, boolean agentMessage, String text, long createdMillis) {
        this.alias = alias;
        this.agentMessage = agentMessage;
        this.text = text;
        this.createdMillis = createdMillis;
        this.read = !agentMessage;
    }

    public String getAlias() {
        return alias;
    }

    public boolean isAgentMessage() {
        return agentMessage;
    }

    public String getText() {
        return text;
    }

    public long getCreatedMillis() {
        return createdMillis;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public long getHostConversationId() {
        return hostConversationId;
    }

    public void setHostConversationId(long hostConversationId) {
        this.hostConversationId = hostConversationId;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** 1 sent, 0 pending. */
    public int getUploadState() {
        return uploadState;
    }

    public String getBinaryUrl() {
        return binaryUrl;
    }

    public String getMessageActionUrl() {
        return messageActionUrl;
    }

    public String getMessageActionLabel() {
        return messageActionLabel;
    }

    public void setMessageAction(String url, String label) {
        messageActionUrl = url;
        messageActionLabel = label;
    }

    public long getArticleId() {
        return articleId;
    }

    public long getMarketingId() {
        return marketingId;
    }

    public int getDurationInSecs() {
        return durationInSecs;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getPicThumbUrl() {
        return picThumbUrl;
    }

    public int getPicWidth() {
        return picWidth;
    }

    public int getPicHeight() {
        return picHeight;
    }
}
