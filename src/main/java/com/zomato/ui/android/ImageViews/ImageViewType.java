/*
 * ZImageView.setImageViewType maps these values to an oval clip or a 2dp corner radius.
 */
package com.zomato.ui.android.ImageViews;

/**
 * Shape of a ZImageView: a user's picture drawn as a circle, or small with rounded corners.
 */
public enum ImageViewType {
    USER_CIRCULAR,
    USER_SMALL
}
