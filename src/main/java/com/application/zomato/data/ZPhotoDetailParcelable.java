/*
 * Carries a Photo2 across an Android Parcel. It writes the width and height as ints followed by
 * six strings, and builds a new Photo2 by reading the same sequence back.
 */
package com.application.zomato.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.zomato.model.Photo2;

public class ZPhotoDetailParcelable implements Parcelable {
    private Photo2 photoDetail;

    /**
     * Parcelable requires this static CREATOR field, which the framework uses to rebuild instances
     * from a Parcel.
     */
    public static final Creator<ZPhotoDetailParcelable> CREATOR = new PhotoDetailParcelableCreator();

    /**
     * Reads must follow the write order in writeToParcel exactly: width, height, type, thumb URL,
     * URL, friendly time, caption, id. Adding or moving a field in one method without the other
     * shifts every value after it.
     */
    public ZPhotoDetailParcelable(Parcel in) {
        photoDetail = new Photo2();
        photoDetail.setWidth(in.readInt());
        photoDetail.setHeight(in.readInt());
        photoDetail.setType(in.readString());
        photoDetail.setThumbUrl(in.readString());
        photoDetail.setUrl(in.readString());
        photoDetail.setFriendlyTime(in.readString());
        photoDetail.setCaption(in.readString());
        photoDetail.setId(in.readString());
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(photoDetail.getWidth());
        dest.writeInt(photoDetail.getHeight());
        dest.writeString(photoDetail.getType());
        dest.writeString(photoDetail.getThumbUrl());
        dest.writeString(photoDetail.getUrl());
        dest.writeString(photoDetail.getFriendlyTime());
        dest.writeString(photoDetail.getCaption());
        dest.writeString(photoDetail.getId());
    }


    public Photo2 getPhotoDetail() {
        return photoDetail;
    }
}
