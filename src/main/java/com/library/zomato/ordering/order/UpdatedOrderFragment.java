/*
 * Shows a review screen for an order whose items came back changed. Each dish is listed with its
 * original cost and a flag when the item is unavailable, its customizations are unavailable, or
 * its price changed. Tax, charge, subtotal and total rows are shown with struck-out old values
 * beside updated ones. onActivityCreated reads the bundle arguments first, because
 * displayOrderItem and setCostInfo rely on the fields it sets, such as width, currency,
 * isCurrencySuffix, mInflater and mOrder. The submit button sends only the still-available dishes,
 * along with the address and payment details, to the restaurant menu page and closes the host
 * activity.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class UpdatedOrderFragment extends ZomatoFragment {

	LayoutInflater mInflater;

	/**
	 * Screen width in pixels, used to scale margins, padding and the button bar height.
	 */
	int width;
	String currency = "";
	boolean isCurrencySuffix;
	ListView mListView;
	boolean appShouldDismiss;
	SharedPreferences prefs;
	View mGetView;
	TextView mStatusText;
	Bundle mBundle;
	Activity mActivity;
	/**
	 * The status code from the arguments; only a positive value leads to the order being shown.
	 */
	int timeToDismiss, cityId, code;
	String message = "";
	Order mOrder;
	ArrayList<OrderItem> dishes;
	/**
	 * Starts as an empty address, so submit forwards an object even when the arguments carry no
	 * selectedAddress.
	 */
	UserAddress userAddress = new UserAddress();
	private OrderSDK zapp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mInflater = inflater;
		// The view is inflated with a null root, so the XML root's layout params are dropped; they
		// are set here to fill the parent.
		View getView = mInflater.inflate(
				R.layout.ordering_updated_order_fragment, null);
		getView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		return getView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		mGetView = getView();
		Display display = mActivity.getWindowManager().getDefaultDisplay();
		width = display.getWidth();

		// Opened in private mode (0).
		prefs = mActivity.getApplicationContext().getSharedPreferences(
				"application_settings", 0);
		zapp = OrderSDK.getInstance();
		setupActionBar();
		mBundle = getArguments();
		// With no arguments nothing is populated and the activity is left open.
		if (mBundle != null) {

			if (mBundle.containsKey("code")) {
				code = mBundle.getInt("code", 0);
			}

			// a code of 4 is handled the same as 3
			if (code == 4)
				code = 3;
			if (mBundle.containsKey("message")) {
				message = mBundle.getString("message");
			}

			if (mBundle.containsKey("selectedAddress")) {
				userAddress = (UserAddress) mBundle
						.getSerializable("selectedAddress");
			}

			if (mBundle.containsKey("order")) {
				mOrder = (Order) mBundle.getSerializable("order");
			}

			if (mBundle.containsKey("city_id")) {
				cityId = mBundle.getInt("city_id");
			}

			// A missing or zero city_id falls back to the SDK-wide city.
			if (cityId < 1)
				cityId = zapp.city_id;
			currency = mBundle.getString("currency", "");
			isCurrencySuffix = mBundle.getBoolean("isCurrencySuffix", false);

			if (mOrder != null) {
				dishes = mOrder.getDishes();
			}
			ZUtil.ZLog("dishes", " " + (dishes != null ? dishes.size() : 0) + " " + code);
			// The order is shown only if there is at least one dish and a positive code; in every
			// other case the host activity is closed.
			if (dishes != null && dishes.size() > 0 && code > 0) {

				mStatusText = (TextView) mGetView
						.findViewById(R.id.order_failed_status_text);

				if (message != null && message.trim().length() > 0) {
					mStatusText.setText(message);
				}

				if (dishes != null && dishes.size() > 0) {
					ArrayList<OrderItem> tempDishes = new ArrayList<OrderItem>();
					tempDishes.addAll(dishes);

					LinearLayout order_Items_container = (LinearLayout) mGetView
							.findViewById(R.id.order_items_container);
					order_Items_container.removeAllViewsInLayout();

					// Only the final dish gets lastItem true, so every row except the last keeps
					// its bottom separator.
					for (int i = 0; i < tempDishes.size(); i++) {
						if (i == tempDishes.size() - 1) {
							displayOrderItem(tempDishes.get(i),
									order_Items_container, true);
						} else
							displayOrderItem(tempDishes.get(i),
									order_Items_container, false);
					}

					View costView = mGetView.findViewById(R.id.cost_container);
					setCostInfo(costView);
					// The button bar is 15% of the screen width tall; for example, 1080 px wide
					// gives 1080 * 3 / 20 = 162 px.
					mGetView.findViewById(R.id.action_button_container)
							.getLayoutParams().height = width * 3 / 20;

					if (code == 4) {
						mGetView.findViewById(R.id.proceed_button)
								.setVisibility(View.VISIBLE);
						mGetView.findViewById(R.id.proceed_button)
								.setOnClickListener(new OnClickListener() {
									public void onClick(View v) {
									}
								});
					} else if (code == 3) {
						mGetView.findViewById(R.id.proceed_button)
								.setVisibility(View.GONE);
					}

					mGetView.findViewById(R.id.submit_button)
							.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Builds a fresh order that keeps only dishes with neither
									// flag set; unavailable or customization-failed items are
									// dropped before returning to the menu.
									Order availableOrder = new Order();

									for (OrderItem item : mOrder.getDishes()) {
										if (!item
												.isCustomizations_unavailable()
												&& !item.isItem_unavailable()) {
											availableOrder.getDishes().add(
													item);
										}
									}

									Bundle valBundle = new Bundle();
									valBundle.putSerializable("availableOrder",
											availableOrder);
									valBundle.putInt("res_id",
											mBundle.getInt("res_id"));
									valBundle
											.putSerializable("selectedAddress",
													userAddress);
									// Defaults to an empty string when the original arguments had
									// no preferred_mode.
									valBundle.putString("preferred_mode",
											mBundle.getString("preferred_mode",
													""));
									valBundle
											.putSerializable(
													"paymentMethodsCollection",
													mBundle.getSerializable("paymentMethodsCollection"));

									// The menu page is opened before the host is finished. The
									// cast means this fragment must be hosted by a
									// ZFragmentContainerActivity.
									OrderSDK.openRestaurantMenuPage(mActivity,
											valBundle);
									((ZFragmentContainerActivity) mActivity)
											.finishAndKillParent();

								}
							});
				}

			} else {
				mActivity.finish();

			}
		}
	}

	/**
	 * Builds a thin divider half a dip tall. The dip value is converted to pixels and truncated,
	 * then halved with integer division: at density 3.0 this gives 3 / 2 = 1 px, and at density
	 * 1.0 it gives 1 / 2 = 0 px. With margins, each side is inset by width / 20, which is 54 px on
	 * a 1080 px screen.
	 */
	private View getSeparatorView(boolean includeMargins) {
		LinearLayout container = new LinearLayout(getActivity());

		int height = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());

		height = height / 2;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, height);
		if (includeMargins)
			lp.setMargins(width / 20, 0, width / 20, 0);

		container.setLayoutParams(lp);
		container.setBackgroundColor(getResources().getColor(
				R.color.color_separator_background_light));

		return container;
	}

	/**
	 * Inflates one dish row and appends it to the end of container. The first price columns show
	 * the pre-update cost whenever an old cost above zero exists, and fall back to the current
	 * cost otherwise.
	 */
	private void displayOrderItem(final OrderItem item,
			LinearLayout container, boolean lastItem) {
		View view = mInflater.inflate(
				R.layout.ordering_updated_order_list_snippet, null);
		TextView dish_name = (TextView) view.findViewById(R.id.dish_name);
		TextView dish_quantity = (TextView) view
				.findViewById(R.id.dish_quantity);
		TextView dish_total_price = (TextView) view
				.findViewById(R.id.dish_total_price);
		TextView dish_unit_cost = (TextView) view
				.findViewById(R.id.dish_unit_cost);
		TextView dish_desc = (TextView) view.findViewById(R.id.dish_desc);
		TextView dish_error = (TextView) view.findViewById(R.id.dish_error);

		// Hiding the separator on the last row avoids a trailing line under the list.
		if (lastItem) {
			view.findViewById(R.id.dish_bottom_seperator).setVisibility(
					View.GONE);

		}

		dish_name.setText(item.getItem_name());
		dish_quantity.setText(String.valueOf(item.getQuantity()));

		dish_total_price
				.setText(ZUtil.getPriceString(
						currency,
						item.getOld_total_cost() > 0 ? item
								.getOld_total_cost() : item.getTotal_cost(),
						isCurrencySuffix));

		dish_unit_cost.setText(ZUtil
				.getPriceString(currency,
				item.getOld_unit_cost() > 0 ? item.getOld_unit_cost() : item
				.getUnit_cost(), isCurrencySuffix));

		TextView dish_updated_unit_cost = (TextView) view
				.findViewById(R.id.dish_updated_unit_cost);
		TextView dish_updated_total_price = (TextView) view
				.findViewById(R.id.dish_updated_total_price);
		TextView dish_updated_quantity = (TextView) view
				.findViewById(R.id.dish_updated_quantity);

		View strikeView = view.findViewById(R.id.strike_quantity);

		// The choice text is shown only when it is non-empty after trimming; otherwise the line is
		// removed from the layout.
		if (item.getChoice_text() != null
				&& item.getChoice_text().trim().length() > 0) {
			dish_desc.setText(item.getChoice_text());

			dish_desc.setVisibility(View.VISIBLE);
		} else {
			dish_desc.setVisibility(View.GONE);
		}

		boolean strikeUpdatedValue = false;

		// The strike marker starts hidden and is shown only for flagged items below.
		strikeView.setVisibility(View.GONE);
		// Only one message is shown, in this order of precedence: item unavailable, then
		// customizations unavailable, then price changed. A price change counts only when an old
		// unit cost above zero exists and differs from the current one. For example, old 100 and
		// new 120 shows "price updated", with 100 struck out and 120 in the second row.
		if (item.isItem_unavailable()) {
			dish_error.setText(mActivity.getResources().getString(
					R.string.item_unavailable));
			dish_error.setVisibility(View.VISIBLE);
			strikeUpdatedValue = true;
		} else if (item.isCustomizations_unavailable()) {
			dish_error.setText(mActivity.getResources().getString(
					R.string.customizations_unavailable));
			dish_error.setVisibility(View.VISIBLE);
			strikeUpdatedValue = true;
		} else if (item.getOld_unit_cost() != item.getUnit_cost()
				&& item.getOld_unit_cost() > 0) {
			dish_error.setText(mActivity.getResources().getString(
					R.string.price_updated));
			dish_error.setVisibility(View.VISIBLE);

			// Only a price change reveals the second row holding the new unit cost, total and
			// quantity.
			view.findViewById(R.id.dish_container_2)
					.setVisibility(View.VISIBLE);
			dish_updated_unit_cost.setVisibility(View.VISIBLE);
			dish_updated_total_price.setVisibility(View.VISIBLE);
			dish_updated_quantity.setVisibility(View.VISIBLE);

			dish_updated_total_price.setText(ZUtil.getPriceString(currency,
					item.getTotal_cost(), isCurrencySuffix));

			dish_updated_unit_cost.setText(ZUtil.getPriceString(currency,
					item.getUnit_cost(), isCurrencySuffix));
			dish_updated_quantity.setText(String.valueOf(item.getQuantity()));
			strikeUpdatedValue = true;
		}

		// Any of the three flags strikes through the original unit and total price, leaving the
		// updated row, if shown, as the live value.
		if (strikeUpdatedValue) {

			strikeView.setVisibility(View.VISIBLE);

			dish_unit_cost.setPaintFlags(dish_unit_cost.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
			dish_total_price.setPaintFlags(dish_total_price.getPaintFlags()
					| Paint.STRIKE_THRU_TEXT_FLAG);
		}
		container.addView(view, container.getChildCount());

	}

	/**
	 * Rebuilds the extra-cost rows and fills the subtotal and total from mOrder. Only the first
	 * entry of getTotal() and getSubtotal2() is read.
	 */
	private void setCostInfo(View costView) {
		// Looks up cost_container inside the passed view; when the passed view itself has that id,
		// View.findViewById returns that same view.
		costView = (ViewGroup) costView.findViewById(R.id.cost_container);
		((ViewGroup) costView.findViewById(R.id.extra_costs_container))
				.removeAllViews();
		// The extra-costs block is cleared and hidden so that it appears only if some tax or
		// charge has a total above zero.
		costView.findViewById(R.id.extra_costs_container).setVisibility(
				View.GONE);

		// Taxes with a zero or negative total are skipped. Each row is inserted at index 0, so the
		// rows end up in reverse order and charges appear above taxes.
		for (OrderItem item : mOrder.getTaxes()) {
			if (item.getTotal_cost() > 0) {
				costView.findViewById(R.id.extra_costs_container)
						.setVisibility(View.VISIBLE);
				View preferenceView = mInflater.inflate(
						R.layout.ordering_cost_snippet, null);
				// Vertical padding of width / 80, for example 13 px on a 1080 px screen.
				preferenceView.setPadding(0, width / 80, 0, width / 80);
				((TextView) preferenceView.findViewById(R.id.cost))
						.setText(ZUtil.getPriceString(currency,
								item.getTotal_cost(), isCurrencySuffix));
				((TextView) preferenceView.findViewById(R.id.cost_text))
						.setText(item.getItem_name());
				((ViewGroup) costView.findViewById(R.id.extra_costs_container))
						.addView(preferenceView, 0);
			}
		}

		for (OrderItem item : mOrder.getCharges()) {
			if (item.getTotal_cost() > 0) {
				costView.findViewById(R.id.extra_costs_container)
						.setVisibility(View.VISIBLE);
				View preferenceView = mInflater.inflate(
						R.layout.ordering_cost_snippet, null);
				preferenceView.setPadding(0, width / 80, 0, width / 80);
				((TextView) preferenceView.findViewById(R.id.cost))
						.setText(ZUtil.getPriceString(currency,
								item.getTotal_cost(), isCurrencySuffix));
				((TextView) preferenceView.findViewById(R.id.cost_text))
						.setText(item.getItem_name());

				// Charges of type "extra" are coloured red in both the amount and the label.
				if (item.getType().equals("extra")) {
					((TextView) preferenceView.findViewById(R.id.cost))
							.setTextColor(mActivity.getResources().getColor(
									R.color.color_red));
					((TextView) preferenceView.findViewById(R.id.cost_text))
							.setTextColor(mActivity.getResources().getColor(
									R.color.color_red));
				}

				((ViewGroup) costView.findViewById(R.id.extra_costs_container))
						.addView(preferenceView, 0);
			}
		}

		// The total shows the old amount when one above zero exists, otherwise the current amount,
		// matching the rule used for each dish.
		if (mOrder.getTotal().size() > 0) {

			((TextView) costView.findViewById(R.id.total_cost))
					.setText(ZUtil.getPriceString(currency, mOrder.getTotal()
							.get(0).getOld_total_cost() > 0 ? mOrder.getTotal()
							.get(0).getOld_total_cost() : mOrder.getTotal()
							.get(0).getTotal_cost(), isCurrencySuffix));

			// When the old total differs from the new one, both the label and the old amount are
			// made black and struck through, and the new amount appears in its own row.
			if (mOrder.getTotal().get(0).getOld_total_cost() != mOrder
					.getTotal().get(0).getTotal_cost()
					&& mOrder.getTotal().get(0).getOld_total_cost() > 0) {
				((TextView) costView.findViewById(R.id.total_text))
						.setTextColor(mActivity.getResources().getColor(
								ZTextView.blackColor));
				((TextView) costView.findViewById(R.id.total_cost))
						.setTextColor(mActivity.getResources().getColor(
								ZTextView.blackColor));

				((TextView) costView.findViewById(R.id.total_cost))
						.setPaintFlags(((TextView) costView
								.findViewById(R.id.total_cost)).getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);
				((TextView) costView.findViewById(R.id.total_text))
						.setPaintFlags(((TextView) costView
								.findViewById(R.id.total_text)).getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);

				((TextView) costView.findViewById(R.id.updated_total_cost))
						.setText(ZUtil.getPriceString(currency, mOrder
								.getTotal().get(0).getTotal_cost(),
								isCurrencySuffix));

				costView.findViewById(R.id.updated_total_container)
						.setVisibility(View.VISIBLE);
			}
		}
		// Same treatment as the total, applied to the first subtotal2 entry.
		if (mOrder.getSubtotal2().size() > 0) {

			((TextView) costView.findViewById(R.id.subtotal_cost))
					.setText(ZUtil.getPriceString(currency, mOrder
							.getSubtotal2().get(0).getOld_total_cost() > 0 ? mOrder
							.getSubtotal2().get(0).getOld_total_cost() : mOrder
							.getSubtotal2().get(0).getTotal_cost(),
							isCurrencySuffix));

			if (mOrder.getSubtotal2().get(0).getOld_total_cost() != mOrder
					.getSubtotal2().get(0).getTotal_cost()
					&& mOrder.getSubtotal2().get(0).getOld_total_cost() > 0) {

				((TextView) costView.findViewById(R.id.subtotal_text))
						.setTextColor(mActivity.getResources().getColor(
								ZTextView.blackColor));
				((TextView) costView.findViewById(R.id.subtotal_cost))
						.setTextColor(mActivity.getResources().getColor(
								ZTextView.blackColor));

				((TextView) costView.findViewById(R.id.subtotal_cost))
						.setPaintFlags(((TextView) costView
								.findViewById(R.id.subtotal_cost))
								.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);
				((TextView) costView.findViewById(R.id.subtotal_text))
						.setPaintFlags(((TextView) costView
								.findViewById(R.id.subtotal_text))
								.getPaintFlags()
								| Paint.STRIKE_THRU_TEXT_FLAG);

				((TextView) costView.findViewById(R.id.updated_subtotal_cost))
						.setText(ZUtil.getPriceString(currency, mOrder
								.getSubtotal2().get(0).getTotal_cost(),
								isCurrencySuffix));

				costView.findViewById(R.id.updated_subtotal_container)
						.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Sets the action bar title to the "review your order" string.
	 */
	private void setupActionBar() {
		UiUtils.setActionBarTitle(mActivity.getResources().getString(
				R.string.review_your_order), mActivity);
	}

	@Override
	public boolean onBackPressed() {
		// Returns false without doing anything else.
		return false;
	}

	@Override
	public boolean onFragmentResult(Bundle bundle) {
		// Logs the class name and returns false.
		ZUtil.ZLog("fragment", getClass().getName());
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The lifecycle callbacks below only log the fragment's toString after calling the
		// superclass.
		ZUtil.ZLog("onResume", toString());

	}

	@Override
	public void onPause() {
		super.onPause();
		ZUtil.ZLog("onPause", toString());
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		ZUtil.ZLog("onDestroyView", toString());
	}
}
