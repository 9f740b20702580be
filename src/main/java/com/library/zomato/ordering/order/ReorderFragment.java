/*
 * Shows an order for review before checkout: its items, taxes, charges, discounts, subtotal and
 * total, plus a special-instructions field and a confirm button. onActivityCreated reads the
 * currency and order from the argument bundle and builds the item list and cost breakdown only
 * when the order has at least one dish. Confirming requires the is_phone_verified preference;
 * without it, PhoneVerificationActivity is started for a result, and a successful result calls
 * proceed. proceed writes the special instructions into the same bundle and passes it to either
 * the address-selection or the pickup-details fragment, depending on the bundle's flags.
 */
package com.library.zomato.ordering.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.Order;
import com.library.zomato.ordering.data.OrderItem;
import com.library.zomato.ordering.data.UserAddress;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

public class ReorderFragment extends ZomatoFragment {

    private int cartButtonsMargin;

    Activity mActivity;
    Bundle mBundle;

    /**
     * Passed with the currency to every ZUtil.getPriceString call on this screen.
     */
    boolean isCurrencySuffix;

    private int cartButtonsSize;

    SharedPreferences prefs;

    /**
     * Compared with the order's first subtotal entry to decide whether "extra" charges are listed;
     * it stays 0 when the arguments omit it.
     */
    double minOrderAmount;
    /**
     * A value of "pickup", in any letter case, sends proceed to PickupDetailsFragment.
     */
    private String preferredMode;

    ArrayList<OrderItem> dishes;

    LayoutInflater mInflater;

    UserAddress mSelectedAddress;

    int width;
    int resId;

    /**
     * Request code for PhoneVerificationActivity, checked again in onActivityResult.
     */
    int REQUEST_CODE_VERIFY_PHONE = 300;

    String currency = "";

    Order mOrder;
    /**
     * When true, "extra" charges are always listed, whatever the subtotal.
     */
    boolean isReordering = false;

    /**
     * Inflated without a parent, so MATCH_PARENT LinearLayout params are set on the root
     * explicitly.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mInflater = inflater;
        ZUtil.ZLog("onCreateView", toString());
        View rootView = inflater.inflate(R.layout.ordering_reorder_fragment, null);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mActivity = getActivity();

        width = mActivity.getWindowManager().getDefaultDisplay().getWidth();

        // For a 1080-pixel-wide screen, cartButtonsSize is 3240 / 20 = 162 and cartButtonsMargin
        // is 27.
        cartButtonsSize = (width * 3) / 20;
        cartButtonsMargin = width / 40;

        prefs = mActivity.getApplicationContext().getSharedPreferences("application_settings", Context.MODE_PRIVATE);

        setupActionBar();

        mBundle = getArguments();
        if (mBundle != null) {

            // The currency defaults to an empty string, so prices are formatted without a symbol
            // when the key is absent.
            currency = mBundle.getString("currency", "");
            isCurrencySuffix = mBundle.getBoolean("isCurrencySuffix", false);

            if (mBundle.containsKey("selectedAddress")) {
                mSelectedAddress = (UserAddress) mBundle.getSerializable("selectedAddress");
            }
            if (mBundle.containsKey("order")) {
                mOrder = (Order) mBundle.getSerializable("order");
            }

            if (mBundle.containsKey("isReordering")) {
                isReordering = mBundle.getBoolean("isReordering");
            }

            // dishes stays null without an order, and the whole item and cost section below is
            // then skipped.
            if(mOrder!=null){
                dishes = mOrder.getDishes();
            }

            // Bundle.getInt returns 0 when res_id is absent; the value is later forwarded to phone
            // verification.
            resId = mBundle.getInt("res_id");
            if (mBundle.containsKey("minOrderAmount"))
                minOrderAmount = mBundle.getDouble("minOrderAmount");

            if (mBundle.containsKey("preferred_mode"))
                preferredMode = mBundle.getString("preferred_mode");

            // With no dishes, only the action bar is set up; the proceed button gets no click
            // listener.
            if (dishes != null && dishes.size() > 0) {

                RelativeLayout proceedButton = (RelativeLayout) getView().findViewById(R.id.proceed_button);
                TextView proceedTextView = (TextView) getView().findViewById(R.id.proceedTextView);
                proceedTextView.setText(getString(R.string.confirm_order));

                proceedButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // If nothing has focus, getCurrentFocus returns null and the call
                            // throws; the catch prints it and the click carries on.
                            InputMethodManager inputManager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), 0);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The preference decides whether to proceed now or to verify the phone
                        // first.
                        boolean phone_verified = prefs.getBoolean("is_phone_verified", false);

                        if (phone_verified) {
                            proceed();
                        } else {
                            Intent i = new Intent(mActivity, PhoneVerificationActivity.class);
                            Bundle b = new Bundle();

                            if (mBundle != null) {
                                // Country details are copied from the arguments; getInt and
                                // getBoolean yield 0 or false for missing keys.
                                b.putInt("country_id", mBundle.getInt("country_id"));
                                b.putInt("country_isd_code", mBundle.getInt("country_isd_code"));
                                b.putBoolean("ivr_verification_flag", mBundle.getBoolean("ivr_verification_flag"));
                            }

                            b.putBoolean("PhoneVerificationFragment", true);

                            b.putInt("res_id", resId);
                            b.putBoolean("display_phone_no", true);

                            i.putExtras(b);
                            // The activity is started from the fragment, so its result arrives in
                            // this fragment's onActivityResult.
                            startActivityForResult(i, REQUEST_CODE_VERIFY_PHONE);
                        }
                    }
                });

                View viewspace = getView().findViewById(R.id.special_instructions);
                // The instructions field is a third of the screen width tall, for example 360
                // pixels at 1080.
                viewspace.getLayoutParams().height = width / 3;

                View view_proceed_space = getView().findViewById(R.id.proceed_view_space);
                // The spacer is the button size plus two margins, for example 162 + 27 + 27 = 216
                // pixels at 1080.
                view_proceed_space.getLayoutParams().height = cartButtonsSize + cartButtonsMargin + (width / 40);

                LinearLayout ordered_dishes_container = (LinearLayout) getView().findViewById(R.id.order_items_container);

                // Each dish row is followed by a separator, including after the last one.
                for (int i = 0; i < dishes.size(); i++) {
                    displayOrderItem(dishes.get(i), ordered_dishes_container);
                    ordered_dishes_container.addView(getSeparatorView(false));
                }

                View cost_container = getView().findViewById(R.id.cost_container);

                setCostInfo(cost_container);
            }
        }
    }

    /**
     * Reads the instructions field, so it needs the fragment's view to exist; it mutates mBundle,
     * which is then shared with the next fragment.
     */
    final void proceed() {
        EditText specialInstructionsEditText = (EditText) getView().findViewById(R.id.special_instructions);
        String specialInstructions = specialInstructionsEditText.getText().toString();
        mBundle.putString("specialInstructions", specialInstructions);

        try {

        // Routing order: a true show_mode_screen flag wins, then a pickup preferred mode, and
        // otherwise address selection.
        if (mBundle.containsKey("show_mode_screen") && mBundle.getBoolean("show_mode_screen")) {
            AddressSelectionFragment addressSelectionFragment = new AddressSelectionFragment();
            // Copies the flag under the show_screen key for the address-selection fragment.
            mBundle.putBoolean("show_screen", mBundle.getBoolean("show_mode_screen"));
            addressSelectionFragment.setArguments(mBundle);
            getFragmentManager().beginTransaction().replace(R.id.fragment, addressSelectionFragment).addToBackStack(null).commit();

        } else if ("pickup".equalsIgnoreCase(preferredMode)) {
            PickupDetailsFragment pickupDetailsFragment = new PickupDetailsFragment();
            pickupDetailsFragment.setArguments(mBundle);
            getFragmentManager().beginTransaction().replace(R.id.fragment, pickupDetailsFragment).addToBackStack(null).commit();

        } else {
            AddressSelectionFragment addressSelectionFragment = new AddressSelectionFragment();
            addressSelectionFragment.setArguments(mBundle);
            getFragmentManager().beginTransaction().replace(R.id.fragment, addressSelectionFragment).addToBackStack(null).commit();
        }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in building or committing the transaction is printed and reported to
            // Crashlytics instead of crashing.
            Crashlytics.logException(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Check which request we're responding to
        if (requestCode == REQUEST_CODE_VERIFY_PHONE) {
            // Make sure the request was successful
            if (resultCode == Activity.RESULT_OK) {
                // Unlike the pickup screen, a complete-verification extra alone is enough to
                // proceed here, with no preference check.
                if (data != null && data.getExtras() != null) {
                    if (data.getExtras().containsKey("phone_verification_complete") && data.getExtras().getBoolean("phone_verification_complete", false)) {
                        proceed();
                    }

                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds a half-dip-tall colored line; at density 3.0, 1 dip gives 3 pixels, and integer
     * halving gives 1 pixel. A long view gets side margins of a twentieth of the width, for
     * example 54 pixels at 1080.
     */
    private View getSeparatorView(boolean longView) {
        LinearLayout view = new LinearLayout(getActivity());
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        // Integer division: at density 1.0 the height becomes 1 / 2 = 0.
        height /= 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        if (longView) {
            params.setMargins(width / 20, 0, width / 20, 0);
        }
        view.setLayoutParams(params);
        view.setBackgroundColor(getResources().getColor(R.color.color_separator_background_dark));
        return view;
    }

    /**
     * Inflates one row per item with its name, quantity, total and unit price, and appends it to
     * the given container.
     */
    private void displayOrderItem(OrderItem orderItem, LinearLayout mOrderedItemsLayout) {
        View view = mInflater.inflate(R.layout.ordering_order_list_snippet, null);

        TextView dish_name = (TextView) view.findViewById(R.id.dish_name);
        TextView dish_desc = (TextView) view.findViewById(R.id.dish_desc);
        TextView dish_qty = (TextView) view.findViewById(R.id.dish_quantity);
        TextView dish_total_price = (TextView) view.findViewById(R.id.dish_total_price);
        TextView dish_unit_cost = (TextView) view.findViewById(R.id.dish_unit_cost);

        dish_name.setText(orderItem.getItem_name());
        dish_qty.setText(String.valueOf(orderItem.getQuantity()));
        dish_total_price.setText(ZUtil.getPriceString(currency, orderItem.getTotal_cost(), isCurrencySuffix));
        dish_unit_cost.setText(ZUtil.getPriceString(currency, orderItem.getUnit_cost(), isCurrencySuffix));

        // The description line is shown only for non-blank choice text; otherwise it is removed
        // from the layout.
        if (orderItem.getChoice_text() != null && orderItem.getChoice_text().trim().length()>0) {
            dish_desc.setText(orderItem.getChoice_text());
            dish_desc.setVisibility(View.VISIBLE);
        } else {
            dish_desc.setVisibility(View.GONE);
        }

        mOrderedItemsLayout.addView(view, mOrderedItemsLayout.getChildCount());
    }

    /**
     * Fills the breakdown rows, then sets the total and subtotal from the first entry of the
     * order's total and subtotal lists, so both lists must be non-empty. The extra-costs container
     * is cleared first, so a repeat call does not duplicate rows.
     */
    private void setCostInfo(View costContainer) {

        ViewGroup layout = (ViewGroup) costContainer.findViewById(R.id.cost_container);
        layout.findViewById(R.id.subtotal_container).setPadding(0, width / 80, 0, width / 80);
        layout.findViewById(R.id.total_amount_container).setPadding(0, width / 80, 0, width / 80);

        ((ViewGroup) layout.findViewById(R.id.extra_costs_container)).removeAllViews();

        // Every row is inserted at index 0, so the container shows them in reverse order: taxes A
        // and B, then charge C, are displayed as C, B, A.
        for (OrderItem tax : mOrder.getTaxes()) {

            // Zero or negative amounts get no row; the same rule applies to charges and discounts.
            if (tax.getTotal_cost() > 0) {

                View view = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                view.setPadding(0, width / 80, 0, width / 80);
                ((TextView) view.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency, tax.getTotal_cost(), isCurrencySuffix));
                ((TextView) view.findViewById(R.id.cost_text)).setText(tax.getItem_name());
                ((ViewGroup) layout.findViewById(R.id.extra_costs_container)).addView(view, 0);

            }
        }

        for (OrderItem charge : mOrder.getCharges()) {

            if (charge.getTotal_cost() > 0) {

                // An "extra" charge is skipped when the subtotal meets the minimum and this is not
                // a reorder. For example, with a minimum of 200, a subtotal of 250 hides it and a
                // subtotal of 150 shows it in red.
                if (charge.getType().equals("extra")) {
                    if ((charge.getType().equals("extra")) && (mOrder.getSubtotal2().get(0).getTotal_cost() >= minOrderAmount && !isReordering))
                        continue;

                }

                View view = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                view.setPadding(0, width / 80, 0, width / 80);

                // Any "extra" charge that is still listed has both its amount and its label
                // colored red.
                if (charge.getType().equals("extra")) {
                    ((TextView) view.findViewById(R.id.cost)).setTextColor(mActivity.getResources().getColor(R.color.color_red));
                    ((TextView) view.findViewById(R.id.cost_text)).setTextColor(mActivity.getResources().getColor(R.color.color_red));
                }

                ((TextView) view.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency, charge.getTotal_cost(), isCurrencySuffix));
                ((TextView) view.findViewById(R.id.cost_text)).setText(charge.getItem_name());

                ((ViewGroup) layout.findViewById(R.id.extra_costs_container)).addView(view, 0);

            }

        }

        // Discount amounts are formatted like the other rows, as positive prices.
        for (OrderItem discount : mOrder.getSalt_discounts()) {

            if (discount.getTotal_cost() > 0) {

                View view = mInflater.inflate(R.layout.ordering_cost_snippet, null);
                view.setPadding(0, width / 80, 0, width / 80);
                ((TextView) view.findViewById(R.id.cost)).setText(ZUtil.getPriceString(currency, discount.getTotal_cost(), isCurrencySuffix));
                ((TextView) view.findViewById(R.id.cost_text)).setText(discount.getItem_name());

                ((ViewGroup) layout.findViewById(R.id.extra_costs_container)).addView(view, 0);

            }

        }

        ((TextView) layout.findViewById(R.id.total_cost)).setText(ZUtil.getPriceString(currency, mOrder.getTotal().get(0).getTotal_cost(), isCurrencySuffix));
        ((TextView) layout.findViewById(R.id.subtotal_cost)).setText(ZUtil.getPriceString(currency, mOrder.getSubtotal2().get(0).getTotal_cost(), isCurrencySuffix));
    }

    private void setupActionBar() {
        // Like the pickup screen, this requires an AppCompatActivity host with a support action
        // bar.
        ActionBar actionBar = ((AppCompatActivity) mActivity).getSupportActionBar();
        actionBar.setDisplayShowCustomEnabled(false);
        actionBar.setDisplayShowTitleEnabled(true);
        UiUtils.setActionBarTitle(mActivity.getResources().getString(R.string.review_your_order), mActivity);
    }

    @Override
    public boolean onBackPressed() {
        // Hides the keyboard for this view before returning false.
        ZUtil.hideKeyBoard(mActivity, getView());
        return false;
    }

    @Override
    public boolean onFragmentResult(Bundle bundle) {
        return false;
    }

    public void onResume() {
        super.onResume();
    }

    public void onPause() {
        super.onPause();
    }

    public void onDestroyView() {
        super.onDestroyView();
    }
}
