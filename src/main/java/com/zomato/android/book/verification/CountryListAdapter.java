/*
 * Backs a filterable list of countries, each row showing a flag, name and dialling code. countries
 * is the list shown and allCountries is the full list. CountryFilter swaps countries for a
 * filtered list or back to allCountries. Each bound row gets a CountryClickListener that passes
 * the chosen Country to the ObjectCallback.
 */
package com.zomato.android.book.verification;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import com.zomato.android.book.BookViewIds;
import com.zomato.android.book.LayoutResources;
import com.zomato.listeners.ObjectCallback;
import com.zomato.core.model.Country;
import com.zomato.ui.android.Helpers.CountryFlagHelper;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;
import java.util.Collections;

public class CountryListAdapter extends BaseAdapter implements Filterable
{
	private Context context;
	ArrayList<Country> countries;
	ObjectCallback listener;
	ArrayList<Country> allCountries;
	private CountryFilter filter;
	
	public CountryListAdapter(Context context, ObjectCallback listener)
	{
		this.context=context;
		this.countries=CountryFlagHelper.getCountryList(context);
		// Both fields refer to one list object, so the sort below orders the full list and the
		// shown list together.
		this.allCountries=this.countries;
		this.listener=listener;
		Collections.sort(this.countries, new CountryComparator(this));
	}
	
	@Override
	public int getCount()
	{
		return countries.size();
	}

	@Override
	public Object getItem(int position) 
	{
		return countries.get(position);
	}

	@Override
	public long getItemId(int position) 
	{
		// Every row reports id 0; rows are told apart by position only.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		CountryViewHolder holder;
		
		// Fresh rows are inflated and their child views looked up once. Recycled rows reuse the
		// CountryViewHolder stored in their tag.
		if(convertView==null)
		{
			holder=new CountryViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(LayoutResources.country_list_item, parent, false);
			holder.flagView = ((ZImageView)convertView.findViewById(BookViewIds.iv_flag));
			holder.nameView = ((ZTextView)convertView.findViewById(BookViewIds.tv_country_name));
			holder.codeView = ((ZTextView)convertView.findViewById(BookViewIds.tv_country_code));
			convertView.setTag(holder);
		}
		else
		{
			holder=(CountryViewHolder)convertView.getTag();
		}
		
		holder.flagView.setImageDrawable(countries.get(position).getFlag());
		holder.nameView.setText(countries.get(position).getCountryName());
		holder.codeView.setText(String.valueOf(countries.get(position).getIsdCode()));
		// A new listener is attached on every bind so that a recycled row reports its current
		// position, not the one it was first created for.
		convertView.setOnClickListener(new CountryClickListener(this,position));
		return convertView;
	}

	@Override
	public Filter getFilter() 
	{
		// Created lazily on first request, then reused so filtering always runs on the same
		// CountryFilter.
		if(filter==null)
		{
			filter=new CountryFilter(this);
		}
		
		return filter;
	}
	
	
}
