/*
 * Shows vendor cities in a list, one row per city with its real city name, reusing row views
 * through a tagged holder. Row padding is sized from the fragment's width. Filtering goes to a
 * city filter built around this adapter. The adapter keeps its own copy of the cities, separate
 * from the list given to the base adapter.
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
import com.library.zomato.ordering.data.VendorCityDetails;

import java.util.ArrayList;

public class VendorAddUserAddressFragment$CityListAdapter
  extends ArrayAdapter<VendorCityDetails>
{
  private VendorAddUserAddressFragment$CityListAdapter$ViewHolder holder;
  final VendorAddUserAddressFragment fragment;
  /**
   * Created once per adapter, so every getFilter call returns this same instance.
   */
  private Filter mFilter = new VendorAddUserAddressFragment$CityListAdapter$CityFilter(this);
  public ArrayList<VendorCityDetails> objects;
  String searchText = "";
  
  public VendorAddUserAddressFragment$CityListAdapter(VendorAddUserAddressFragment fragment, Context context, int position, ArrayList<VendorCityDetails> cities)
  {
    super(context, position, cities);
    this.fragment = fragment;
    // Gives the adapter its own list, apart from the one the base adapter displays. A null list
    // throws here.
    this.objects = new ArrayList(cities.size());
    this.objects.addAll(cities);
  }
  
  @Override
  public View getView(int position, View convertView, ViewGroup parent)
  {
    View view = convertView;
    if (convertView == null)
    {
      // One holder field is shared by all rows and reassigned on each call, so it only reflects
      // the row being bound.
      this.holder = new VendorAddUserAddressFragment$CityListAdapter$ViewHolder(this);
      // Inflated with no parent, so the root's XML layout params are lost, which is why list
      // layout params are set explicitly below.
      view = LayoutInflater.from(this.fragment.mActivity).inflate(R.layout.ordering_vendor_address_location_list_snippet, null);
      this.holder.text = ((TextView)view.findViewById(R.id.location_name));
      this.holder.container = ((LinearLayout)view.findViewById(R.id.location_root));
      view.setTag(this.holder);
    }
    else
    {
      this.holder = ((VendorAddUserAddressFragment$CityListAdapter$ViewHolder)view.getTag());
    }
    VendorCityDetails city = getItem(position);
    this.holder.text.setText(city.getRealCityName());
    this.holder.container.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
    // With a width of 720, the side padding here is 36 and the label's vertical padding below is
    // 18.
    this.holder.container.setPadding(this.fragment.width / 20, 0, this.fragment.width / 20, 0);
    this.holder.text.setPadding(0, this.fragment.width / 40, 0, this.fragment.width / 40);
    return view;
  }
  
  @Override
  public Filter getFilter()
  {
    return this.mFilter;
  }
}
