/*
 * Static helpers shared across the ordering screens. Request code calls getVersionString and
 * setHTTPHeaders, which read the current settings of the OrderSDK singleton at each call, and
 * parses responses through getStream and getVTDNav. Login checks read the SDK's preference store,
 * falling back to the app's own settings file. Bitmaps are written to and read from "img_" files
 * in the cache folder, which clearCache deletes together with the SDK's memory cache. Other
 * helpers format prices and times, build user-name spans, and blur or round bitmaps.
 */
package com.library.zomato.ordering.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.Loyalty;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.firstRunOverlay.ShowcaseView;
import com.library.zomato.ordering.firstRunOverlay.ViewTarget;
import com.library.zomato.ordering.order.LoyaltyStampDialogFragment;
import com.library.zomato.ordering.notifications.ZomatoPollingService;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.ximpleware.VTDGen;
import com.zomato.analytics.xml.VtdNavigator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared helpers of the ordering SDK: logging, the version query string and HTTP headers sent
 * with every request, response streams and VTD navigators, price strings, bitmaps cached on disk,
 * keyboard, network and tag-text helpers.
 */
public class ZUtil {

    public static final String PHOTO_COMMENT = "photo_comment";
    public static final int REQUEST_CODE_SELECT_LOCATION = 1101;
    public static final int TAGGING_TYPE_SIMPLE_AT = 0;
    public static final int TAGGING_TYPE_CAMERA_AT = 1;
    public static final int TAGGING_TYPE_WITH_USER = 2;

    /** Whether the device can place a call; screens show their call buttons only then. */
    public static boolean callCapable = true;

    /** Work queue and executor of the image loading tasks of the order lists. */
    public static final BlockingQueue<Runnable> sPoolWorkQueueImage = new LinkedBlockingQueue<Runnable>(128);
    /**
     * Three core and three maximum threads, so at most three images load at once; the queue holds
     * 128 tasks, and the executor's default policy throws RejectedExecutionException for a task
     * beyond that.
     */
    public static final ThreadPoolExecutor THREAD_POOL_EXECUTOR_IMAGE = new ThreadPoolExecutor(3, 3, 1,
            TimeUnit.SECONDS, sPoolWorkQueueImage, new PlainThreadFactory());

    private static final String LOG_TAG = "OrderSDK";

    /** Debug log. It must not reach for OrderSDK.getInstance, which logs through here itself. */
    public static void ZLog(String tag, String message) {
        // Prefixing "" turns a null message into the text "null".
        Log.d(tag, "" + message);
    }

    public static void ZLog(String tag, long value) {
        ZLog(tag, "" + value);
    }

    public static void ZLog(String message) {
        ZLog(LOG_TAG, message);
    }

    /**
     * Prefers the SDK's preference store and falls back to the app's "application_settings" file
     * only when that is null and a context is given; it returns null when both are missing, and
     * callers treat that as logged out or as no email.
     */
    private static SharedPreferences prefs(Context context) {
        SharedPreferences prefs = OrderSDK.getInstance().getSharedPreferences();
        if (prefs == null && context != null) {
            prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The query parameters every API call carries, starting with "&": client, app version,
     * device id, source and language.
     */
    public static String getVersionString(Context context) {
        OrderSDK sdk = OrderSDK.getInstance();
        StringBuilder builder = new StringBuilder();
        // Every parameter begins with & so the string can follow an existing query; with client
        // id, version name, uuid and source all unset it is just "&client=android&app_version="
        // plus the version and "&lang=" plus the language.
        builder.append("&client=android");
        if (sdk.getClient_id() != null) {
            builder.append("&client_id=").append(Uri.encode(sdk.getClient_id()));
        }
        builder.append("&app_version=").append(sdk.getApp_version());
        if (sdk.getVersionString() != null) {
            builder.append("&version_name=").append(Uri.encode(sdk.getVersionString()));
        }
        if (sdk.getApplicationID() != null && sdk.getApplicationID().length() > 0) {
            builder.append("&uuid=").append(Uri.encode(sdk.getApplicationID()));
        }
        if (sdk.getSource() != null && sdk.getSource().length() > 0) {
            // The source is appended raw, not encoded, and gets a leading & only when it lacks
            // one, so "src=x" and "&src=x" both end up as "&src=x".
            builder.append(sdk.getSource().startsWith("&") ? "" : "&").append(sdk.getSource());
        }
        // The language is read from the default locale on each call, so a locale change shows up
        // in the next request.
        builder.append("&lang=").append(Locale.getDefault().getLanguage());
        return builder.toString();
    }

    /** Adds the API key, the access token and, on a forced server, its cookie to a request. */
    public static Request.Builder setHTTPHeaders(Request.Builder builder, Context context) {
        // Each header is set only when its value is present; Request.Builder.header replaces an
        // existing value of the same name, so calling this twice still leaves one copy of each.
        OrderSDK sdk = OrderSDK.getInstance();
        if (sdk.getApi_key() != null) {
            builder.header("X-Zomato-API-Key", sdk.getApi_key());
        }
        if (sdk.getAccess_token() != null && sdk.getAccess_token().length() > 0) {
            builder.header("X-Zomato-Access-Token", sdk.getAccess_token());
        }
        if (sdk.getAccess_uuid() != null && sdk.getAccess_uuid().length() > 0) {
            builder.header("X-Zomato-UUID", sdk.getAccess_uuid());
        }
        if (sdk.getClient_id() != null) {
            builder.header("X-Client-Id", sdk.getClient_id());
        }
        // The cookie goes out only while the SDK's staging flag is on and both the cookie key and
        // value exist.
        if (sdk.isEnableStaging() && sdk.getCookie_key() != null && sdk.getCookie_value() != null) {
            builder.header("Cookie", sdk.getCookie_key() + "=" + sdk.getCookie_value());
        }
        return builder;
    }

    /** The body of a response as a stream (empty when there is no body). */
    public static InputStream getStream(Response response) throws IOException {
        // Reads the whole body into memory at once; bytes() consumes the body, so it can't be read
        // from the response again afterwards.
        if (response == null || response.body() == null) {
            return new ByteArrayInputStream(new byte[0]);
        }
        return new ByteArrayInputStream(response.body().bytes());
    }

    public static InputStream getStream(String response) {
        // Encodes with the platform default charset; a null string gives an empty stream.
        return new ByteArrayInputStream((response == null ? "" : response).getBytes());
    }

    /** Parses a whole XML stream and returns a navigator on its root element. */
    public static VtdNavigator getVTDNav(InputStream stream) throws Exception {
        // The stream is copied fully into memory because VTDGen parses from one byte array; the
        // loop ends when read returns -1 at the end of the stream.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = stream.read(chunk)) > 0; ) {
            out.write(chunk, 0, n);
        }
        VTDGen generator = new VTDGen();
        generator.setDoc(out.toByteArray());
        // The false argument turns namespace awareness off.
        generator.parse(false);
        return new VtdNavigator(generator.getNav());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing manager and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A user is logged in once the app stored a user id. */
    public static boolean isUserLoggedIn(Context context) {
        SharedPreferences prefs = prefs(context);
        // Only a stored uid above 0 counts as logged in; a missing key reads as 0, and a missing
        // preference store counts as logged out.
        return prefs != null && prefs.getInt("uid", 0) > 0;
    }

    /** A guest token is needed when no user is logged in and the app gave no access token. */
    public static boolean isGuestLoginRequired() {
        OrderSDK sdk = OrderSDK.getInstance();
        // An access token made only of whitespace counts as missing, just like null.
        return !isUserLoggedIn(sdk.getMainApplicationContext())
                && (sdk.getAccess_token() == null || sdk.getAccess_token().trim().length() == 0);
    }

    /** Internal users (an @zomato.com login) are left out of analytics. */
    public static boolean isZomatoUser(Context context) {
        SharedPreferences prefs = prefs(context);
        String email = prefs == null ? null : prefs.getString("email", null);
        // Lower-casing with an English locale makes the suffix check ignore the case of the
        // address whatever the device locale is.
        return email != null && email.toLowerCase(Locale.ENGLISH).endsWith("@zomato.com");
    }

    public static boolean isAndroidL() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static boolean isAndroidM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private static String formatAmount(double amount, boolean integer) {
        // Whole amounts, or any amount when integer is set, get grouping and no decimals: 1234.0
        // gives "1,234", and 1234.56 with integer set rounds to "1,235"; otherwise two decimals
        // are kept, so 1234.5 gives "1,234.50". Separators follow the default locale.
        if (integer || amount == Math.rint(amount)) {
            return new DecimalFormat("#,##0").format(Math.round(amount));
        }
        return new DecimalFormat("#,##0.00").format(amount);
    }

    private static String withCurrency(String currency, String amount, boolean suffix) {
        if (currency == null || currency.length() == 0) {
            return amount;
        }
        // With suffix set the result is "1,234 USD", otherwise "USD 1,234"; a null or empty
        // currency gives the bare amount.
        return suffix ? amount + " " + currency : currency + " " + amount;
    }

    /** An amount with its currency before or after it; whole amounts lose their decimals. */
    public static String getPriceString(String currency, double amount, boolean currencySuffix) {
        return withCurrency(currency, formatAmount(amount, false), currencySuffix);
    }

    /** An amount rounded to a whole number, with its currency. */
    public static String getPriceStringInteger(String currency, double amount, boolean currencySuffix) {
        return withCurrency(currency, formatAmount(amount, true), currencySuffix);
    }

    /** An offer amount: as getPriceString, with the decimals always shown when there are any. */
    public static String getOfferPriceString(String currency, double amount, boolean currencySuffix) {
        return withCurrency(currency, formatAmount(amount, false), currencySuffix);
    }

    /** Groups a 16-digit card number in blocks of four. */
    public static String format16Text(String text) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            // A space goes before every fourth character after the first, so "1234567812345678"
            // becomes "1234 5678 1234 5678"; a shorter text such as "123456" gives "1234 56".
            if (i > 0 && i % 4 == 0) {
                builder.append(' ');
            }
            builder.append(text.charAt(i));
        }
        return builder.toString();
    }

    /** Decodes HTML entities of server text; the second argument is unused. */
    public static String unescapeHTML(String text, int start) {
        if (text == null) {
            return null;
        }
        // Text without & has no entities, so it is returned unchanged.
        if (text.indexOf('&') < 0) {
            return text;
        }
        // Newlines become <br> first because fromHtml collapses plain whitespace, which would turn
        // them into spaces.
        return Html.fromHtml(text.replace("\n", "<br>")).toString();
    }

    public static int dipToPixels(float dip, Context context) {
        // The cast truncates: at density 1.5, 10 dip gives 15 px and 11 dip gives 16 (from 16.5).
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dip, context.getResources().getDisplayMetrics());
    }

    /** Distance between two coordinates in kilometres. */
    public static double distFrom(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula with a mean earth radius of 6371 km: a is the squared half-chord and
        // atan2 gives the central angle; two points one degree of latitude apart come out at about
        // 111.2 km.
        double earthRadius = 6371;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return earthRadius * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** How long ago a timestamp (seconds) was: "just now", "5 minutes ago", ... or its date. */
    public static String convert_time(long timestamp, Context context) {
        // Elapsed seconds since the timestamp, split by integer division: 150 s gives "2 minutes
        // ago" and 7200 s gives "2 hours ago". Seven days or more shows the date instead, and a
        // future timestamp gives a negative count and "just now".
        long seconds = System.currentTimeMillis() / 1000 - timestamp;
        if (seconds < 60) {
            return "just now";
        } else if (seconds < 60 * 60) {
            return seconds / 60 + (seconds / 60 == 1 ? " minute ago" : " minutes ago");
        } else if (seconds < 60 * 60 * 24) {
            return seconds / 3600 + (seconds / 3600 == 1 ? " hour ago" : " hours ago");
        } else if (seconds < 60 * 60 * 24 * 7) {
            return seconds / 86400 + (seconds / 86400 == 1 ? " day ago" : " days ago");
        }
        // Multiplying by 1000 turns seconds into the milliseconds Date expects; the date is
        // formatted in the default time zone.
        return new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH).format(new Date(timestamp * 1000));
    }

    /** The date and, when asked, the time of a timestamp in seconds. */
    public static String getTimefromTimestamp(long timestamp, boolean withTime) {
        // With time the output adds the hour and minute in 12-hour form with AM or PM, in the
        // default time zone.
        String pattern = withTime ? "MMM d, yyyy h:mm a" : "MMM d, yyyy";
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(timestamp * 1000));
    }

    /** The colour of a rating from 1 to 5, red for low, green for high. */
    public static int getRatingColor(double rating) {
        // Bands are checked from the top down and the first threshold reached wins: 3.7 fails 4.5
        // and 4 and takes the 3.5 band; anything below 2, including 0, gets the last colour.
        if (rating >= 4.5) return Color.parseColor("#3F7E00");
        if (rating >= 4) return Color.parseColor("#5BA829");
        if (rating >= 3.5) return Color.parseColor("#9ACD32");
        if (rating >= 3) return Color.parseColor("#CDD614");
        if (rating >= 2.5) return Color.parseColor("#FFBA00");
        if (rating >= 2) return Color.parseColor("#FF7800");
        return Color.parseColor("#CB202D");
    }

    /** The loyalty stamp count as shown on a restaurant snippet. */
    public static String setLoyaltyIcon(Context context, int loyaltyCount) {
        return String.valueOf(loyaltyCount);
    }

    /** The 4 to 8 digit codes a verification SMS carries. */
    public static List<String> extractVerificationCode(String message) {
        List<String> codes = new ArrayList<String>();
        if (message == null) {
            return codes;
        }
        // Word boundaries keep a match from being part of a longer number: "code 123456 valid"
        // yields "123456", while a 10-digit number yields nothing. Matches come back in the order
        // they appear.
        Matcher matcher = Pattern.compile("\\b\\d{4,8}\\b").matcher(message);
        while (matcher.find()) {
            codes.add(matcher.group());
        }
        return codes;
    }

    public static void printBundleValues(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        for (String key : bundle.keySet()) {
            // bundle.get works for values of any type, and each is logged through string
            // concatenation.
            ZLog("bundle", key + " = " + bundle.get(key));
        }
    }

    public static void trackEvent(String category, String action, String label, long value) {
        ZLog("event", category + " " + action + " " + label + " " + value);
    }

    public static void hideKeyBoard(Activity activity, View view) {
        if (activity == null || view == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The hide request uses the view's window token, so the view must be attached to a window;
        // flags 0 hides the keyboard however it was opened.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The keyboard is taken to be up when the root view lost more than a fifth of its height. */
    public static boolean isKeyboardShown(View rootView) {
        Rect visible = new Rect();
        rootView.getWindowVisibleDisplayFrame(visible);
        int height = rootView.getRootView().getHeight();
        // For example, a 2000 px root with 1200 px visible has lost 800 px, which is more than
        // 400, so the keyboard counts as shown.
        return height - visible.height() > height / 5;
    }

    public static void unbindDrawables(View view) {
        if (view == null) {
            return;
        }
        if (view.getBackground() != null) {
            // Clearing the callback unlinks the background drawable from the view it would
            // otherwise invalidate.
            view.getBackground().setCallback(null);
        }
        // AdapterView is skipped because its removeAllViews throws UnsupportedOperationException;
        // every other group has its children unbound first and then removed.
        if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /** Opens a link: zomato:// links and web pages through the activity that handles them. */
    public static void launchUrl(String url, Activity activity) {
        if (url == null || url.trim().length() == 0 || activity == null) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.trim()));
            // Limiting the intent to this app's package keeps other apps from handling the link;
            // if no activity of the app matches, the resulting exception is caught and printed.
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens a page of the main app, e.g. type "u" and a user id for a profile. */
    public static void navigateToConsumerApp(Context context, String type, String id) {
        try {
            // The uri is built from the app's own scheme plus type and id; type "u" and id "42"
            // give the path u/42.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("zomato://" + type + "/" + id));
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an activity requires
                // FLAG_ACTIVITY_NEW_TASK, so it is added in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Opens the order details of a placed order. */
    public static void openOrderingTab(Activity activity, MakeOnlineOrderResponse response) {
        if (activity == null || response == null || response.getTab() == null) {
            return;
        }
        // The container activity receives a flag for the tab details screen and the order's tab
        // id; a response without a tab opens nothing.
        Intent intent = new Intent(activity, ZFragmentContainerActivity.class);
        intent.putExtra("TabDetailsFragment", true);
        intent.putExtra("tabId", response.getTab().getId());
        activity.startActivity(intent);
    }

    /** Shows the stamps a loyalty programme gave. */
    public static void openLoyaltyStampDialogFragment(Loyalty loyalty, Activity activity) {
        if (loyalty == null || activity == null) {
            return;
        }
        LoyaltyStampDialogFragment fragment = LoyaltyStampDialogFragment.newInstance(loyalty);
        fragment.show(activity.getFragmentManager(), "loyalty_stamp");
    }

    /**
     * Starts polling the server for whether the phone number got verified by the call the user
     * asked for.
     */
    public static void initiateCallVerificationPollingIntent(Context context, String phone, String countryId) {
        // The phone and country id are passed to the polling service as string extras, together
        // with the type that names this check.
        Intent intent = new Intent(context, ZomatoPollingService.class);
        intent.putExtra("type", "check_call_verification");
        intent.putExtra("phone", phone);
        intent.putExtra("country_id", countryId);
        context.startService(intent);
    }

    /** Tells the chat support the logged-in user's details (the chat SDK is not part of the app here). */
    public static void updateKonotorDetails(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs != null) {
            ZLog("konotor", "user " + prefs.getInt("uid", 0));
        }
    }

    /**
     * Shows the next first-run overlay of a walk-through: the targets map a view target to
     * {title, text, drawing style}; when it hides, the following one is shown.
     */
    public static ShowcaseView showFirstRun(Map targetList, Iterator iterator, Activity activity) {
        // The same iterator is handed to the listener, so each overlay uses up one entry, and an
        // exhausted iterator ends the walk-through by returning null.
        if (!iterator.hasNext()) {
            return null;
        }
        Map.Entry entry = (Map.Entry) iterator.next();
        int[] values = (int[]) entry.getValue();
        // targetList must be a HashMap because it is cast for the listener; the first two values
        // are string resource ids and the third goes to the view unchanged.
        ShowcaseView view = new ShowcaseView(activity, (ViewTarget) entry.getKey(), values[2],
                activity.getString(values[0]), activity.getString(values[1]),
                new FirstRunShowcaseListener(iterator, (HashMap) targetList, activity));
        view.show();
        return view;
    }

    /**
     * Turns "{uid:N}" markers of a text into the tagged users' names; clickable names open the
     * user's profile. With a map, each name gets a bold span recorded against its uid.
     */
    public static CharSequence mapUidsToTags(String text, Map<Integer, String> tags, Context context, boolean clickable) {
        return mapUidsToTags(text, tags, context, clickable, null);
    }

    public static CharSequence mapUidsToTags(String text, Map<Integer, String> tags, final Context context,
                                             boolean clickable, HashMap<StyleSpan, Integer> map) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (tags == null) {
            return builder;
        }
        // Matching runs over a snapshot of the original text, so match positions refer to that
        // text; shift converts them to positions in the builder, which is edited as it goes.
        Matcher matcher = Pattern.compile("\\{uid:(\\d+)\\}").matcher(builder.toString());
        int shift = 0;
        while (matcher.find()) {
            final int uid = Integer.parseInt(matcher.group(1));
            String name = tags.get(uid);
            // A uid with no name keeps its marker text and adds nothing to shift.
            if (name == null) {
                continue;
            }
            // Example: in "Hi {uid:7} and {uid:8}" with names Ann and Bo, the first marker at
            // 3..10 becomes Ann and shift becomes 4, so the second marker, found at 15..22, is
            // replaced at 11..18.
            int start = matcher.start() - shift;
            builder.replace(start, matcher.end() - shift, name);
            shift += matcher.end() - matcher.start() - name.length();
            // When a map is given, the bold span is used and clickable is ignored; the caller
            // finds a span's uid through the map.
            if (map != null) {
                StyleSpan span = new StyleSpan(android.graphics.Typeface.BOLD);
                builder.setSpan(span, start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                map.put(span, uid);
            } else if (clickable) {
                builder.setSpan(userSpan(context, uid), start, start + name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    /** The names of the users a photo is "with", joined by commas and "and". */
    public static SpannableStringBuilder mapWithUserMap(Map<Integer, String> users, boolean clickable, Context context,
                                                        String photoId, int type) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (users == null) {
            return builder;
        }
        int i = 0;
        // Separators depend on position: three users give "A, B and C", two give "A and B", and
        // one gives just the name; the order is the map's iteration order.
        for (Map.Entry<Integer, String> user : users.entrySet()) {
            if (i > 0) {
                builder.append(i == users.size() - 1 ? " and " : ", ");
            }
            int start = builder.length();
            builder.append(user.getValue());
            if (clickable) {
                builder.setSpan(userSpan(context, user.getKey()), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            i++;
        }
        return builder;
    }

    /** Marks the users' names inside an already formatted text. */
    public static SpannableStringBuilder mapWithUserMap(Map<Integer, String> users, boolean clickable, Context context,
                                                        String text, String photoId, int type) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text == null ? "" : text);
        if (users == null || !clickable) {
            return builder;
        }
        for (Map.Entry<Integer, String> user : users.entrySet()) {
            // indexOf finds only the first occurrence, so a name that appears twice is marked
            // once, and a name not found in the text is skipped.
            int start = builder.toString().indexOf(user.getValue());
            if (start >= 0) {
                builder.setSpan(userSpan(context, user.getKey()), start, start + user.getValue().length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }

    private static ClickableSpan userSpan(final Context context, final int uid) {
        return new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                navigateToConsumerApp(context, "u", "" + uid);
            }

            @Override
            public void updateDrawState(TextPaint paint) {
                // Removing the underline and adding fake bold make tagged names look bold rather
                // than like links.
                paint.setUnderlineText(false);
                paint.setFakeBoldText(true);
            }
        };
    }

    // Bitmaps kept on disk, one file a url in the app's cache folder.

    private static File diskFile(String url, Context context) {
        // A url maps to "img_" plus its hashCode in hex, so a hash of 255 gives "img_ff"; the
        // "img_" prefix is what clearCache looks for.
        return new File(context.getCacheDir(), "img_" + Integer.toHexString(url.hashCode()));
    }

    public static void writeBitmapToDisk(String url, Bitmap bitmap, Context context, Bitmap.CompressFormat format) {
        if (url == null || bitmap == null || context == null) {
            return;
        }
        try {
            FileOutputStream out = new FileOutputStream(diskFile(url, context));
            // Quality 100 gives the highest JPEG quality; PNG is lossless and ignores the quality
            // value.
            bitmap.compress(format, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void addBitmapToDisk(String url, Bitmap bitmap, Context context) {
        writeBitmapToDisk(url, bitmap, context, Bitmap.CompressFormat.PNG);
    }

    public static Bitmap getBitmapFromDisk(String url, Context context) {
        if (url == null || context == null) {
            return null;
        }
        File file = diskFile(url, context);
        if (!file.exists()) {
            return null;
        }
        try {
            FileInputStream in = new FileInputStream(file);
            // decodeStream returns null for a file it can't decode, so callers get null both for a
            // miss and for an undecodable file.
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }

    /** Deletes the cached bitmaps and the in-memory image cache. */
    public static void clearCache(Context context) {
        // Only files named with the "img_" prefix are deleted, so other cache files stay;
        // listFiles returns null when the folder can't be listed, and then nothing is deleted.
        File[] files = context.getCacheDir().listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().startsWith("img_")) {
                    file.delete();
                }
            }
        }
        // The SDK's memory cache is cleared only when it has been created.
        if (OrderSDK.getInstance().cache != null) {
            OrderSDK.getInstance().cache.clear();
        }
    }

    /** The largest power of two that keeps the decoded image at least the asked size. */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Example: a 4000x3000 image asked for at 500x500 has halves of 2000 and 1500, which are
        // doubled past 1 and 2 to 4, where 1500/4 = 375 stops the loop; decoding at 4 gives
        // 1000x750, still no smaller than asked.
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // A requested size of 0 or less leaves the image at full size.
        if (reqWidth <= 0 || reqHeight <= 0) {
            return inSampleSize;
        }
        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /** The sample size that brings the larger side ratio down to the asked size. */
    public static int calculateInSampleSizeNew(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        if (reqWidth <= 0 || reqHeight <= 0) {
            return 1;
        }
        // Example: 4000x3000 asked for at 500x500 gives rounded ratios 6 for height and 8 for
        // width, so 8 is used, which can leave one side below the request (3000/8 = 375).
        int ratio = Math.max(Math.round((float) options.outHeight / reqHeight), Math.round((float) options.outWidth / reqWidth));
        // An image smaller than asked rounds to a ratio of 0, so the result is raised to 1.
        return Math.max(1, ratio);
    }

    /** A bitmap is scaled down when it is wider than the screen. */
    public static boolean shouldScaleDownBitmap(Context context, Bitmap bitmap) {
        return bitmap != null && bitmap.getWidth() > context.getResources().getDisplayMetrics().widthPixels;
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        // The output is ARGB_8888 and first cleared to transparent, so the corners cut off below
        // can stay see-through.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        // The black rounded rectangle acts as a mask: with SRC_IN the bitmap's pixels are kept
        // only where the mask was drawn, and the corners outside it stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** A box blur of the given radius, run once over rows and once over columns. */
    public static Bitmap fastBlur(Bitmap source, int radius) {
        // Works on a mutable ARGB_8888 copy, so the source bitmap is left as it was; a radius
        // below 1 returns the unblurred copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] out = new int[w * h];
        // Rows are blurred from pixels into out, then columns from out back into pixels, so the
        // final result ends up in pixels for setPixels.
        blurPass(pixels, out, w, h, radius, true);
        blurPass(out, pixels, w, h, radius, false);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Each output pixel is the plain average of up to 2*radius+1 pixels around it along the line;
     * near an edge the window is cut off and averaged over fewer pixels, so with radius 2 index 0
     * averages indices 0 to 2 over a count of 3.
     */
    private static void blurPass(int[] in, int[] out, int w, int h, int radius, boolean rows) {
        int lines = rows ? h : w;
        int length = rows ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, count = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    // Pixels are stored row by row at index y*w+x; in the column pass, line is x
                    // and k is y.
                    int p = rows ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps the sign bit of alpha from spreading; the other
                    // channels are masked to 8 bits.
                    a += p >>> 24;
                    r += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    count++;
                }
                // Integer division truncates each channel's average, and the four channels are
                // packed back into ARGB order.
                int value = ((a / count) << 24) | ((r / count) << 16) | ((g / count) << 8) | (b / count);
                if (rows) {
                    out[line * w + i] = value;
                } else {
                    out[i * w + line] = value;
                }
            }
        }
    }
}
