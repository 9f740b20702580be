/*
 * Notification page parsed by Gson. Each item sits inside a NotificationResponse wrapper,
 * alongside a more flag and an unread count. The getter unwraps the wrappers into a new list, and
 * the setter rewraps the given items, replacing the old contents.
 */
package com.application.zomato.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.core.model.NotificationItem;
import com.zomato.core.model.NotificationResponse;

import java.util.ArrayList;

public class NotificationsResponse
{
	@Expose
	@SerializedName("notifications")
	ArrayList<NotificationResponse> notifications = new ArrayList<NotificationResponse>();
	
	@Expose
	@SerializedName("more")
	int hasMore;

	@Expose
	@SerializedName("unread_notifications")
	int unreadNotifications;
	
	
	/**
	 * Builds a new list on each call, so adding to it does not change this response.
	 */
	public ArrayList<NotificationItem> getNotifications()
	{
		ArrayList<NotificationItem> nis = new ArrayList<NotificationItem>();
		
		for (NotificationResponse ni : notifications)
		{
			nis.add(ni.getNotification());
		}
		
		return nis;
	}
	
	
	/**
	 * Clears first, so a call replaces rather than appends; the argument must be non-null or the
	 * loop throws.
	 */
	public void setNotifications(ArrayList<NotificationItem> nis)
	{
		this.notifications.clear();
		
		for (NotificationItem ni : nis)
		{
			NotificationResponse nr = new NotificationResponse();
			nr.setNotification(ni);
			this.notifications.add(nr);
		}
	}


	public int getHasMore() {
		return hasMore;
	}


	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}


	public int getUnreadNotifications() {
		return unreadNotifications;
	}


	public void setUnreadNotifications(int unreadNotifications) {
		this.unreadNotifications = unreadNotifications;
	}
	
	

}
