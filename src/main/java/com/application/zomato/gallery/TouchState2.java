/*
 * Interaction modes of ZMenuImageView; ImageTouchListener pans only in NONE, DRAG or FLING.
 */
package com.application.zomato.gallery;

enum TouchState2 {
    NONE, DRAG, ZOOM, FLING, ANIMATE_ZOOM
}
