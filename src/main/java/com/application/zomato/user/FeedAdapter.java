/*
 * Backs the feed list. Each Photo2 row is inflated or recycled, given a cached PhotoViewHolder,
 * and bound either as a feed item or, when its id matches the reserved smart-card id, as the
 * shared smart card view. Click handlers built during binding call back into this adapter's
 * package-level methods to open galleries, restaurant pages and share sheets. Those methods report
 * each action to the fragment's EventListener with a one-based row number. Each bookmark added
 * bumps a counter in AppPreferences, which at set counts shows a rating dialog whose buttons again
 * route through this adapter.
 */
package com.application.zomato.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.rating.AppRatingManager;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.smartCards.SmartShareCardView;
import com.application.zomato.tracking.AnalyticsTracker;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Separators.ZSeparator;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.Snippets.ReviewTextSnippetForList;
import com.zomato.ui.android.Snippets.SocialActionSnippet;
import com.zomato.ui.android.analytics.EventListener;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;

public class FeedAdapter extends ArrayAdapter<Photo2> {
    /**
     * The constructor never hands this list to ArrayAdapter, so getCount and getView read it
     * directly, and callers change rows through setItems or this field.
     */
    ArrayList<Photo2> items;
    Activity activity;
    LayoutInflater layoutInflater;
    ArrayList<String> photoIds;
    /**
     * Rating dialog built by showPromoPopup and closed by the popup listeners; it stays null until
     * the first prompt is built.
     */
    AlertDialog promoDialog;
    EventListener feedListener;
    /**
     * No view is ever assigned here in this class. While it is null, smart-card rows render as the
     * emptied recycled cell, and CardRemoveAnimatorListener clears it after a removal.
     */
    SmartShareCardView smartShareCard;
    private int screenWidth;
    private int iconSize;
    /**
     * Set when the first fade-in starts and never reset here, so the card fades in only on its
     * first bind, not on each getView.
     */
    private boolean cardAnimating;

    public FeedAdapter(int resource, ArrayList<Photo2> item, Activity activity, Fragment fragment) {
        super(activity, resource);
        this.items = item;
        this.activity = activity;
        this.feedListener = (EventListener)fragment;
        this.layoutInflater = LayoutInflater.from(this.activity.getApplicationContext());

        screenWidth = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        // The story icon edge is one twentieth of the screen width; for example, a 1080 px wide
        // display gives 54 px.
        iconSize = (screenWidth / 20);

    }

    private PhotoViewHolder createHolder(View convertView) {
        PhotoViewHolder holder = new PhotoViewHolder(this);
        holder.view = convertView.findViewById(R.id.feed_photo_snippet_root);
        holder.reviewText = (ReviewTextSnippetForList) convertView.findViewById(R.id.feed_review_text_snippet);
        holder.socialActions = (SocialActionSnippet) convertView.findViewById(R.id.feed_social_snippet);
        holder.restaurantSnippet = (RestaurantSnippet) convertView.findViewById(R.id.feed_restaurant_snippet);
        holder.iconFont = (IconFont) convertView.findViewById(R.id.photo_story_icon);
        holder.separator = (ZSeparator) convertView.findViewById(R.id.photos_restaurant_bottom_line);
        // Sizing and colouring happen once per inflated cell here rather than on every bind.
        holder.iconFont.getLayoutParams().height = iconSize;
        holder.iconFont.getLayoutParams().width = iconSize;
        holder.iconFont.setTextColor(activity.getResources().getColor(R.color.journey_photo_color));
        convertView.setTag(holder);
        return holder;
    }

    public void setItems(ArrayList<Photo2> items){
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public View getView(final int pos, View cell, ViewGroup parent){
        // A recycled cell is reused only if it contains the expected root id; any other view is
        // replaced by a fresh inflation.
        if(cell == null || cell.findViewById(R.id.dineline_photo_snippet_root) == null){
            cell = layoutInflater.inflate(R.layout.dineline_photo_snippet, parent, false);
        }

        final View v = cell;
        // The holder rides on the cell's tag, so the findViewById lookups in createHolder run once
        // per cell.
        PhotoViewHolder holder = (PhotoViewHolder) v.getTag();
        if (holder == null) {
            holder = createHolder(v);
        }

        // Rows with the reserved id may return the smart card view instead of the cell, so the
        // list can receive a different view for that position.
        if(items.get(pos).getId().equals("SMART_CARD_ID_ALPHAXYPOL")) {
            cell = bindSmartCard(v, pos, holder);
        }
        else{
            bindFeedItem(items.get(pos),v,holder,pos);
        }
        return cell;
    }

    /**
     * Hides the review, restaurant, separator and social snippets first, so that when no card view
     * is cached the recycled cell comes back with those parts hidden.
     */
    @Nullable
    private View bindSmartCard(View v, final int pos, PhotoViewHolder h) {
        View smartCard;
        if(h.reviewText.getVisibility() != View.GONE){
            h.reviewText.setVisibility(View.GONE);
        }
        if(h.restaurantSnippet.getVisibility() != View.GONE){
            h.restaurantSnippet.setVisibility(View.GONE);
        }
        if(h.separator.getVisibility() != View.GONE){
            h.separator.setVisibility(View.GONE);
        }
        if(h.socialActions.getVisibility() != View.GONE){
            h.socialActions.setVisibility(View.GONE);
        }
        if(smartShareCard != null){
            smartCard = smartShareCard;
            if (!cardAnimating) {
                smartCard.setAlpha(0);
                //fade in animation
                smartCard.animate().alpha(1.0f).setDuration(200);
                cardAnimating = true;
            }
            // Both actions are rebound on every bind with the current position, because that index
            // is what the animator later removes from items.
            smartShareCard.setPositiveAction(new CardDismissListener(this, pos), activity);
            smartShareCard.setNegativeAction(new CardNegativeListener(this, pos));
        }
        else{
            smartCard = v;
        }
        return smartCard;
    }

    /**
     * Only fades the card out; the row leaves items in the animator's end callback, so the list
     * and data stay in step until the fade completes.
     */
    void removeCard(int pos) {
        smartShareCard.animate().alpha(0.0f).setListener(new CardRemoveAnimatorListener(this, pos));
    }

    /**
     * Undoes any hiding left by a smart-card bind on the same recycled cell. The restaurant
     * snippet and separator show only for a restaurant with a positive id and are hidden
     * otherwise.
     */
    private void bindFeedItem(Photo2 item, View v, PhotoViewHolder h, int pos) {

        if(h.reviewText.getVisibility() != View.VISIBLE) {
            h.reviewText.setVisibility(View.VISIBLE);
        }

        Restaurant2 restaurant = null;
        if(item.getRestaurant() != null && item.getRestaurant().getId() > 0 ){
            restaurant = item.getRestaurant();
            if(h.restaurantSnippet.getVisibility() != View.VISIBLE){
                h.restaurantSnippet.setVisibility(View.VISIBLE);
            }
            if(h.separator.getVisibility() != View.VISIBLE){
                h.separator.setVisibility(View.VISIBLE);
            }
            bindRestaurant(h.restaurantSnippet, restaurant, pos);
        }
        else {
            if(h.restaurantSnippet.getVisibility() != View.GONE){
                h.restaurantSnippet.setVisibility(View.GONE);
            }
            if(h.separator.getVisibility() != View.GONE){
                h.separator.setVisibility(View.GONE);
            }
        }

            String timestamp = AppUtils.formatTime(item.getTimestamp(), getContext());

            if(h.socialActions.getVisibility() != View.VISIBLE){
                h.socialActions.setVisibility(View.VISIBLE);
            }

            bindReviewText(h, item, timestamp, pos);
            bindSocialActions(item, h, item, pos);
        }


    /**
     * Listeners are recreated on every bind, so each captures this row's photo and position rather
     * than those of a previous occupant of the recycled cell.
     */
    private void bindSocialActions(Photo2 item,PhotoViewHolder h, Photo2 feedVO, int pos) {

        h.socialActions.setLiked(feedVO.isLiked());
        h.socialActions.bindCounts(feedVO.getLikesCount(), feedVO.getCommentsCount(), feedVO.getImpressions());
        h.socialActions.setOnShareButtonClickListener(new FeedShareListener(this, item, feedVO, pos));
        h.socialActions.setOnLikeButtonClickListener(new PhotoLikeClickListener(this, feedVO, item, h));
        h.socialActions.setOnCommentButtonClickListener(new PhotoCommentClickListener(this, item, pos));
        h.socialActions.setOnLikeAndCommentViewClickListener(new PhotoOpenClickListener(this, item, pos));
    }

    private void bindReviewText(PhotoViewHolder h, Photo2 item, String time_stamp, int pos) {
        h.reviewText.bindFeaturedPhoto(item, time_stamp, new TaggedUsersClickListener(this, pos), new PhotoActionsListener(this, item, pos));
    }



    private void bindRestaurant(RestaurantSnippet restaurantSnippet, Restaurant2 res, int pos) {

        restaurantSnippet.setRestaurant(res);

        restaurantSnippet.setOnSnippetClickListener(new RestaurantPageListener(this, res, pos));
        restaurantSnippet.setOnClickListenerOnRightIcon(new WishlistClickListener2(this, res, restaurantSnippet, pos));
    }

    /**
     * Increments the stored bookmark count and rereads it. A prompt is built when the new count is
     * 2 or a multiple of 10, so counts 2, 10 and 20 qualify while 3 or 15 do not, and zero is
     * excluded explicitly. The dialog is not cancelable, so only its own buttons close it.
     * PromoPopupRunnable shows it after 500 ms, and any exception is logged to Crashlytics and
     * swallowed.
     */
    final void showPromoPopup(){
        try{
            int bc = AppPreferences.getBookmarksCount();
            AppPreferences.setBookmarksCount(bc + 1);

            bc = AppPreferences.getBookmarksCount();
            if(bc == 2 || bc % 10 == 0){
                if(bc != 0) {
                    LoginPopupListener listener1 = new LoginPopupListener(this);
                    SignupPopupListener listener2 = new SignupPopupListener(this);
                    View v = AppRatingManager.getInstance(activity)
                            .createRatingPopup(listener1, listener2);

                    promoDialog = new AlertDialog.Builder(activity).setView(v).setCancelable(
                            false).create();

                    new Handler().postDelayed(new PromoPopupRunnable(this), 500);
                }
            }
        }catch (Exception e){
            Crashlytics.logException(e);
            e.printStackTrace();
        }
    }

    /**
     * Hands AppRatingManager the confirm and dismiss handlers for its rate prompt, confirm first;
     * both handlers close promoDialog.
     */
    final void showLoginPopup(){
        DismissLoginPopupListener listener1 = new DismissLoginPopupListener(this);

        LoginConfirmListener listener2 = new LoginConfirmListener(this);

        AppRatingManager.getInstance(activity).setupRatePrompt(listener2, listener1);
    }

    /**
     * Same wiring as showLoginPopup but for the improve-us prompt, whose confirm handler opens
     * feedback instead of the store.
     */
    final void showSignupPopup(){
        DismissSignupPopupListener listener1 = new DismissSignupPopupListener(this);

        SignupConfirmListener listener2 = new SignupConfirmListener(this);

        AppRatingManager.getInstance(activity).setupImproveUsPrompt(listener2, listener1);
    }

    /**
     * Sends the whole id list plus the tapped index to the gallery. The analytics label is
     * one-based, so index 0 is logged as "1".
     */
    void openGallery(ArrayList<String> items, int pos) {

        Intent i = new Intent(activity, ZGallery.class);
        i.putExtra("source","feed_adapter");
        i.putExtra("photo_id_array", items);
        i.putExtra("position", pos);
        i.putExtra("total_photo_count", items.size());
        activity.startActivity(i);

        feedListener.onEvent("opened_photo", "", "" + (pos + 1));
    }

    /**
     * Builds a plain-text share intent. Its message uses the restaurant-specific string when
     * restaurant info exists and the generic one otherwise, and the photo link is appended to
     * either.
     */
    void sharePhoto(Photo2 vo, Restaurant2 res, int pos) {

        AnalyticsTracker.sendEvent(activity,"Share","Photo",null);

        String photoId = vo.getId();

        // With a restaurant this becomes "name, locality", always longer than one character, so
        // the restaurant string is chosen; without one it stays empty.
        String restaurantInfo = "";
        if(res != null) {
            restaurantInfo = res.getName() + ", " + res.getLocality();
        }

        String link = " http://photos.example/pv/" + photoId;

        String message;
        if (restaurantInfo.length() > 1) {
            message = activity.getResources().getString(
                    R.string.share_other_photo_restaurant, restaurantInfo)
                    + link;
        } else {
            message = activity.getResources().getString(
                    R.string.share_other_photo)
                    + link;
        }

        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, message);
        activity.startActivity(Intent.createChooser(
                shareIntent,
                activity.getResources().getString(
                        R.string.toast_share_longpress)));
        JumboAnalytics.trackJEvent(activity, JEvent.of("share", "photo"), link, "");
        feedListener.onEvent("share_photo", "", "" + (pos + 1));
    }

    /**
     * The restaurant id travels inside a bundle stored under the "Init" extra, not as a top-level
     * extra.
     */
    void openRestaurantPage(int resId, int pos){
        Intent intent = new Intent(activity.getApplicationContext(), RestaurantPage.class);

        Bundle bundle = new Bundle();
        bundle.putString("Source", "mContext");
        bundle.putInt("res_id",resId);

        intent.putExtra("Init",bundle);

        activity.startActivity(intent);
    }

    /**
     * Single-photo variant of openGallery: one id, a total count of 1, and the comment flags
     * forwarded to the viewer.
     */
    void openPhotoViewer(String id,
                                 boolean showComments,
                                 int showCommentsSource,
                                 int position) {
        Intent i = new Intent(activity.getApplicationContext(), ZGallery.class);
        i.putExtra("source","feed_adapter");
        i.putExtra("single_photo","true");
        i.putExtra("photo_id",id);
        i.putExtra("total_photo_count", 1);
        i.putExtra("showComments",showComments);
        i.putExtra("showCommentsSource",showCommentsSource);
        activity.startActivity(i);
    }
}
