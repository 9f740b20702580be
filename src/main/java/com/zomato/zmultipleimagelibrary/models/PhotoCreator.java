/*
 * Parcelable creator for Photo. createFromParcel hands the parcel to Photo's parcel constructor,
 * which must read the values back in the order Photo wrote them. newArray returns an array of
 * nulls of the requested size.
 */
package com.zomato.zmultipleimagelibrary.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds a Photo from its parcel.
 */
class PhotoCreator implements Parcelable.Creator<Photo> {

    @Override
    public Photo createFromParcel(Parcel source) {
        return new Photo(source);
    }

    @Override
    public Photo[] newArray(int size) {
        return new Photo[size];
    }
}
