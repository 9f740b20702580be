/*
 * Models one comment read from and written to JSON through Gson, mapping snake_case keys such as
 * friendly_time and tag_struct_array onto fields that start with empty defaults. Two unannotated
 * flags are kept alongside as view state. Tag names are not stored here but are read through a
 * UserNameMap, which builds its id-to-name map from its users list on first access. Methods such
 * as getCommentId, getCommentText, getTags and isLiked only forward to another getter, so a change
 * to that getter also changes what they return.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.util.StringUtils;
import com.zomato.model2.UserDetails;

import java.io.Serializable;
import java.util.Map;

public class Comment2 implements Serializable{

    private boolean expanded = false;
    private boolean updating = false;

	@Expose
	@SerializedName("text")
	String text = "";
	@Expose
	long timestamp = 0;
	@Expose
	@SerializedName("friendly_time")
	String friendlyTime = "";
	@Expose
	@SerializedName("source")
	String source = "";
	@Expose
	@SerializedName("id")
	int id = 0;
	@Expose
	@SerializedName("user")
	UserDetails user = new UserDetails();
	@Expose
	@SerializedName("tag_struct_array")
	UserNameMap tagStructArray = new UserNameMap();
    @Expose
    @SerializedName("likers")
    int likersCount;
    @Expose
    @SerializedName("is_liked")
    boolean isLiked;

    /**
     * Sets expanded to false, the same value its initializer gives, so every new comment starts
     * collapsed.
     */
    public Comment2(){
        expanded = false;
    }

	public Map<Integer,String> getTagNames()
	{
		return tagStructArray.getUserNames();
	}
	
	public void setTagNames(Map<Integer,String> tagNames)
	{
		this.tagStructArray.setUserNames(tagNames);
	}
	
	public String getText() {
		// Returns the text after StringUtils.clean, so the field keeps the raw value while
		// readers, getCommentText included, get the cleaned one.
		return StringUtils.clean(text);
	}

	public void setText(String text) {
		this.text = text;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public String getFriendlyTime() {
		return friendlyTime;
	}

	public void setFriendlyTime(String friendlyTime) {
		this.friendlyTime = friendlyTime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public UserDetails getUser() {
		return user;
	}

	public void setUser(UserDetails user) {
		this.user = user;
	}

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

	public boolean isExpanded() {
		return expanded;
	}

    @Override
    public boolean equals(Object object) {
        // Equality rests on id alone. Two comments with id 42 are equal even when their text or
        // likes differ, and a null or non-Comment2 argument gives false because instanceof is
        // false for it.
        return object instanceof Comment2 && this.id == ((Comment2) object).getId();
    }

    public int getLikersCount() {
        return this.likersCount;
    }

    public boolean isLikedFlag(){
        return isLiked;
    }

    public void setLikersCount(int likersCount) {
        this.likersCount = likersCount;
    }

    public void setLiked(boolean liked){
        this.isLiked=liked;
    }

    public int getCommentId() {
        return getId();
    }

    public String getCommentText() {
        return getText();
    }

    public Map<Integer,String> getTags() {
        return getTagNames();
    }

    public int getLikeCount() {
        return getLikersCount();
    }

    public boolean isLiked() {
        return isLikedFlag();
    }

    /**
     * View state for the UI only: true while an edit or delete of this comment is being sent.
     */
    public boolean isUpdating() {
        return updating;
    }
}
