/*
 * Layout wrapped around a GoogleMap that lets the view of a shown info window receive touches.
 * While a marker's info window is open, each touch is copied, shifted into that view's coordinates
 * from the marker's screen position, and dispatched to the view before the normal children. setMap
 * and setInfoWindow must both be called before this applies.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Marker;

/**
 * Layout around a map that forwards touch events to the view of a shown info window.
 */
public class MapWrapperLayout extends RelativeLayout {
    private GoogleMap map;

    private Marker infoWindowMarker;

    private View infoWindowView;

    /**
     * InfoWindow offset from the origin marker (in pixels).
     */
    private int infoWindowYOffset;

    public MapWrapperLayout(Context context) {
        super(context);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapWrapperLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * @param map your GoogleMap
     * @param infoWindowYOffset in pixels
     */
    public void setMap(GoogleMap map, int infoWindowYOffset) {
        this.map = map;
        this.infoWindowYOffset = infoWindowYOffset;
    }

    /**
     * @param infoWindowMarker the Marker whose InfoWindow is shown
     * @param infoWindowView the View that is being shown as infoWindow
     */
    public void setInfoWindow(Marker infoWindowMarker, View infoWindowView) {
        this.infoWindowMarker = infoWindowMarker;
        this.infoWindowView = infoWindowView;
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any missing piece, or a closed info window, leaves touch handling unchanged.
        if (infoWindowMarker == null || !infoWindowMarker.isInfoWindowShown() || map == null || infoWindowView == null) {
            return super.dispatchTouchEvent(ev);
        }

        boolean retVal = false;
        Projection proj = map.getProjection();
        Point markerPoint = proj.toScreenLocation(infoWindowMarker.getPosition());
        // Shift the event into the info window view's coordinates, relative to the marker's screen position
        MotionEvent dropEvent = MotionEvent.obtain(ev);
        // The shift assumes the window is centred above the marker, with its bottom
        // infoWindowYOffset above the marker point. Example: with the marker at (500, 800), a 200
        // by 100 window and offset 40, a touch at (450, 690) becomes (50, 30) inside the view.
        dropEvent.offsetLocation(-markerPoint.x + infoWindowView.getWidth() / 2,
                -markerPoint.y + infoWindowView.getHeight() + infoWindowYOffset);
        retVal = infoWindowView.dispatchTouchEvent(dropEvent);
        // If the info window view consumes the event, the map does not receive it.
        return retVal || super.dispatchTouchEvent(ev);
    }
}
