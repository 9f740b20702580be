/*
 * Lists nearby restaurants for the car screen, reusing the collection-list layout with a black
 * background. onViewCreated styles the list, wires the scroll arrows and starts NearByLoadTask.
 * Clicking a row opens TestActivity for the RestaurantDetails stored in that row's tag. The up and
 * down arrows hide at the list's ends and move the list by up to four rows.
 */
package com.application.zomato.bosch.fragment;

import android.app.Fragment;
import android.app.ListFragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.bosch.BoschMainActivity;
import com.application.zomato.bosch.TestActivity;
import com.application.zomato.bosch.list.RestaurantListAdapter;
import com.application.zomato.data.City;
import com.application.zomato.data.RestaurantDetails;

public class CarNearByFragment extends ListFragment{
	
	ZomatoApp app;
	City nearbyData;
	RestaurantListAdapter adapter;
	LinearLayout scrollUpView, scrollDownView;
	private NearByLoadTask loadTask;
	ListView listView;
	View rootView;
	
	public static Fragment newInstance() {
		CarNearByFragment fragment = new CarNearByFragment();
		return fragment;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {	
		AppUtils.log("boschdebug","in CarNearFragment.");
		setRetainInstance(true);
		app = (ZomatoApp) getActivity().getApplication();
		// nearbyData is the city whose id is app.cityId at the time the view is created.
		nearbyData = app.getCityById(app.cityId);
		rootView = inflater.inflate(R.layout.bosch_collection_list, container,
				false);
		rootView.setBackgroundColor(Color.BLACK);
		rootView.findViewById(R.id.back).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						getActivity().onBackPressed();
					}
				});

		scrollUpView = (LinearLayout) rootView.findViewById(R.id.scroll_up);
		scrollDownView = (LinearLayout) rootView.findViewById(R.id.scroll_down);
		scrollDownView.setVisibility(View.VISIBLE);
		return rootView;	
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView = getListView();
		getListView().setDivider(null);
		getListView().setDividerHeight(0);
		// A ColorDrawable of 0 is fully transparent, so pressed rows get no highlight.
		getListView().setSelector(new ColorDrawable(0));
		getListView().setBackgroundColor(Color.parseColor("#a0000000"));
		setListeners();
		
		loadTask = new NearByLoadTask(CarNearByFragment.this, getActivity());
		// A new NearByLoadTask runs each time the view is created.
		loadTask.execute();
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// The row's tag must be a RestaurantDetails: another type throws ClassCastException, and a
		// null tag fails at getId().
		RestaurantDetails clickedRestaurant = (RestaurantDetails) v.getTag();
		Bundle bundle = new Bundle();
		// TestActivity receives the source and res_id in an "Init" bundle, plus the whole
		// restaurant under "REST".
		bundle.putString("Source", "Search Results");
		bundle.putInt("res_id", clickedRestaurant.getId());
		Intent intent = new Intent(getActivity().getApplicationContext(), TestActivity.class);
		intent.putExtra("Init", bundle);
		intent.putExtra("REST", clickedRestaurant);
		startActivity(intent);
		// Sets the static BoschMainActivity.selectedTab to 0 after the activity is started.
		BoschMainActivity.selectedTab = 0;
		super.onListItemClick(l, v, position, id);
	}
	
	private void setListeners() {
		listView.setOnScrollListener(new OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// The down arrow hides once the last row is visible; the up arrow hides while row
				// 0 is first.
				if(totalItemCount <= firstVisibleItem + visibleItemCount) {
					scrollDownView.setVisibility(View.GONE);
				} else {
					scrollDownView.setVisibility(View.VISIBLE);
				}
				
				if(firstVisibleItem == 0) {
					scrollUpView.setVisibility(View.GONE);
				} else {
					scrollUpView.setVisibility(View.VISIBLE);
				}
			}
		});
		
		scrollUpView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int currentFirstVisible = getListView().getFirstVisiblePosition();
				int currentLastVisible = getListView().getLastVisiblePosition();
				// Steps up by the visible span, capped at four: first 10 and last 16 give 6,
				// capped to 4, so row 6 goes to the top.
				int currentScroll = currentLastVisible - currentFirstVisible;
				if(currentScroll > 4) {
					currentScroll = 4;
				}
				getListView().smoothScrollToPositionFromTop(currentFirstVisible - currentScroll, 0, 700);
			}
		});
		
		scrollDownView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int currentFirstVisible = getListView().getFirstVisiblePosition();
				int currentLastVisible = getListView().getLastVisiblePosition();
				int currentScroll = currentLastVisible - currentFirstVisible;
				if(currentScroll > 4) {
					currentScroll = 4;
				}
				// This step is always four rows, whatever the visible span: with first 10, row 14
				// scrolls to the top.
				getListView().smoothScrollToPositionFromTop(currentFirstVisible + 4, 0, 700);
				
			}
		});
	}
}
