/*
 * Runs user actions as AsyncTasks on the shared thread pool and reports their progress to
 * registered listeners. The actions are deleting or defaulting saved cards, favouriting orders,
 * liking, editing and deleting photos and comments, following users, removing addresses, loading a
 * vendor store and placing an order. Many public static entry points first tell every
 * UploadManagerCallback that work began, under an action code. Each then starts a nested task
 * whose doInBackground posts a form to a path under OrderSDK's API server. Its onPostExecute
 * usually toasts on failure and calls uploadFinished with a matching code. All tasks read the
 * static context and prefs that setContext fills, so setContext has to run before any of them.
 */
package com.library.zomato.ordering.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.Window;
import android.widget.Toast;

import okhttp3.FormBody;

import com.crashlytics.android.Crashlytics;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.MakeOnlineOrderResponse;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.VendorStoreResponse;
import com.library.zomato.ordering.data.VendorUserAddress;
import com.library.zomato.ordering.data.ZCard;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.DeliveryClosedDialogFragment;
import com.library.zomato.ordering.order.OrderChangedDialogFragment;
import com.library.zomato.ordering.order.ZFragmentContainerActivity;
import com.library.zomato.ordering.utils.ZTracker;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Comment2;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class UploadManager {
    /**
     * Public table from integer keys to tasks; no method shown here reads or writes it, so it
     * holds only what outside code puts in.
     */
    public static Hashtable<Integer, AsyncTask> asyncs = new Hashtable<>();
    /**
     * Settings store opened by setContext; the tasks read "uid" and "app_id" from it for callback
     * arguments and request URLs, so any task started before setContext has run finds it null.
     */
    static SharedPreferences prefs;
    /**
     * Listener list notified from the main thread. A copy-on-write list hands each for-each loop a
     * snapshot, so a listener that adds or removes itself inside uploadStarted or uploadFinished
     * cannot cause a ConcurrentModificationException mid-notification.
     */
    static CopyOnWriteArrayList<UploadManagerCallback> callbacks = new CopyOnWriteArrayList<UploadManagerCallback>();
    /**
     * Context shared by every task for resources, toasts, version strings and network calls; set
     * only through setContext or by direct assignment to this public field.
     */
    public static Context context;
    private static OrderSDK zapp;

    /**
     * Stores the context and opens the private "application_settings" preferences from it. It also
     * caches the OrderSDK singleton that addCallback uses for cache trimming. Calling it again
     * replaces all three values.
     */
    public static void setContext(Context _context) {
        context = _context;
        prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        zapp = OrderSDK.getInstance();
    }

    /**
     * Registers a listener once; a second add of an equal listener is ignored because of the
     * contains check. Registration also doubles as a memory check, since listeners are added as
     * screens open.
     */
    public static void addCallback(UploadManagerCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }

        // Compares native heap bytes in use with the VM's maximum heap. For example, 150 MB
        // allocated against a 200 MB limit gives 0.75, which is above 0.7, so the SDK cache is
        // cleared. At exactly 140 MB the ratio is 0.7 and nothing is cleared.
        double heapsize = (double) Debug.getNativeHeapAllocatedSize();
        double maxheap = (double) Runtime.getRuntime().maxMemory();
        double usedpercentage = heapsize / maxheap;
        if ((usedpercentage > 0.7)) {
            if (zapp != null && zapp.cache != null) {
                zapp.cache.clear();
            }
        }
    }

    /**
     * Drops a listener if present; removing one that was never added does nothing.
     */
    public static void removeCallback(UploadManagerCallback callback) {
        if (callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Announces action code 1602 with the card id and card object, then posts the removal in the
     * background; DeleteCard reports back under the same 1602 code.
     */
    public static void deleteCard(int cardId, ZCard card) {
        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted(1602, cardId, "",card);
        }

        // THREAD_POOL_EXECUTOR lets this run alongside other tasks instead of queueing behind them
        // on AsyncTask's default serial executor. The id is passed as a string because DeleteCard
        // takes String parameters.
        new DeleteCard().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, Integer.toString(cardId));

    }

    /**
     * Announces code 1604 and starts FavoriteCard, which receives the raw int id and the card and
     * later hands that same card object back in uploadFinished.
     */
    public static void setDefault(int cardId, ZCard card) {

        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted(1604, cardId, "",card);
        }

        new FavoriteCard().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cardId, card);
    }

    /**
     * fav equal to 1 maps to code 1701 and anything else to 1702, both here and inside
     * AddOrderFavorite, so the start and finish notifications carry the same code. The analytics
     * event name follows the same split.
     */
    public static void addOrderFavorite(String tabId, int fav, ZTab tab) {
        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted((fav == 1 ? 1701 : 1702), 0, tabId, null);
        }
        // The tab object is handed to the task, which updates its favourite flag on success and
        // passes it back to listeners.
        new AddOrderFavorite().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, tabId, fav, tab);

        String eventName = fav == 1 ? "FavoriteOrderAdd" : "FavoriteOrderRemove";

        try {
            ZTracker.logGAEvent(context, "Engage", eventName, "");
        } catch (Exception e) {
        }
    }

    /**
     * The action value doubles as the callback code and as the task's type. LikePhoto sends "set"
     * for 203 and "unset" for 204, and the analytics event is named from the same two values.
     */
    public static void likePhoto(String photoId, int action, String group) {
        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted(action, 0, photoId,null);
        }
        new LikePhoto().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoId, action, group);

        String eventName = "";


        // Any other action leaves eventName empty, and an empty event name is still logged. Errors
        // from the tracker are swallowed so analytics cannot interrupt the like request, which has
        // already been started.
        try {
            if (action == 203) {
                eventName = "PhotoLike";
            } else if (action == 204) {
                eventName = "PhotoUnlike";
            }
            ZTracker.logGAEvent(context, "Engage", eventName, "");
        } catch (Exception ex) {
        }
    }

    /**
     * Reports an "order placed" event whose second variable is the whole seconds since the stored
     * "jumbo_start_time". For example, a start of 1,000,000 ms and a current time of 1,045,500 ms
     * give 45. A missing key defaults to the current time, so the elapsed value becomes 0.
     */
    static void sendToJumboOrderPlacedEvent(Context appContext, String orderId) {

        long currentTime = System.currentTimeMillis();

        // current duration
        JumboAnalytics.trackJEvent(appContext, JEvent.builder()
                .eventName("order placed")
                .setVar1(String.valueOf(orderId))
                .setVar2(String.valueOf((currentTime - prefs.getLong("jumbo_start_time", currentTime)) / 1000L))
                .build());

        // stored time
        if (prefs.contains("jumbo_start_time")) {
            // The start time is removed after reporting so a later order is not timed from the
            // same start; commit writes synchronously, unlike the apply calls used elsewhere.
            prefs.edit().remove("jumbo_start_time").commit();
        }
    }

    /**
     * Both ids travel as strings; DeleteVendorAddress parses them with Integer.parseInt, and
     * non-numeric input ends in its catch block, which returns the default failure result.
     */
    public static void deleteVendorAddress(String vendorId, String addressId) {
        new DeleteVendorAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, vendorId, addressId);
    }

    public static void deleteAddress(String id) {
        new DeleteAddress().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id);
    }

    /**
     * The activity is kept by the task because the outcome can open dialogs and fragments on it
     * once the server answers.
     */
    public static void makeOnlineOrder(Activity activity, Bundle bundle) {
        new MakeOnlineOrder(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bundle);
    }

    /**
     * Announces code 202 with resId and the photo id, starts the delete, and logs the analytics
     * event right away. The position string and the stringified resId are read back inside
     * DeletePhoto, and resId is parsed to an int again when reporting.
     */
    public static void deletePhoto(String position, String id, int resId) {
        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted(202, resId, id,null);
        }
        new DeletePhoto().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, position, id, resId + "");
        ZTracker.logGAEvent(context, "Add", "PhotoDelete", "");
    }

    /**
     * performAction 1 means follow (code 300); any other value means unfollow (code 301).
     * FollowUser applies the same rule to choose the "action" form field.
     */
    public static void followUser(int id, int performAction) {
        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted((performAction==1 ? 300 : 301), id, "",null);
        }
        new FollowUser().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id, performAction);

        try {

            String eventName = "User";

            if (performAction == 1) {
                eventName += "Follow";
            } else {
                eventName += "Unfollow";
            }

            ZTracker.logGAEvent(context, "Network", eventName, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Caption, resId and the tag list are forwarded as form fields; no start notification is sent,
     * only the finish under code 201.
     */
    public static void editPhoto(String id, String cap, int resId, String tagList) {
        new EditPhoto().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id, cap, String.valueOf(resId), tagList);
    }

    /**
     * replyto is sent as the second parameter, and AddPhotoComment parses it as the position that
     * it echoes back to listeners.
     */
    public static void addPhotoComment(Comment2 cm, int replyto, String photoId) {
        new AddPhotoComment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cm, replyto + "", photoId);
        ZTracker.logGAEvent(context, "Engage", "PhotoComment", "");
    }

    /**
     * what is both the callback code and the like type; 1400 sends action "LIKE" and 1401 sends
     * "UNLIKE". e becomes the entity_type form field and the prefix of the analytics label.
     */
    public static void likeComment(int id, int what, int position, String e, String callingObjectId) {
        for (UploadManagerCallback c : callbacks) {
            c.uploadStarted(what, id, "",null);
        }

        new LikeComment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id, what, position, e, callingObjectId);

        String eventName = "";


        // The analytics label joins e and the action name, for example "photo" and 1400 give
        // "photo_LIKE". When e is null nothing is logged, though the request has already been
        // started.
        try {
            if (what == 1400) {
                eventName = "LIKE";
            } else if (what == 1401) {
                eventName = "UNLIKE";
            }
            if (e != null)
                ZTracker.logGAEvent(context, "Engage", e + "_" + eventName, "");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * The position is converted to a string because PostEditedComment takes only String parameters
     * and parses it back with Integer.parseInt.
     */
    public static void postEditedComment(String cm, String commentId, String id, String mark, int position) {
        new PostEditedComment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, cm, commentId, id, mark, Integer.toString(position));
        ZTracker.logGAEvent(context, "Engage", "EditComment", "");
    }

    /**
     * The analytics label here is e itself, the same value the task uses to pick the delete
     * endpoint.
     */
    public static void deleteComment(String id, String commentId, String e, String resId) {
        new DeleteComment().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, id, commentId, e, resId);
        ZTracker.logGAEvent(context, "Engage", "CommentDelete", e);
    }

    /**
     * The vendor id and address are captured in the task's constructor rather than passed to
     * executeOnExecutor, so doInBackground ignores its parameters.
     */
    public static void makeVendorStoreCall(Activity activity, int vendorId, VendorUserAddress vendorUserAddress) {
        new VendorStoreAsync(vendorId, vendorUserAddress, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Places an order from a bundle of checkout values. It announces code 2100, posts the form to
     * order/make.xml and parses the XML reply. It then branches on the reply's numeric code to
     * record the order, show a closed-delivery dialog, show an order-changed dialog, ask to force
     * a reorder, or show a failure message.
     */
    static class MakeOnlineOrder extends AsyncTask<Bundle, Void, Boolean> {
        Activity activity;

        public MakeOnlineOrder(Activity activity) {
            this.activity = activity;
        }

        /**
         * code and message are copied from the parsed response only when its status is non-empty;
         * otherwise code keeps its default 0.
         */
        int code;
        String message = "";
        /**
         * Starts as an empty response so that callbacks at the end always have an object to
         * receive, even if parsing never assigns one.
         */
        MakeOnlineOrderResponse makeOnlineOrderResponse = new MakeOnlineOrderResponse();

        Bundle bundleParams;

        /**
         * Runs on the main thread before the request, so listeners learn of the 2100 upload before
         * any network work starts.
         */
        @Override
        protected void onPreExecute() {
            for (UploadManagerCallback c : callbacks) {
                c.uploadStarted(2100, 0, "",null);
            }
            super.onPreExecute();
        }

        /**
         * Builds the order form from the bundle, posts it and keeps the parsed response. It
         * returns true only when a response with a non-blank status came back; any exception is
         * printed and yields false.
         */
        @Override
        protected Boolean doInBackground(Bundle... params) {

            try {
                // The bundle is kept in a field because onPostExecute needs it for dialogs and for
                // the retry path.
                bundleParams = params[0];

                ZUtil.printBundleValues(bundleParams);


                try {
                    JSONObject payload = new JSONObject();
                    payload.put("Payment Type", bundleParams.getString("payment_method_type", ""));
                    payload.put("Promo Code", bundleParams.getString("voucher_code", ""));
                    payload.put("Restaurant Id", "" + bundleParams.getInt("res_id"));
                    payload.put("Hour of Day", "");
                    payload.put("Order Amount", bundleParams.getDouble("total_amount", 0));
                    payload.put("Currency", bundleParams.getString("currency", ""));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Missing string keys make getString return null, and the int keys default to 0;
                // "res_id" and "address_id" are sent as their decimal strings.
                FormBody.Builder requestParams = new FormBody.Builder();
                requestParams.add("res_id", "" + bundleParams.getInt("res_id"));
                requestParams.add("address_id", "" + bundleParams.getInt("address_id"));
                requestParams.add("name", bundleParams.getString("name"));
                requestParams.add("phone", bundleParams.getString("phone"));
                requestParams.add("special_instructions", bundleParams.getString("special_instructions"));
                requestParams.add("address_special_instructions", bundleParams.getString("address_special_instructions"));
                // The phone country defaults to 1 when the bundle has no "phone_country_id".
                requestParams.add("phone_country_id", "" + bundleParams.getInt("phone_country_id", 1));
                requestParams.add("order", bundleParams.getString("order_string"));

                // The delivery mode comes from the "preffered_mode" key when it is present and
                // non-empty. Otherwise it is derived from the address: address_id 42 gives
                // "delivery", while 0 or a negative id gives "pickup".
                String deliveryMode = "";
                if (bundleParams.containsKey("preffered_mode")) {
                    deliveryMode = bundleParams.getString("preffered_mode");
                }

                if (deliveryMode == null || deliveryMode.isEmpty()) {
                    if (bundleParams.getInt("address_id") > 0) {
                        deliveryMode = "delivery";
                    } else {
                        deliveryMode = "pickup";
                    }
                }

                // Writing the resolved mode back into the bundle means the clone made for a forced
                // retry in case 5 already carries it.
                bundleParams.putString("delivery_mode", deliveryMode);

                requestParams.add("delivery_mode", deliveryMode);


                // Each optional payment, card, voucher and auth field is added only when its key
                // exists in the bundle, so an absent key sends no field at all.
                if (bundleParams.containsKey("payment_method_type")) {
                    requestParams.add("payment_method_type", bundleParams.getString("payment_method_type"));
                }

                if (bundleParams.containsKey("payment_method_id")) {
                    requestParams.add("payment_method_id", bundleParams.getString("payment_method_id"));
                }

                if (bundleParams.containsKey("wallet_type")) {
                    requestParams.add("wallet_type", bundleParams.getString("wallet_type"));
                }

                if (bundleParams.containsKey("recharge_method_type")) {
                    requestParams.add("recharge_method_type", bundleParams.getString("recharge_method_type"));
                }

                if (bundleParams.containsKey("recharge_amount")) {
                    // Locale.US keeps a dot as the decimal separator whatever the device locale,
                    // and %.2f rounds to two places, so 12.5 is sent as "12.50".
                    requestParams.add("recharge_amount", String.format(Locale.US, "%.2f", bundleParams.getDouble("recharge_amount", 0)));
                }

                if (bundleParams.containsKey("recharge")) {
                    requestParams.add("recharge", "" + bundleParams.getInt("recharge", 0));
                }

                if (bundleParams.containsKey("card_token")) {
                    requestParams.add("card_token", bundleParams.getString("card_token", ""));
                }

                if (bundleParams.containsKey("card_first_six_digits")) {
                    requestParams.add("card_first_six_digits", bundleParams.getString("card_first_six_digits", ""));
                }

                if (bundleParams.containsKey("scanned")) {
                    requestParams.add("scanned", bundleParams.getString("scanned", "0"));
                }

                if (bundleParams.containsKey("card_name")) {
                    requestParams.add("card_name", bundleParams.getString("card_name", ""));
                }

                if (bundleParams.containsKey("voucher_code")) {
                    requestParams.add("voucher_code", bundleParams.getString("voucher_code", ""));
                }

                if(bundleParams.containsKey("user_forced")) {
                    requestParams.add("user_forced", bundleParams.getString("user_forced", "0"));
                }

                if(bundleParams.containsKey("auth_key")) {
                    requestParams.add("auth_key", bundleParams.getString("auth_key", ""));
                }

                if(bundleParams.containsKey("dob")) {
                    requestParams.add("dob", bundleParams.getString("dob", ""));
                }

                // Unlike the optional fields, the loyalty flag is always sent, with 0 when the
                // bundle lacks it.
                requestParams.add("loyalty_discount_applied", "" + bundleParams.getInt("loyalty_discount_applied", 0));

                // The version string is appended to the endpoint's query; the reply stream is
                // parsed into a MakeOnlineOrderResponse, and a parse or network exception jumps to
                // the catch below.
                makeOnlineOrderResponse = XMLParserVTD.parseMakeOnlineOrderResponse(ZUtil.getStream(PostWrapper.getPostResponse(
                        OrderSDK.getInstance().getApi_server() + "order/make.xml?" + ZUtil.getVersionString(context), requestParams.build(), context)));


                // A non-blank status is the only success test here; the numeric code then decides
                // the user-facing outcome in onPostExecute.
                if (makeOnlineOrderResponse != null && makeOnlineOrderResponse.getStatus() != null &&
                        makeOnlineOrderResponse.getStatus().trim().length() > 0) {
                    code = makeOnlineOrderResponse.getCode();
                    message = makeOnlineOrderResponse.getMessage();
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return false;
        }

        /**
         * Runs on the main thread. A failed request gets a generic error toast first. The code
         * switch then runs with whatever code was stored, and listeners hear 2100 with the uid,
         * the response object and the boolean result after the switch.
         */
        @Override
        protected void onPostExecute(Boolean uploadStatus) {

            if (!uploadStatus) {
                Toast.makeText(context, context.getResources().getString(R.string.err_occurred), Toast.LENGTH_SHORT).show();
            }

            try {
                // Codes 0 and 1 record a placed order, 2 means delivery is closed, 3 and 4 mean
                // the order changed, 5 asks whether to force the order, and 6 shows a failure
                // message; other codes only reach the final notification.
                switch (code) {
                    case 0:
                    case 1:
                        try {
                            ZTab zTab = makeOnlineOrderResponse.getTab();

                            // prefs may still be null if setContext never ran in this process, so
                            // it is refetched from the SDK before writing the order flag.
                            if(prefs == null)
                                prefs = OrderSDK.getInstance().getSharedPreferences();

                            if (zTab != null) {
                                final String tabId = zTab.getId();
                                // A tab with a non-empty id marks a new order in preferences. The
                                // default app then reports elapsed time only if a start time was
                                // stored, while other hosts are told the tab id through
                                // orderPlaced.
                                if (TextUtils.isEmpty(tabId) == false) {
                                    prefs.edit().putInt("NEW_ORDER_PLACED", 1).apply();
                                    if (OrderSDK.getInstance().isDefaultApp()) {
                                        if (prefs.contains("jumbo_start_time")) {
                                            sendToJumboOrderPlacedEvent(activity.getApplicationContext(), tabId);
                                        }
                                    } else {
                                        OrderSDK.getInstance().orderPlaced(tabId);
                                    }
                                }
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                        break;
                    // Shows the closed-delivery dialog for the restaurant and broadcasts a local
                    // "gcm-push-tab-notification" intent. The intent carries a NotificationItem
                    // with deep link "delivery", action "DELIVERY_UNAVAILABLE" and the restaurant
                    // id as text, so local receivers registered for that action can react.
                    case 2:
                        DeliveryClosedDialogFragment deliveryDialogFragment = DeliveryClosedDialogFragment.newInstance(0, bundleParams.getInt("res_id"), message);

                        deliveryDialogFragment.show(activity.getFragmentManager(), "DeliveryClosedDialog");



                        NotificationItem notificationItem=new NotificationItem();
                        notificationItem.setDeepLink("delivery");
                        notificationItem.setAction("DELIVERY_UNAVAILABLE");
                        notificationItem.setText(""+bundleParams.getInt("res_id"));
                        if (notificationItem != null && notificationItem.getDeepLink() != null && notificationItem.getDeepLink().trim().length() > 0) {
                            Intent tabNotificationIntent = new Intent("gcm-push-tab-notification");
                            tabNotificationIntent.putExtra("tabNotification", notificationItem);
                            LocalBroadcastManager.getInstance(activity).sendBroadcast(tabNotificationIntent);
                        }

                        break;
                    // The tag lookup prevents a second order-changed dialog from stacking if one
                    // is already showing; a failure to show it is sent to the crash reporter
                    // instead of being rethrown.
                    case 3:
                    case 4:
                        if (activity.getFragmentManager().findFragmentByTag("OrderChangedDialog") == null) {
                            try {
                                OrderChangedDialogFragment dialogFragment = OrderChangedDialogFragment.newInstance(bundleParams, message);
                                dialogFragment.show(activity.getFragmentManager(), "OrderChangedDialog");
                            }catch (Exception ex){
                                Crashlytics.logException(ex);
                            }
                        }
                        break;
                    // A non-cancelable confirmation with the server's message. OK resubmits the
                    // order, and Cancel closes the container activity when the caller is a
                    // ZFragmentContainerActivity.
                    case 5:
                        Dialog alertDialog = new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ZomatoActionBarTheme))
                                        .setTitle(
                                                context.getResources().getString(R.string.quick_reorder_alert_title) // title
                                        )
                                        .setMessage(message) // message
                                        .setCancelable(false)
                                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        // The bundle is cloned so the stored parameters are
                                                        // left unchanged. The copy gets "user_forced" set to
                                                        // "1", which the form builder forwards because the
                                                        // key is now present, and the retry is a fresh task
                                                        // that announces 2100 again.
                                                        Bundle bundle = (Bundle) bundleParams.clone();
                                                        bundle.putString("user_forced", "1");
                                                        new MakeOnlineOrder(activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, bundle);
                                                    }
                                                }
                                        )
                                        .setNegativeButton(R.string.dialog_cancel,
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialogInterface, int i) {
                                                        if(activity instanceof ZFragmentContainerActivity)
                                                            ((ZFragmentContainerActivity)activity).finishAndKillParent();
                                                    }
                                                }
                                        )
                                        .create();
                        alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        alertDialog.show();
                        break;
                    // An empty or null server message is replaced by the generic "order place
                    // failed" string before the dismissible dialog is shown.
                    case 6:
                        if(message == null || message.length() == 0){
                            message = context.getResources().getString(R.string.order_place_failed);
                        }
                        new AlertDialog.Builder(new ContextThemeWrapper(activity, R.style.ZomatoActionBarTheme))
                                .setMessage(message).setCancelable(true)
                                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Listeners receive the stored uid, which is 0 when it was never saved, and the
            // response object whether or not the call succeeded, so they can inspect its code
            // themselves.
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(2100, prefs.getInt("uid", 0), 0, makeOnlineOrderResponse, 0, uploadStatus, "");
            }
        }
    }



    /**
     * Posts a photo deletion and reports code 202. The three string parameters arrive in the order
     * position, photo id, resource id, matching deletePhoto's call.
     */
    static class DeletePhoto extends AsyncTask<String, Void, String[]> {
        private String deleteId, position, resId;

        @Override
        protected String[] doInBackground(String... param) {
            position = param[0];
            deleteId = param[1];
            resId = param[2];

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("photo_id", "" + deleteId);

            // Default result when the post throws: status "failed" and a connection-error message,
            // which the toast in onPostExecute then shows.
            String[] status1 =
                    {"failed", context.getResources().getString(R.string.could_not_connect)};
            try {
                status1 = PostWrapper.postrequest(OrderSDK.getInstance().getApi_server() + "deletephoto.xml?uuid=" + prefs.getString("app_id", ""),
                        requestParams.build(), PostWrapper.LIKEPHOTO, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status1;
        }

        @Override
        protected void onPostExecute(String[] status1) {
            // The message in slot 1 is toasted whether the delete succeeded or failed.
            Toast.makeText(context,status1[1], Toast.LENGTH_SHORT).show();

            for (UploadManagerCallback c : callbacks) {
                // Success means any status other than "failed". resId is parsed back to an int
                // here, and the deleted photo id is passed as the final argument.
                c.uploadFinished(202, prefs.getInt("uid", 0), Integer.parseInt(resId), status1[0], 0, !status1[0].equals("failed"), deleteId);
            }
        }
    }


    /**
     * Loads a vendor store for a chosen address by posting the vendor, locality and address fields
     * to vendor_store.xml. On success it hands listeners a bundle describing the selected address
     * under code 2400.
     */
    public static class VendorStoreAsync extends AsyncTask<String, Void, Boolean> {

        private VendorStoreResponse vendorStoreResponse;
        private int vendorId;
        private VendorUserAddress vendorUserAddress;
        private Activity activity;
        public VendorStoreAsync(int vendorId, VendorUserAddress vendorUserAddress, Activity activity){
            // Pre-creating a response lets doInBackground call isStatus even when the request or
            // parsing throws before a real response is assigned.
            vendorStoreResponse = new VendorStoreResponse();
            this.vendorId = vendorId;
            this.vendorUserAddress = vendorUserAddress;
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            for (UploadManagerCallback c : callbacks) {
                c.uploadStarted(2400, 0, "", null);
            }
        }

        /**
         * Returns the parsed response's status flag; the same flag is returned from the catch, so
         * a failure before parsing yields the default object's status.
         */
        @Override
        protected Boolean doInBackground(String... params) {
            InputStream inputStream = null;

            try {

                String finalEndPoint = OrderSDK.getInstance().getApi_server() +  "order/vendor/vendor_store.xml?" + ZUtil.getVersionString(context.getApplicationContext());

                ZUtil.ZLog("url", finalEndPoint);

                // add parameters
                FormBody.Builder requestParams = new FormBody.Builder();
                requestParams.add("vendor_id", "" + vendorId);
                requestParams.add("locality_id", "" +vendorUserAddress.getLocalityId());
                requestParams.add("sublocality_id", "" + vendorUserAddress.getSublocalityId());
                requestParams.add("real_city_name", vendorUserAddress.getRealCityName());
                requestParams.add("address_id", "" + vendorUserAddress.getId());

                // Every entry in the address's extra data is added as an extra form field under
                // its own key, after the fixed fields.
                if (vendorUserAddress.getExtraAddressData() != null && vendorUserAddress.getExtraAddressData().size() > 0){
                    HashMap<String, String> extraAddressData = vendorUserAddress.getExtraAddressData();

                    for (String key : extraAddressData.keySet()) {
                        requestParams.add(key, extraAddressData.get(key));
                    }
                }

                inputStream = ZUtil.getStream(PostWrapper.getPostResponse(finalEndPoint, requestParams.build(), context));
                vendorStoreResponse = XMLParserVTD.getUserAddress(inputStream);

            } catch (Exception e) {
                e.printStackTrace();
                return vendorStoreResponse.isStatus();
            }

            // The stream is closed only on the normal path, and a failure while closing is
            // ignored.
            try {
                inputStream.close();
            } catch (Exception e) {

            }

            return vendorStoreResponse.isStatus();
        }

        /**
         * Success needs the task's flag plus a selected address with a positive id. The bundle
         * then carries the restaurant id, the address, request code 1901, the auth key, the vendor
         * id and is_pre_address. Otherwise an empty bundle is sent after a toast.
         */
        @Override
        public void onPostExecute(Boolean uploadSuccess) {

            Bundle bundle = new Bundle();
            boolean storeSuccess = true;

            if(uploadSuccess && vendorStoreResponse != null && vendorStoreResponse.getSelectedAddress() != null && vendorStoreResponse.getSelectedAddress().getId() > 0) {
                storeSuccess = true;
                bundle.putInt("res_id", vendorStoreResponse.getResId());
                bundle.putSerializable("selectedAddress", vendorStoreResponse.getSelectedAddress());
                bundle.putInt("REQUEST_CODE", 1901);
                bundle.putString("auth_key", vendorStoreResponse.getAuthKey());
                bundle.putInt("vendor_id", vendorId);
                bundle.putBoolean("is_pre_address", true);
            } else {
                storeSuccess = false;

                // The server's message is preferred for the toast, falling back to the generic
                // "error try again" string when it is absent or empty.
                if(vendorStoreResponse!=null && vendorStoreResponse.getMessage() != null
                        && vendorStoreResponse.getMessage().length() > 0) {
                    Toast.makeText(activity, vendorStoreResponse.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity, activity.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                }
            }

            // Listeners get code 2400 and the bundle in both outcomes, and storeSuccess tells them
            // which case it is.
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(2400, 0, 0, bundle, 0, storeSuccess,"");
            }
        }
    }

    /**
     * Removes a saved vendor address by posting both ids and reading the XML reply's status and
     * message with the DOM parser. It reports code 1802 with the address id.
     */
    static class DeleteVendorAddress extends AsyncTask<String, Void, String[]> {
        int addressId;
        int vendorId;

        @Override
        protected String[] doInBackground(String... params) {
            // Slot 0 is the status, slot 1 the user-facing message and slot 2 is unused; the
            // defaults stand if anything below throws.
            String result[] = {"failed", context.getResources().getString(R.string.err_occurred), ""};
            InputStream inputStream = null;

            try {
                vendorId = Integer.parseInt(params[0]);
                addressId = Integer.parseInt(params[1]);
                String url = OrderSDK.getInstance().getApi_server() + "order/vendor/vendor_remove_saved_address.xml?" + ZUtil.getVersionString(context);
                FormBody.Builder requestParams = new FormBody.Builder();
                requestParams.add("address_id", "" +addressId);
                requestParams.add("vendor_id", "" +vendorId);
                inputStream = ZUtil.getStream(PostWrapper.getPostResponse(url, requestParams.build(), context));
                // The first status element's text becomes result[0]; a missing element or empty
                // text throws and falls to the catch, leaving "failed".
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
                Element root = document.getDocumentElement();
                Node status = root.getElementsByTagName("status").item(0);
                result[0] = status.getFirstChild().getNodeValue();

                Element message = (Element) root.getElementsByTagName("message").item(0);
                // The server message replaces the default error text only when the element exists
                // and has child content.
                if (message != null && message.hasChildNodes()) {
                    result[1] = message.getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
            return result;
        }

        /**
         * A toast appears for any status other than "success". Listeners, though, treat anything
         * except "failed" as success, so a status such as "error" toasts and still reports true.
         */
        @Override
        public void onPostExecute(String[] result) {
            if (!result[0].equals("success")) {
                if (result.length > 1) {
                    Toast.makeText(context, result[1], Toast.LENGTH_SHORT).show();
                }
            }
            for (UploadManagerCallback c : callbacks) {
                // The address id fills three of the argument slots: as an int twice and as a
                // string last.
                c.uploadFinished(1802, prefs.getInt("uid", 0), addressId, result[0], addressId, !result[0].equals("failed"), addressId + "");
            }
        }
    }


    /**
     * Removes a saved user address with the same request and parsing steps as DeleteVendorAddress,
     * minus the vendor id, and reports code 1801.
     */
    static class DeleteAddress extends AsyncTask<String, Void, String[]> {
        int addressId;

        @Override
        protected String[] doInBackground(String... params) {
            // Same three-slot result as the vendor variant: status, message, unused, preset to
            // failure.
            String result[] = {"failed", context.getResources().getString(R.string.err_occurred), ""};
            InputStream inputStream = null;

            try {
                addressId = Integer.parseInt(params[0]);
                String url = OrderSDK.getInstance().getApi_server() + "order/address/remove_user_address.xml?" + ZUtil.getVersionString(context);
                FormBody.Builder requestParams = new FormBody.Builder();
                requestParams.add("address_id", "" +addressId);
                inputStream = ZUtil.getStream(PostWrapper.getPostResponse(url, requestParams.build(), context));
                Document document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
                Element root = document.getDocumentElement();
                Node status = root.getElementsByTagName("status").item(0);
                result[0] = status.getFirstChild().getNodeValue();

                Element message = (Element) root.getElementsByTagName("message").item(0);
                if (message != null && message.hasChildNodes()) {
                    result[1] = message.getFirstChild().getNodeValue();
                }
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
            try {
                inputStream.close();
            } catch (Exception ex) {
            }
            return result;
        }

        @Override
        public void onPostExecute(String[] result) {
            // The same split between the toast test ("success") and the listener flag (not
            // "failed") applies here.
            if (!result[0].equals("success")) {
                if (result.length > 1) {
                    Toast.makeText(context, result[1], Toast.LENGTH_SHORT).show();
                }
            }
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(1801, prefs.getInt("uid", 0), addressId, result[0], addressId, !result[0].equals("failed"), addressId + "");
            }
        }
    }


    /**
     * Edits a comment. Only type "photo_comment" maps to edit code 901 and posts to
     * edit_photo_comment.xml; any other type skips the request and returns the default failure
     * triple.
     */
    static class PostEditedComment extends AsyncTask<String, Void, Object[]> {
        String comment, revId, commentId, type;
        int position, editType;

        @Override
        protected Object[] doInBackground(String... params) {
            comment = params[0];
            commentId = params[1];
            revId = params[2];
            type = params[3];
            position = Integer.parseInt(params[4]);
            // editType stays 0 for any other type, which leaves the switch below without a
            // matching case.
            if ("photo_comment".equals(type)) {
                editType = 901;
            }

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("comment", comment);
            requestParams.add("comment_id", commentId);

            // The third slot defaults to an empty Comment2 so listeners get a comment object even
            // on failure.
            Object[] status1 = {"failed", context.getResources().getString(R.string.could_not_connect), new Comment2()};
            switch (editType) {
                case 901:
                    requestParams.add("photo_id", revId + "");
                    try {
                        status1 = PostWrapper.postRequest(OrderSDK.getInstance().getApi_server() + "edit_photo_comment.xml?uuid="
                                        + prefs.getString("app_id", ""),
                                requestParams.build(), PostWrapper.EDIT_COMMENT, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return status1;
        }

        /**
         * For "photo_comment" listeners get code 901; otherwise code 0. The edited comment from
         * slot 2, the position, the parsed comment id and the photo id are passed along.
         */
        @Override
        protected void onPostExecute(Object[] status1) {
            if (!status1[0].equals("success")) {
                Toast.makeText(context, (String) status1[1], Toast.LENGTH_SHORT).show();
            }
            int action = 0;
            if (type.equals("photo_comment")) {
                action = 901;
                type = editType + "";
            }
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(action, prefs.getInt("uid", 0), position, status1[2], Integer.parseInt(commentId), !status1[0].equals("failed"), revId);
            }
        }
    }

    /**
     * Deletes a comment. Only "photo_comment" maps to code 902 and posts to
     * delete_photo_comment.xml; other types return the default failure array untouched.
     */
    static class DeleteComment extends AsyncTask<String, Void, Object[]> {
        String deleteId, commentId, type, position;
        int deleteType;

        @Override
        protected Object[] doInBackground(String... params) {
            deleteId = params[0];
            commentId = params[1];
            type = params[2];
            position = params[3];
            if ("photo_comment".equals(type)) {
                deleteType = 902;
            }

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("comment_id", commentId);

            // Default result: "failed", a connection-error message and a placeholder third slot.
            Object[] status1 = {"failed", context.getResources().getString(R.string.could_not_connect), "EDIT"};
            switch (deleteType) {
                case 902:
                    requestParams.add("photo_id", deleteId + "");
                    try {
                        ZUtil.ZLog("zphoto", "in delete photo comment");
                        status1 = PostWrapper.postrequest(OrderSDK.getInstance().getApi_server() + "delete_photo_comment.xml?uuid="
                                        + prefs.getString("app_id", ""),
                                requestParams.build(), PostWrapper.DELETE_COMMENT, context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }

            return status1;
        }

        @Override
        protected void onPostExecute(Object[] status1) {
            if (!status1[0].equals("success")) {
                Toast.makeText(context, (String) status1[1], Toast.LENGTH_SHORT).show();
            }

            // type is overwritten with "902" for photo comments, while deleteType itself is what
            // listeners receive.
            if (deleteType == 902) {
                type = deleteType + "";
            }

            for (UploadManagerCallback c : callbacks) {
                ZUtil.ZLog("zphoto", deleteType);
                // The comment id and position strings are parsed to ints here, so both must hold
                // decimal numbers.
                c.uploadFinished(deleteType, prefs.getInt("uid", 0), Integer.parseInt(commentId), status1[0], Integer.parseInt(position), !status1[0].equals("failed"), deleteId);
            }

        }
    }

    /**
     * Edits a photo's caption, resource and tags through editphoto.xml and reports code 201 with
     * the updated object from slot 2.
     */
    static class EditPhoto extends AsyncTask<String, Void, Object[]> {
        private String photoId;

        @Override
        protected Object[] doInBackground(String... param) {
            Object[] status = {"failed", context.getResources().getString(R.string.could_not_connect), null};
            photoId = param[0];
            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("photo_id", photoId);
            requestParams.add("caption", param[1]);
            requestParams.add("res_id", param[2]);
            requestParams.add("with_tags", param[3]);

            ZUtil.ZLog("UploadManager", param[3]);

            try {
                // The version string is appended straight after the uuid value in the query.
                status = PostWrapper.postRequest(OrderSDK.getInstance().getApi_server() + "editphoto.xml?uuid=" + prefs.getString("app_id", "")
                        + ZUtil.getVersionString(context), requestParams.build(), PostWrapper.EDIT_PHOTO, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status;
        }

        @Override
        protected void onPostExecute(Object[] status) {
            // The toast checks status for null first; the success flag passed to listeners is true
            // for any status other than "failed".
            if (status[0] != null && status[0].equals("failed")) {
                Toast.makeText(context, (String) status[1], Toast.LENGTH_SHORT).show();
            }

            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(201, prefs.getInt("uid", 0), 0, status[2], 0, !status[0].equals("failed"), photoId);
            }
        }
    }

    /**
     * Removes a saved card by id via removecard.xml and reports code 1602. The preset failure
     * array is replaced by postrequest's result.
     */
    static class DeleteCard extends AsyncTask<String, Void, Object[]> {
        String cardId;

        @Override
        protected Object[] doInBackground(String... params) {
            cardId = params[0];

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("card_id", cardId);

            Object[] status = {"failed", context.getResources().getString(R.string.could_not_connect), "EDIT"};
            status = PostWrapper.postrequest(OrderSDK.getInstance().getApi_server() + "removecard.xml?uuid=" + prefs.getString("app_id", ""),
                    requestParams.build(), PostWrapper.DELETE_CARD, context);
            return status;
        }

        @Override
        protected void onPostExecute(Object[] status) {
            if (!status[0].equals("success")) {
                Toast.makeText(context, (String) status[1], Toast.LENGTH_SHORT).show();
            }

            // Each listener call sits in its own try, so a listener that throws, or a card id that
            // fails to parse, does not stop the remaining listeners.
            for (UploadManagerCallback c : callbacks) {
                try {
                    c.uploadFinished(1602, prefs.getInt("uid", 0),
                            Integer.parseInt(cardId), status[0], 0, !status[0].equals("failed"), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Marks a card as the default through setcardasfavourite.xml and reports code 1604, passing
     * back the ZCard it was started with.
     */
    static class FavoriteCard extends AsyncTask<Object, Void, Object[]> {
        String cardId;
        ZCard card;

        @Override
        protected Object[] doInBackground(Object... params) {
            cardId = String.valueOf(params[0]);
            card = (ZCard) params[1];

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("card_id", cardId);

            Object[] status = {"failed", context.getResources().getString(R.string.could_not_connect), "EDIT"};
            status = PostWrapper.postrequest(OrderSDK.getInstance().getApi_server() + "setcardasfavourite.xml?uuid=" + prefs.getString("app_id", ""),
                    requestParams.build(), PostWrapper.FAVORITE_CARD, context);
            return status;
        }

        @Override
        protected void onPostExecute(Object[] status) {
            // Here success is an exact "success" match, both for skipping the toast and for the
            // flag given to listeners.
            if (!status[0].equals("success")) {
                Toast.makeText(context, (String) status[1], Toast.LENGTH_SHORT).show();
            }

            for (UploadManagerCallback c : callbacks) {
                try {
                    c.uploadFinished(1604, prefs.getInt("uid", 0),
                            Integer.parseInt(String.valueOf(cardId)), card, 0, status[0].equals("success"), "");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Likes or unlikes a photo via likephoto.xml; the type received from likePhoto is both the
     * action selector and the callback code.
     */
    static class LikePhoto extends AsyncTask<Object, Void, Object[]> {
        private String photoId;
        private int type;
        private String groupId;

        @Override
        protected Object[] doInBackground(Object... param) {

            photoId = (String) param[0];
            type = (Integer) param[1];
            groupId = (String) param[2];

            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("photo_id", photoId);
            // Only 203 and 204 add an "action" field; any other type posts just the photo id.
            if (type == 203) {
                requestParams.add("action", "set");
            } else if (type == 204) {
                requestParams.add("action", "unset");
            }
            Object[] status1 = {"failed", context.getResources().getString(R.string.could_not_connect), null};
            try {
                status1 = PostWrapper.postRequest(OrderSDK.getInstance().getApi_server() + "likephoto.xml?uuid=" + prefs.getString("app_id", ""),
                        requestParams.build(), PostWrapper.LIKEPHOTO, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return status1;
        }

        @Override
        protected void onPostExecute(Object[] status) {
            // Logs every slot of the result before notifying; this task shows no toast on failure.
            for(int i = 0; i <status.length; i++) {
                ZUtil.ZLog("xxxonPostexecute", status[i] + "");
            }
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(type, prefs.getInt("uid", 0), 0, status[2], 0, !status[0].equals("failed"), photoId);
            }
        }

    }

    /**
     * Likes or unlikes any entity by id and type via like.xml. Listeners receive the original
     * request fields bundled with the server's reply.
     */
    static class LikeComment extends AsyncTask<Object, Void, Object[]> {

        private int commentId, type, position;
        private String what, callingObjectId;

        @Override
        protected Object[] doInBackground(Object... param) {

            // Four slots: status, message, and two reply values that default to 0 and false, and
            // are forwarded as the first and last items of the array sent to listeners.
            Object[] status = {"failed", context.getResources().getString(R.string.could_not_connect), 0, false};
            commentId = (Integer) param[0];
            type = (Integer) param[1];
            position = (Integer) param[2];
            what = (String) param[3];
            callingObjectId = (String) param[4];
            FormBody.Builder requestParams = new FormBody.Builder();
            requestParams.add("entity_id", Integer.toString(commentId));
            requestParams.add("entity_type", what);

            if (type == 1400) {
                requestParams.add("action", "LIKE");
            } else if (type == 1401) {
                requestParams.add("action", "UNLIKE");
            }

            try {
                status = PostWrapper.postRequest(OrderSDK.getInstance().getApi_server() + "like.xml?uuid=" + prefs.getString("app_id", ""),
                        requestParams.build(), PostWrapper.LIKE_COMMENT, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(Object[] status) {
            if (status[0].equals("failed")) {
                Toast.makeText(context, (String) status[1], Toast.LENGTH_SHORT).show();
            }
            // The array handed to listeners is reply slot 2, the entity type, callingObjectId, the
            // comment id and reply slot 3, so a listener can match the reply to the item it came
            // from.
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(type, prefs.getInt("uid", 0), position,
                        new Object[]{status[2], what, callingObjectId, commentId, status[3]}, 0, !status[0].equals("failed"), "");
            }

        }

    }

    /**
     * Follows or unfollows a user via follow.xml and reports code 300 or 301 with the followed id
     * and the User returned in slot 2.
     */
    static class FollowUser extends AsyncTask<Integer, Void, Object[]> {

        int followedId;
        int type;

        @Override
        protected Object[] doInBackground(Integer... param) {
            Object[] status = {"failed", context.getResources().getString(R.string.could_not_connect), new User()};
            followedId = (int) param[0];
            // A second parameter of 1 means follow (300), any other value unfollow (301); the
            // form's "action" field follows the same choice.
            type = (param[1] == 1) ? 300 : 301;
            try {
                String geturl = OrderSDK.getInstance().getApi_server() + "follow.xml?uuid=" + prefs.getString("app_id", "");

                FormBody.Builder params = new FormBody.Builder();
                params.add("followed_id", Integer.toString(followedId));
                if (type == 300) {
                    params.add("action", "follow");
                } else {
                    params.add("action", "unfollow");
                }

                // Any exception is swallowed silently and the preset failure triple with an empty
                // User is returned.
                status = PostWrapper.postRequest(geturl, params.build(), PostWrapper.FOLLOW, context);

            } catch (Exception e) {
            }

            return status;
        }

        @Override
        protected void onPostExecute(Object[] status) {

            if (status[0].equals("failed")) {
                Toast.makeText(context, (String) status[1], Toast.LENGTH_SHORT).show();
            }

            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(type, prefs.getInt("uid", 0), followedId, status[2], 0, !status[0].equals("failed"), "");
            }

        }

    }

    /**
     * Posts a new photo comment via addphotocomment.xml. On success it builds the comment that
     * listeners can show right away, with the server's id, the current time and the poster's user
     * details, and reports it under code 900.
     */
    static class AddPhotoComment extends AsyncTask<Object, Void, String[]> {

        String photoId;
        private int position;
        Comment2 mComment = new Comment2();


        @Override
        protected String[] doInBackground(Object... params) {
            mComment = (Comment2) params[0];
            photoId = (String) params[2];
            // The second parameter is the reply target from addPhotoComment, parsed here as the
            // position echoed to listeners.
            position = Integer.parseInt((String) params[1]);

            FormBody.Builder update = new FormBody.Builder();
            update.add("photo_id", photoId);
            update.add("comment", mComment.getText());

            String[] status = {"failed", context.getResources().getString(R.string.could_not_connect), ""};

            try {
                status = PostWrapper.postrequest(OrderSDK.getInstance().getApi_server() + "addphotocomment.xml?uuid=" + prefs.getString("app_id", ""),
                        update.build(), PostWrapper.LIKEPHOTO, context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return status;
        }

        @Override
        protected void onPostExecute(String[] status) {

            // Only an exact "success" status builds the new comment; anything else toasts the
            // generic retry message and returns the original comment with id 0 and a false flag.
            if (status[0].equals("success")) {

                // The new comment's id comes from slot 2 of the reply, falling back to "0" when it
                // is null; Integer.parseInt below needs that text to be a decimal number.
                String commentId = "0";
                if (status[2] != null) {
                    commentId = status[2];
                }
                Comment2 comment = new Comment2();
                comment.setText(mComment.getText());
                comment.setSource("android");
                // The timestamp is in whole seconds, so 1,700,000,123,456 ms becomes
                // 1,700,000,123.
                comment.setTimestamp(System.currentTimeMillis() / 1000);
                int xx = Integer.parseInt(commentId);
                comment.setId(xx);
                comment.setTagNames(mComment.getTagNames());

                final String geturl1 = OrderSDK.getInstance().getApi_server() + "userdetails.xml/" + prefs.getInt("uid", 0) + "?browser_id="
                        + prefs.getInt("uid", 0) + ZUtil.getVersionString(context);
                // The user details are looked up in the request cache under the uid-based
                // userdetails URL.
                User user = (User) RequestWrapper.RequestFromCache(geturl1, "UserData", 86400);
                // A missing cached user, or one with a non-positive id, is replaced by one built
                // from the stored uid, username and thumbnail URL.
                if (null == user || user.getId() <= 0) {
                    user = new User();
                    user.setId(prefs.getInt("uid", 0));
                    user.setName(prefs.getString("username", ""));
                    user.setThumbExists(true);
                    user.setThumbImage(prefs.getString("thumbUrl", ""));
                }
                comment.setUser(user);

                for (UploadManagerCallback c : callbacks) {
                    c.uploadFinished(900, prefs.getInt("uid", 0), comment.getId(),
                            comment, position, true, photoId);
                }
            } else {
                Toast.makeText(context, context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
                for (UploadManagerCallback c : callbacks) {
                    c.uploadFinished(900, prefs.getInt("uid", 0), 0,
                            mComment, position, false, photoId);
                }

            }
        }
    }

    /**
     * Sets or clears an order's favourite flag via favorite_order.xml and reports code 1701 or
     * 1702 with the tab that the caller passed in.
     */
    static class AddOrderFavorite extends AsyncTask<Object, Void, Object[]> {
        String tabId;
        int type;
        ZTab tab = new ZTab();

        @Override
        protected Object[] doInBackground(Object... params) {
            tabId = (String) params[0];
            // A second parameter of 1 gives code 1701 and action "set"; any other value gives 1702
            // and "unset", matching addOrderFavorite's start notification.
            type = ((Integer) params[1] == 1) ? 1701 : 1702;
            String action = ((Integer) params[1] == 1) ? "set" : "unset";
            tab = (ZTab) params[2];

            Object o[] = {"failed", context.getResources().getString(R.string.could_not_connect), false};
            try {
                String postUrl = OrderSDK.getInstance().getApi_server() + "favorite_order.xml?uuid=" + prefs.getString("app_id", "");
                FormBody.Builder params1 = new FormBody.Builder();
                params1.add("tab_id", tabId);
                params1.add("action", action);

                o = PostWrapper.postRequest(postUrl, params1.build(), PostWrapper.FAV_ORDER, context);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return o;
        }

        @Override
        protected void onPostExecute(Object[] status) {
            if (status[0].equals("failed")) {
                Toast.makeText(context, (String) status[1], Toast.LENGTH_SHORT).show();
            } else if (status[2] != null && (status[2] instanceof ZTab)) {
                this.tab.setFavorite(((ZTab) status[2]).isFavorite());
            }
            // Listeners receive that same tab and the tab id, with success meaning any status
            // except "failed".
            for (UploadManagerCallback c : callbacks) {
                c.uploadFinished(type, prefs.getInt("uid", 0), 0, tab, 0, !status[0].equals("failed"), tabId);
            }
        }
    }
}
