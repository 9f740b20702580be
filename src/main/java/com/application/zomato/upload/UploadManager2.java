/*
 * Static hub that starts background tasks for user actions, such as reviews, photos, likes,
 * comments, follows, bookmarks, collections and profile edits, and broadcasts their progress to
 * registered UploadCallback2 listeners. init must run first, because it sets the static context
 * and prefs that these methods and the task classes read. Many action methods first call
 * notifyListeners (onUploadStatus) so the screen can update at once, then start a task on
 * AsyncTask.THREAD_POOL_EXECUTOR, and most then send an analytics event. Tasks report completion
 * through notifyUploadListeners (onUploadFinished) with a numeric type code. The pending review
 * and photo id lists record uploads still running.
 */
package com.application.zomato.upload;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Debug;
import android.widget.Toast;

import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.ItemDetails;
import com.application.zomato.data.ListingPage;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.user.ReviewDraft;
import com.application.zomato.user.UserServiceLocator;
import com.crashlytics.android.Crashlytics;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model.Review;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.RejectedExecutionException;

public class UploadManager2 {
	
	/**
	 * Null until init runs, so any call that reads the uid before then throws
	 * NullPointerException.
	 */
	static SharedPreferences prefs;
	/**
	 * Set only when init is given the application object; without it, addListener skips clearing
	 * the caches.
	 */
	static ZomatoApp app;
	public static Context context;
	/**
	 * A plain ArrayList keyed by ItemDetails.followingCount: queueReview adds entries and
	 * onReviewUploaded removes them.
	 */
	private static List<Integer> pendingReviewIds;
	private static List<Integer> pendingPhotoIds;
	/**
	 * Weak references mean a registered screen is not kept alive by this list. Entries whose
	 * referent has been collected are skipped when notifying and pruned on add and remove, and the
	 * copy-on-write list lets callbacks add or remove listeners while a notify loop runs.
	 */
	private static CopyOnWriteArrayList<WeakReference<UploadCallback2>> listeners;
	
	static
	{
		pendingReviewIds = new ArrayList<Integer>();
		pendingPhotoIds = new ArrayList<Integer>();
		listeners = new CopyOnWriteArrayList<WeakReference<UploadCallback2>>();
	}
	
	public static void init(Context context){
		
		UploadManager2.context = context;
		// The "uid" read from these prefs is the user id passed to
		// most notifications.
		prefs = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
		// Any other Context still sets context and prefs but leaves app null.
		if(context instanceof ZomatoApp)
			app = (ZomatoApp)context;
		
	}
	
	// Removes listeners whose referents have been garbage collected
	private static boolean pruneDeadListeners() {
		boolean pruned = false;
		 
		// Walks from the end so that removing by index does not shift entries not yet visited.
		// With three entries and [0] dead, it checks 2, then 1, then 0.
		for (int i=listeners.size()-1; i>=0; i--) {
			WeakReference<UploadCallback2> ref = listeners.get(i);
			if (ref.get() == null) {
				listeners.remove(i);
				pruned = true;
			}
		}
		 
		return pruned;
	}
	
	public static void loadUserCache(Context context){
		new StartAppTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	
	public static void addListener(UploadCallback2 listener)
	{
		pruneDeadListeners();
		// The same listener added twice is stored twice and is notified twice.
		listeners.add(new WeakReference<UploadCallback2>(listener));
		
		//Clean up caches if memory is too low
		double percentFull = (double) Debug.getNativeHeapAllocatedSize()/Runtime.getRuntime().maxMemory();
		if(percentFull > .7 && app!=null){
			if(app.imageCache!=null)
				app.imageCache.clear();
			if(app.bitmapCache!=null)
				app.bitmapCache.clear();
			if(app.markerIconCache!=null)
				app.markerIconCache.clear();
		}
	}
	
	public static void removeListener(UploadCallback2 listener)
	{
		pruneDeadListeners();
		// Also walks backwards for index removal, and removes every entry equal to the listener,
		// including duplicates.
		for(int i=listeners.size()-1; i>=0; i--)
		if(listeners.get(i).get().equals(listener))
			listeners.remove(i);
	}

	public static boolean isReviewPending(int reviewId)
	{
		if(pendingReviewIds.contains(reviewId))
			return true;
		return false;
	}
	protected static void queueReview(ItemDetails review)
	{
		// followingCount is the pending key; onReviewUploaded looks up the same field.
		pendingReviewIds.add(review.followingCount);
		notifyListeners(100, prefs.getInt("uid", 0),
				"", review);
	}
	/**
	 * On success it refreshes recently viewed with {followerCount, 1} and re-fetches user info
	 * with request code 1523. On failure it saves a draft only for collectionCount 100 or 101. In
	 * both cases it then clears the pending id and reports with collectionCount as the type.
	 */
	protected static void onReviewUploaded(ItemDetails data, Object id, Boolean success)
	{
		if(success)
		{ //clear caches
			new RecentlyViewedUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{data.followerCount, 1});;
			UserServiceLocator.hasUser((long) data.followerCount);
			fetchUserInfo(data.followerCount, null, 1523);
		}
		else
		{ //draft review
			if(data.collectionCount == 101 || data.collectionCount == 100) {
				new SaveDraftTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, data);
			}
		}
		if(pendingReviewIds.contains(data.followingCount))
			pendingReviewIds.remove(Integer.valueOf(data.followingCount));
		// Reads the uid from AppPreferences.getPrefs() rather than from the prefs field.
		notifyUploadListeners(data.collectionCount, AppPreferences.getPrefs().getInt("uid",0),
				data.followerCount, id, data.followingCount, success, "");
	}
	public static void startReviewUpload (ItemDetails review, Activity context)
	{
		Intent uploadIntent = new Intent(context, UploadService.class);
		
		//set data
		Bundle extras = new Bundle();
		extras.putSerializable("EXTRA_UPLOAD_OBJECT", review);
		// Type 1 marks a review; startPhotoUpload sends 3 for a photo.
		extras.putInt("EXTRA_UPLOAD_TYPE", 1);
		uploadIntent.putExtras(extras);
		
		//start service
		context.startService(uploadIntent);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Add", "ReviewAdd", "");
	}
	public static void updateReviewThanks(int reviewId, int type, String entityType)
	{
		// The listeners hear the type code, with the review id as the position, before the task
		// starts. For tracking, 103 maps to thank and 104 to unthank; any other type sends an
		// empty action.
		notifyListeners(type,reviewId,"",null);
		new LikeReviewTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,reviewId,type,entityType);
		
		// Tracking
		try{
			String action = "";
			
			if ( type == 103 ){
				action = "ReviewThank";
			}else if ( type == 104 ){
				action = "ReviewUnthank";
			}
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", action, "");
		} catch(Exception e){
		
		}
	}
	
	public static boolean isPhotoPending(int photoId)
	{
		//check list for photo Id
		return pendingPhotoIds.contains(photoId);
	}
	protected static void queuePhoto(ListingPage photo){
		pendingPhotoIds.add(photo.getId());
		notifyListeners(200, prefs.getInt("uid",0), "", photo);
	}
	protected static void onPhotoUploaded(ListingPage photo,
			ArrayList<Photo2> addedPhotos, Boolean success) {
		if(pendingPhotoIds.contains(photo.getId()))
			pendingPhotoIds.remove(Integer.valueOf(photo.getId()));
		// The count slot carries photo.getCount() and the position carries the photo id.
		notifyUploadListeners(200,prefs.getInt("uid",0),
				photo.getCount(), addedPhotos, photo.getId(), success, "");
		
	}
	public static void startPhotoUpload(ListingPage photo, Activity context)
	{
		//start upload service
		Intent uploadIntent = new Intent(context, UploadService.class);
		
		//set data
		Bundle extras = new Bundle();
		extras.putSerializable("EXTRA_UPLOAD_OBJECT", photo);
		extras.putInt("EXTRA_UPLOAD_TYPE", 3);
		uploadIntent.putExtras(extras);
		
		//start service
		context.startService(uploadIntent);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Add", "PhotoAdd", "");
	}
	/**
	 * Saves a photo's caption, restaurant and tagged users; the result comes back as upload code
	 * 201.
	 */
	public static void tagPhoto(String photoId, String caption, int restaurantId, String userIds){
		// The restaurant id is sent to the task as text.
		new EditPhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoId, caption, String.valueOf(restaurantId), userIds);
	}

	public static void likePhoto(String photoId, int like, String entityType){
		// Code 203 is a like and 204 an unlike; tracking picks its label from these codes.
		notifyListeners(like,0,photoId,null);
		new LikePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,photoId, like, entityType);
		
		// Tracking
		try{
			String action = "";
			
			if ( like == 204 ){
				action = "PhotoUnlike";
			}else if ( like == 203 ){
				action = "PhotoLike";
			}
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", action, "");
		} catch(Exception e){
		
		}
	}
	public static void checkInLike(int checkInId, int like, String entityType){
		// Code 1506 is a like and 1507 an unlike.
		notifyListeners(like,checkInId,"",null);
		new LikeCheckInTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, checkInId, like, entityType);
		
		// Tracking
		try{
			String action = "";
			
			if ( like == 1507 ){
				action = "CheckInUnlike";
			}else if ( like == 1506 ){
				action = "CheckInLike";
			}
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", action, "");
		}catch(Exception e){
		
		}
	}
	public static void expertStoryLike(String id,int action){
		// Code 150 is a like and 151 an unlike.
		notifyListeners(action,0,id,null);
		new LikeExpertStoryTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,id,action);
		
		// Tracking
		try{
			String act = "";
			
			if ( action == 151 ){
				act = "ExpertStoryUnlike";
			}else if ( action == 150 ){
				act = "ExpertStoryLike";
			}
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", act, "");
		} catch(Exception e) {
			
		}
	}
	public static void removeProfilePicture(){
		new RemoveProfilePictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "update", "RemoveProfilePicture", "");
	}
	public static void updateProfile(String[] params){
		new EditProfileTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "update", "Profile", "");
	}
	public static void updateProfilePicture(String url){
		new UploadProfilePictureTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "update", "ProfilePicture", "");
	}

	public static void addReviewComment(int reviewId, String comment, int source){
		new AddReviewCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reviewId, comment, source);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", "ReviewComment", "");
	}

    public static void addCheckinComment(int checkinId, String comment, HashMap<Integer, String> mentionMap){
        // The three params match the order CheckinCommentTask casts them in.
        new CheckinCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, checkinId, comment, mentionMap);

        // Tracking
        AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", "CheckinComment", "");
    }
	
	public static void addManagementReply(int reviewId, String comment, int source){
		// No analytics event is sent for management replies.
		new ManagementReplyTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, reviewId, comment, source);
	}
	
	public static void addPhotoComment(Comment2 comment, int photoId, String entityType){
		// The photo id goes to the task as text, so 15 is sent as "15".
		new AddPhotoCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comment, photoId+"", entityType);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", "PhotoComment", "");
	}
	
	public static void addExpertComment(String entityId, String comment, HashMap<Integer, String> mentionMap){
		new ExpertCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, entityId, comment, mentionMap);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", "ExpertComment", "");
	}
	
	public static void sendTaggedEntryRequest(String collectionId, String addedIds, String removedIds, int action){
		// collectionId must be numeric text, or parseInt throws NumberFormatException. The call
		// goes to the int overload, where addedIds fills resId and removedIds fills nickname.
		sendTaggedEntryRequest(Integer.parseInt(collectionId), addedIds, removedIds, action);
	}
	
	public static void cancelReviewUpload(ItemDetails review){
		new DraftReviewUploadTask(review).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Sends completion results. Cleared references are skipped, and a listener that removes itself
	 * during its callback does not disturb the loop.
	 */
	public static void notifyUploadListeners(int type, int id, int count, Object result, int position, boolean success, String err)
	{
		for(WeakReference<UploadCallback2> ref : listeners)
		{
			UploadCallback2 cb = ref.get();
			if(cb!=null)
				cb.onUploadFinished(type, id, count, result, position, success, err);
		}			
	}
	static void onReviewDeleteResult(int position, Object[] result, int resId, Review review, int type)
	{
		// result[1] must be a String, or the cast throws before any listener hears of it.
		Toast.makeText(context, (String)result[1], Toast.LENGTH_SHORT).show();
		// Success means result[0] equals "success"; type is sent as text, so 2 becomes "2".
		notifyUploadListeners(102, prefs.getInt("uid",0), resId, review, position,
				result[0].equals("success"), type+"");

		if (result[0].equals("success")){
			// A delete sends {resId, 0}, while a successful upload sends {followerCount, 1}.
			new RecentlyViewedUpdateTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{resId,0});;
		}

	}
	public static void deleteReview(int ratingInt, int resId, int position, Review review)
	{
		// The rating travels as text in the postId slot.
		notifyListeners(102, resId, Integer.toString(ratingInt), review);
		new DeleteReviewTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, ratingInt, resId, position, review);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Add", "ReviewDelete", "");
	}
	public static void deleteCheckin(int position, FeedPost checkIn){
		// Only notifies, with code 1502 and the restaurant id; no task is started here.
		notifyListeners(1502, checkIn.getRestaurant().getId(), Integer.toString(position), checkIn);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Add", "CheckinDelete", "");
	}
	public static void deletePhoto(String serviceArgs, String userId, int position)
	{
		// Code 202, the list position, and the user id in the postId slot.
		notifyListeners(202, position, userId, null);
		new DeletePhotoTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceArgs, userId, position+"");
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Add", "PhotoDelete", "");
	}
	public static void setUserFollow(int userId, int action)
	{
		//notify listeners of action taken
		notifyListeners(action==1 ? 300 : 301,
				userId, "", null);
		
		//call service to perform action remotely
		try{
			new FollowUserTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{userId, action});
		}
		catch(RejectedExecutionException e){
			Crashlytics.logException(e);
		}
		
		// Tracking
		try{
				String actionName = "";
				if ( action == 1 ){
					actionName = "UserFollow";
				} else {
					actionName = "UserUnfollow";
				}

				AnalyticsTracker.sendEvent(UploadManager2.context, "Network", actionName, "");
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void setBookmark(int resId, int action)
	{
		// Bookmarks and the wishlist share codes 600 and 601.
		notifyListeners(action==1 ? 600 : 
				601, resId, "", null);
		try{
			new FavoriteRestaurantTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resId, action);
		}
		catch(RejectedExecutionException e){
			
		}
		
		// Tracking
		try{
			String actionString = action == 1 ? "BookmarkAdd" : "BookmarkRemove";
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", actionString, "");
		}catch(Exception e){
		
		}		
	}
	public static void setWishlist(int resId, int action, String source, String resType){
		notifyListeners(action==1 ? 600 : 
				601, resId, "", null);
		new FavoriteRestaurantTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resId, action, source, resType );
		
		// Tracking
		try{
			String actionString = action == 1 ? "WishlistAdd" : "WishlistRemove";
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", actionString, source);
		}catch(Exception e){
		
		}		
	}
	public static void setBeenThere(int resId, int action)
	{
		try{
			// No listener is notified before this task starts.
			new BeenThereTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Integer[]{resId, action});
		} catch (Exception e){
			e.printStackTrace();
		}

		// Tracking
		try{
			String actionString = action == 1 ? "BeenThereAdd" : "BeenThereRemove";
			
			AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", actionString, "");
		}catch(Exception e){
		
		}
	}
	public static void refreshUserState(int userId, int infoType, int eventType)
	{
		new SaveOfferTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId, infoType, eventType);
	}
	public static void editComment(String resId, String userId, String reviewId, String comment,
			int result)
	{
		new EditCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, resId, userId, 
				reviewId, comment, Integer.toString(result));
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", "EditComment", "");
	}
	public static void postRating(int rating, int balls, double randomId, String review,
			String friendsNamesObject)
	{
		new RateRestaurantTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, rating, balls, randomId, 
				review, friendsNamesObject);
		
		// Tracking
		AnalyticsTracker.sendEvent(UploadManager2.context, "Add", "Rating", "");
	}
	public static void likeComment(int likeId, int likeType, int dislikeType, String unlike,
			String like)
	{
		notifyListeners(likeType, likeId, "", null);
		new LikeCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, likeId, likeType, dislikeType, unlike, like);
		
		// Tracking
		try{
			String action = "";
			
			if ( likeType == 1401 ){
				action = "UNLIKE";
			}else if ( likeType == 1400 ){
				action = "LIKE";
			}
			
			// An event is sent only when unlike is not null; its name is unlike plus "_" plus the
			// action, so "review" with 1400 gives "review_LIKE".
			if ( unlike != null ){
				AnalyticsTracker.sendEvent(UploadManager2.context, "Engage", unlike + "_" + action, "");
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
	public static void syncUserData() 
	{
		// Code 1450 is both the listener id and the task's param.
		notifyListeners(1450, 0, "", null);
		new NotificationsReadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, 1450);
	}
	public static void fetchUserInfo(int userId, ReviewDraft draft, int request)
	{
		new UploadObjectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, userId, draft, request);
	}
	public static void fetchNotifications(int callbackId)
	{
		notifyListeners(callbackId, 0, "", null);
		try {
			new AppIdTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} catch (RejectedExecutionException e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

    public static void sendEntryRequest(int collectionId, String resId, int action)
    {
        notifyListeners(action, collectionId, "", null);
        // This starts through the task's own startAdd rather than executeOnExecutor.
        new AddRestaurantToCollectionTask().startAdd(collectionId, resId, action);
    }

    public static void sendTaggedEntryRequest(int collectionId, String resId, String nickname, int action)
    {
        notifyListeners(action, collectionId, "", null);
        new AddRestaurantToCollectionTask().startAdd(collectionId, resId, nickname,action);
    }

    public static void createCollection(String[] collData, int callbackId) {
        notifyListeners(callbackId, 0, "", null);
        new CreateCollectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, collData);
        AnalyticsTracker.sendEvent(context, "Add", "Collection", "Create");
    }

    public static void deleteCollection(int collId, int callbackId)
    {
        notifyListeners(callbackId, collId,  "", null);
        new DeleteCollectionTask().deleteCollection(collId, callbackId);
        AnalyticsTracker.sendEvent(context, "Add", "Collection", "Delete");
    }

    public static void editCollection(final int collectionId, String collectionName, String collectionDescription, String collectionTags, int callbackId) {
        notifyListeners(callbackId, collectionId,  "", null);
        new EditUserCollectionTask().startEdit(collectionId, collectionName, collectionDescription, collectionTags, callbackId);
        AnalyticsTracker.sendEvent(context, "Add", "Collection", "Edit");
    }

    /**
     * Sends in-progress status and skips cleared references, in the same way as
     * notifyUploadListeners.
     */
    public static void notifyListeners(int uploadId, int position, String postId, Object result)
    {
        for(WeakReference<UploadCallback2> ref : listeners)
        {
            UploadCallback2 cb = ref.get();
            if(cb!=null)
                cb.onUploadStatus(uploadId, position, postId, result);
        }
    }

    public static void addCollectionBookmark(final int collectionId, final int type) {
        notifyListeners(type, collectionId,  "", null);
        new BookmarkCollectionTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, collectionId, type);
        AnalyticsTracker.sendEvent(context, "Add", "Collection", "Bookmark");
    }

    public static void deleteCommentById(String profilePhotoId, String reviewId, String isAReview, String deletePhotoComment) {
        new DeleteCommentTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, profilePhotoId, reviewId, isAReview, deletePhotoComment);
        AnalyticsTracker.sendEvent(context, "Engage", "CommentDelete", isAReview);
    }

    public static void notifyUserChanged(int uid, UserProfile user, int type) {
       // A user change reuses onUploadStatus, with the caller's type code and the user as the
       // result.
       notifyListeners(type, uid, "", user);
    }
}
