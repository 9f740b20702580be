/*
 * Routes taps inside the events list page. Group-wise event cards open another events list
 * activity for a result, passing this screen's id, title, styling and share data. Detail cards
 * open the event details activity, and every other URL loads in place. As with the details client,
 * nothing is intercepted until the first page finishes and sets loaded.
 */
package com.application.zomato.collections;

import android.content.Intent;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

class EventsListWebViewClient extends WebViewClient {
    final CollectionEventsListWebViewActivity activity;

    EventsListWebViewClient(CollectionEventsListWebViewActivity collectionEventsListWebViewActivity) {
        this.activity = collectionEventsListWebViewActivity;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        AppUtils.log("webview", url);
        // Before the first page finishes, all URLs load in place.
        if (!this.activity.loaded) {
            return false;
        }
        Intent intent;
        String eventPart;
        int endIndex;
        // Group-wise cards are checked before detail cards.
        if (url.contains("mobileEventCards") && url.contains("display_mode=group_wise")) {
            intent = new Intent(this.activity, CollectionEventsListWebViewActivity.class);
            intent.putExtra("id", this.activity.id);
            intent.putExtra("city_id", this.activity.app.cityId);
            intent.putExtra("res_count", this.activity.resCount);
            if (url.contains("event_name=")) {
                // The title runs from event_name to the next '&' or to the end, and only %20 is
                // decoded. For example, "...&event_name=Live%20Music&x=1" gives "Live Music".
                eventPart = url.substring(url.indexOf("event_name="), url.length());
                endIndex = eventPart.indexOf("&");
                if (endIndex == -1) {
                    endIndex = eventPart.length();
                }
                intent.putExtra("title", eventPart.substring("event_name=".length(), endIndex).replace("%20", " "));
            } else {
                intent.putExtra("title", this.activity.title);
            }
            intent.putExtra("ga_title", this.activity.gaTitle);
            intent.putExtra("font_type", this.activity.fontType);
            intent.putExtra("image_url", this.activity.imageUrl);
            intent.putExtra("fromHome", false);
            intent.putExtra("share_url", this.activity.shareUrl);
            intent.putExtra("url", url);
            // Opened for a result using the activity's requestCode.
            this.activity.startActivityForResult(intent, this.activity.requestCode);
            return true;
        } else if (!url.contains("mobileEventCards") || !url.contains("display_mode=detail")) {
            return false;
        } else {
            intent = new Intent(this.activity, CollectionEventDetailsWebViewActivity.class);
            intent.putExtra("city_id", this.activity.app.cityId);
            intent.putExtra("url", url);
            this.activity.startActivity(intent);
            return true;
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.loaded = true;
        // Visibility is updated after loaded is set.
        this.activity.updateVisibility();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // This check uses the activity's finishing flag.
        if (!this.activity.finishing && this.activity.rootView != null) {
            this.activity.rootView.findViewById(R.id.collection_webview_container).setVisibility(View.GONE);
            this.activity.rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.GONE);
            this.activity.rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
