/*
 * Model for one image: media-store id, display name, file path, selection flag and the bucket it
 * was loaded from, passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, id, name, path, bucket, or values are read into the
 * wrong fields.
 */
package com.zomato.zmultipleimagelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Photo implements Parcelable {
    public long photoId;
    public String name;
    public String path;
    public boolean selected;
    private String bucket = "";

    public Photo(long photoId, String name, String path, boolean selected, String bucket) {
        this.photoId = photoId;
        this.name = name;
        this.path = path;
        this.selected = selected;
        this.bucket = bucket;
    }

    /**
     * selected is not part of the parcel, so a photo built by this constructor always has selected
     * false.
     */
    Photo(Parcel parcel) {
        this.photoId = parcel.readLong();
        this.name = parcel.readString();
        this.path = parcel.readString();
        this.bucket = parcel.readString();
    }

    /**
     * Returns an empty string instead of null, since the public constructor and setBucket can
     * store null.
     */
    public String getBucket() {
        return bucket == null ? "" : bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(photoId);
        out.writeString(name);
        out.writeString(path);
        out.writeString(bucket);
    }

    /**
     * The caption below is also not written to the parcel, so it is lost when a photo is passed
     * through one.
     */
    public static final Parcelable.Creator<Photo> CREATOR = new PhotoCreator();

    /**
     * Caption typed for the photo in the upload flow; it is not written to the parcel.
     */
    private String caption;

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public String getName() {
        return name;
    }
}
