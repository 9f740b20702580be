/*
 * Shows the restaurants of each search-result category as rows of an expandable list. Group
 * headers are empty placeholder views, so only the restaurant rows are visible. Each row is
 * inflated from the snippet layout or recycled, then filled from its Restaurant and from the
 * owning SearchRestaurants: its preferences, order mode, greyscale filter, inflater and screen
 * sizes. The constructor flattens every category into objects and copies that into filtered, and
 * getFilter lazily hands this adapter to a FilterResults. A tap on a row goes to a
 * RestaurantClickListener that carries the restaurant and its child position.
 */
package com.library.zomato.ordering.order.home;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Restaurant;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse;
import com.library.zomato.ordering.data.RestaurantSuggestionResponse.RestaurantCategory;
import com.library.zomato.ordering.data.ZOffer;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.RoundedImageView;
import com.library.zomato.ordering.views.StickyHeaderExpandableListView;
import com.zomato.ui.android.CustomViews.ZRatingBar;
import com.zomato.ui.android.CustomViews.ZRatingView;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.ArrayList;

class SearchRestaurants$RestaurantCategoryAdapter extends BaseExpandableListAdapter {

	private Filter filter;
	final SearchRestaurants searchRestaurants;
	/**
	 * The constructor replaces this empty list with the caller's list through an unchecked cast,
	 * so the adapter holds that list itself, not a copy.
	 */
	ArrayList<RestaurantSuggestionResponse.RestaurantCategory> categories = new ArrayList<RestaurantSuggestionResponse.RestaurantCategory>();
	/**
	 * objects holds the restaurants of all categories in category order; for example, categories
	 * with 3 and 2 restaurants give 5 entries.
	 */
	public ArrayList<Restaurant> objects = new ArrayList<Restaurant>(), filtered = new ArrayList<Restaurant>();
	StickyHeaderExpandableListView categoryListView;
	/**
	 * The constructor sets both colours from color_text_grey.
	 */
	int colorName,colorLocality;

	public SearchRestaurants$RestaurantCategoryAdapter(SearchRestaurants restaurants, ArrayList<?> categories,StickyHeaderExpandableListView categoryListView)
	{	   this.searchRestaurants = restaurants;
		   // The cast is unchecked, so a list with other element types only fails in the loop
		   // below, with a ClassCastException.
		   this.categories=(ArrayList<RestaurantSuggestionResponse.RestaurantCategory>) categories;
		   this.categoryListView = categoryListView;
		   // Each category must return a non-null list here, because addAll(null) throws a
		   // NullPointerException.
		   for(RestaurantSuggestionResponse.RestaurantCategory category: this.categories)
			   objects.addAll(category.getRestaurants());
		   // The clone is shallow, so filtered starts with the same Restaurant objects as objects.
		   filtered = (ArrayList<Restaurant>) objects.clone();

		   colorName = restaurants.mActivity.getResources().getColor(R.color.color_text_grey);
		   colorLocality = restaurants.mActivity.getResources().getColor(R.color.color_text_grey);
	}


	@Override
	public int getGroupCount() {
		return categories.size();
	}

	@Override
	public Object getGroup(int i) {
		return categories.get(i);
	}

	@Override
	public long getGroupId(int i) {
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// across data changes.
		return i;
	}

	@Override
	public View getGroupView(int groupPosition, boolean b, View view, ViewGroup viewGroup) {
        // A fresh empty View is returned for every group and convertView is ignored, so categories
        // get no visible header.
        return new View(searchRestaurants.getContext());
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// An out-of-range position, a null category or a null restaurant list each count as zero
		// children, so no row is requested for them.
		if(categories == null || categories.size() <= groupPosition || categories.get(groupPosition) == null || categories.get(groupPosition).getRestaurants() == null)
			return 0;
		
		return categories.get(groupPosition).getRestaurants().size();
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// There is no bounds check here; a bad position throws from get().
		return categories.get(groupPosition).getRestaurants().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		// The same guards as getChildrenCount apply here, and a bad position yields a blank GONE
		// view instead of an exception.
		if (categories == null || categories.size() <= groupPosition || categories.get(groupPosition) == null || categories.get(groupPosition).getRestaurants() == null || categories.get(groupPosition).getRestaurants().size() <= childPosition) {
			View blankView = new View(searchRestaurants.mActivity);
			blankView.setVisibility(View.GONE);
			return blankView;
		}
		
		View view;
		try {
			// A recycled view is reused only if it has tv_res_name, which means it came from the
			// snippet layout. The blank GONE views from the guard and the catch below lack it, so
			// they get replaced.
			if (convertView == null || convertView.findViewById(R.id.tv_res_name) == null)
				view = searchRestaurants.inflater.inflate(R.layout.ordering_restaurant_snippet, parent, false);
			else
				view = convertView;

			if(view.getVisibility() != View.VISIBLE)
				view.setVisibility(View.VISIBLE);

			final Restaurant res = categories.get(groupPosition).getRestaurants().get(childPosition);
			
			// Since && binds tighter than ||, a row is bound when res is non-null and has either a
			// positive id or the pre-address flag 1. Any other row is returned without being
			// bound.
			if (res != null && res.getId() > 0 || (res != null && res.getIsPreAddress() == 1)) {
				RelativeLayout imageLayout = ((RelativeLayout) view.findViewById(R.id.layout_res_image));
				RoundedImageView resImage = ((RoundedImageView) view.findViewById(R.id.iv_res_image));
				ZTextView name = ((ZTextView) view.findViewById(R.id.tv_res_name));
				name.setText(res.getName());
				ZTextView cuisines = ((ZTextView) view.findViewById(R.id.tv_res_cuisines));
				if(res.getCuisines() != null && !res.getCuisines().equals("")){
					cuisines.setText(res.getCuisines());
					cuisines.setVisibility(View.VISIBLE);
				}
				else{
					cuisines.setVisibility(View.GONE);
				}

				ZRatingView zomatoRatingView = (ZRatingView) view.findViewById(R.id.restaurant_rating);
				// The editor rating needs both the restaurant's flag and the
				// "should_show_zomato_rating" preference, which defaults to false.
				if(res.isShowRating() && searchRestaurants.prefs.getBoolean("should_show_zomato_rating", false)){
					zomatoRatingView.setVisibility(View.VISIBLE);
					zomatoRatingView.setRating(res.getRatingEditorOverall());
					zomatoRatingView.setBackgroundColor(res.getRatingColor());
				}
				else{
					zomatoRatingView.setVisibility(View.GONE);
				}				

				//serves
				ZTextView tvServesItems = ((ZTextView)view.findViewById(R.id.tv_serves));
				if(res.getHighlightDishes() != null&&res.getHighlightDishes().trim().length() > 0){
					tvServesItems.setVisibility(View.VISIBLE);
					tvServesItems.setText(Html.fromHtml(searchRestaurants.getString(R.string.serves) + " - "+res.getHighlightDishes()));
				}
				else
					tvServesItems.setVisibility(View.GONE);

				if(res.getCostForOne() > 0){
					((TextView)view.findViewById(R.id.cost_per_person)).setText(searchRestaurants.mActivity.getResources().getString(R.string.cost_per_person_text, ZUtil.getPriceStringInteger(res.getCurrency(), res.getCostForOne(), res.isCurrencySuffix())));
					view.findViewById(R.id.cost_per_person).setVisibility(View.VISIBLE);
				}
				else
					view.findViewById(R.id.cost_per_person).setVisibility(View.GONE);


				ZRatingBar deliveryReatingBar = (ZRatingBar) view.findViewById(R.id.delivery_rating);

				// The delivery rating is hidden whenever that preference is on, so it never
				// appears alongside the editor rating. Pre-address rows hide it as well.
				if(res.getIsPreAddress() == 1 || searchRestaurants.prefs.getBoolean("should_show_zomato_rating", false)){
					view.findViewById(R.id.tv_rating_text).setVisibility(View.GONE);
					deliveryReatingBar.setVisibility(View.GONE);
				}
				else{
					view.findViewById(R.id.tv_rating_text).setVisibility(View.VISIBLE);
					deliveryReatingBar.setVisibility(View.VISIBLE);
					deliveryReatingBar.setRating(res.getDeliveryRating(), res.isDeliveringNow());
				}


				String mode = "";
				// A non-blank preferred mode wins only when mMultipleModeAvail is 1. Otherwise a
				// non-blank default mode is used, and with neither the mode stays "". For example,
				// flag 0 with default "pickup" selects the pickup time.
				if (searchRestaurants.mMultipleModeAvail == 1 && searchRestaurants.mPreferredMode != null && searchRestaurants.mPreferredMode.trim().length() > 0)
					mode = searchRestaurants.mPreferredMode;
				else {
					if (searchRestaurants.mDeafultMode != null && searchRestaurants.mDeafultMode.trim().length() > 0)
						mode = searchRestaurants.mDeafultMode;
				}

				int mDeliveryTime = 0;
				ZTextView delTime = ((ZTextView) view.findViewById(R.id.tv_delivery_time));
				// With an empty or unknown mode, or a time of 0, the row shows "0" followed by the
				// min string. A chosen time is cast to int.
				if (mode.equalsIgnoreCase("delivery") && res.getAvgDeliveryTime() > 0)
					mDeliveryTime = (int) res.getAvgDeliveryTime();
				else if (mode.equalsIgnoreCase("pickup") && res.getAvgPickupTime() > 0)
					mDeliveryTime = (int) res.getAvgPickupTime();
				delTime.setText(mDeliveryTime + " " + searchRestaurants.getString(R.string.min));

				//min order
				ZTextView minOrder = ((ZTextView) view.findViewById(R.id.tv_min_order));
				// The minimum order is always shown, even when it is zero.
				minOrder.setText(searchRestaurants.mActivity.getResources().getString(R.string.min_order_short) + " " + ZUtil.getPriceStringInteger(res.getCurrency(), res.getMinOrder(), res.isCurrencySuffix()));


				if(res.isHasOnlinePayment() && res.isShowOnlinePaymentText()){
					view.findViewById(R.id.tv_pay_online).setVisibility(View.VISIBLE);
					view.findViewById(R.id.icon_dot_2).setVisibility(View.VISIBLE);
	 			}
				else{
					view.findViewById(R.id.tv_pay_online).setVisibility(View.GONE);
					view.findViewById(R.id.icon_dot_2).setVisibility(View.GONE);
				}

				// When the restaurant is delivering, the closed label appears only for a non-empty
				// timing string and the image keeps its colours. Otherwise the label always shows,
				// using the timing string or the fallback text, and the image is greyed.
				if (res.isDeliveringNow()) {
			 		if( res.getOpenTimingString() !=null && res.getOpenTimingString().length()>0){

						view.findViewById(R.id.tv_closed).setVisibility(View.VISIBLE);
						((TextView) view.findViewById(R.id.tv_closed)).setText(res.getOpenTimingString());
			 		}
			 		else{
						view.findViewById(R.id.tv_closed).setVisibility(View.GONE);
					}

					resImage.clearColorFilter();
				}
				else {
			 		if( res.getOpenTimingString() != null && res.getOpenTimingString().length() >0)
						((TextView) view.findViewById(R.id.tv_closed)).setText(res.getOpenTimingString());
			 		else
			 			((TextView) view.findViewById(R.id.tv_closed)).setText(searchRestaurants.mActivity.getResources().getString(R.string.restaurant_currently_closed_for_delivery));

					view.findViewById(R.id.tv_closed).setVisibility(View.VISIBLE);

					resImage.setColorFilter(searchRestaurants.mGreyscaleFilter);

				}


				if (res.getDeliveryInfo()!=null && res.getDeliveryInfo().isHasLogistics()) {
					view.findViewById(R.id.tv_fulfilled_zomato).setVisibility(View.VISIBLE);
				} else {
					view.findViewById(R.id.tv_fulfilled_zomato).setVisibility(View.GONE);
				}
				ZTextView offer = (ZTextView)view.findViewById(R.id.tv_offer);
				ZTextView offerText = (ZTextView) view.findViewById(R.id.tv_salt_offer_text);
				ZOffer zOffer = res.getOffer();
				// The badge is green while the restaurant is delivering and grey otherwise. The
				// same sub-text also fills the auto-apply message.
				if(zOffer!=null && zOffer.getSubText()!=null && !zOffer.getSubText().isEmpty()){
					offer.setVisibility(View.VISIBLE);
					offer.setText(zOffer.getSubText());
					offerText.setVisibility(View.VISIBLE);
					offerText.setText(searchRestaurants.mActivity.getResources().getString(R.string.discount_autoapplies_checkout_string, zOffer.getSubText()));

					if(res.isDeliveringNow())
						offer.setBadgeColor(searchRestaurants.mActivity.getResources().getColor(R.color.color_green));
					else {
						offer.setBadgeColor(searchRestaurants.mActivity.getResources().getColor(R.color.color_text_grey));
					}
				}
				else{
					offer.setVisibility(View.GONE);
					offerText.setVisibility(View.GONE);
				}

				LinearLayout eventLayout = ((LinearLayout)view.findViewById(R.id.layout_event_promo));

				if(res.getSpecialEvent() != null && res.getSpecialEvent().size() > 0){
					eventLayout.setVisibility(View.VISIBLE);
					// Clearing first keeps a recycled row from piling up the previous restaurant's
					// events.
					eventLayout.removeAllViews();

					for(int counter = 0; counter < res.getSpecialEvent().size(); counter++){
						View eventView = searchRestaurants.inflater.inflate(R.layout.ordering_res_specialevent_layout, null);
						ImageView logo = (ImageView)eventView.findViewById(R.id.iv_special_offer);
						ZTextView tvDesc = (ZTextView)eventView.findViewById(R.id.tv_special_offer);
						tvDesc.setText(res.getSpecialEvent().get(counter).getEventPromoText());
						if(res.getSpecialEvent().get(counter).getTextColor() != null){
							// Color.parseColor throws IllegalArgumentException for an unparseable
							// string. The outer catch then replaces the whole row with a GONE
							// view.
							tvDesc.setTextColor(Color.parseColor(res.getSpecialEvent().get(counter).getTextColor()));
						}
						if(res.getSpecialEvent().get(counter).getBackgroundColor() != null)
							((GradientDrawable) tvDesc.getBackground().mutate()).setColor(Color.parseColor(res.getSpecialEvent().get(counter).getBackgroundColor()));

						if(res.getSpecialEvent().get(counter).getEventPromoImage()!=null && res.getSpecialEvent().get(counter).getEventPromoImage().length() > 0){
							// The logo is requested at one sixth of the screen width and height
							// that SearchRestaurants stores.
							ImageLoaderUtils.displayImage(logo, res.getSpecialEvent().get(counter).getEventPromoImage(), searchRestaurants.width / 6, searchRestaurants.height / 6);
						}
						eventLayout.addView(eventView);
					}
				}
				else
					eventLayout.setVisibility(View.GONE);


				// before Lollipop the image container is sized by hand to the measured row height
				if (!ZUtil.isAndroidL()) {
					view.measure(searchRestaurants.width, View.MeasureSpec.UNSPECIFIED);
					int parentWidth = ZUtil.dipToPixels(85f, searchRestaurants.mActivity);
					// The container is 85dp wide and as tall as the measured row minus two small
					// paddings. For example, a 300px row with 8px padding gives 284px.
					int parentHeight = view.getMeasuredHeight() - 2*(searchRestaurants.mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_small));
					RelativeLayout.LayoutParams imageLayoutParam = new RelativeLayout.LayoutParams(parentWidth, parentHeight);
					imageLayoutParam.leftMargin = searchRestaurants.mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_small);
					imageLayoutParam.rightMargin = searchRestaurants.mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_small);
					imageLayout.setLayoutParams(imageLayoutParam);
					imageLayout.setPadding(0, searchRestaurants.mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_small), 0, searchRestaurants.mActivity.getResources().getDimensionPixelOffset(R.dimen.padding_small));
					RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
					resImage.setLayoutParams(logoParams);
				}

				String imageUrl = null;

				// The featured image takes priority, then the thumbnail. With neither, the image
				// shows the grey colour resource.
				if (res.getO2FeaturedImage() != null && res.getO2FeaturedImage().length() > 0) {
					imageUrl = res.getO2FeaturedImage();
				} else {
					imageUrl = res.getThumbimage();
				}

				if (imageUrl != null && imageUrl.length() > 0) {
					// This inner catch keeps the row on screen when image loading throws.
					try {
						ImageLoaderUtils.displayImage(resImage, null, imageUrl, 0);
					} catch (Exception e) {
						e.printStackTrace();
						 Crashlytics.logException (e);
					}
				} else {
					resImage.setImageResource(R.color.color_text_grey);
				}



				// A new listener is attached on every bind, so a recycled row always opens the
				// restaurant it currently shows.
				view.setOnClickListener(new RestaurantClickListener(this, res, childPosition));
				view.findViewById(R.id.top_seperator).setVisibility(View.VISIBLE);
				view.findViewById(R.id.bottom_separator).setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			 // Any exception while binding is logged to Crashlytics, and the row is replaced by an
			 // invisible empty view.
			 e.printStackTrace();
			 Crashlytics.logException (e);
			view = new View(searchRestaurants.mActivity);
			view.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i2) {
		// Rows are not selectable through the list; taps reach the click listener set on each row
		// instead.
		return false;
	}


	public Filter getFilter() {
		// The filter is created once, on first use, and reused afterwards.
		if (filter == null)
			filter = new FilterResults(this);
		return filter;
	}
}
