/*
 * Backs the locality and sublocality dropdowns with VendorZoneDetails entries. Each row shows an
 * entry's name with padding scaled to the fragment width. getFilter returns a LocationFilter bound
 * to this adapter, created once per adapter. The constructor also keeps a separate copy of the
 * initial entries in objects.
 */
package com.library.zomato.ordering.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.VendorZoneDetails;

import java.util.ArrayList;

public class VendorAddUserAddressFragment$ListAdapter extends ArrayAdapter<VendorZoneDetails> {
    final VendorAddUserAddressFragment fragment;
    private VendorAddUserAddressFragment$ListAdapter$ViewHolder holder;
    /**
     * Created once, so every getFilter call returns the same filter for this adapter.
     */
    private Filter mFilter = new VendorAddUserAddressFragment$ListAdapter$LocationFilter(this);
    /**
     * Filled by addAll in the constructor, so later changes to the caller's list do not reach this
     * copy.
     */
    public ArrayList<VendorZoneDetails> objects;
    String searchText = "";

    public VendorAddUserAddressFragment$ListAdapter(VendorAddUserAddressFragment vendorAddUserAddressFragment, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        this.fragment = vendorAddUserAddressFragment;
        this.objects = new ArrayList(objects.size());
        this.objects.addAll(objects);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; a recycled view brings its
        // holder back through its tag.
        if (convertView == null) {
            this.holder = new VendorAddUserAddressFragment$ListAdapter$ViewHolder(this);
            // Inflating with a null parent drops the root layout params from the XML, which is why
            // list params are set explicitly below.
            convertView = LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.ordering_vendor_address_location_list_snippet, null);
            this.holder.text = (TextView) convertView.findViewById(R.id.location_name);
            this.holder.container = (LinearLayout) convertView.findViewById(R.id.location_root);
            convertView.setTag(this.holder);
        } else {
            this.holder = (VendorAddUserAddressFragment$ListAdapter$ViewHolder) convertView.getTag();
        }
        // getItem reads the ArrayAdapter's own list at this position, not the objects copy.
        VendorZoneDetails responseObj = getItem(position);
        this.holder.text.setText(responseObj.getName());
        this.holder.container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
        // Padding scales with the fragment width; with a width of 1080, the container gets 54 px
        // at each side and the text gets 27 px above and below.
        this.holder.container.setPadding(this.fragment.width / 20, 0, this.fragment.width / 20, 0);
        this.holder.text.setPadding(0, this.fragment.width / 40, 0, this.fragment.width / 40);
        return convertView;
    }

    public Filter getFilter() {
        return this.mFilter;
    }
}
