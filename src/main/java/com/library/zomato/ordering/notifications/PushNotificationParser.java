/*
 * Converts the "notification" object of a push payload into a NotificationItem. It copies each
 * present, non-null field and derives the read flag from the grouping flag and the tab type.
 * parseJSON is static and keeps its result in a static field. A payload without a notification
 * therefore returns whatever the last successful call built, or null before any such call.
 */
package com.library.zomato.ordering.notifications;

import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.core.model.NotificationItem;

import org.json.JSONObject;

public class PushNotificationParser {

    private static final String WISHLIST_SOURCE = "WISHLIST_SOURCE";
    private static final String VISITED_SOURCE = "VISITED_SOURCE";
    private static final String CHECKIN_COMMENT = "CHECKIN_COMMENT";
    private static final String CHECKIN_COMMENT_COMMENT = "CHECKIN_COMMENT_COMMENT";
    private static final String CHECKIN_LIKE = "CHECKIN_LIKE";
    private static final String CHECKIN_TAGGED_COMMENT = "CHECKIN_TAGGED_COMMENT";
    private static final String CHECKIN_TAGGED_LIKE = "CHECKIN_TAGGED_LIKE";
    private static final String REVIEW_COMMENT = "REVIEW_COMMENT";
    private static final String REVIEW_LIKE = "REVIEW_LIKE";
    private static final String REVIEW_TAGGED_COMMENT = "REVIEW_TAGGED_COMMENT";
    private static final String REVIEW_TAGGED_LIKE = "REVIEW_TAGGED_LIKE";
    private static final String PHOTO_ADDED = "PHOTO_ADDED";
    private static final String PHOTO_COMMENT = "PHOTO_COMMENT";
    private static final String PHOTO_LIKE = "PHOTO_LIKE";
    private static final String PHOTO_TAGGED_COMMENT = "PHOTO_TAGGED_COMMENT";
    private static final String PHOTO_TAGGED_LIKE = "PHOTO_TAGGED_LIKE";
    private static final String COMMENT_LIKE = "COMMENT_LIKE";
    private static final String USER_TAGGED_PHOTO = "USER_TAGGED_PHOTO";
    private static final String USER_TAGGED_REVIEW = "USER_TAGGED";
    private static final String USER_TAGGED_COMMENT = "USER_TAGGED_COMMENT";
    private static final String FOLLOW = "FOLLOW";
    private static final String BOOKING_ALERT = "BOOKING_ALERT";
    private static final String DELIVERY_UNAVAILABLE = "DELIVERY_UNAVAILABLE";

    private static final String REVIEW = "REVIEW";
    private static final String CHECKIN_TAGGED = "CHECKIN_TAGGED";
    private static final String FRIEND_JOINED = "FRIEND_JOINED";

    JSONObject response;
    /**
     * Holds the most recently parsed item; parseJSON returns this field.
     */
    static NotificationItem notification;

    public PushNotificationParser() {

    }

    public static NotificationItem parseJSON(JSONObject data, String action) {

        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either one
            // skips parsing.
            if (!data.isNull("notification")) {
                // A fresh item per payload, so fields absent from this payload stay at
                // NotificationItem defaults instead of carrying over from the last one.
                notification = new NotificationItem();
                JSONObject notif = data.getJSONObject("notification");
                ZUtil.ZLog("notification", notif.toString());

                if (!data.getJSONObject("notification").isNull("groupId")) {
                    notification.setGroupId(data.getJSONObject("notification").getString("groupId"));
                }

                if (!notif.isNull("target"))
                    notification.setTarget(notif.getString("target"));

                if (!notif.isNull("summary")) {
                    String notificationParser = notif.getString("summary");
                    // HTML entities in the summary are unescaped before it is stored.
                    String notificationFinal = ZUtil.unescapeHTML(notificationParser, 0);
                    notification.setSummary(notificationFinal);
                }

                if (!notif.isNull("timestamp"))
                    notification.setTime(notif.getString("timestamp"));

                if (!notif.isNull("action"))
                    notification.setAction(notif.getString("action"));

                // The not_to_be_grouped flag is stored through setRead and may be overridden
                // below.
                if (!notif.isNull("not_to_be_grouped"))
                    notification.setRead(notif.getBoolean("not_to_be_grouped"));

                if (!notif.isNull("tab_type"))
                    notification.setDeepLink(notif.getString("tab_type"));

                if (!notif.isNull("image"))
                    notification.setSubjectThumb(notif.getString("image"));

                // Any non-blank tab_type forces the read flag to true, whatever not_to_be_grouped
                // said. For example, tab_type "delivery" with not_to_be_grouped false ends as
                // true.
                if (notification.getDeepLink() != null && notification.getDeepLink().trim().length() > 0)
                    notification.setRead(true);


                // Only for DELIVERY_UNAVAILABLE is res_id copied, and it goes into the item's
                // text.
                if ((notification.getAction() != null) && notification.getAction().equals(DELIVERY_UNAVAILABLE)) {

                    if ((!notif.isNull("res_id")))
                        notification.setText(notif.getString("res_id"));
                }
            }
        } catch (Exception npe) {
            // A type mismatch, such as a non-boolean not_to_be_grouped, stops copying at that
            // field; the partly filled item is still returned.
            npe.printStackTrace();
        }
        return notification;
    }


}
