/*
 * Adapter behind the fragment's saved-address list. It draws each VendorUserAddress as a row and
 * sets up tap and long-press actions. A tap registers the fragment's callbacks with UploadManager
 * and starts the vendor store call. A long press asks for confirmation and then calls the
 * fragment's deleteAddress. Results arrive in the fragment's callbacks, which edit userAddresses
 * and call notifyDataSetChanged. Rows come from the userAddresses field, not from ArrayAdapter's
 * own list, so getCount and getView must stay tied to that field.
 */
package com.library.zomato.ordering.order;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

class SavedAddressesAdapter extends ArrayAdapter<VendorUserAddress> {

    final VendorSavedAddressesFragment fragment;

    /**
     * Replaced and edited directly by the task and the fragment. The inherited getItem still reads
     * the list given to super.
     */
    ArrayList<VendorUserAddress> userAddresses;
    public SavedAddressesAdapter(VendorSavedAddressesFragment fragment, Context context, int resource, ArrayList<VendorUserAddress> userAddresses) {
        super(context, resource, userAddresses);
        this.fragment = fragment;
        // A copy, so later changes to the caller's list do not reach the adapter; the fragment
        // passes an empty list, so the count starts at 0.
        this.userAddresses = new ArrayList<VendorUserAddress>(userAddresses.size());
        this.userAddresses.addAll(userAddresses);
    }

    @Override
    public int getCount() {
        return ((userAddresses == null || userAddresses.isEmpty()) ? 0 : userAddresses.size());
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final VendorUserAddress address = userAddresses.get(position);

        // A recycled view without address_alias is not a row of this layout, so a fresh row is
        // inflated instead.
        if (convertView == null || convertView.findViewById(R.id.address_alias) == null) {
            convertView = LayoutInflater.from(fragment.mActivity).inflate(R.layout.ordering_user_addresses_item, null);
        }

        // The last row drops its separator; e.g. with 3 addresses, position 2 has none.
        if (userAddresses != null && position == (userAddresses.size() - 1)) {
            convertView.findViewById(R.id.address_seperator).setVisibility(View.GONE);
        } else {
            convertView.findViewById(R.id.address_seperator).setVisibility(View.VISIBLE);
        }

        ((RelativeLayout) convertView.findViewById(R.id.address_item)).setPadding((int) (fragment.mActivity.getResources().getDimension(R.dimen.padding_side)), (int) (fragment.mActivity.getResources().getDimension(R.dimen.padding_medium)), (int) (fragment.mActivity.getResources().getDimension(R.dimen.padding_side)), (int) (fragment.mActivity.getResources().getDimension(R.dimen.padding_medium)));

        // A row is drawn only for a positive id and a non-null title. Any other entry keeps its
        // position but is hidden, and a recycled hidden view is made visible again here.
        if (address != null && address.getId() > 0 && address.getAddressTitle() != null) {
            if (convertView.getVisibility() != View.VISIBLE) {
                convertView.setVisibility(View.VISIBLE);
            }

            IconFont mAddressBookIcon = (IconFont) convertView.findViewById(R.id.address_book_icon);
            ZTextView mAddressTitle = (ZTextView) convertView.findViewById(R.id.address_alias);
            ZTextView mAddressText = (ZTextView) convertView.findViewById(R.id.address_text);

            mAddressBookIcon.setText(fragment.getResources().getString(R.string.iconfont_proceed));

            mAddressTitle.setText(address.getAddressTitle());
            mAddressText.setText(address.getAddressText());

            // Listeners are set on every bind, so a recycled view always acts on the address now
            // shown.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragment.isAdded() && address != null && address.getId() > 0) {
                        UploadManager.addCallback(fragment.callbacks);
                        UploadManager.makeVendorStoreCall(fragment.mActivity, fragment.vendorId, address);
                    }
                }
            });


            convertView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View view) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.mActivity);
                    builder.setMessage(R.string.address_delete_ask).setCancelable(true).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            dialog.cancel();
                        }
                    }).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(final DialogInterface dialog, int id) {
                            // The callback is registered before the delete so that the result
                            // reaches the fragment, which then removes it.
                            UploadManager.addCallback(fragment.callbacks);
                            if (address != null && address.getId() > 0) {
                                fragment.deleteAddress(address.getId());
                            }
                        }
                    });

                    builder.create().show();
                    // Returning true consumes the long press, so the click listener does not also
                    // fire.
                    return true;
                }
            });

        } else {
            convertView.setVisibility(View.GONE);
        }
        return convertView;
    }



}
