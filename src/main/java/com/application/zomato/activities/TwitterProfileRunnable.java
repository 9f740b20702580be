/*
 * Switches the Twitter row of the ConnectedAccounts screen to its connected state. It loads the
 * profile image, shows the @username and turns the activity switch on. It reads
 * activity.socialData and the activity's image size, and because it changes views it has to run on
 * the main thread.
 */
package com.application.zomato.activities;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.ui.android.Buttons.ZToggleButton;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;

class TwitterProfileRunnable implements Runnable {
    final ConnectedAccounts activity;

    TwitterProfileRunnable(ConnectedAccounts connectedAccounts) {
        activity = connectedAccounts;
    }

    @Override
    public void run() {
        // Swaps the size suffix, e.g. ".../p_normal.jpg" becomes ".../p_bigger.jpg"; a URL without
        // "_normal." is used unchanged.
        String twitterImgUrl = activity.socialData.getTwitterImageUrl().replace("_normal.", "_bigger.");
        Bitmap bmap = AppUtils.loadCachedBitmap(twitterImgUrl,activity.getApplicationContext());
        ZImageView twImg = (ZImageView)activity.findViewById(R.id.twitter_image);
        twImg.setScaleType(ImageView.ScaleType.FIT_XY);
        twImg.setLayoutParams(new LinearLayout.LayoutParams(activity.imageWidth,activity.imageHeight));
        twImg.setPadding(0, 0, 0, 0);
        twImg.setBackgroundResource(R.drawable.user_img_bg_grey);
        if(bmap != null)
            twImg.setImageBitmap(bmap);
        else {
            // On a cache miss, ProfileImageLoader gets the view and URL on the thread pool and
            // fills the image later.
            new ProfileImageLoader(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, twImg, twitterImgUrl);
        }
        // Hides the connect prompt and shows the connected container and its separator.
        activity.findViewById(R.id.edit_twitter_connect).setVisibility(View.GONE);
        activity.findViewById(R.id.edit_twitter_container).setVisibility(View.VISIBLE);
        activity.findViewById(R.id.twitter_connect_separator).setVisibility(View.VISIBLE);
        ZTextView twittername = (ZTextView)activity.findViewById(R.id.edit_twitter_second_line);
        twittername.setText("@"+activity.socialData.getTwitterUsername());
        activity.findViewById(R.id.edit_twitter_activity_container).setVisibility(View.VISIBLE);
        ((ZTextView)activity.findViewById(R.id.edit_twitter_first_line)).setText(activity.getResources().getString(R.string.connected_as));
        // Set to 1 together with checking the switch just below, so the field and the switch
        // agree.
        activity.twitterPostStatus =1;
        ZToggleButton twSwitch = (ZToggleButton)activity.findViewById(R.id.edit_twitter_activity);
        twSwitch.setChecked(true);
        ((IconFont)activity.findViewById(R.id.edit_twitter_activity_icon)).setTextColor(activity.getResources().getColor(R.color.color_green));
        ((IconFont)activity.findViewById(R.id.edit_twitter_activity_icon)).setText("\u00d9");
    }
}
