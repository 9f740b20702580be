package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ZMenuTag
 */
public class ZMenuTag implements Serializable {

    private String email;
    private String handle;
    private int id;
    private String name;
    private String thumbUrl;
    private int uid;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setHandle(String handle) {
        this.handle = handle;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

}
