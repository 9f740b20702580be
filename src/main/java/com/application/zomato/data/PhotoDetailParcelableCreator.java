/*
 * Android Parcelable.Creator for ZPhotoDetailParcelable: createFromParcel passes the parcel to
 * that class's Parcel constructor, and newArray returns an array of nulls of the requested size.
 */
package com.application.zomato.data;

import android.os.Parcel;
import android.os.Parcelable;

final class PhotoDetailParcelableCreator
  implements Parcelable.Creator<ZPhotoDetailParcelable>
{
  public ZPhotoDetailParcelable createFromParcel(Parcel parcel)
  {
    return createPhotoDetail(parcel);
  }
  
  public ZPhotoDetailParcelable[] newArray(int size)
  {
    return createPhotoDetailArray(size);
  }
  
  public ZPhotoDetailParcelable createPhotoDetail(Parcel parcel)
  {
    return new ZPhotoDetailParcelable(parcel);
  }
  
  public ZPhotoDetailParcelable[] createPhotoDetailArray(int size)
  {
    return new ZPhotoDetailParcelable[size];
  }
}
