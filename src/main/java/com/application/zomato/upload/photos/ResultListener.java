/*
 * Callback reporting success, a message and an image path.
 */
package com.application.zomato.upload.photos;

public interface ResultListener {
    void onResult(boolean success,String message, String imagePath);
}
