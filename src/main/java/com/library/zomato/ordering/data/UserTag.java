/*
 * Serializable holder for a tagged user's name, numeric uid, handle, thumbnail URL and email,
 * filled through setters. Each string starts as empty text and uid as 0, so the getters return
 * non-null strings unless a setter has stored null.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

public class UserTag implements Serializable{
    private  String name="";
    private int uid=0;
    private String handle="";
    private String thumbUrl="";
    private String email="";

    public void setName(String name) {
        this.name = name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public String getName() {
        return name;
    }

    public int getUid() {
        return uid;
    }

    public String getHandle() {
        return handle;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public String getEmail() {
        return email;
    }
}
