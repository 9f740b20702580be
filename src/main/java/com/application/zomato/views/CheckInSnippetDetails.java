/*
 * Compound view that inflates a check-in detail layout and fills it from a FeedPost. It shows a
 * time line, a photo beside a static map, a caption and a line of tagged user names. bind stores
 * the post and the span listener, then updateViews runs the four update steps in turn. The time,
 * caption and user lines are shown when their data is present and hidden otherwise.
 * setPhotoLikeByUser can be called again later to refresh only the heart icon, and the three click
 * setters wrap a ClickListener in adapter classes bound to this view.
 */
package com.application.zomato.views;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.data.FeedPost;
import com.zomato.listeners.ClickListener;
import com.zomato.listeners.IndexValueListener;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.SpanUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

public class CheckInSnippetDetails extends RelativeLayout {

      private ZTextView timeText;
      private ImageView leftPhoto;
      private ImageView rightMapPhoto;
      private View leftPhotoContainer;
      private View rightMapPhotoContainer;
      private ZTextView withUserText;
      /**
       * Handed to SpanUtils.buildUserNames together with the post id when the user-name spans are
       * built.
       */
      private IndexValueListener spanListener;
      private ZTextView captionText;
      /**
       * Screen width in pixels, read once in initViews; updatePhoto derives both image heights
       * from it.
       */
      private int photoSize;
      private FeedPost checkIn;
      private IconFont photoLikeIcon;
      /**
       * Kept for the image, map URL, heart icon and span helpers, which all take a Context.
       */
      Context context;

      public CheckInSnippetDetails(final Context context) {
          super(context);
          initViews(context);
      }

      public CheckInSnippetDetails(final Context context, final AttributeSet attrs) {
          super(context, attrs);
          initViews(context);

      }

      public CheckInSnippetDetails(final Context context, final AttributeSet attrs, final int defStyleAttr) {
          super(context, attrs, defStyleAttr);
          initViews(context);
      }

    /**
     * Every constructor calls this. The layout is attached to this view, so the lookups below
     * search its own children.
     */
    private void initViews(Context context) {
         LayoutInflater.from(context).inflate(R.layout.snippet_checkin_detail, this, true);
        photoSize = UiUtils.getScreenWidth(context);
        this.context=context;
        timeText = (ZTextView) findViewById(R.id.checkin_snippet_time);
        photoLikeIcon = (IconFont) findViewById(R.id.checkin_snippet_left_photo_like_iconfont);
        leftPhoto = (ImageView) findViewById(R.id.checkin_snippet_left_photo);
        rightMapPhoto = (ImageView) findViewById(R.id.checkin_snippet_right_map_photo);
        leftPhotoContainer = findViewById(R.id.checkin_snippet_left_photo_container);
        rightMapPhotoContainer = findViewById(R.id.checkin_snippet_right_map_photo_container);
        withUserText = (ZTextView) findViewById(R.id.checkin_snippet_with_user);
        captionText = (ZTextView) findViewById(R.id.checkin_snippet_caption);
    }

    /**
     * Can be called again when the view is reused; each call re-renders every part from the new
     * post.
     */
    public void bind(final FeedPost checkIn, IndexValueListener spanListener){
        this.checkIn = checkIn;
        this.spanListener = spanListener;
        updateViews();
    }

    private void updateViews() {
        updateTime();
        updatePhoto();
        updateCaption();
        updateUsers();
    }


    private void updateTime(){
        // A null or empty friendly time hides the time view. Visibility is only set when it
        // differs from the current state.
        if (checkIn != null && checkIn.getFriendlyTime() != null &&
                !checkIn.getFriendlyTime().equals("")) {

            if (timeText.getVisibility() != View.VISIBLE) {
                timeText.setVisibility(View.VISIBLE);
            }

            timeText.setText(checkIn.getFriendlyTime());
        } else {
            if (timeText.getVisibility() != View.GONE) {
                timeText.setVisibility(View.GONE);
            }
        }
    }

    private void updatePhoto(){
        // Both images get the same height: half the screen width minus three side paddings. For
        // example, 1080 px with 16 px padding gives 540 - 48 = 492 px. The cast applies to the
        // padding before the multiplication.
        int photoDimen = photoSize / 2 - (int) this.getResources().getDimension(R.dimen.padding_side) * 3;
        leftPhoto.getLayoutParams().height = photoDimen;
        rightMapPhoto.getLayoutParams().height = photoDimen;
        double lat;
        double lon;
        // Prefer the restaurant's location; fall back to the user's own coordinates
        if (checkIn != null && checkIn.getRestaurant() != null
                && (checkIn.getRestaurant().getLatitude() != 0 || checkIn.getRestaurant().getLongitude() != 0)) {
            // Only a non-zero latitude or longitude counts as a restaurant location, so a
            // restaurant at 0,0 falls back to the user's coordinates.
            lat = checkIn.getRestaurant().getLatitude();
            lon = checkIn.getRestaurant().getLongitude();
        } else {
            lat = checkIn.getUserLatitude();
            lon = checkIn.getUserLongitude();
        }
        // A non-empty first-photo URL puts the photo and the map side by side; the map URL is
        // built with false as its third argument here and true in the other branch.
        if (checkIn != null && checkIn.getFirstPhoto() != null &&
                checkIn.getFirstPhoto().getImageUrl() != null &&
                !checkIn.getFirstPhoto().getImageUrl().equals("")) {

            if (leftPhotoContainer.getVisibility() != View.VISIBLE) {
                leftPhotoContainer.setVisibility(View.VISIBLE);
            }

            // Exceptions and Errors from image loading are caught, so binding continues to the map
            // and the heart icon.
            try {
                ImageLoaderUtils.displayImage(leftPhoto, null, checkIn.getFirstPhoto().getImageUrl());
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            if (rightMapPhotoContainer.getVisibility() != View.VISIBLE) {
                rightMapPhotoContainer.setVisibility(View.VISIBLE);
            }

            String staticMapUrl = UiUtils.buildStaticMapUrl(lat, lon, false, context);
            try {
                ImageLoaderUtils.displayImage(rightMapPhoto, null, staticMapUrl);
            } catch (Exception e) {
            } catch (Error e) {
            }
            // The heart icon is only refreshed in the branch where a photo is shown.
            setPhotoLikeByUser(checkIn);
        } else {
            if (rightMapPhotoContainer.getVisibility() != View.GONE) {
                rightMapPhotoContainer.setVisibility(View.VISIBLE);
            }

            // Without a photo the left container is removed and only the map is loaded.
            if (leftPhotoContainer.getVisibility() != View.GONE) {
                leftPhotoContainer.setVisibility(View.GONE);
            }

            String staticMapUrl = UiUtils.buildStaticMapUrl(lat, lon, true, context);
            try {
                ImageLoaderUtils.displayImage(rightMapPhoto, null, staticMapUrl);
            } catch (Exception e) {
            } catch (Error e) {
            }
        }
    }

    /**
     * Also called from CheckinSnippet.updateCheckIn. It replaces the stored post, makes the icon
     * visible, and passes true to setHeartIcon only when the first photo exists and is liked.
     */
    public void setPhotoLikeByUser(FeedPost checkIn) {
        this.checkIn = checkIn;
        if(photoLikeIcon.getVisibility() != View.VISIBLE){
            photoLikeIcon.setVisibility(View.VISIBLE);
        }
        if (this.checkIn != null && this.checkIn.getFirstPhoto() != null && this.checkIn.getFirstPhoto().isLiked()) {
            UiUtils.setHeartIcon(true, context, photoLikeIcon, Boolean.valueOf(false));
        } else {
            UiUtils.setHeartIcon(false, context, photoLikeIcon, Boolean.valueOf(false));
        }
    }

    private void updateCaption(){
        // A caption counts as present only if it is non-blank after trimming, and the trimmed text
        // is what is shown.
        if(checkIn!=null && checkIn.getFormattedCaption() != null && checkIn.getFormattedCaption().trim().length() > 0) {
            if(captionText.getVisibility() != View.VISIBLE){
                captionText.setVisibility(View.VISIBLE);
            }
            captionText.setText(checkIn.getFormattedCaption().trim());
        }
        else if(captionText.getVisibility() != View.GONE){
            captionText.setVisibility(View.GONE);
        }
    }

    private void updateUsers(){
        // A null or empty attribute map hides the line; otherwise the names are built as spans
        // from the map and the post id.
        if(checkIn!=null && checkIn.getAttributeMap()!=null && ! checkIn.getAttributeMap().isEmpty()) {
            if(withUserText.getVisibility()!= View.VISIBLE){
                withUserText.setVisibility(View.VISIBLE);
            }
            withUserText.setText(SpanUtils.buildUserNames(checkIn.getAttributeMap(),context,"",checkIn.getPostId(),spanListener,0),
                    TextView.BufferType.SPANNABLE);
            // LinkMovementMethod is needed for the clickable spans in the text to respond to taps.
            withUserText.setMovementMethod(LinkMovementMethod.getInstance());
        }
        else if(withUserText.getVisibility() != View.GONE){
            withUserText.setVisibility(View.GONE);
        }
    }

    /**
     * Each of the three setters wraps the ClickListener, together with this view, in its own
     * adapter class. Calling a setter again replaces the listener set before.
     */
    public void setOnClickListenerOnLeftPhoto(ClickListener onClickListener) {
        leftPhotoContainer.setOnClickListener(new DelegatingClickListener(this,onClickListener));
    }

    public void setOnClickListenerOnPhotoLike(ClickListener listener) {
        photoLikeIcon.setOnClickListener(new IconFontClickListener(this, listener));
    }

    public void setOnClickOnRightMapPhoto(ClickListener listener) {
        rightMapPhotoContainer.setOnClickListener(new ForwardingClickListener(this,listener));
    }

}
