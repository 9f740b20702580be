/*
 * Background task that fetches chat configuration from the SDK's API server and applies its header
 * text as the Hotline conversation banner. The callback brackets the work: onAPICallStarted runs
 * on the UI thread before the fetch, and onAPICallFinished runs after the result is handled.
 */
package com.library.zomato.ordering.listeners;

import android.content.Context;
import android.os.AsyncTask;

import com.ralrolor.hotline.Hotline;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.KonotorChatSettings;
import com.library.zomato.ordering.utils.ZUtil;

public class GetKonotorChatSettings extends AsyncTask<Void, Void, KonotorChatSettings> {

    /**
     * Used for the version query string and, through its application context, for Hotline.
     */
    Context context;
    KonotorChatSettingsCallback callback;

    /**
     * callback must be non-null; it is called without a check in onPreExecute and onPostExecute.
     */
    public GetKonotorChatSettings(Context context , KonotorChatSettingsCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        callback.onAPICallStarted();
    }

    @Override
    protected KonotorChatSettings doInBackground(Void... voids) {
        KonotorChatSettings konotorChatSettings;
        String api_server = OrderSDK.getInstance().getApi_server();
        StringBuilder urlBuilder = new StringBuilder();
        // No slash is inserted, so api_server must already end with one for the path to join
        // correctly.
        urlBuilder.append(api_server).append("order/ordering_config/chat_config.xml").append("?").append(ZUtil.getVersionString(context));
        konotorChatSettings = (KonotorChatSettings) RequestWrapper.RequestHttp(urlBuilder.toString(), "konotor_chat_settings", 86400);
        return konotorChatSettings;
    }

    @Override
    protected void onPostExecute(KonotorChatSettings konotorChatSettings) {
        super.onPostExecute(konotorChatSettings);
        // A null result leaves the current banner untouched. Blank or whitespace-only header text
        // clears the banner to an empty string.
        if(konotorChatSettings != null) {
            if(konotorChatSettings.getChatHeaderText() != null && konotorChatSettings.getChatHeaderText().trim().length() > 0) {
                Hotline.setConversationBannerMessage(context.getApplicationContext(),konotorChatSettings.getChatHeaderText());
            } else {
                Hotline.setConversationBannerMessage(context.getApplicationContext(),"");
            }
        }
        // Reached whether or not a result arrived, so each started call is paired with a finished
        // call.
        callback.onAPICallFinished();
    }
}
