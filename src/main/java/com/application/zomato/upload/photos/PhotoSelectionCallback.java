package com.application.zomato.upload.photos;

import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

public interface PhotoSelectionCallback {
    /**
     * True means the selection was confirmed; the list holds the photos picked.
     */
    void onPhotosSelected(boolean confirmed, ArrayList<Photo> selectedPhotos);
}
