/*
 * Renders favorite tabs as list rows and tracks multi-selection by row position. Favorite rows
 * show restaurant, dishes and price, open the tab details on tap, and may offer a reorder button
 * that checks login, opening state and delivery modes before starting ReOrder. Long presses, and
 * taps in delete mode, go back to the fragment's onListItemSelect. remove sends the favorite
 * change through UploadManager and also drops the row locally.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.Snippets.RestaurantSnippet;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;

class OrdersAdapter extends ArrayAdapter<ZTab> {
    /**
     * The list passed to the constructor; GetOrders, LoadMoreOrders and the fragment's upload
     * callback change it directly and then notify.
     */
    ArrayList<ZTab> items;
    /**
     * Selected positions: a key is present only while its row is selected, so size() is the
     * selection count. Keys are positions, not ids, so they go stale when rows move.
     */
    private SparseBooleanArray mSelectedItemsIds = new SparseBooleanArray();
    final FavoriteOrdersFragment fragment;

    public OrdersAdapter(FavoriteOrdersFragment fragment, Context context, int textViewResourceId, ArrayList<ZTab> objects) {
        super(context, textViewResourceId, objects);
        this.fragment = fragment;
        items = objects;
    }

    @Override
    public void add(ZTab object) {
        items.add(object);
        this.notifyDataSetChanged();
    }

    @Override
    public void remove(ZTab object) {
        // Passes the flipped favorite value, 0 for a tab that is currently a favorite and 1
        // otherwise, before the row leaves the list.
        UploadManager.addOrderFavorite(object.getId(), object.isFavorite() ? 0 : 1, object);
        items.remove(object);
        this.notifyDataSetChanged();
        // Removing the last row switches the fragment to its no-favorites view.
        if(items.size() < 1)
            fragment.setListEmptyView();
    }

    public void toggleSelection(int position) {
        // A missing key reads as false, so the first toggle selects the row.
        selectView(position, !mSelectedItemsIds.get(position));
    }
    // Remove selection after unchecked
    public void removeSelection() {
        // Replaced rather than cleared, so an array returned earlier by getSelectedIds keeps its
        // old contents.
        mSelectedItemsIds = new SparseBooleanArray();
        notifyDataSetChanged();
    }
    // Item checked on selection
    public void selectView(int position, boolean value) {
        if (value)
            mSelectedItemsIds.put(position, value);
        else
            mSelectedItemsIds.delete(position);
        notifyDataSetChanged();
    }
    // Get number of selected item
    public int getSelectedCount() {
        return mSelectedItemsIds.size();
    }
    // Get total selected item
    public SparseBooleanArray getSelectedIds() {
        return mSelectedItemsIds;
    }

    @Override
    public int getCount() {
        // A null list and an empty list both count as 0 rows.
        return (items == null || items.isEmpty()) ? 0 : items.size();
    }

    @Override
    public View getView(final int position,  View convertView,  ViewGroup parent) {
        View view = convertView;
        final ZTab tab;

        tab = items.get(position);

        // Rows that were replaced by the empty LinearLayout placeholder lack order_date, so they
        // are inflated again instead of reused.
        if (view == null || view.findViewById(R.id.order_date) == null)
            view = fragment.inflater.inflate(R.layout.ordering_favorite_order_list_item, null);
        // Only tabs with a non-blank id that are still favorites get a full row; all others become
        // an empty LinearLayout.
        if (tab != null && tab.getId() != null
                && tab.getId().trim().length() > 0 && tab.isFavorite()) {
                TextView ordersText = (TextView)view.findViewById(R.id.order_dish_text);
                final TextView costText = (TextView)view.findViewById(R.id.order_price_text);
                RestaurantSnippet resSnippet = (RestaurantSnippet) view.findViewById(R.id.fav_item_restaurant_snippet);
                resSnippet.setRestaurant(tab.getRestaurant());

                UiUtils.setViewElevation(view.findViewById(R.id.container), 1f, true);

                ordersText.setText(tab.getDishString());
                costText.setText(fragment.getPriceString(tab.getCurrency(), tab.getTotalCost()));

                // Selected rows get a grey background and the others get the ripple drawable.
                view.setBackgroundResource(mSelectedItemsIds.get(position) ? R.color.color_light_grey : R.drawable.feedback_ripple);


                // The reorder button is hidden for status 7 or 8 and for status 1 with payment
                // status 0; otherwise it shows only when the tab allows reordering.
                if (tab.getStatus() != 7 && tab.getStatus() != 8) {
                    if (tab.getStatus() == 1 && tab.getPaymentStatus() == 0)
                        view.findViewById(R.id.repeat_order_button).setVisibility(View.GONE);
                    else if (tab.isShowReorderButton()) {
                        view.findViewById(R.id.repeat_order_button).setVisibility(View.VISIBLE);
                        view.findViewById(R.id.repeat_order_button).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                JumboAnalytics.trackJEvent(fragment.mActivity.getApplicationContext(), JEvent.builder().action("O2FavoriteSnippetReorderButtonClicked").label(String.valueOf(tab.getId())).build());
                                ZTracker.logGAEvent(fragment.getActivity(), "O2_INTENT", "Reorder", null);
                                // Logged-out users are sent to login with request code 8, and
                                // nothing is ordered.
                                if (ZUtil.isUserLoggedIn(fragment.mActivity)) {
                                    if (tab != null && tab.getRestaurant() != null) {
                                        // A closed restaurant shows the closed dialog. If it
                                        // offers both delivery and pickup, the user chooses;
                                        // otherwise the restaurant's preferred mode is stored and
                                        // ReOrder starts at once.
                                        if (tab.getRestaurant().isDeliveringNow()) {
                                            if (tab.getRestaurant().getDeliveryInfo().hasDeliveryMode() && tab.getRestaurant().getDeliveryInfo().hasPickupMode())
                                                fragment.chooseDeliveryMode(false, tab);
                                            else {
                                                fragment.mPreferredMode = tab.getRestaurant().getDeliveryInfo().getPreferredMode();
                                                new ReOrder(fragment, tab).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                            }
                                        } else
                                            fragment.resClosedDialog(tab);
                                    }
                                } else {
                                    OrderSDK.getInstance().initiateLoginForResult(fragment, 8);
                                }
                            }
                        });
                    } else
                        view.findViewById(R.id.repeat_order_button).setVisibility(View.GONE);
                } else
                    view.findViewById(R.id.repeat_order_button).setVisibility(View.GONE);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Normal taps open the tab details with request code 2200, which
                            // onActivityResult answers by reloading; in delete mode a tap toggles
                            // selection instead.
                            if (!fragment.isDeleteMode) {
                                Intent intent = new Intent(fragment.mActivity, ZFragmentContainerActivity.class);
                                intent.putExtra("tabId", tab.getId());
                                intent.putExtra("source", "favorite");
                                intent.putExtra("hideStatus", true);
                                intent.putExtra("TabDetailsFragment", true);
                                fragment.startActivityForResult(intent,
                                        2200);
                            } else {
                                fragment.onListItemSelect(position);
                            }
                        }
                    });

                    // A long press always toggles selection, which is how delete mode begins;
                    // returning true marks the long press as consumed.
                    view.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            fragment.onListItemSelect(position);
                            return true;
                        }
                    });
        } else {
            view = new LinearLayout(fragment.mActivity);
        }
        return view;
    }

}
