/*
 * Loads a showcase campaign for the user's city and location in the background, then shows it on
 * the UI thread. loadShowcase picks the city, entity and coordinates, builds the interstitial URL
 * and reads the campaign through CacheManager. showShowcase starts Home's image task when the
 * campaign has no image yet; otherwise it shows the campaign dialog if Home is resumed. The url
 * field is shared by both phases, so the image task receives the same cache key.
 */
package com.application.zomato.main;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.application.zomato.R;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.data.CampaignData;
import com.application.zomato.data.City;
import com.crashlytics.android.Crashlytics;

import java.util.concurrent.RejectedExecutionException;

public class ShowcaseTask extends AsyncTask<Void, Void, Void> {

    final Home home;
    /**
     * Written in doInBackground and read in onPostExecute; it stays null if loading throws before
     * it is set.
     */
    CampaignData showcase;
    int cityId = 0;
    String url;

    public ShowcaseTask(Home home) {
        this.home = home;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return loadShowcase(params);
    }

    @Override
    protected void onPostExecute(Void v) {
        showShowcase(v);
    }

    protected Void loadShowcase(Void... v) {

        url = AppUtils.BASE_URL;
        try {

            // A cityId of 0 means no city has been chosen, so the current city is used
            // instead.
            if (home.zomatoApp.cityId == 0) {
                cityId = home.zomatoApp.currentCityId;
            } else {
                cityId = home.zomatoApp.cityId;
            }
            String entity_id = "";
            String entity_type = "";
            String params;
            // A selected entity is used only when its id is non-zero; otherwise the current entity
            // is used if there is one. With neither, both values stay empty in the URL.
            if (home.zomatoApp.getSelectedEntity() != null
                    && home.zomatoApp.getSelectedEntity().getEntityId() != 0) {
                entity_id = Integer.toString(home.zomatoApp.getSelectedEntity()
                        .getEntityId());
                entity_type = home.zomatoApp.getSelectedEntity().getEntityName();
            } else if (home.zomatoApp.getCurrentEntity() != null) {
                entity_id = Integer.toString(home.zomatoApp.getCurrentEntity()
                        .getEntityId());
                entity_type = home.zomatoApp.getCurrentEntity().getEntityName();
            }

            double lat = home.zomatoApp.latitude;
            double lon = home.zomatoApp.longitude;
            // The city's own coordinates replace the location when none is known (both 0) or when
            // the chosen city differs from the current one. For example, cityId 3 with
            // currentCityId 5 uses city 3's coordinates. An unknown city keeps the old values.
            if ((lat == 0 && lon == 0)
                    || home.zomatoApp.cityId != home.zomatoApp.currentCityId) {
                City city = home.zomatoApp.getCityById(cityId);
                if (city != null) {
                    lat = city.getLatitude();
                    lon = city.getLongitude();
                }
            }

            // With cityId 3, no entity, lat 28.5 and lon 77.2, this gives
            // city_id=3&entity_id=&entity_type=&lat=28.5&lon=77.2.
            params = "city_id=" + Integer.toString(cityId) + "&entity_id="
                    + entity_id + "&entity_type=" + entity_type + "&lat=" + lat
                    + "&lon=" + lon;

            url += "interstitial.json?" + params;

            // When prefs record a campaign and the URL is cached, the cached copy is read with no
            // age argument; otherwise CacheManager receives 3 × 60 × 60 = 10800 as its age value.
            if (home.isShowcaseCampaignInPrefs() && CacheManager.isCached(url)) {
                showcase = (CampaignData) CacheManager.get(url,
                        "showcase");
            } else {
                showcase = (CampaignData) CacheManager.get(url, "showcase",
                        3 * 60 * 60);
            }

        } catch (Exception | Error e) {
            // Both exceptions and errors are reported to Crashlytics and swallowed, leaving
            // showcase null or as last set.
            Crashlytics.logException(e);

        }

        return null;
    }

    protected void showShowcase(Void v) {
        super.onPostExecute(v);

        // A campaign is shown only when its present flag equals 1 and its id differs from the
        // campaign id Home has stored.
        if (showcase != null && showcase.getCampaignPresent() == 1
                && home.getShowcaseCampaignId() != showcase.getCampaignId()) {
            int width = (int) home.getResources().getDimension(
                    R.dimen.showcase_image_width_max);
            int height = (int) home.getResources().getDimension(
                    R.dimen.showcase_image_height);
            if (showcase.getImage() == null) {
                // not cached.
                try {
                    // The image task receives the campaign, two image URLs sized from the width
                    // and height dimensions, the cache URL and the app context; if the thread pool
                    // rejects it, the rejection is only printed.
                    home.createShowcaseImageTask()
                            .executeOnExecutor(
                                    AsyncTask.THREAD_POOL_EXECUTOR,
                                    showcase,
                                    AppUtils.getImageUrl(home.context, width),
                                    AppUtils.getImageUrl(home.context, height),
                                    url, home.getApplicationContext());
                } catch (RejectedExecutionException e) {
                    e.printStackTrace();
                }
            } else {
                SharedPreferences.Editor prefEditor = home.prefs.edit();
                // The flag is set true first and reset to false only if the dialog is shown, so a
                // campaign that is not shown now stays flagged true in prefs.
                prefEditor.putBoolean("showcase_campain_in_prefs", true);

                // The dialog appears only while Home is both not destroyed and resumed.
                if (!home.destroyed & home.resumed) {
                    home.saveShowcaseCampaign(showcase);
                    prefEditor.putBoolean("showcase_campain_in_prefs", false);
                    home.showCampaignDialog(showcase);
                    AnalyticsTracker.sendEvent(home, "Home",
                            "SHOWCASE DISPLAYED", "");
                }
                // A single commit stores whichever flag value was reached on either branch.
                prefEditor.commit();
            }
        }
    }
}
