/*
 * Callbacks the host app provides to open other photo pickers. Each one receives the current
 * activity, an untyped social-photo object and the photos picked so far.
 */
package com.zomato.zmultipleimagelibrary.activities;

import android.support.v7.app.AppCompatActivity;

import com.zomato.zmultipleimagelibrary.models.Photo;

import java.util.ArrayList;

public interface MultipleImageApplication {

    void openSocialPicker(AppCompatActivity activity, Object object, ArrayList<Photo> selectedPhotos);

    void openSocialPickerAlt(AppCompatActivity activity, Object object, ArrayList<Photo> selectedPhotos);
}
