/*
 * Renders the bookmarked restaurants held by the UserBookmarks screen as list rows. It reads that
 * screen's inflater, app location and display width. A real restaurant becomes a snippet row with
 * an optional distance label and handlers that open the restaurant or offer removal. A null entry
 * or an id of zero or less becomes a centred spinner row. items is the same ArrayList the page
 * loader appends to before calling notifyDataSetChanged.
 */
package com.application.zomato.user;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.data.City;
import com.crashlytics.android.Crashlytics;
import com.zomato.model2.Restaurant2;
import com.zomato.ui.android.Snippets.RestaurantSnippet;

import java.util.ArrayList;

public class BookmarkAdapter extends ArrayAdapter<Restaurant2> {
    final UserBookmarks bookmarks;
    ArrayList<Restaurant2> items;

    public BookmarkAdapter(UserBookmarks userBookmarks, Context context, int resource, ArrayList restaurants) {
        super(context, resource, restaurants);
        bookmarks = userBookmarks;
        items = restaurants;
    }

    /**
     * Counts straight from the shared list, so rows appended elsewhere appear after the next
     * notifyDataSetChanged.
     */
    public int getCount() {
        return items.size();
    }

    public View getView(int position, View view, ViewGroup viewgroup) {
        View row;
        Restaurant2 restaurant2;
        // Spinner rows are bare LinearLayouts without a restaurant_snippet child, so a recycled
        // view is reused only when it holds one; otherwise a fresh bookmark_snippet row is
        // inflated.
        if (view == null || view.findViewById(R.id.restaurant_snippet) == null)
            row = bookmarks.inflater.inflate(R.layout.bookmark_snippet, viewgroup, false);
        else
            row = view;
        snippet = (RestaurantSnippet)row.findViewById(R.id.restaurant_snippet);
        restaurant2 = items.get(position);
        if (restaurant2 != null && restaurant2.getId() > 0) {
            snippet.setRestaurantFromWishlistItem(restaurant2);
            // Rating and distance are hidden first, so a recycled row never keeps another
            // restaurant's distance, even when the lookup below throws.
            row.findViewById(R.id.restaurant_rating).setVisibility(View.GONE);
            TextView textView = (TextView)row.findViewById(R.id.bt_restaurant_distance);
            textView.setVisibility(View.GONE);
            try {
                if (bookmarks.zomatoApp != null) {
                    City city = bookmarks.zomatoApp.getCityById(bookmarks.zomatoApp.cityId);
                    boolean showDistance;
                    // The distance needs a known city, a nonzero device position, nonzero
                    // restaurant coordinates and the restaurant in the app's current locality; if
                    // any of these fails, the label stays hidden.
                    if (bookmarks.zomatoApp != null && city != null && (bookmarks.zomatoApp.latitude != 0.0D || bookmarks.zomatoApp.longitude != 0.0D) && (restaurant2.getLatitude() != 0.0D || restaurant2.getLongitude() != 0.0D) && restaurant2.getLocalityId() == bookmarks.zomatoApp.localityId)
                        showDistance = true;
                    else
                        showDistance = false;
                    if (showDistance) {
                        // The computed distance is multiplied by 1000 before formatting, and the
                        // city's miles flag is passed through to the formatter.
                        String distance = AppUtils.formatDistance(AppUtils.getDistance(bookmarks.zomatoApp.latitude, bookmarks.zomatoApp.longitude, restaurant2.getLatitude(), restaurant2.getLongitude()) * 1000D, city.isUseMiles());
                        AppUtils.log("distance ", " " + distance);
                        textView.setText(distance);
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                }
            } catch (Exception exception) {
                // Any failure here is reported to Crashlytics, and the row is still returned with
                // the distance hidden.
                Crashlytics.logException(exception);
            }
            snippet.setOnSnippetClickListener(new BookmarkClickListener(this, restaurant2, position));
            snippet.setOnLongSnippetClickListener(new BookmarkLongClickListener(this, restaurant2));
            return row;
        } else {
            LinearLayout loadingRow = new LinearLayout(bookmarks.getApplicationContext());
            loadingRow.setBackgroundResource(R.color.color_white);
            // The spinner row's height is a fifth of the display width, e.g. 1080 / 5 = 216
            // pixels.
            loadingRow.setLayoutParams(new android.widget.AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bookmarks.displayWidth / 5));
            loadingRow.setGravity(Gravity.CENTER);
            ProgressBar progressbar = new ProgressBar(bookmarks.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            loadingRow.addView(progressbar);
            progressbar.setLayoutParams(new android.widget.LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return loadingRow;
        }
    }

    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    private RestaurantSnippet snippet;
}
