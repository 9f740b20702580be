/*
 * Touch-handling states of the photo view. ZPhotoTouchListener drags only in NONE, DRAG or FLING.
 */
package com.application.zomato.gallery;

enum TouchState {
    NONE,
    DRAG,
    ZOOM,
    FLING,
    ANIMATE_ZOOM
}
