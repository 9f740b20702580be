/*
 * Serializable bean for the content of a popup: id, title, message, image url, button label and
 * deeplink, all held as strings. Each field has a plain getter and setter with no checks, so any
 * field never set reads as null and callers must handle that.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * ZPopup
 */
public class ZPopup implements Serializable {

    private String buttonLabel;
    /**
     * Kept as an opaque string that nothing here parses or validates.
     */
    private String deeplink;
    private String id;
    private String imgUrl;
    private String msg;
    private String title;

    public void setButtonLabel(String buttonLabel) {
        this.buttonLabel = buttonLabel;
    }

    public void setDeeplink(String deeplink) {
        this.deeplink = deeplink;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getButtonLabel() {
        return buttonLabel;
    }

    public String getDeeplink() {
        return deeplink;
    }

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }
}
