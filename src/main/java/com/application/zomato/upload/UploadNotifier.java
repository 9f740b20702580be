/*
 * Builds and posts upload notifications for two upload types: 1 for a single review item and 3 for
 * a page of photos. The constructor used decides whether photo or review is set, and each method
 * reads only the field for its type, so the type must match that field. Progress notifications are
 * returned, not posted. Failure notifications with a Retry action are posted directly, keyed by
 * the item's followingCount or the page id.
 */
package com.application.zomato.upload;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.application.zomato.R;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;

public class UploadNotifier {
	private Context context;
	/**
	 * 1 selects the single-item fields and 3 the page fields; any other value makes every switch
	 * do nothing.
	 */
	private int uploadType;
	private ListingPage review;
	private NotificationManager notificationManager;
	private ItemDetails photo;

	UploadNotifier(Context context, int uploadType, ItemDetails photo) {
		this.context = context;
		this.uploadType = uploadType;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.photo = photo;
	}
	
	UploadNotifier(Context context, int uploadType, ListingPage review) {
		this.context = context;
		this.uploadType = uploadType;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		this.review = review;
	}

	/**
	 * Sets or replaces the item used by the type 1 paths.
	 */
	void setPhoto(ItemDetails photo) {
		this.photo = photo;
	}

	@SuppressWarnings("deprecation")
	Notification buildProgressNotification() {
        // An indeterminate progress bar at high priority; a title is added only for types 1 and 3.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setProgress(0, 0, true)
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setPriority(Notification.PRIORITY_HIGH);
        
        switch (uploadType) {
			case 1: {
				builder.setContentTitle(context.getString(R.string.uploading_review))
						.setContentText(photo.summary)
						.setTicker(context.getString(R.string.uploading_review_for, photo.summary));
                
                break;
            }
            
            case 3: {
                // More than one item gives a title formatted with the page total. The text line is
                // added only when the page has a non-empty title.
                if (review.getItems().size() > 1) {
                    builder.setContentTitle(context.getString(R.string.uploading_multiple_photos, review.getTotal()));
                    if (review.getTitle() != null && !review.getTitle().isEmpty())
                        builder.setContentText(context.getString(R.string.uploading_photos_for, review.getTotal(), review.getTitle()));
                } else {
                    builder.setContentTitle(context.getString(R.string.uploading_photo));
                    if (review.getTitle() != null && !review.getTitle().isEmpty())
                        builder.setContentText(context.getString(R.string.uploading_photo_for, review.getTitle()));
                }
                break;
            }
        }

        return builder.build();
    }

	/**
	 * For type 1 the item's notification is cancelled by its followingCount.
	 */
	void cancelNotification() {
		switch (uploadType) {
			case 1:
				notificationManager.cancel(photo.followingCount);
				break;

			case 3:
				// For type 3 the notification is cancelled only when no items remain. If any are
				// left, the failure notification is posted under the page id instead.
				if (review.getItems().size() == 0) {
					notificationManager.cancel(review.getId());
				} else {
                    showNotification();
                }
				break;
		}
	}

	@SuppressWarnings("deprecation")
	void showNotification() {
		switch (uploadType) {
			case 1:
				showReviewFailedNotification();
				break;

			case 3:
				showFailedNotification();
				break;
		}
	}
	
	@SuppressWarnings("deprecation")
	private void showFailedNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setPriority(Notification.PRIORITY_MAX)
                .setVibrate(new long[0])
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

		// Retry restarts UploadService with the page, the type and a retry flag in the extras.
		Intent retryIntent = new Intent(context, UploadService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("EXTRA_UPLOAD_OBJECT", review);
		bundle.putInt("EXTRA_UPLOAD_TYPE", uploadType);
		bundle.putBoolean("EXTRA_UPLOAD_RETRY", true);
		retryIntent.putExtras(bundle);
		// The review id as request code gives each batch its own PendingIntent, and
		// UPDATE_CURRENT refreshes only that batch's extras.
		PendingIntent notifyIntent = PendingIntent.getService(context, review.getId(), retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.addAction(android.R.drawable.ic_menu_revert, context.getString(R.string.retry), notifyIntent);
		
		// With or without a page title, one item gets the single-photo failure title, more than
		// one gets a count-formatted title, and zero items leaves no title.
		if (review.getTitle() != null && !review.getTitle().isEmpty()) {
            if (review.getItems().size() == 1)
                builder.setContentTitle(context.getString(R.string.photo_upload_failed));
            else if (review.getItems().size() > 1)
                builder.setContentTitle(context.getString(R.string.failed_to_upload_photos, review.getItems().size()));
        } else {
            if (review.getItems().size() == 1)
                builder.setContentTitle(context.getString(R.string.photo_upload_failed));
            else if (review.getItems().size() > 1)
                builder.setContentTitle(context.getString(R.string.failed_to_upload_photos, review.getItems().size()));
        }

        // Posted under the page id, the same id cancelNotification clears.
        notificationManager.notify(review.getId(), builder.build());
	}
	
	@SuppressWarnings("deprecation")
	private void showReviewFailedNotification() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setPriority(Notification.PRIORITY_MAX)
                .setVibrate(new long[0])
                .setSmallIcon(R.drawable.notification_icon)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));

		// Retry for a single item carries the item itself in the extras.
		Intent retryIntent = new Intent(context, UploadService.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("EXTRA_UPLOAD_OBJECT", photo);
		bundle.putInt("EXTRA_UPLOAD_TYPE", uploadType);
		bundle.putBoolean("EXTRA_UPLOAD_RETRY", true);
		retryIntent.putExtras(bundle);
		// followingCount is both the request code and the notification id, so each item gets its
		// own entry.
		PendingIntent notifyIntent = PendingIntent.getService(context, photo.followingCount, retryIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		builder.addAction(android.R.drawable.ic_menu_revert, context.getString(R.string.retry), notifyIntent);
		
		// The failure text shows the item's summary.
		builder.setContentTitle(context.getString(R.string.review_upload_failed));
		builder.setContentText(photo.summary);
		
		notificationManager.notify(photo.followingCount, builder.build());
	}
}
