/*
 * Builds the rows of the notifications list. A null item, or one with an empty group id, becomes a
 * centred spinner row used as the paging footer. Every other item gets an inflated row with a
 * thumbnail, an optional follow icon and verified badge, the time, styled text and an unread dot.
 * The text is a '|'-separated template whose parts can pull a name, template text or rating from
 * the item's object entries and wrap them in clickable spans with no underline. Sizes are
 * fractions of the activity's screenWidth.
 */
package com.application.zomato.user;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.zomato.core.model.NotificationItem;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.TextViews.ZTextView;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<NotificationItem> {
    Context context;
    final ShowNotification notification;
    /**
     * Together with the item's system flag, recycled decides whether convertView can be reused;
     * every assignment in this class sets it to false.
     */
    boolean recycled = false;
    private ArrayList<NotificationItem> notifications;

    public NotificationAdapter(ShowNotification showNotification, Context context, int resourceId, ArrayList<NotificationItem> objects) {
        super(context, resourceId, objects);
        this.notification = showNotification;
        // The field holds the same list object passed to the constructor, so items appended to it
        // show up after notifyDataSetChanged.
        this.notifications = objects;
        this.context = context;
        this.recycled = false;
    }

    public ArrayList<NotificationItem> getNotifications() {
        return this.notifications;
    }

    public void setNotifications(ArrayList<NotificationItem> list) {
        // Only the field is replaced, so callers must call notifyDataSetChanged afterwards, as the
        // loading task does.
        this.notifications = list;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero rows instead of throwing.
        return (this.notifications == null || this.notifications.size() <= 0) ? 0 : this.notifications.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NotificationItem result = this.notifications.get(position);
        // getGroupId is called with equals, so any non-null item must have a non-null group id.
        if (result == null || result.getGroupId().equals("")) {
            View progressView = new LinearLayout(this.notification.getApplicationContext());
            progressView.setBackgroundResource(R.color.color_white);
            progressView.setClickable(false);
            // The spinner row is one fifth of the screen width tall.
            progressView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, this.notification.screenWidth / 5));
            ((LinearLayout) progressView).setGravity(Gravity.CENTER);
            ProgressBar progressBar = new ProgressBar(this.notification.getApplicationContext(), null, android.R.attr.progressBarStyleSmallInverse);
            ((LinearLayout) progressView).addView(progressBar);
            progressBar.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return progressView;
        }
        // A new row is inflated when there is nothing to reuse, when the old row lacks the
        // thumbnail container (because it was a spinner row), or when the system flag and recycled
        // disagree. With recycled false, system notifications always get a fresh row and others
        // reuse convertView.
        if (convertView == null || convertView.findViewById(R.id.user_image_container) == null || !((!result.isSystemNotification() && !this.recycled) || (result.isSystemNotification() && this.recycled))) {
            convertView = LayoutInflater.from(this.notification.getApplicationContext()).inflate(R.layout.notification_item, parent, false);
        }
        ZImageView thumbImage = (ZImageView) convertView.findViewById(R.id.user_image);
        IconFont dotIcon = (IconFont) convertView.findViewById(R.id.iconfont_dot);
        ZTextView notificationText = (ZTextView) convertView.findViewById(R.id.notification_text);
        ZTextView timeText = (ZTextView) convertView.findViewById(R.id.notification_time);
        if (result.getAction().equalsIgnoreCase("FOLLOW") && !result.isSubjectFollowing()) {
            IconFont followIcon = (IconFont) convertView.findViewById(R.id.user_follow_icon);
            followIcon.setVisibility(View.VISIBLE);
            followIcon.setText(this.notification.getResources().getString(R.string.iconfont_follow));
            followIcon.setTextColor(this.notification.getResources().getColor(R.color.color_disabled_grey));
            // The follow listener is attached only when the subject is not the current user;
            // getSubjectId must be numeric, or parseInt throws.
            if (Integer.parseInt(result.getSubjectId()) != this.notification.userId) {
                followIcon.setOnClickListener(new FollowClickListener(this, result));
            }
        } else {
            // INVISIBLE rather than GONE, so the icon still takes up its space and the row layout
            // stays the same.
            convertView.findViewById(R.id.user_follow_icon).setVisibility(View.INVISIBLE);
        }
        // On a 1080-pixel-wide screen, the thumbnail is 108 by 108.
        thumbImage.getLayoutParams().width = this.notification.screenWidth / 10;
        thumbImage.getLayoutParams().height = this.notification.screenWidth / 10;
        if (!result.isSystemNotification()) {
            this.recycled = false;
            // The old image is cleared and the tag set before loadImage, so the image task can
            // check whether this view still wants that URL when its download ends.
            thumbImage.setImageResource(0);
            thumbImage.setTag(result.getSubjectThumb());
            this.notification.loadImage(result.getSubjectThumb(), thumbImage, "user", this.notification.screenWidth / 10, this.notification.screenWidth / 10, false);
        } else {
            this.recycled = false;
            thumbImage.setImageResource(0);
            thumbImage.setImageResource(R.drawable.ic_launcher);
        }
        timeText.setText(result.getTime());
        // The verified badge is a thirtieth of the screen width, 36 pixels on a 1080-pixel screen,
        // and it is hidden for system notifications or unverified subjects.
        if (result.isSystemNotification() || !result.isSubjectVerified()) {
            convertView.findViewById(R.id.user_image_verified).setVisibility(View.GONE);
        } else {
            ((FrameLayout.LayoutParams) convertView.findViewById(R.id.user_image_verified).getLayoutParams()).width = this.notification.screenWidth / 30;
            ((FrameLayout.LayoutParams) convertView.findViewById(R.id.user_image_verified).getLayoutParams()).height = this.notification.screenWidth / 30;
            convertView.findViewById(R.id.user_image_verified).setVisibility(View.VISIBLE);
        }
        // Display text is split on '|'; parts containing "#$" reference an object entry by index
        String[] textSplit = result.getDisplayText().split("\\|");
        notificationText.setText("");
        RatingSpan ratingSpan = null;
        // For example, "0#$name| followed you" gives two parts. "0#$name" becomes the name of
        // object entry 0 wrapped in a TextSpan, and " followed you" is appended as plain text.
        for (int i = 0; i < textSplit.length; i++) {
            if (textSplit[i].indexOf("#$") > -1) {
                String indexString = textSplit[i].substring(0, textSplit[i].indexOf("#$"));
                String spanType = "";
                if (indexString.length() > 0) {
                    // The number before "#$" indexes getObjectEntries, so it must be a valid
                    // index. An unknown type after "#$" leaves the part's text unchanged, still
                    // wrapped in a span.
                    int index = Integer.parseInt(indexString);
                    spanType = textSplit[i].substring(textSplit[i].indexOf("#$") + 2, textSplit[i].length());
                    if (spanType.equalsIgnoreCase("rating")) {
                        // The rating is doubled and truncated before formatting, so 4.5 is passed
                        // as 9 and 3.7 as 7; the formatted text gets a space on each side.
                        textSplit[i] = " " + AppUtils.formatRating((int) (result.getObjectEntries().get(index).getRating() * 2.0d)) + " ";
                        result.getObjectEntries().get(index).getRatingColor();
                        ratingSpan = new RatingSpan(this);
                    } else if (spanType.equalsIgnoreCase("template_text")) {
                        textSplit[i] = result.getObjectEntries().get(index).getTemplateText();
                    } else if (spanType.equalsIgnoreCase("name")) {
                        textSplit[i] = result.getObjectEntries().get(index).getName();
                    }
                } else {
                    // A part that starts with "#$" and has no index just loses those two
                    // characters and becomes a clickable span.
                    textSplit[i] = textSplit[i].substring(2);
                }
                SpannableString ss = new SpannableString(textSplit[i]);
                TextSpan textClickPayload = new TextSpan(this);
                if (spanType.equalsIgnoreCase("rating")) {
                    ss.setSpan(ratingSpan, 0, textSplit[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    notificationText.append(ss);
                } else {
                    ss.setSpan(textClickPayload, 0, textSplit[i].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    notificationText.append(ss);
                }
            } else {
                notificationText.append(textSplit[i]);
            }
        }
        // Unread rows show the dot and black text. Read rows hide the dot and use darkest grey,
        // the same look the item click listener applies when it marks a row read.
        if (result.isUnread()) {
            dotIcon.setVisibility(View.VISIBLE);
            notificationText.setCustomColor(ContextCompat.getColor(this.notification, ZTextView.blackColor));
            notificationText.setLinkTextColor(ContextCompat.getColor(this.notification, ZTextView.blackColor));
        } else {
            dotIcon.setVisibility(View.GONE);
            notificationText.setCustomColor(ContextCompat.getColor(this.notification, R.color.color_darkest_grey));
            notificationText.setLinkTextColor(ContextCompat.getColor(this.notification, R.color.color_darkest_grey));
        }
        return convertView;
    }
}
