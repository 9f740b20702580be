/*
 * Picks a collection card for BoschMainActivity and fills the screen header with it.
 * doInBackground reads the city's card list from CacheManager under the plain URL and drops it if
 * it is stale. Otherwise, or after a drop, it requests the URL with a local_time parameter, sorts
 * the result with CollectionRankComparator and stores it under the plain URL. showCollections then
 * shows the card at the index pickCollectionIndex gives: background image, upper-cased description
 * and name, weather icon and a Celsius value.
 */
package com.application.zomato.bosch;

import android.os.AsyncTask;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.zomato.model.UserCollection;
import com.zomato.ui.android.IconFonts.IconFont;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;

class PydCollectionsTask extends AsyncTask<Integer, Integer, Boolean> {

    final BoschMainActivity activity;
    /**
     * Starts empty and is replaced by the cached or requested list; it is null after a stale cache
     * or a miss.
     */
    ArrayList<UserCollection> cards = new ArrayList<>();

    PydCollectionsTask(BoschMainActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Boolean doInBackground(Integer... params) {

        try {
            // Without the app or prefs, the task reports failure at once.
            if(activity.app == null || activity.prefs == null) {
                return false;
            }

            // The city comes from prefs key bosch_city and defaults to 1.
            int cityid = activity.prefs.getInt("bosch_city", 1);
            String url = AppUtils.BASE_URL + "pyd_collections.xml?city_id=" + cityid + AppUtils.getUrlParams(activity.getApplicationContext());
            AppUtils.log("PYDCollection url: ", url);

            AppUtils.log("PYDCollections", "Requesting From Cache");
            cards = (ArrayList<UserCollection>) CacheManager.get(url, "COLLECTIONS");

            if (cards != null && cards.size() > 0) {
                long timeStamp = CacheManager.getTimestamp(url);
                // One day in milliseconds; a cached list at least this old is dropped.
                long lastexpiry = 86400000;
                long nowTime = System.currentTimeMillis();
                Calendar cal = Calendar.getInstance();
                int hr = cal.get(Calendar.HOUR_OF_DAY);
                // A timestamp of 0 or less keeps the cached list without any age check.
                if (timeStamp > 0) {
                    Calendar cal1 = Calendar.getInstance();
                    cal1.setTimeInMillis(timeStamp);
                    int hr1 = cal1.get(Calendar.HOUR_OF_DAY);
                    // Drop the cached list when 4 o'clock lies between the cache time and now, or it is older than a day
                    Calendar lastFour = Calendar.getInstance();
                    lastFour.setTimeInMillis(nowTime);
                    lastFour.set(Calendar.HOUR_OF_DAY, 4);
                    lastFour.set(Calendar.MINUTE, 0);
                    lastFour.set(Calendar.SECOND, 0);
                    lastFour.set(Calendar.MILLISECOND, 0);
                    // If 04:00 today is still ahead, the most recent 4 o'clock is yesterday's.
                    if (lastFour.getTimeInMillis() > nowTime) {
                        lastFour.add(Calendar.DAY_OF_MONTH, -1);
                    }
                    // An hour of exactly 4 on either side makes this false. Cached at 03:30 with
                    // now 05:00 gives hours 3 and 5, so the list is dropped. Cached yesterday at
                    // 10:00 with now 09:00 puts both hours past 4, but the cache time is before
                    // today's 04:00 cutoff, so that list is dropped too.
                    boolean sameSideOfFour = ((hr1 > 4 && hr > 4) || (hr1 < 4 && hr < 4))
                            && timeStamp >= lastFour.getTimeInMillis();
                    // A timestamp equal to or later than now is also treated as stale.
                    if (!sameSideOfFour || nowTime - timeStamp <= 0 || nowTime - timeStamp >= lastexpiry) {
                        cards.clear();
                        cards = null;
                    }
                }
            }

            if (cards == null || cards.size() == 0) {
                AppUtils.log("PYDCollections", "Request Http");
                // local_time is the current time in seconds.
                long timestamp = System.currentTimeMillis() / 1000;
                String timeStamp = "&local_time=" + timestamp;
                cards = (ArrayList<UserCollection>) CacheManager.get(url + timeStamp, "COLLECTIONS", 86400);
                if (cards != null && cards.size() > 0) {
                    AppUtils.log("PYDCollections", "Update Cache with Http");
                    Collections.sort(cards, new CollectionRankComparator(this));
                    // Stored under the plain URL, without local_time, so the next run's first
                    // lookup finds it.
                    CacheManager.put(url, cards, "COLLECTIONS", 86400);
                }
            }
            if (cards != null && cards.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            // Any exception, including a failed cast of the cached object, reports failure.
            return false;
        }
        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        showCollections(result);
    }

    protected void showCollections(Boolean result) {
        // A false result leaves the screen unchanged.
        if (result) {
            int count = activity.pickCollectionIndex(cards);
            // Any failure while filling the header, such as an index out of range or a null text
            // field, finishes the activity.
            try {
                if (cards.size() > 0) {
                    // Text is upper-cased with Locale.ENGLISH so the device locale cannot change
                    // the letters, and the description gets a trailing question mark.
                    UserCollection collection = cards.get(count);

                    activity.loadImage(cards.get(count).getImageUrl(), activity.placeholderBitmap,
                            activity.backgroundView, "pyd_collection_card", activity.screenWidth, activity.screenHeight);

                    ((TextView) activity.findViewById(R.id.description)).setText(cards.get(count).getCoverPhoto().toUpperCase(Locale.ENGLISH) + "?");
                    ((TextView)activity.findViewById(R.id.collection_weather)).setText(collection.getDisplayName().toUpperCase(Locale.ENGLISH));
                    // Icon margins scale with screen width: at 1080 px they are 27 on the left,
                    // top and right and 13 at the bottom.
                    IconFont iconFont = ((IconFont)activity.findViewById(R.id.collection_weather_icon));
                    ((RelativeLayout.LayoutParams) iconFont.getLayoutParams()).setMargins(
                            activity.screenWidth / 40, activity.screenWidth / 40, activity.screenWidth / 40, activity.screenWidth / 80);

                    // The icon comes from getWeatherIcon with the collection's cuisine; the
                    // temperature casts getAverageRating to int, so 23.7 shows as 23.
                    iconFont.setText(activity.getWeatherIcon(collection.getCuisine()));
                    ((TextView)activity.findViewById(R.id.collection_temperature)).setText(
                            activity.getResources().getString(R.string.x_celsius, (int)collection.getAverageRating())
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.log("EXIT", "exit");
                activity.finish();
            }
        }
    }
}
