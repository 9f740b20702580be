/*
 * Stand-in for the Konotor chat SDK's Message (the chat SDK is not served by Maven Central):
 * one message of a conversation, as the chat stand-in holds it. The stand-in carries text
 * messages only: no voice, picture, action or article parts, always sent (upload state 1).
 */
package com.demach.konotor.model;

public class Message {

    /** Message types: 1 text, 2 voice, 3 and 5 picture, 4 HTML. */
    static final int TYPE_TEXT = 1;

    private final String alias;
    private final boolean agentMessage;
    private final String text;
    private final long createdMillis;
    private boolean read;

    /** Support's messages start unread; the user's own are read. */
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
        return TYPE_TEXT;
    }

    public long getHostConversationId() {
        return 1;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    /** 1 sent, 0 pending. */
    public int getUploadState() {
        return 1;
    }

    public String getBinaryUrl() {
        return null;
    }

    public String getMessageActionUrl() {
        return null;
    }

    public String getMessageActionLabel() {
        return null;
    }

    public long getArticleId() {
        return 0;
    }

    public long getMarketingId() {
        return 0;
    }

    public int getDurationInSecs() {
        return 0;
    }

    public String getPicUrl() {
        return null;
    }

    public String getPicThumbUrl() {
        return null;
    }

    public int getPicWidth() {
        return 0;
    }

    public int getPicHeight() {
        return 0;
    }
}
