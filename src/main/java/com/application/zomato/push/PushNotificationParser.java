/*
 * Turns the decoded JSON of a push message into a NotificationItem. The single static method reads
 * the "notification" object field by field. It then reads the first entry of its "objects" array
 * and, depending on the action string read earlier, stores a review, photo, checkin, order or user
 * id on the item. Numeric ids go into the count, photo ids into extra info, and a caption records
 * which kind was found. A JSON or number-format exception stops parsing at that point and is not
 * rethrown.
 */
package com.application.zomato.push;

import com.zomato.core.model.NotificationItem;
import com.zomato.core.utils.StringUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state; callers use the static method only.
 */
public class PushNotificationParser {

    /**
     * Returns the item as filled so far even when an exception stops parsing; callers get null
     * when the payload has no notification.
     */
    public static NotificationItem parseNotification(JSONObject json,String command) {
        NotificationItem parsedNotification = null;


        try {
            // isNull is true both for a missing key and for an explicit JSON null, so either case
            // skips everything and returns null.
            if(!json.isNull("notification"))
            {
                parsedNotification = new NotificationItem();
                JSONObject notificationJsonObject = json.getJSONObject("notification");
                // group id of the notification
                if(!json.getJSONObject("notification").isNull("groupId"))
                    parsedNotification.setGroupId(json.getJSONObject("notification").getString("groupId"));

                if(!notificationJsonObject.isNull("target"))
                    parsedNotification.setTarget(notificationJsonObject.getString("target"));

                if(!notificationJsonObject.isNull("summary"))
                {
                    String summary = StringUtils.format(notificationJsonObject.getString("summary"));
                    parsedNotification.setSummary(summary);
                }

                if(!notificationJsonObject.isNull("timestamp"))
                    parsedNotification.setTime(notificationJsonObject.getString("timestamp"));

                if(!notificationJsonObject.isNull("action"))
                    parsedNotification.setAction(notificationJsonObject.getString("action"));

                // The "not_to_be_grouped" flag is stored through setRead, and the deep-link rule
                // below can still force it to true.
                if(!notificationJsonObject.isNull("not_to_be_grouped"))
                    parsedNotification.setRead(notificationJsonObject.getBoolean("not_to_be_grouped"));

                //set Deeplink with tab_type
                if(!notificationJsonObject.isNull("tab_type"))
                    parsedNotification.setDeepLink(notificationJsonObject.getString("tab_type"));

                // notifications with a deep link are never grouped
                if(parsedNotification.getDeepLink() != null && parsedNotification.getDeepLink().trim().length() > 0)
                    parsedNotification.setRead(true);

                // The res_id string is parsed and printed back, so "0042" becomes "42". A
                // non-numeric value throws, which ends parsing with the fields set so far. This
                // only happens for the DELIVERY_UNAVAILABLE action.
                if(parsedNotification.getAction() != null && parsedNotification.getAction().equals("DELIVERY_UNAVAILABLE"))
                    if(!notificationJsonObject.isNull("res_id"))
                        parsedNotification.setText(""+Integer.parseInt(notificationJsonObject.getString("res_id")));

                if(!notificationJsonObject.isNull("image"))
                    parsedNotification.setSource(notificationJsonObject.getString("image"));

                // Subject fields are optional one by one; a subject with only "name" sets just the
                // subject name.
                if(!notificationJsonObject.isNull("subject"))
                {
                    JSONObject subjectJsonObject = notificationJsonObject.getJSONObject("subject");
                    if(subjectJsonObject != null)
                    {
                        if(!subjectJsonObject.isNull("id"))
                            parsedNotification.setSubjectId(subjectJsonObject.getString("id"));
                        if(!subjectJsonObject.isNull("name"))
                            parsedNotification.setSubjectName(subjectJsonObject.getString("name"));
                        if(!subjectJsonObject.isNull("type"))
                            parsedNotification.setSubjectType(subjectJsonObject.getString("type"));
                        if(!subjectJsonObject.isNull("unread"))
                            parsedNotification.setUnread(subjectJsonObject.getBoolean("unread"));
                        if(!subjectJsonObject.isNull("thumb"))
                            parsedNotification.setSubjectThumb(subjectJsonObject.getString("thumb"));
                    }
                }

                // Only the "object" inside the first array entry is read, and any further entries
                // are ignored.
                if(!notificationJsonObject.isNull("objects"))
                {
                    if(notificationJsonObject.getJSONArray("objects")!=null)
                    {
                        JSONArray jsonArray = notificationJsonObject.getJSONArray("objects");
                        // isNull(0) is true for an empty array, since an out-of-range index reads
                        // as null, so "objects": [] sets nothing more.
                        if(jsonArray!=null && !jsonArray.isNull(0) && jsonArray.getJSONObject(0)!=null)
                        {
                            if(!jsonArray.getJSONObject(0).isNull("object"))
                            {
                                JSONObject objectJsonObject = jsonArray.getJSONObject(0).getJSONObject("object");
                                if(objectJsonObject!=null)
                                {
                                    // template_text and name are stored for every action, before
                                    // the action-specific ids below.
                                    if(!objectJsonObject.isNull("template_text"))
                                        parsedNotification.setData(objectJsonObject.getString("template_text"));

                                    if(!objectJsonObject.isNull("name"))
                                        parsedNotification.setLink(objectJsonObject.getString("name"));

                                    // The action was set from the same notification object above,
                                    // so a payload without "action" stops here with no id fields.
                                    String action = parsedNotification.getAction();

                                    if(action != null && action.trim().length() > 0)
                                    {
                                        // For COMMENT_LIKE the keys are tried in the order review,
                                        // photo, checkin, and only the first one present is used.
                                        // For example, an object holding both review_id "12" and
                                        // photo_id "p9" gets count 12, caption "review" and no
                                        // extra info.
                                        if(action.equals("COMMENT_LIKE"))
                                        {
                                            // has(key) || !isNull(key) is true whenever the key is
                                            // present, even with a JSON null value.
                                            if(objectJsonObject.has("review_id") || !objectJsonObject.isNull("review_id"))
                                            {
                                                // Review and checkin ids must be numeric strings
                                                // because they are kept as the int count.
                                                parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("review_id")));
                                                parsedNotification.setCaption("review");

                                            } else if(objectJsonObject.has("photo_id") || !objectJsonObject.isNull("photo_id"))
                                            {
                                                // Photo ids stay strings and go into extra info, not
                                                // the count.
                                                parsedNotification.setExtraInfo(objectJsonObject.getString("photo_id"));
                                                parsedNotification.setCaption("photo");

                                            } else if(objectJsonObject.has("checkin_id") || !objectJsonObject.isNull("checkin_id"))
                                            {
                                                parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("checkin_id")));
                                                parsedNotification.setCaption("checkin");
                                            }
                                        } else if(action.equals("REVIEW") || action.equals("REVIEW_LIKE") || action.equals("REVIEW_COMMENT") || action.equals("USER_TAGGED") || action.equals("REVIEW_TAGGED_COMMENT") || action.equals("REVIEW_TAGGED_LIKE"))
                                        {
                                            // review_id is read without a presence check. A
                                            // missing or non-numeric value throws, and the caller
                                            // gets the item without a count.
                                            parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("review_id")));
                                        } else if(action.equals("PHOTO_ADDED") || action.equals("PHOTO_LIKE") || action.equals("PHOTO_COMMENT") || action.equals("USER_TAGGED_PHOTO") || action.equals("PHOTO_TAGGED_COMMENT") || action.equals("PHOTO_TAGGED_LIKE"))
                                        {
                                            // A missing photo_id throws in the same way and leaves
                                            // extra info unset.
                                            parsedNotification.setExtraInfo(objectJsonObject.getString("photo_id"));
                                        }
                                        else if(action.equals("FOLLOW") || action.equals("FRIEND_JOINED"))
                                        {
                                            if(!objectJsonObject.isNull("template_text"))
                                                parsedNotification.setData(objectJsonObject.getString("template_text"));

                                            // For follow and join actions the count comes from the
                                            // subject's id rather than from the object. For
                                            // example, subject {"id": "77", "is_following": 1}
                                            // gives count 77 and following true; any value other
                                            // than 1 gives false.
                                            if(!notificationJsonObject.isNull("subject") && notificationJsonObject.getJSONObject("subject")!=null )
                                            {
                                                if(!notificationJsonObject.getJSONObject("subject").isNull("id"))
                                                    parsedNotification.setCount(Integer.parseInt(notificationJsonObject.getJSONObject("subject").getString("id")));
                                                if(!notificationJsonObject.getJSONObject("subject").isNull("is_following"))
                                                    parsedNotification.setSubjectFollowing(notificationJsonObject.getJSONObject("subject").getInt("is_following")==1);
                                            }
                                        } else if(action.equals("WISHLIST_SOURCE") || action.equals("USER_TAGGED_COMMENT"))
                                        {
                                            // Unlike COMMENT_LIKE, this branch tries photo first,
                                            // then review, then checkin, and it tests only for
                                            // non-null values.
                                            if(!objectJsonObject.isNull("photo_id"))
                                            {
                                                parsedNotification.setExtraInfo(objectJsonObject.getString("photo_id"));
                                                parsedNotification.setCaption("photo");
                                            }
                                            else if(!objectJsonObject.isNull("review_id"))
                                            {
                                                parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("review_id")));
                                                parsedNotification.setCaption("review");
                                            }
                                            else if(!objectJsonObject.isNull("checkin_id"))
                                            {
                                                parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("checkin_id")));
                                                parsedNotification.setCaption("checkin");
                                            }
                                        }
                                        else if(action.equals("BOOKING_ALERT"))
                                        {
                                               // Takes the order id of the order.
                                            if(!objectJsonObject.isNull("order_id"))
                                                parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("order_id")));
                                        }
                                        else if(action.equals("CHECKIN_LIKE") || action.equals("CHECKIN_TAGGED") ||
                                                action.equals("CHECKIN_COMMENT") || action.equals("VISITED_SOURCE") ||
                                                action.equals("CHECKIN_COMMENT_COMMENT") || action.equals("CHECKIN_TAGGED_COMMENT") ||
                                                action.equals("CHECKIN_TAGGED_LIKE"))
                                        {
                                            // The seven checkin actions share one rule: a non-null
                                            // checkin_id becomes the count.
                                            if(!objectJsonObject.isNull("checkin_id"))
                                                parsedNotification.setCount(Integer.parseInt(objectJsonObject.getString("checkin_id")));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            // The exception is only printed. The item, if one was created, goes back to the caller
            // partly filled.
            e.printStackTrace();
        }
        return parsedNotification;
    }
}
