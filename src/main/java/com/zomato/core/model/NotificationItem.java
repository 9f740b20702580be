/*
 * Notification as read by Gson, with strings defaulting to empty, counts to zero, and an embedded
 * NotificationSubject whose fields are reached through this class. JSON 0/1 ints for unread,
 * following and verified are converted to booleans by the accessors. Fields without @Expose are
 * skipped by a Gson built with excludeFieldsWithoutExposeAnnotation and are filled only through
 * setters. getDisplayText prefers the HTML-decoded summary and falls back to the template.
 * getObjectEntries unwraps the object list.
 */
package com.zomato.core.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model.Activity2;
import com.zomato.model.ActivityObjectWrapper;
import com.zomato.core.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;

public class NotificationItem implements Serializable {

    @Expose
    @SerializedName("group_id")
    String groupId = "";

    @Expose
    @SerializedName("time")
    String time = "";

    @Expose
    @SerializedName("action")
    String action = "";

    @Expose
    @SerializedName("objects_count")
    int objectsCount = 0;

    @Expose
    @SerializedName("objects")
    ArrayList<ActivityObjectWrapper> objects = new ArrayList<>();

    @Expose
    @SerializedName("summary")
    String summary = "";

    /**
     * Stored as an int to match the JSON; isUnread treats only 1 as unread, so a value like 2
     * reads as read.
     */
    @Expose
    @SerializedName("unread")
    int unread = 0;

    int count = 0;
    String data = "";
    String link = "";
    String caption = "";
    String source = "";

    @Expose
    @SerializedName("template")
    String template = "";

    String extraInfo = "";

    @Expose
    @SerializedName("target")
    String target = "";

    /**
     * Separate from unread and not mapped from JSON; it changes only through setRead.
     */
    boolean read = false;

    String deepLink = "";

    /**
     * Starts as an empty subject, so the subject accessors work on an item built without JSON.
     */
    @Expose @SerializedName("subject")
    NotificationSubject subject = new NotificationSubject();
    String text = "";

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        // A null target is ignored and the previous value, empty by default, is kept.
        if (target != null) {
            this.target = target;
        }
    }

    public String getDeepLink() {
        return deepLink;
    }

    public void setDeepLink(String deepLink) {
        this.deepLink = deepLink;
    }

    public boolean isSubjectFollowing() {
        // Any value other than 1 counts as not following; the setter writes back only 1 or 0.
        return subject.following == 1;
    }

    public void setSubjectFollowing (boolean following) {
        subject.following = following ? 1 : 0;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public boolean isUnread() {
        return unread == 1;
    }

    public void setUnread(boolean unread) {
        this.unread = unread ? 1 : 0;
    }

    public boolean isSystemNotification() {
        // The action must match one of four exact strings, with no trimming before the comparison,
        // so " WFAB" with a leading space returns false while "WFAB" returns true.
        return getAction() != null && getAction().trim().length() > 0 &&
                (getAction().equals("ADMIN_NOTIF") || getAction().equals("BOOKING_ALERT") ||
                        getAction().equals("WFAB") || getAction().equals("FoodieLevelUp"));
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSubjectId() {
        return subject.id;
    }

    public void setSubjectId(String id) {
        subject.id = id;
    }

    public void setSubjectName(String name) {
        subject.name = name;
    }

    public void setSubjectType(String type) {
        subject.type = type;
    }

    public String getSubjectThumb() {
        return subject.thumb;
    }

    public void setSubjectThumb(String thumb) {
        subject.thumb = thumb;
    }

    public ArrayList<Activity2> getObjectEntries() {
        // Builds a new list on every call, in the same order as objects; an empty objects list
        // gives an empty result.
        ArrayList<Activity2> activities = new ArrayList<>();
        for (ActivityObjectWrapper activityObjectWrapper : objects) {
            activities.add(activityObjectWrapper.getObject());
        }
        return activities;
    }

    public String getDisplayText() {
        // A non-null, non-empty summary is HTML-decoded and returned; otherwise the raw template
        // is returned without decoding.
        return summary != null && !summary.isEmpty() ? StringUtils.decodeHtml(summary) : template;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isSubjectVerified() {
        return subject.verified == 1;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        // Null is ignored here too, so groupId stays non-null when it starts as the empty default.
        if (groupId != null) {
            this.groupId = groupId;
        }
    }

    public void setExtraInfo(String extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }
}
