/*
 * Holds one bank entry as plain fields filled through setters. code, featured and the selection
 * flag have no getters here.
 */
package com.library.zomato.ordering.data;

import java.io.Serializable;

/**
 * A bank offered for net banking: id, name, image, status and whether it is featured.
 */
public class ZBank implements Serializable {

    private String code;
    /**
     * Public, so it can be read and written directly as well as through setFeatured.
     */
    public int featured;
    private int id;
    private String imageUrl;
    private String name;
    /**
     * An int held as given; this class attaches no meaning to its values.
     */
    private int status;
    private boolean isSelected;

    public void setCode(String code) {
        this.code = code;
    }

    public void setFeatured(int featured) {
        this.featured = featured;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
