/*
 * Models one review from JSON together with its comments, photos, tags, management replies and a
 * few client-side flags. Lists arrive in wrapper form (CommentHolder, PhotoWrapper,
 * ManagementCommentWrapper). Each list getter unwraps them into a new list, and each matching
 * setter wraps incoming items again, so the JSON shape and the shape callers see stay apart. The
 * id is a string in JSON but is read and written as an int through getIdValue and setIdValue,
 * which setState and setType also go through. Liked state is an int 1 or 0 behind boolean
 * accessors.
 */
package com.zomato.model;

import android.support.annotation.NonNull;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zomato.util.StringUtils;
import com.zomato.model2.UserDetails;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class Review implements Serializable {
	private boolean flagged = false;

	/**
	 * Matches any run of carriage returns, newlines and spaces, so getShortText can fold a
	 * multi-line review into one line with single spaces.
	 */
	private static final Pattern WHITESPACE = Pattern.compile("[\r\n ]+");

	@Expose
    @SerializedName("id")
	String id = "";
	@Expose
    @SerializedName("review_time")
	String reviewTime = "";
	@Expose
    @SerializedName("review_time_friendly")
	String reviewTimeFriendly = "";
	@Expose
    @SerializedName("review_last_updated_time_friendly")
	String reviewLastUpdatedTimeFriendly = "";
	@Expose
    @SerializedName("rating")
	double rating = 0;
	@Expose
    @SerializedName("rating_color")
	String ratingColor = "";
	@Expose
    @SerializedName("rating_text")
	String ratingText = "";
	@Expose
    @SerializedName("timestamp")
	long timestamp = 0L;
	@Expose
    @SerializedName("review_text")
	String reviewText = "";
	@Expose
    @SerializedName("comments_count")
	int commentsCount = 0;
	@Expose
    @SerializedName("likes")
	int likes = 0;
	@Expose
    @SerializedName("liked_by_user")
	int likedByUser = 0;
	@Expose
    @SerializedName("photos")
	private final ArrayList<PhotoWrapper> photos = new ArrayList<>();
	@Expose
    @SerializedName("comments")
	ArrayList<CommentHolder> comments = new ArrayList<>();
	@Expose
    @SerializedName("impressions")
	String impressions = "";

	private String extraText = "";

	@Expose
    @SerializedName("review_type")
	String reviewType = "";
	@Expose
    @SerializedName("external_u_r_l")
	String externalUrl = "";
	@Expose
    @SerializedName("urbanspoon_status")
	int urbanspoonStatus = 0;
	@Expose
    @SerializedName("tag_struct_array")
	UserNameMap tagStructArray = new UserNameMap();
	@Expose
    @SerializedName("with_struct_array")
	UserNameMap withStructArray = new UserNameMap();
	@Expose
    @SerializedName("user")
	UserDetails user = new UserDetails();
	@Expose
    @SerializedName("restaurant")
	Restaurant2 restaurant = new Restaurant2();
    @Expose
    @SerializedName("management_comments_count")
    int managementCommentsCount;
    /**
     * Starts empty with capacity 0. Its count is held separately in managementCommentsCount, which
     * addManagementComment and setManagementComments leave unchanged.
     */
    @Expose
    @SerializedName("management_comments")
    ArrayList<ManagementCommentWrapper> managementComments = new ArrayList<>(0);

	private int pendingCount = 0;
	@Expose
    @SerializedName("deleted_flag")
	int deletedFlag = 0;
	@Expose
    @SerializedName("user_photo_count")
	int userPhotoCount = -1;
	@Expose
    @SerializedName("restaurant_user_photos_count")
	int restaurantUserPhotosCount = -1;

    @Expose
    @SerializedName("photo_count")
    int photoCount;

	private boolean highlighted = false;
	/**
	 * Set while a like of this review waits for the server's answer.
	 */
	private boolean likeRunning = false;
	private String highlightText = "";
	private int highlightCount = 0;

	@NonNull
	public String getShortText() {
		// Returns the review text on one line, cut to at most 400 characters plus an ellipsis. A
		// null text gives "".
		String shortText;
		if (reviewText == null) {
			shortText = "";
		} else {
			shortText = WHITESPACE.matcher(reviewText).replaceAll(" ");
			// The test uses the trimmed length, so leading or trailing spaces do not push the text
			// over the limit, but the cut counts them. For example, a 450-character single-line
			// text becomes its first 400 characters followed by "...", 403 characters in all.
			if (shortText.trim().length() > 400) {
				shortText = shortText.substring(0, 400) + "...";
			}
		}
		return shortText;
	}

	public void setExtraText(String text) {
	    extraText = text;
    }

	public String getRatingColor() {
		return ratingColor;
	}

	public void setRatingColor(String ratingColor) {
		this.ratingColor = ratingColor;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public int getIdValue() {
		// An empty id gives 0 instead of reaching parseInt. A non-numeric id such as "abc" still
		// makes parseInt throw NumberFormatException.
		return !StringUtils.isEmpty(id) ? Integer.parseInt(id) : 0;
	}

    public void setIdValue(int idValue) {
        this.id = String.valueOf(idValue);
    }

	public String getReviewTimeFriendly() {
		return reviewTimeFriendly;
	}

	public void setReviewTimeFriendly(String reviewTimeFriendly) {
		this.reviewTimeFriendly = reviewTimeFriendly;
	}

	public String getReviewLastUpdatedTimeFriendly() {
		return reviewLastUpdatedTimeFriendly;
	}

	public void setReviewLastUpdatedTimeFriendly(String reviewLastUpdatedTimeFriendly) {
		this.reviewLastUpdatedTimeFriendly = reviewLastUpdatedTimeFriendly;
	}

	public void setReviewTime(String reviewTime) {
		this.reviewTime = reviewTime;
	}

	public double getRating() {
		return rating;
	}

	public void setRating(double rating) {
		this.rating = rating;
	}

    /**
     * Writes the same field as setRating.
     */
    public void setRatingAlt(double rating) {
        this.rating = rating;
    }

    public String getReviewTextClean() {
        return StringUtils.clean(reviewText);
    }

	public void setReviewText(String reviewText) {
		this.reviewText = reviewText;
	}

	public boolean isLikedByUser() {
		return likedByUser == 1;
	}

	public void setLikedByUser(boolean likedByUser) {
		this.likedByUser = likedByUser ? 1 : 0;
	}

	public List<Photo2> getPhotos() {
		// Returns an immutable empty list when photos is null. Otherwise it returns a new list of
		// unwrapped photos, so edits to the result do not change this review.
		if (photos == null) {
			return Collections.emptyList();
		}
		List<Photo2> resultPhotos = new ArrayList<>(photos.size());
		for (PhotoWrapper photo : photos) {
			resultPhotos.add(photo.getPhoto());
		}
		return resultPhotos;
	}

	public void setPhotos(Iterable<Photo2> photos) {
		// The clear runs before the null check, so passing null leaves the review with no photos
		// rather than its old ones.
		this.photos.clear();
		if (photos == null) {
			return;
		}
		for (Photo2 photo : photos) {
			PhotoWrapper photoWrapper = new PhotoWrapper();
			photoWrapper.setPhoto(photo);
			this.photos.add(photoWrapper);
		}
	}

	public int getCommentsCount() {
		return commentsCount;
	}

	public void setCommentsCount(int commentsCount) {
		this.commentsCount = commentsCount;
	}

	public int getLikes() {
		return likes;
	}

	public void setLikes(int likes) {
		this.likes = likes;
	}

    public void setRatingText(String ratingText) {
        this.ratingText = ratingText;
    }

	public List<Comment2> getComments() {
		List<Comment2> result;
		// A null comments field, as JSON null would leave it, gives an immutable empty list.
		if (comments == null) {
			result = Collections.emptyList();
		} else {
			result = new ArrayList<>(comments.size());

			for (CommentHolder commentHolder : comments) {
				// Null holders are skipped, so the result can be shorter than the stored list. A
				// holder whose comment is null still adds a null entry.
				if (commentHolder != null) {
					result.add(commentHolder.getComment());
				}
			}
		}

		return result;
	}

	public void setComments(Collection<Comment2> comments) {
		// A null argument leaves the current comments untouched, unlike setPhotos, which clears
		// them. Otherwise the list is replaced by a fresh one, with each comment wrapped in a new
		// CommentHolder.
		if (comments != null) {
			this.comments = new ArrayList<>(comments.size());
			for (Comment2 comment : comments) {
				CommentHolder commentHolder = new CommentHolder();
				commentHolder.setComment(comment);
				this.comments.add(commentHolder);
			}
		}
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}

    public void setPhotoCount(int photoCount) {
        this.photoCount = photoCount;
    }

	public Map<Integer, String> getTagNames() {
		return tagStructArray.getUserNames();
	}

	public void setTagNames(Map<Integer, String> tagNames) {
		this.tagStructArray.setUserNames(tagNames);
	}

	public Map<Integer, String> getWithNames() {
		return this.withStructArray.getUserNames();
	}

	public void setWithNames(Map<Integer, String> withNames) {
		this.withStructArray.setUserNames(withNames);
	}

	public String getImpressions() {
		return impressions;
	}

	public void setImpressions(String impressions) {
		this.impressions = impressions;
	}

	public String getReviewType() {
		return reviewType;
	}

	public void setReviewType(String reviewType) {
		this.reviewType = reviewType;
	}

	public String getExternalUrl() {
		return externalUrl;
	}

	public void setExternalUrl(String externalUrl) {
		this.externalUrl = externalUrl;
	}

	public int getUrbanspoonStatus() {
		return urbanspoonStatus;
	}

	public void setUrbanspoonStatus(int urbanspoonStatus) {
		this.urbanspoonStatus = urbanspoonStatus;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	public String getHighlightText() {
		return highlightText;
	}

	public int getHighlightCount() {
		return highlightCount;
	}

	/**
	 * A review counts as visible only while deleted_flag is 0; any other value hides it.
	 */
	public boolean isVisible() {
		return deletedFlag == 0;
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

	public void setRestaurant(Restaurant2 restaurant) {
		this.restaurant = restaurant;
	}

	public int getPendingCount() {
		return pendingCount;
	}

	public int getUserPhotoCount() {
		return userPhotoCount;
	}

	public int getRestaurantUserPhotosCount() {
		return restaurantUserPhotosCount;
	}

    public int getManagementCommentsCount() {
        return managementCommentsCount;
    }

    public void setManagementCommentsCount(int managementCommentsCount) {
        this.managementCommentsCount = managementCommentsCount;
    }

	public void addManagementComment(Comment comment) {
		// Does nothing for a null comment, or when JSON null has left managementComments null.
		if (managementComments != null && comment != null) {
            ManagementCommentWrapper managementCommentWrapper = new ManagementCommentWrapper();
            managementCommentWrapper.setManagementComment(comment);
			managementComments.add(managementCommentWrapper);
		}
	}

	public List<Comment> getManagementComments() {
		List<Comment> comments;
		// Returns an immutable empty list when the wrapper list is null, and otherwise a new list
		// of the unwrapped comments.
		if (managementComments == null) {
			comments = Collections.emptyList();
		} else {
			comments = new ArrayList<>(managementComments.size());
            if (managementComments != null) {
                for (ManagementCommentWrapper managementComment : managementComments) {
                    comments.add(managementComment.getManagementComment());
                }
            }
		}
		return comments;
	}

	public void setManagementComments(Iterable<Comment> comments) {
		this.managementComments.clear();
		if (comments == null || managementComments == null) {
			return;
		}
		for (Comment comment : comments) {
            ManagementCommentWrapper managementCommentWrapper = new ManagementCommentWrapper();
            managementCommentWrapper.setManagementComment(comment);
            managementComments.add(managementCommentWrapper);
		}
	}

	public int getId() {
		return getIdValue();
	}

	/**
	 * Placeholder rows carry their state in the id: -1 while a page loads.
	 */
	public void setState(int state) {
		setIdValue(state);
	}

	public void setType(int type) {
		// Also writes the id, so a review cannot hold a type and a state at once; whichever of
		// setState and setType runs later wins.
		setIdValue(type);
	}

	/**
	 * This method and the three below forward to isLikedByUser, getLikes, setLikedByUser and
	 * setLikes, so both sets of names read and write the same two fields.
	 */
	public boolean isLiked() {
		return isLikedByUser();
	}

	public int getLikesCount() {
		return getLikes();
	}

	public void setLiked(boolean liked) {
		setLikedByUser(liked);
	}

	public void setLikesCount(int likes) {
		setLikes(likes);
	}

	public void setLikeRunning(boolean likeRunning) {
		this.likeRunning = likeRunning;
	}
}
