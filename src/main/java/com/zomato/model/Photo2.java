/*
 * Models one photo as Gson reads it: ids and URLs, uploader, restaurant, caption, tagged users,
 * comments, likes, counts, size and timestamp. It also carries screen-side state without @Expose,
 * such as loaded, position and share text. Comments and likes arrive as lists of wrapper objects,
 * and getComments, setComments, getLikes and setLikes convert between those wrappers and plain
 * Comment2 and LikeInfo lists. Several methods are second names for others and read or write the
 * same fields. Equality depends on id alone.
 */
package com.zomato.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.model2.UserDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

/**
 * Photo object
 */
public class Photo2 implements Serializable {
	@Expose
	@SerializedName("id")
	String id = "";
	@Expose
	@SerializedName("url")
	String url = "";
	@Expose
	@SerializedName("thumb_url")
	String thumbUrl = "";
	@Expose
	@SerializedName("type")
	String type = "";
	@Expose
	@SerializedName("user")
	UserDetails user = new UserDetails();

	/**
	 * Tagged users are held in UserNameMap objects. The Map getters and setters below pass
	 * straight through to getUserNames and setUserNames on these objects.
	 */
	@Expose
	@SerializedName("tag_struct_array")
	UserNameMap tagStructArray = new UserNameMap();
	@Expose
	@SerializedName("with_struct_array")
	UserNameMap withStructArray = new UserNameMap();

	@Expose
	@SerializedName("restaurant")
	Restaurant2 restaurant = new Restaurant2();

	@Expose
	@SerializedName("caption")
	String caption = "";
	@Expose
	@SerializedName("friendly_time")
	String friendlyTime = "";
	@Expose
	@SerializedName("comments")
	ArrayList<CommentHolder> comments = new ArrayList<CommentHolder>();
	@Expose
	@SerializedName("likes")
	ArrayList<LikeWrapper> likes = new ArrayList<LikeWrapper>();
	@Expose
	@SerializedName("is_zomato_photo")
	boolean zomatoPhoto;
	@Expose
	@SerializedName("comments_count")
	int commentsCount;
	@Expose
	@SerializedName("likes_count")
	int likesCount;
	/**
	 * Sent as an int. isLiked counts only 1 as liked, and setLiked writes 1 or 0.
	 */
	@Expose
	@SerializedName("is_liked")
	int liked;
	@Expose
	@SerializedName("width")
	int width;
	@Expose
	@SerializedName("height")
	int height;

	@Expose
	@SerializedName("timestamp")
	long timestamp;
	
	/**
	 * Same int convention: isActiveFlag and isActive return true only for 1.
	 */
	@Expose
	@SerializedName("active_flag")
	int activeFlag;
	
	@Expose
	@SerializedName("impressions")
	String impressions;
	
	boolean reviewed = false;
	
	private boolean loaded = false;
	private String shareText;
	private int rowIndex;

	boolean hidden;

	/**
	 * Count of the user's photos at the restaurant, sent back with an uploaded photo; 0 when the
	 * response has none.
	 */
	@Expose
	@SerializedName("user_photo_count")
	int userPhotoCount;

	/**
	 * Screen-side states: a like request or an upload still waiting for its answer.
	 */
	boolean likeRunning;
	boolean uploading;

	/**
	 * Field initializers run before this body, so tagStructArray and withStructArray get a second
	 * new UserNameMap here. Gson calls this constructor too, so these defaults remain for keys
	 * absent from the JSON.
	 */
	public Photo2() {
		super();
		this.hidden = false;
		this.userName = "";
		this.reviewed = false;
		this.pinned = false;
		this.tagStructArray = new UserNameMap();
		this.withStructArray = new UserNameMap();
		this.loaded = false;
		this.shareText = "";
		this.rowIndex = 0;
		this.timestamp = 0;
		this.impressions = "";
	}
	public boolean isActiveFlag() {
		return activeFlag==1;
	}

	public void setActiveFlag(boolean activeFlag) {
		this.activeFlag = activeFlag? 1 : 0;
	}
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getThumbUrl() {
		return thumbUrl;
	}

	public void setThumbUrl(String thumbUrl) {
		this.thumbUrl = thumbUrl;
	}

	public UserDetails getUser() {
		return user;
	}

	public void setUser(UserDetails user) {
		this.user = user;
	}

	public Restaurant2 getRestaurant() {
		return restaurant;
	}

	public Restaurant2 getRestaurantAlias(){
		return restaurant;
	}
	
	public void setRestaurant(Restaurant2 restaurant) {
		this.restaurant = restaurant;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getFriendlyTime() {
		return friendlyTime;
	}

	public void setFriendlyTime(String friendlyTime) {
		this.friendlyTime = friendlyTime;
	}

	/**
	 * Builds a new list on each call by unwrapping each CommentHolder in order. Adding to or
	 * removing from the result leaves the photo's own list unchanged.
	 */
	public ArrayList<Comment2> getComments() {
		ArrayList<Comment2> comments2 = new ArrayList<Comment2>();
		for (CommentHolder comment : comments) {
			comments2.add(comment.getComment());
		}
		return comments2;
	}

	/**
	 * Discards the current list and wraps each Comment2 in a new CommentHolder, keeping order. A
	 * null argument throws NullPointerException when the loop starts.
	 */
	public void setComments(ArrayList<Comment2> comments2) {
		this.comments = new ArrayList<CommentHolder>();
		for (Comment2 comment : comments2) {
			CommentHolder c = new CommentHolder();
			c.setComment(comment);
			this.comments.add(c);
		}
	}

	/**
	 * Same unwrapping as getComments: a fresh list with one LikeInfo per wrapper, in order.
	 */
	public ArrayList<LikeInfo> getLikes() {
		ArrayList<LikeInfo> likesInfo = new ArrayList<LikeInfo>();
		for (LikeWrapper likeWrapper : likes) {
			likesInfo.add(likeWrapper.getLike());
		}
		return likesInfo;
	}

	/**
	 * Clears and refills the existing likes list in place rather than assigning a new one, so the
	 * list instance stays the same.
	 */
	public void setLikes(ArrayList<LikeInfo> likesInfo) {
		this.likes.clear();
		for (LikeInfo likeInfo : likesInfo) {
			LikeWrapper likeWrapper = new LikeWrapper();
			likeWrapper.setLike(likeInfo);
			this.likes.add(likeWrapper);
		}
	}

	public boolean isZomatoPhoto() {
		return zomatoPhoto;
	}

	public void setZomatoPhoto(boolean zomatoPhoto) {
		this.zomatoPhoto = zomatoPhoto;
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int getLikesCount() {
		return likesCount;
	}

	public void setLikesCount(int likesCount) {
		this.likesCount = likesCount;
	}

	public boolean isLiked() {
		return liked == 1;
	}

	public void setLiked(boolean b) {
		this.liked = b ?  1 : 0;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
	public boolean isReviewed() {
		return reviewed;
	}
	public void setReviewed(boolean reviewed) {
		this.reviewed = reviewed;
	}
	/**
	 * Two photos are equal when their id strings match, whatever their URLs or counts differ in. A
	 * null or another type gives false.
	 */
	@Override
	public boolean equals(Object o) {
		if(o == null || !(o instanceof Photo2)){
			return false;
		} else {
			Photo2 photo2 = (Photo2) o;
			return id.equals(photo2.getId());
		}
	}
	
	/**
	 * Positional indices that start at -1 from their initializers and change only through their
	 * setters.
	 */
	int position = -1;
	int prevIndex = -1;
	int nextIndex = -1;
	@Expose
	@SerializedName("user_name")
	String userName;
	boolean pinned;
	
	public void setPosition(int position) {
		this.position = position;
	}
	public void setPrevIndex(int prevIndex) {
		this.prevIndex = prevIndex;
	}
	public void setNextIndex(int nextIndex) {
		this.nextIndex = nextIndex;
	}
	public int getNextIndex(){
		return nextIndex;
	}
	
	/**
	 * @return the tagStructArray
	 */
	public Map<Integer, String> getTagStructArray() {
		return tagStructArray.getUserNames();
	}

	/**
	 * @param tagStructArray the tagStructArray to set
	 */
	public void setTagStructArray(Map<Integer, String> tagStructArray) {
		this.tagStructArray.setUserNames(tagStructArray);
	}

	/**
	 * @return the withStructArray
	 */
	public Map<Integer, String> getWithStructArray() {
		return withStructArray.getUserNames();
	}

	/**
	 * @param withStructArray the withStructArray to set
	 */
	public void setWithStructArray(Map<Integer, String> withStructArray) {
		this.withStructArray.setUserNames(withStructArray);
	}
	
	public boolean isLoaded() {
		return loaded;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}

	/**
	 * @return the shareText
	 */
	public String getShareText() {
		return shareText;
	}

	/**
	 * @param shareText the shareText to set
	 */
	public void setShareText(String shareText) {
		this.shareText = shareText;
	}
	
	public int getRowIndex() {
		return rowIndex;
	}
	public void setRowIndex(int rowIndex) {
		this.rowIndex = rowIndex;
	}
	
	public String getImpressions() {
		return impressions;
	}
	public void setImpressions(String impressions) {
		this.impressions = impressions;
	}
	public void setHidden(boolean hidden) {
		this.hidden = hidden;
	}
	/**
	 * A null type returns false instead of throwing; otherwise only the exact lowercase string
	 * "instagram" matches.
	 */
	public boolean isInstagram(){
		return type != null ? type.equals("instagram") : false;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	public String getUserName(){
		return userName;
	}
	public void setUserName(String userName){
		this.userName = userName;
	}

	/**
	 * Each method from here to setCommentCount forwards to an existing accessor, so both names
	 * read or write the same field.
	 */
	public String getPhotoId() {
		return getId();
	}

	public String getImageUrl() {
		return getUrl();
	}

	public boolean isActive() {
		return isActiveFlag();
	}

	public void setLikeCount(int likesCount) {
		setLikesCount(likesCount);
	}

	public void setCommentCount(int commentsCount) {
		setCommentsCount(commentsCount);
	}

	public int getUserPhotoCount() {
		return userPhotoCount;
	}

	public void setLikeRunning(boolean likeRunning) {
		this.likeRunning = likeRunning;
	}

	public void setUploading(boolean uploading) {
		this.uploading = uploading;
	}

	/**
	 * An owner's upload (owner_upload, stored in hidden) lets only a comment's author edit or
	 * delete it; the photo's owner may not.
	 */
	public boolean isCommentEditRestricted() {
		return hidden;
	}
}
