package com.application.zomato.bosch.fragment;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.searchLegacy.SearchResponse;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;

//This AsyncTask class loads the next page of search results into the fragment's lists
class LoadMoreTask extends AsyncTask<String, Void, Void> {
	private ArrayList<RestaurantDetails> results = new ArrayList<RestaurantDetails>();
	int loadCount = 0;
	boolean wasConnected = false;
	boolean unused = false;

  	final SearchResultsFragment fragment;
	LoadMoreTask(SearchResultsFragment fragment){
		this.fragment = fragment;
	}

	@Override
	protected Void doInBackground(String... query) {
		return fetchPage(query);
	}

	@Override
    protected void onPostExecute(Void page) {
        applyPage(page);
    }

	@Override
	protected void onPreExecute(){
		// Connection state is captured on the UI thread before the background fetch starts.
		this.wasConnected = fragment.filters.isOnlineOrder();
		// loadMoreState 1 marks a page load in progress; applyPage sets it back to 0.
		fragment.loadMoreState = 1;
	}

	//This method builds the url for the query type (search/location/map), loads the response and keeps its restaurants in the results list
	protected Void fetchPage(String... arg) {

		String query = arg[0];
		String type = arg[1];
		String url = "";
		if(type.equals("MAP_LOCATION_SEARCH"))
		{
			url = fragment.buildNextPointSearchUrl();
			AppUtils.log("searchurl loadmore", url + " ");
		}
		//Code for MAP AREA change
		else if(type.equals("MAP_DRAW_SEARCH"))
		{
			String entityId = "";
			String lat = "";
			String lon = "";
			// The near-search base url is built only when a city and a non-zero coordinate are
			// known; otherwise only the polygon parameters follow an empty url.
			if(fragment.app.currentCityId != 0 && (fragment.app.latitude != 0 || fragment.app.longitude != 0))
			{
				entityId = "" + fragment.app.currentCityId;
				lat = "" + fragment.app.latitude;
				lon = "" + fragment.app.longitude;
				url = AppUtils.BASE_URL + "search.json/near?city_id="+entityId+fragment.filters.buildQueryString(fragment.app)+"&uuid="+fragment.uuid+AppUtils.getUrlParams(fragment.activity.getApplicationContext())+"&lat="+lat+"&lon="+lon;
			}

			StringBuilder builder = new StringBuilder();
			// Points are joined as lat,lon,lat,lon with no trailing comma, e.g. two points give
			// "12.9,77.6,13.0,77.7".
			for(int i = 0, mapPointsSize = fragment.polygonPoints.size(); i < mapPointsSize; i++) {
				LatLng point = fragment.polygonPoints.get(i);

				builder.append(Double.toString(point.latitude)).append(",").
						append(Double.toString(point.longitude));
				if(i != mapPointsSize - 1)
					builder.append(",");

			}
			String polygon_points = builder.toString();
			url = url + "&closed_polygon="+((fragment.polygonClosed)?"true":"false")+"&polygon_lat_lon="+polygon_points;
			// The next page starts at the number of restaurants already loaded, 20 per page.
			url = url +"&start="+(fragment.restaurants.size())+"&count="+20;

		}
		else
		{
			try {
				AppUtils.log("loadmore, query: ", query + ", type:" + type + ", parameter: " + fragment.parameter);

				// startIndex is kept on the fragment so the offset used for this page stays
				// visible after the call.
				fragment.startIndex = fragment.restaurants.size();
				url = fragment.buildSearchUrl(query, type, fragment.parameter, fragment.startIndex);

				if (fragment.searchPending) {
					String expand = "&expand=" + fragment.expandLevel;
					url = url + expand;
				}
				AppUtils.log("searchurl loadmore", url + " ");
			} catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		try {

			// Results are reset so a failed load leaves null and applyPage adds nothing.
			this.results = null;
			SearchResponse resp;
			if (type.equals("promotion")) {
				// Promotion responses are cached for a day (86400 s); other searches for an hour.
				resp = (SearchResponse) CacheManager.get(url,"QueryArrayList", 86400);
				if(resp != null) {
					this.results = resp.getRestaurantList();
				}
			} else {
				resp = (SearchResponse) CacheManager.get(url,"QueryArrayList", 3600);
				if(resp != null) {
					this.results = resp.getRestaurantList();
				}
				if(resp != null){
					if (type.equals("nearby")) {
						loadCount = resp.getResultIndex();
					}
				}
			}

			if ((resp != null) && (this.results != null)) {
				AppUtils.log("Expanded Search", "Geting expand Flag from response");
				fragment.expandLevel = resp.getResultCount();
				fragment.expandAvailable = resp.isFinished();
				for (int j = 0; j < this.results.size(); j++) {
					// A restaurant at 0,0 is treated as having no position and gets an empty
					// distance text.
					if(this.results.get(j).getLatitude()!=0 && this.results.get(j).getLongitude()!=0 ) {
						double distance = AppUtils.getDistance(this.results.get(j).getLatitude(), this.results.get(j).getLongitude(), fragment.app.latitude, fragment.app.longitude);
						// The distance in km is turned into metres before formatting, e.g. 1.2 km
						// becomes 1200.
						this.results.get(j).setPriceCategory(AppUtils.formatDistance(distance * 1000.0, fragment.city.isUseMiles()));
					}
					else {

						this.results.get(j).setPriceCategory("");
					}

				}
				// A page with fewer than 20 entries sets noMorePages to 1, otherwise 0.
				if (this.results.isEmpty() || (this.results.size()< 20)) {
					fragment.noMorePages = 1;
				  	}
				else {

					fragment.noMorePages = 0;

				}

			} else {
				fragment.expandLevel = 0;
				fragment.expandAvailable = false;
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}
		return null;
	}
	//This method adds the loaded restaurants to the fragment's lists and refreshes its adapter
	protected void applyPage(Void schPageResp)
	{
		
		// The fragment may have been detached while the page loaded; its lists and views are then
		// left alone.
		if(fragment.isAdded()){
			fragment.loadMoreState = 0;
			if (this.results != null) {
				// In nearby search the page also goes into restaurantList, and nearby mode is
				// switched off.
				if (fragment.searchType.equals("nearby")) {
					fragment.mapReady = false;
					fragment.restaurantList.addAll(this.results);
				}
				fragment.restaurants.addAll(this.results);
				fragment.listItems.addAll(this.results);

				}

			AppUtils.logDebugCount("Load More List Rest List", fragment.restaurants.size());
			AppUtils.logDebugCount("Load More List List Size", fragment.listItems.size());
			
			fragment.restaurantAdapter.notifyDataSetChanged();
			}
	}
}
