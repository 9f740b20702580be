/*
 * Looks up driving and walking distance and duration between two points through the Google
 * Distance Matrix API, off the main thread. start runs the task, and onStart fires on the main
 * thread first. computeRoutes then fetches each mode through CacheManager and collects one
 * RouteLeg per parsed response, and onRoutesReady receives that list afterwards. The request
 * language follows the device locale, and the units follow the metric flag.
 */
package com.application.zomato.restaurant;

import android.content.Context;
import android.os.AsyncTask;

import com.application.zomato.app.CacheManager;
import com.application.zomato.data.ResultList;
import com.application.zomato.data.RouteLeg;
import com.application.zomato.data.TravelMode;
import com.application.zomato.data.distance.DistanceMatrixResponse;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.zomato.commons.utils.StringUtils;

import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;

public abstract class DistanceMatrixTask extends AsyncTask<Void, Void, ResultList>
{
    private LatLng origin, destination;
    private Context context;
    private Boolean metric;
    /**
     * Filled by computeRoutes and then handed to onRoutesReady.
     */
    private ResultList result;

    protected abstract void onStart();

    protected abstract void onRoutesReady(ResultList routes);

    public DistanceMatrixTask(Context context, LatLng origin, LatLng destination, Boolean metric)
    {
        this.context = context;
        this.origin = origin;
        this.destination = destination;
        this.result = new ResultList();
        this.metric = metric;
    }

    /**
     * The thread-pool executor lets this task run alongside other AsyncTasks instead of queuing
     * behind them on the default serial executor.
     */
    public void start() {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected ResultList doInBackground(Void... params) {
        return computeRoutes(params);
    }

    protected ResultList computeRoutes(Void[] params)
    {
        List<String> modes = new TravelModesList(this);

        // Makes one request per entry of TravelModesList, so the result holds at most two legs,
        // with driving before walking.
        for (int i = 0; i < 2; i++)
        {
            // Rebuilt from scratch on each pass, so only the mode differs between the two URLs.
            String addr = "http://maps.googleapis.com/maps/api/distancematrix/json?";
            String language = resolveLanguage();
            addr += "origins=" + this.origin.latitude + "," + this.origin.longitude +
                    "&destinations=" + this.destination.latitude + "," + this.destination.longitude +
                    "&language=" + language +
                    "&units=" + (this.metric ? "metric" : "imperial") +
                    "&mode=" + modes.get(i);
            // A null response skips this mode and leaves the list one leg shorter.
            DistanceMatrixResponse resultElement = (DistanceMatrixResponse) CacheManager.get(addr, "GOOGLE_RESTAURANT_DISTANCE", -1);
            if (resultElement != null)
            {
                try
                {
                    // Reads the last element of the last row; with one origin and one destination,
                    // that is the single pair. An empty rows or elements list, or a missing
                    // distance or duration, throws, and the catch skips this mode.
                    String distanceText = resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().get(resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().size() - 1).getDistance().getText();
                    Integer distanceValue = resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().get(resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().size() - 1).getDistance().getValue();
                    String durationText = resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().get(resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().size() - 1).getDuration().getText();
                    Integer durationValue = resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().get(resultElement.getRows().get(resultElement.getRows().size() - 1).getElements().size() - 1).getDuration().getValue();
                    // Any mode other than "driving" maps to WALKING.
                    TravelMode mode = modes.get(i).equals("driving") ? TravelMode.DRIVING : TravelMode.WALKING;
                    this.result.addItem(new RouteLeg(mode, distanceText, durationText, distanceValue, durationValue));
                }
                catch (Exception e)
                {
                    // A response that cannot be parsed is skipped
                }
            }
        }

        return this.result;
    }

    private String resolveLanguage()
    {
        // Any language not listed below keeps "en", e.g. a French locale ("fra"); a Spanish one
        // ("spa") becomes "es".
        String language = "en";
        String lang = "";
        try
        {
            // getISO3Language throws MissingResourceException when the locale has no three-letter
            // code; the catch logs it and "en" is returned.
            if (Locale.getDefault() != null && Locale.getDefault().getISO3Language() != null)
            {
                lang = Locale.getDefault().getISO3Language();
                if (StringUtils.isEmpty(lang))
                {
                    language = "en";
                }
                else
                {
                    if ("ces".equalsIgnoreCase(lang))
                    {
                        language = "cs";
                    }
                    else if ("spa".equalsIgnoreCase(lang))
                    {
                        language = "es";
                    }
                    else if ("ind".equalsIgnoreCase(lang))
                    {
                        language = "id";
                    }
                    else if ("ita".equalsIgnoreCase(lang))
                    {
                        language = "it";
                    }
                    else if ("pol".equalsIgnoreCase(lang))
                    {
                        language = "pl";
                    }
                    else if ("por".equalsIgnoreCase(lang))
                    {
                        language = "pt";
                    }
                    else if ("slk".equalsIgnoreCase(lang))
                    {
                        language = "sk";
                    }
                    else if ("tuk".equalsIgnoreCase(lang))
                    {
                        language = "tr";
                    }
                }
            }
        }
        catch (MissingResourceException e)
        {
            Crashlytics.logException(e);
        }

        return language;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the main thread before doInBackground starts.
        onStart();
    }

    @Override
    protected void onPostExecute(ResultList result) {
        super.onPostExecute(result);
        // Runs on the main thread with the list returned by computeRoutes.
        onRoutesReady(result);
    }
}
