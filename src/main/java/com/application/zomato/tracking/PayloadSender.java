/*
 * Posts a JSON array of analytics events to the server on an AsyncTask background thread. When the
 * first argument to execute is 0, each event whose header has an empty device_id is first given
 * the stored app_id. The array is wrapped under "app_payload" and sent as a JSON POST through
 * NetworkClients, and any response body is then closed. Errors are printed and reported to
 * Crashlytics, and nothing is returned to the UI thread.
 */
package com.application.zomato.tracking;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.NetworkClients;
import com.crashlytics.android.Crashlytics;
import com.zomato.analytics.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayloadSender extends AsyncTask<Long, Long, Void> {

    private JSONArray payload;
    private Context context;

    public PayloadSender(Context context, JSONArray object) {
        this.context = context;
        this.payload = object;
    }

    @Override
    protected Void doInBackground(Long... longs){
        Response response = null;
        try
        {
            JSONObject body = new JSONObject();
            // A first argument of 0 fills in empty device ids with the stored app id
            if (longs != null && longs.length > 0 && longs[0] instanceof Long && 0 == longs[0]) {
                SharedPreferences appPrefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
                JSONArray payloadLocal = new JSONArray();
                // Events are copied into a new array in their original order; events without a
                // header or a device_id pass through unchanged.
                for (int i = 0; i < payload.length(); i++) {
                    JSONObject eventLocal = payload.getJSONObject(i);
                    if (eventLocal.has("header")) {
                        JSONObject header = eventLocal.getJSONObject("header");
                        if (header.has("device_id")) {
                            if (StringUtils.isEmpty((CharSequence) header.getString("device_id"))) {
                                // Falls back to an empty string when no app_id is stored.
                                header.put("device_id", appPrefs.getString("app_id", ""));
                            }
                        }
                    }
                    payloadLocal.put(eventLocal);
                }
                payload = payloadLocal;
            }

            body.put("app_payload", payload);

            // Sent to the API server the "API_END_POINT" setting names, as the other calls are.
            Request.Builder builder = new Request.Builder().url(AppUtils.BASE_URL + "jumbo_call_handler.php");
            builder = NetworkClients.prepare(context, builder);
            // These header changes run after prepare, so they override whatever prepare set.
            builder.removeHeader("Accept-Encoding");
            builder.post(RequestBody.create(MediaType.parse("application/json"), body.toString()));
            builder.header("Accept", "application/json");
            builder.header("Content-type", "application/json");

            response = NetworkClients.execute(builder.build());

        }catch(Exception e)
        {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        finally
        {
            // Closing the body releases the connection; a null response, left when the request
            // failed, skips this step.
            if(response != null) {
                try {
                    if (response.body() != null)
                        response.body().close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result)
    {
        finishSend(result);
    }

    /**
     * Separate hook for post-execute work that subclasses can override; here it only calls the
     * base onPostExecute.
     */
    protected void finishSend(Void result)
    {
        super.onPostExecute(result);
    }
}
