/*
 * Plain holder for an album's name and path plus a position and a photo count; count stays 0 with
 * the two-argument constructor.
 */
package com.zomato.zmultipleimagelibrary.models;

public class Album {
    public String name;
    public String path;
    public int position;
    public int count;

    public Album(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public Album(String name, String path, int count) {
        this.name = name;
        this.path = path;
        this.count = count;
    }
}
