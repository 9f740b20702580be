/*
 * Gson-mapped slot for one newsfeed activity participant, with actor, object and subject keys that
 * each hold an ActivityObject. NewsfeedEntry builds instances that set just one of the three and
 * reads back only that one when it unwraps its lists.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActivityEntry implements Serializable {
    @Expose
    @SerializedName("actor")
    ActivityObject actor;

    @Expose
    @SerializedName("object")
    ActivityObject object;

    @Expose
    @SerializedName("subject")
    ActivityObject subject;

    public ActivityObject getActor() {
        return actor;
    }

    public ActivityObject getObject() {
        return object;
    }

    public ActivityObject getSubject() {
        return subject;
    }

    public void setSubject(ActivityObject subject) {
        this.subject = subject;
    }

    public void setObject(ActivityObject object) {
        this.object = object;
    }


    public void setActor(ActivityObject actor) {
        this.actor = actor;
    }
}
