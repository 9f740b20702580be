/*
 * Lets the user compare before and after on the preview by swapping the two bitmaps held on the
 * filter fragment.
 */
package com.application.zomato.upload.photos;

import android.view.MotionEvent;
import android.view.View;

class PreviewTouchListener implements View.OnTouchListener{
    final ImageFilterFragment editView;

    PreviewTouchListener(ImageFilterFragment editView){
        this.editView = editView;
    }

    // shows the original image while pressed and the filtered one on release
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                editView.previewView.setImageBitmap(editView.originalBitmap);
                break;

            case MotionEvent.ACTION_OUTSIDE:
                editView.previewView.setImageBitmap(editView.originalBitmap);
                break;
            case MotionEvent.ACTION_UP:
                editView.previewView.setImageBitmap(editView.filteredBitmap);
                break;
            // Any other action, including moves and ACTION_CANCEL, returns false and leaves the
            // event unconsumed.
            default:
                result = false;
        }
        return result;

    }
}
