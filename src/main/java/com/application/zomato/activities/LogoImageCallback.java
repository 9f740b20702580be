/*
 * Receives the outcome of a bitmap load and updates a single view, R.id.zomato_logo, in the
 * AboutUs activity it was built with; both callbacks ignore the id argument.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.application.zomato.R;
import com.zomato.ui.android.image.BitmapLoadTask;

/*
* <h1>Loads the logo. If loading fails, hide the image view.</h1>
* <p>Has reference to AboutUs.</p>
* */
class LogoImageCallback extends BitmapLoadTask {
    final AboutUs activity;

    LogoImageCallback(AboutUs activity) {
            this.activity = activity;
        }

    @Override
    protected void onBitmapReady(Bitmap bitmap, int id) {
        // Any exception here, such as a missing view or one that is not an ImageView, is printed
        // and then ignored, so the view keeps the visibility it had before.
        try {
            ((ImageView) activity.findViewById(R.id.zomato_logo)).setImageBitmap(bitmap);
            activity.findViewById(R.id.zomato_logo).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDecodeFailed(int id) {
        activity.findViewById(R.id.zomato_logo).setVisibility(View.GONE);
    }
}
