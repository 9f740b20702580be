/*
 * Runs each polling request on the service's background looper and branches on the "type" extra:
 * order-tab status checks, or phone call-verification checks. Tab polling reads the stored tab ids
 * from OrderingTabStore and fetches their statuses from the server. On changes it broadcasts and
 * notifies, then writes the new values back, and it adjusts the service's shared mPollingInterval
 * before asking the service to arm the next AlarmManager run. Verification polling posts the phone
 * and country id, then either broadcasts success or re-arms itself every five seconds inside a
 * two-minute window. Every message ends with stopSelf, so continued polling depends on the alarm
 * restarting the service with MESSAGE_TYPE_OLD extras.
 */
package com.library.zomato.ordering.notifications;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;

import okhttp3.FormBody;
import okhttp3.Response;

import com.library.zomato.ordering.api.PostWrapper;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.TabPollingResponse;
import com.library.zomato.ordering.data.ZTab;
import com.library.zomato.ordering.order.OrderingTabStore;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.core.model.NotificationItem;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Keeps a back-reference to the service so it can read its constants, replace orderingTabIds and
 * mPollingInterval, and call its scheduling methods; handleMessage runs network requests
 * synchronously, so this is built on the HandlerThread looper from the service's onCreate.
 */
final class ZomatoPollingServiceHandler extends Handler {

    final ZomatoPollingService pollingService;

    public ZomatoPollingServiceHandler(ZomatoPollingService zomatoPushService, Looper looper) {
        super(looper);
        pollingService = zomatoPushService;
    }

    @Override
    public void handleMessage(Message msg) {
            // This method runs on the auxiliary thread.
            boolean pollAgain = false;
            Bundle params = msg.getData();
            if (params != null) {
                String type = "";
                if (params.containsKey("type"))
                    type = params.getString("type");

                int messageType;
                // Alarm-triggered restarts carry MESSAGE_TYPE_OLD, while a start intent without
                // this extra counts as new; only the verification branch reads the result.
                if(params.containsKey(pollingService.MESSAGE_TYPE)) {
                    messageType = params.getInt((pollingService.MESSAGE_TYPE));
                }else {
                    //No message type given, treat it as a new request
                    messageType = pollingService.MESSAGE_TYPE_NEW;
                }

                // An absent or unrecognised type matches neither branch, so the message only logs
                // and stops the service.
                if (type.equalsIgnoreCase("ordering_tab_status")) {

                    OrderingTabStore orderingTabStore = new OrderingTabStore(pollingService.getApplicationContext());
                    // Replaces the service's shared list with the ids now stored, so tabs cleared
                    // on an earlier pass are no longer polled.
                    pollingService.orderingTabIds = orderingTabStore.getAllTabId();
                    ZUtil.ZLog(pollingService.TAG, "TEST ORDERING POLLING");

                    String tabIds = "";
                    // Each id is prefixed with a comma, so ids 11 and 12 give ",11,12"; with no
                    // stored ids the string stays empty and the request is skipped.
                    for (String id : pollingService.orderingTabIds) {
                        ZUtil.ZLog(pollingService.TAG, "" + id);
                        tabIds += "," + id;
                    }

                    if (tabIds != null && !tabIds.equals("")) {
                        try {
                            String url = OrderSDK.getInstance().getApi_server() + "order/status.xml?tab_ids=" + tabIds;
                            ZUtil.ZLog(pollingService.TAG, url);
                            // The result is cast to TabPollingResponse below, so this parser key
                            // must yield that type; any exception here, a failed cast included, is
                            // caught at the end and ends the pass without re-arming an alarm.
                            Object data = RequestWrapper.RequestHttp(url, "ordering_tab_status", -1);

                            // A null result re-arms only when the network is unavailable, and then
                            // two minutes out through setLongPendingIntentService.
                            if (data != null) {
                                TabPollingResponse tabPollingResponse = (TabPollingResponse) data;
                                ArrayList<ZTab> ZTabs = tabPollingResponse.getOrderingTabList();

                                // A frequency of 0 keeps the current interval, which starts at 20;
                                // the value is in seconds, since setPendingIntentService
                                // multiplies it by 1000.
                                if (tabPollingResponse.getPollingFrequency() != 0)
                                    pollingService.mPollingInterval = tabPollingResponse.getPollingFrequency();
                                ZUtil.ZLog("polling_freq", " " + pollingService.mPollingInterval);

                                boolean mPending = false;

                                if (ZTabs != null && ZTabs.size() > 0) {

                                    for (ZTab currentZTab : ZTabs) {
                                        ZUtil.ZLog(pollingService.TAG, currentZTab.getId() + ": " + currentZTab.getStatus());

                                        int existingTabStatus = orderingTabStore.getTabStatus(currentZTab.getId());

                                        // Only tabs already stored with a positive status are
                                        // compared; a change in either status or delivery status
                                        // triggers the broadcast, the stored-value update and
                                        // another poll.
                                        if (existingTabStatus > 0 && (currentZTab.getStatus() != existingTabStatus ||
                                            (currentZTab.getDeliveryStatus() != orderingTabStore.getDeliveryStatus(currentZTab.getId())))) {
                                            pollAgain = true;
                                            //broadcast tabDetails
                                            //generate delivery status notification
                                            NotificationItem tabFinalNotification = new NotificationItem();
                                            tabFinalNotification.setDeepLink("delivery");
                                            tabFinalNotification.setTarget("zomato://delivery/" + currentZTab.getId());

                                            if(currentZTab.getStatus() == 8 || currentZTab.getStatus() == 7) //declined order
                                                tabFinalNotification.setAction("DELIVERY_ORDER_DECLINED");

                                            // The notification item goes out as a local broadcast,
                                            // so only receivers registered inside this app get it.
                                            Intent broadCastIntent = new Intent("gcm-push-tab-notification");
                                            broadCastIntent.putExtra("tabNotification",tabFinalNotification);
                                            LocalBroadcastManager.getInstance(pollingService.getApplicationContext()).sendBroadcast(broadCastIntent);
                                            ZUtil.ZLog(pollingService.TAG," SDK tab broadcast sent");

                                            // Saving both values here means the next pass sees no
                                            // change for this tab unless the server reports a new
                                            // one.
                                            orderingTabStore.updateTabStatus(currentZTab.getId(), currentZTab.getStatus());
                                            orderingTabStore.updateDeliveryStatus(currentZTab.getId(),currentZTab.getDeliveryStatus());
                                            //Generate notification only if the delivery message has data
                                            if (currentZTab != null && currentZTab.getDeliveryMessage() != null && currentZTab.getDeliveryMessage().length() > 0) {
                                               tabFinalNotification.setRead(true);
                                                tabFinalNotification.setSummary(currentZTab.getDeliveryMessage());
                                                // The notification is shown only when the delivery
                                                // timestamp, in seconds, is nonzero and still later
                                                // than now; a timestamp 1000 seconds in the past
                                                // produces none.
                                                ZPushNotificationGenerator pushNotificationGenerator = new ZPushNotificationGenerator(pollingService.getApplicationContext());
                                                //Show notification only while the delivery time is still ahead
                                                if(currentZTab.getDeliveryTimestamp() != 0 && (currentZTab.getDeliveryTimestamp() * 1000L > System.currentTimeMillis()))
                                                    pushNotificationGenerator.generateNotification(tabFinalNotification);
                                            } else {
                                                //remove any notification for delivery
                                                ZPushNotificationGenerator pushNotificationGenerator = new ZPushNotificationGenerator(pollingService.getApplicationContext());
                                                // Removes the notification with id 300 when the
                                                // changed tab carries no delivery message.
                                                pushNotificationGenerator.removeNotification(300);
                                            }
                                        } else {
                                            // Tabs with status 6, 7 or 8 are dropped from the
                                            // store and leave later passes; other unchanged tabs
                                            // keep polling unless their status is 2 with delivery
                                            // status 3.
                                            if (currentZTab.getStatus() == 7 || currentZTab.getStatus() == 8 || currentZTab.getStatus() == 6) {
                                                orderingTabStore.clearTab(currentZTab.getId());
                                            } else if (currentZTab.getStatus() != 2 || currentZTab.getDeliveryStatus() != 3)
                                                pollAgain = true;
                                        }
                                        // Status 2 sets a 600-second interval unless it is already
                                        // 5.
                                        if (pollingService.mPollingInterval != 5 && currentZTab.getStatus() == 2)
                                            pollingService.mPollingInterval = 600; //10 min

                                        if (currentZTab.getStatus() == 1) mPending = true;

                                    }

                                    // Any tab with status 1 pulls an interval above 60 down to 5;
                                    // for example a response frequency of 20 with one status-2 tab
                                    // and one status-1 tab reaches 600 in the loop and then 5
                                    // here, whatever their order. The next alarm is armed only if
                                    // some tab asked to poll again and the server allows continued
                                    // polling.
                                    if (mPending == true && pollingService.mPollingInterval > 60)
                                        pollingService.mPollingInterval = 5;
                                    //Should poll again and service must request
                                    if (pollAgain && tabPollingResponse.isContinuePolling())
                                        pollingService.setPendingIntentService(type);
                                }
                            } else {
                                //No response and no network: schedule a later retry
                                if (!ZUtil.isNetworkAvailable(pollingService.getApplicationContext()))
                                    pollingService.setLongPendingIntentService(type);
                            }
                        } catch (Exception e) {
                            // Ends this pass with no further alarm.
                            e.printStackTrace();
                        }
                    }
                }
                else if (type.equalsIgnoreCase("check_call_verification")) {
                    String phone = "";
                    String countryId = "";

                    long timeInitiated = 0;

                    //Whether the number has been verified by call
                    boolean verified = false;

                    if (params.containsKey("phone"))
                        phone = params.getString("phone");

                    if (params.containsKey("country_id"))
                        countryId = params.getString("country_id");

                    // Alarm retries pass the first request's time along, so the window counts from
                    // the original request; an old message without it keeps 0 and so never
                    // retries.
                    if (params.containsKey("time_initiated"))
                        timeInitiated = params.getLong("time_initiated");
                    else if(messageType == pollingService.MESSAGE_TYPE_NEW)
                        timeInitiated = System.currentTimeMillis();

                    if (phone != null && countryId != null && !phone.isEmpty() && !countryId.isEmpty()) {
                        //do call verification polling
                        //Check if number is verified
                        String url = OrderSDK.getInstance().getApi_server() + "order/number_verification.xml/is_phone_verified?"
                                + ZUtil.getVersionString(pollingService.getApplicationContext());
                        ZUtil.ZLog(pollingService.TAG, url);
                        FormBody.Builder requestParams = new FormBody.Builder();
                        requestParams.add("phone", phone);
                        requestParams.add("country_id", countryId);

                        try {
                            // Blocks this handler thread until the POST completes.
                            Response verifiedBytes = PostWrapper.getPostResponse(url, requestParams.build(), pollingService.getApplicationContext());

                            InputStream is = ZUtil.getStream(verifiedBytes);
                            Object verifiedObject = RequestWrapper.parse(is, "check_call_verification");

                            // A null or non-Boolean parse result throws here and is caught below,
                            // counting as not verified, the same as a network failure.
                            verified = (Boolean) verifiedObject;
                        } catch (Exception e) {
                            verified = false;
                            e.printStackTrace();
                        }

                        if (verified) {
                            //Broadcast to the app
                            Intent broadCastIntent = new Intent("LOCAL_BROADCAST_CALL_VERIFIED");
                            broadCastIntent.putExtra("phone", phone);
                            broadCastIntent.putExtra("country_id", countryId);
                            broadCastIntent.putExtra("verified", true);
                            LocalBroadcastManager.getInstance(pollingService.getApplicationContext()).sendBroadcast(broadCastIntent);
                            ZUtil.ZLog(pollingService.TAG," Verified Broadcast sent");
                        }else {
                            ZUtil.ZLog("xxVerificationLog", "Type - " + messageType + " Diff " + (System.currentTimeMillis() - timeInitiated));
                            // Retries while the message is new, or old and under 120000 ms since
                            // timeInitiated; an alarm run 90 seconds after the first request
                            // retries, one at 125 seconds stops.
                            if((messageType == pollingService.MESSAGE_TYPE_OLD && (System.currentTimeMillis() - timeInitiated) < (120 * 1000))
                                    || (messageType == pollingService.MESSAGE_TYPE_NEW)) {
                                // Sets the shared interval that
                                // setPendingIntentServiceForVerification reads when it arms the
                                // alarm, giving a 5000 ms delay.
                                pollingService.mPollingInterval = 5;

                                pollingService.setPendingIntentServiceForVerification(type, phone, countryId, timeInitiated);
                            }
                        }
                    }
                }
                ZUtil.ZLog(pollingService.TAG, "TEST ORDERING POLLING 2");
            }
             // Runs after every message, whatever branch was taken; further polls happen only
             // through an alarm restarting the service.
             pollingService.stopSelf();
    }
}
