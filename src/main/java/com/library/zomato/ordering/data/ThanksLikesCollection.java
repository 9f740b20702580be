/*
 * Holds a list of UserInfo entries together with a total count and an anonymous count, each set on
 * its own; nothing keeps the counts in step with the list, so totalCount can differ from
 * users.size().
 */
package com.library.zomato.ordering.data;

import com.zomato.model2.UserInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class ThanksLikesCollection implements Serializable{

	ArrayList<UserInfo> users = new ArrayList<UserInfo>();
	int totalCount = 0;
	int anonymousCount = 0;

	public ArrayList<UserInfo> getUsers() {
		return users;
	}
	public void setUsers(ArrayList<UserInfo> users) {
		this.users = users;
	}
	public int getTotalCount() {
		return totalCount;
	}
	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}
	public int getAnonymousCount() {
		return anonymousCount;
	}
	public void setAnonymousCount(int anonymousCount) {
		this.anonymousCount = anonymousCount;
	}
}
