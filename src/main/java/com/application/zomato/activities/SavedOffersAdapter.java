/*
 * List adapter for the saved offers screen that renders three kinds of rows from one list, chosen
 * by offer id. A positive id gets the inflated offer snippet with its text, save state, optional
 * call button and restaurant snippet, each action wired to its own listener. Id -1 is a spinner
 * footer and id -2 a tap-to-retry footer; both are built in code and tagged "footer" so the scroll
 * listener can spot them. Binding any row in range clears the screen's loading flag.
 */
package com.application.zomato.activities;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.zomato.model.Offer;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

public class SavedOffersAdapter extends ArrayAdapter<Offer>  {
    /**
     * The given list is kept as offerList and also handed to ArrayAdapter, so add and remove calls
     * on the adapter change what getCount and getView see.
     */
    public SavedOffersAdapter(SavedOffers offers, Context context, int i, ArrayList offerList) {
        super(context, i, offerList);
        this.offers = offers;
        this.offerList = offerList;
    }

    public int getCount() {
        return offerList.size();
    }

    public View getView(int position, View view, ViewGroup parent) {
        // A recycled view is reused only if it holds the snippet root. Footer rows are plain
        // LinearLayouts without it, so they are never reused for offers and a fresh snippet is
        // inflated instead.
        if (view == null || view.findViewById(R.id.saved_offer_snippet_root) == null) {
            view = offers.inflater.inflate(R.layout.saved_offer_snippet, parent, false);
        } else {
            view = view.findViewById(R.id.saved_offer_snippet_root);
        }

        // A position past the end of the list returns a null view.
        if (offerList != null && position < offerList.size()) {
            Offer offer = offerList.get(position);
            // Only positive ids are real offers; an id of 0, or a negative id other than -1 and
            // -2, returns the view as reused or inflated with nothing bound.
            if (offer != null && offer.getOfferId() > 0) {
                ZTextView offerHeader = (ZTextView) view.findViewById(R.id.promo_header);
                ZTextView offerDescription = (ZTextView) view.findViewById(R.id.promo_desc);
                ZTextView offerValidity = (ZTextView) view.findViewById(R.id.promo_validity);
                ZTextView offerDisclaimer = (ZTextView) view.findViewById(R.id.promo_disclaimer);
                IconFont saveIcon = (IconFont) view.findViewById(R.id.feed_merchant_story_save_icon);
                TextView saveText = (TextView) view.findViewById(R.id.feed_merchant_story_save_text);
                RelativeLayout callContainer = (RelativeLayout) view.findViewById(R.id.feed_merchant_story_call_container);
                RelativeLayout saveContainer = (RelativeLayout) view.findViewById(R.id.feed_merchant_story_save_container);
                RelativeLayout shareContainer = (RelativeLayout) view.findViewById(R.id.feed_merchant_story_share_container);
                LinearLayout offerActions = (LinearLayout) view.findViewById(R.id.events_actions_layout);
                // Each text is reset to empty when missing, since the view may be recycled from
                // another offer.
                if (offer.getType() != null) {
                    offerHeader.setText(offer.getType());
                } else {
                    offerHeader.setText("");
                }

                if (offer.getOfferText() != null) {
                    offerDescription.setText(offer.getOfferText());
                } else {
                    offerDescription.setText("");
                }

                // Validity shows only when both friendly dates are non-blank, formatted as start
                // to end by a string resource; a formatting exception is logged and leaves the
                // previous text in place.
                try {
                    if (offer.getFriendlyStartDate() != null && offer.getFriendlyStartDate().trim().length() > 0 && offer.getFriendlyEndDate() != null && offer.getFriendlyEndDate().trim().length() > 0) {
                        offerValidity.setText(offers.getResources().getString(R.string.start_date_to_end_date, new Object[]{offer.getFriendlyStartDate(), offer.getFriendlyEndDate()}));
                    } else {
                        offerValidity.setText("");
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
                if (offer.getDisclaimer() != null) {
                    offerDisclaimer.setText(offer.getDisclaimer());
                } else {
                    offerDisclaimer.setText("");
                }
                // Saved offers get a red icon, which the save listener later reads to decide
                // between saving and removing.
                if (offer.isUserSaved()) {
                    saveIcon.setTextColor(offers.getResources().getColor(R.color.color_red));
                    saveText.setText(offers.getResources().getString(R.string.saved_offer));
                } else {
                    saveIcon.setTextColor(offers.getResources().getColor(R.color.color_text_grey));
                    saveText.setText(offers.getResources().getString(R.string.save));
                }

                // The call button shows only for a non-empty phone; with it gone the action row's
                // weight sum is set to 2 instead of 3, matching one fewer visible action.
                if (offer.getRestaurant() != null && offer.getRestaurant().getPhone() != null && offer.getRestaurant().getPhone().length() > 0) {
                    callContainer.setVisibility(View.VISIBLE);
                    offerActions.setWeightSum(3F);
                } else {
                    callContainer.setVisibility(View.GONE);
                    offerActions.setWeightSum(2.0F);
                }

                if (offer.getRestaurant() != null) {
                    // The snippet field is overwritten on every bind, so it holds only the last
                    // bound row's snippet.
                    restaurantSnippet = (RestaurantSnippet) view.findViewById(R.id.saved_offer_restaurant_container);
                    restaurantSnippet.setRestaurant(offer.getRestaurant());
                    restaurantSnippet.setWishlistActionEnabled(true);
                    restaurantSnippet.setOnClickListenerOnRightIcon(new SavedOfferWishlistListener(this, offer, position));
                    restaurantSnippet.setOnClickListener(new SavedOfferRestaurantListener(this, offer, position));
                }
                // New listeners capture this row's offer and position on every bind, replacing
                // those left by an earlier row on a recycled view.
                callContainer.setOnClickListener(new SavedOfferCallListener(this, offer, position));
                saveContainer.setOnClickListener(new SavedOfferSaveListener(this, offer, saveIcon, position));
                shareContainer.setOnClickListener(new SavedOfferShareListener(this, offer));

            } else if (offer.getOfferId() == -1) {
                view = new LinearLayout(offers.getApplicationContext());
                view.setBackgroundResource(R.color.color_white);
                // The footer is a fifth of the screen height; on a 1920-pixel-tall screen that is
                // 384 pixels.
                view.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offers.screenHeight / 5));
                ((LinearLayout) view).setGravity(Gravity.CENTER);
                ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
                ProgressBar progressbar = new ProgressBar(offers.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
                ((LinearLayout) view).addView(progressbar);
                // The tag lets the scroll listener find a visible footer and hold off starting
                // another page load.
                progressbar.setTag("footer");
                progressbar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            } else if (offer.getOfferId() == -2) {
                view = new LinearLayout(offers.getApplicationContext());
                view.setBackgroundResource(R.color.color_white);
                view.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, offers.screenHeight / 5));
                ((LinearLayout) view).setGravity(Gravity.CENTER);
                ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
                TextView textview = new TextView(offers.getApplicationContext());
                textview.setText(offers.getResources().getString(R.string.no_network_retry_message));
                textview.setTypeface(FontCache.getTypeface(offers.getApplicationContext(), FontStyle.Regular));
                textview.setTextSize(TypedValue.COMPLEX_UNIT_PX, offers.getResources().getDimension(R.dimen.size14));
                textview.setTextColor(offers.getResources().getColor(R.color.z_grey_light_color));
                textview.setGravity(Gravity.CENTER);
                textview.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                textview.setTag("footer");
                // Tapping the retry text turns this footer back into a spinner and requests the
                // page again.
                textview.setOnClickListener(new SavedOffersFooterRetryListener(this));
                ((LinearLayout) view).addView(textview);
            }
            // Because loading is cleared here, while a page is in flight the footer tag check in
            // the scroll listener is what blocks a second request.
            offers.loading = false;
        } else {
            view = null;
        }
        return view;
    }
    private RestaurantSnippet restaurantSnippet;
    final SavedOffers offers;
    ArrayList<Offer> offerList;


    }
