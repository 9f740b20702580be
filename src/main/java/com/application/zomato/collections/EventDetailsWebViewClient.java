/*
 * Intercepts navigation inside the event details page and turns links of known shapes into native
 * screens: the restaurant page, an external booking link, an image gallery, a special-menu
 * gallery, a call dialog or a map. Links are matched by substring checks in a fixed order, and the
 * first branch that matches wins. No link is intercepted until onPageFinished sets
 * activity.loaded, so the initial page and its redirects load in the web view. onPageFinished and
 * onReceivedError switch between the web view, the progress indicator and the no-data container.
 * They do so only while the activity is not destroyed and has a root view.
 */
package com.application.zomato.collections;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.gallery.ZMenuGallery;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.utils.CallHelper;
import com.crashlytics.android.Crashlytics;
import com.zomato.permissions.PermissionHelper;
import com.zomato.ui.android.analytics.JumboAnalytics;

class EventDetailsWebViewClient extends WebViewClient {
    final CollectionEventDetailsWebViewActivity activity;

    EventDetailsWebViewClient(CollectionEventDetailsWebViewActivity collectionEventDetailsWebViewActivity) {
        this.activity = collectionEventDetailsWebViewActivity;
    }

    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String res_id;
        AppUtils.log("URL loading", url);
        // Until the first page has finished, every URL loads in the web view itself.
        if (!this.activity.loaded) {
            return false;
        }
        // A matched branch returns true so the web view does not load the URL, even when opening
        // the native screen failed.
        boolean loadUrl = false;
        // For example, "...?type=restaurant&res_id=123" opens the restaurant page with res_id 123.
        // A missing or non-numeric res_id throws inside the try, which is ignored, and the URL is
        // still consumed.
        if (url.contains("res_id") && url.contains("type=restaurant")) {
            res_id = Uri.parse(url).getQueryParameter("res_id");
            try {
                Intent intent = new Intent(this.activity, RestaurantPage.class);
                Bundle b = new Bundle();
                b.putString("Source", "Events");
                b.putInt("res_id", Integer.valueOf(res_id));
                b.putString("trigger_identifier", "collection_events_page");
                intent.putExtra("Init", b);
                this.activity.startActivity(intent);
                JumboAnalytics.trackTap(activity, "visited_restaurant_page", "collection_events_page", "", "", "button_tap");

            } catch (Exception e) {
            }
            loadUrl = true;
        } else if (url.contains("book_url") && url.contains("type=book")) {
            try {
                Intent it = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Uri.parse(url).getQueryParameter("book_url").trim()));
                this.activity.startActivity(it);
            } catch (Exception er) {
                Crashlytics.logException(er);
            }
            loadUrl = true;
        } else if (url.contains("type=image") && url.contains("image_url")) {
            res_id = Uri.parse(url).getQueryParameter("image_url");
            // A missing or blank image_url is consumed without opening anything.
            if (res_id != null && res_id.trim().length() > 0) {
                Intent intent = new Intent(this.activity, ZMenuGallery.class);
                intent.putExtra("photos", new String[]{res_id});
                intent.putExtra("position", 0);
                intent.putExtra("type", "event");
                intent.putExtra("trigger_identifier", "collection_events_page");
                this.activity.startActivity(intent);
            }
            loadUrl = true;
        } else if (url.contains("type=special_menu") && url.contains("index") && url.contains("spmenus")) {
            Uri uri = Uri.parse(url);
            String menuImages;
            try {
                // A missing or non-numeric index is caught and ignored. For example,
                // index=1&spmenus=a,b,c opens a three-photo gallery at position 1.
                int index = Integer.valueOf(uri.getQueryParameter("index")).intValue();
                menuImages = uri.getQueryParameter("spmenus");
                if (menuImages != null && menuImages.trim().length() > 0) {
                    String[] images = menuImages.split(",");
                    if (images != null && images.length > 0) {
                        Intent menuIntent = new Intent(this.activity, ZMenuGallery.class);
                        menuIntent.putExtra("photos", images);
                        menuIntent.putExtra("position", index);
                        menuIntent.putExtra("type", "menu");
                        this.activity.startActivity(menuIntent);
                    }
                }
            } catch (Exception e2) {
            }
            loadUrl = true;
        } else if (url.startsWith("tel:")) {
            // The number is everything after the first colon, including any query string that
            // follows.
            String phoneNumber = url.substring(url.indexOf(":") + 1);
            if (phoneNumber != null) {
                try {
                    // Only numbers longer than five characters after trimming reach the dialog;
                    // "tel:12345" does nothing but is still consumed.
                    if (phoneNumber.trim().length() > 5) {
                        String resIdParam = "";
                        // The res_id links the call to a restaurant, and resId stays 0 when the
                        // parameter is absent.
                        if (url.contains("res_id") && url.contains("type=restaurant")) {
                            resIdParam = Uri.parse(url).getQueryParameter("res_id");
                        }
                        int resId = 0;
                        if (resIdParam != null && resIdParam.length() > 0) {
                            resId = Integer.parseInt(resIdParam);
                        }
                        // The helper is stored on the activity so it outlives the permission
                        // request. The dialog opens at once only when requestCallPhonePermission
                        // returns true.
                        this.activity.callHelper = new CallHelper(this.activity, phoneNumber, resId);
                        if (PermissionHelper.requestCallPhonePermission(activity)) {
                            this.activity.callHelper.showCallDialog("Event", "Call", "");
                        }
                    }
                } catch (Exception e3) {
                    e3.printStackTrace();
                }
            }
            loadUrl = true;
        } else if (url.contains("type=map")) {
            try {
                Uri mapUri = Uri.parse(url);
                // Latitude and longitude are passed as raw strings and may be null if absent.
                this.activity.openMap(mapUri.getQueryParameter("latitude"), mapUri.getQueryParameter("longitude"));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            loadUrl = true;
        }
        // A URL that matches no branch returns false and loads in the web view.
        return loadUrl;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        // Set before the destroyed check, so later link taps are intercepted even when the UI is
        // not updated.
        this.activity.loaded = true;
        if (!this.activity.destroyed && this.activity.rootView != null) {
            // Network availability at finish time decides between showing the web view and showing
            // the no-data container.
            if (AppUtils.isNetworkAvailable(this.activity.getApplicationContext())) {
                this.activity.rootView.findViewById(R.id.collection_webview).setVisibility(View.VISIBLE);
                this.activity.rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.GONE);
                this.activity.rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.GONE);
            } else {
                this.activity.rootView.findViewById(R.id.collection_webview).setVisibility(View.GONE);
                this.activity.rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.GONE);
                this.activity.rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Any load error hides the page and the progress indicator and shows the no-data
        // container.
        if (!this.activity.destroyed && this.activity.rootView != null) {
            this.activity.rootView.findViewById(R.id.collection_webview).setVisibility(View.GONE);
            this.activity.rootView.findViewById(R.id.collection_webview_progress_container).setVisibility(View.GONE);
            this.activity.rootView.findViewById(R.id.collection_no_data_container).setVisibility(View.VISIBLE);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
