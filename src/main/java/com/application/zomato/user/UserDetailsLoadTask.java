/*
 * Loads the first page of a user's reviews or blog posts and the profile counts for the MyReviews
 * screen. The background step reads a userdetails URL through CacheManager into the userData field
 * and appends the list to the shown user. For the viewer's own profile, it also merges the list
 * into the cached info entry. The UI step then populates the list and copies the counts from
 * userData. The two steps communicate only through userData and the shared MyReviews object, since
 * the background result is always null.
 */
package com.application.zomato.user;

import android.os.AsyncTask;

import com.application.zomato.app.AppUtils;
import com.application.zomato.app.CacheManager;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.data.UserProfile;
import com.zomato.model.Review;

import java.util.ArrayList;

public class UserDetailsLoadTask extends AsyncTask {
	/**
	 * Starts as an empty profile and is replaced by the cache result, which may be null; the UI
	 * step reads whatever is here last.
	 */
	UserProfile userData;
	final MyReviews reviews;


	public UserDetailsLoadTask(MyReviews myReviews) {
		super();
		userData = new UserProfile();
		reviews = myReviews;
	}

	@Override
	protected Object doInBackground(Object params[]) {
		// Parameters passed to execute are ignored; the offset is fixed by the URL, which carries
		// no start value.
		return fetchUserData(new Void[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		applyUserData((ArrayList)result);
	}

	protected ArrayList<Review> fetchUserData(Void params[]) {
		try {
			// Same URL shape as the paging task but without a start offset, so this fetches the
			// first 5 items.
			String url = (new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.user.getId()).append("?browser_id=").append(reviews.currentUserId).append("&type=").append(reviews.reviewType).append("&count=").append(5).append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString();
			AppUtils.log("MyReviews", (new StringBuilder()).append("url: ").append(url).toString());
			userData = (UserProfile)CacheManager.get(url, "UserData", 86400);
			// Any reviewType other than BLOG_TYPE, including null, loads reviews; the total count
			// is copied along with the list so the paging task can tell when the list is complete.
			if(reviews.reviewType == null || !reviews.reviewType.equals(AppUtils.BLOG_TYPE)) {
                if(userData != null && userData.getReviews() != null) {
                    reviews.user.addReviews(userData.getReviews());
                    reviews.user.setReviewsCount(userData.getReviewsCount());
                }
            } else {
                if(userData != null && userData.getBlogPosts() != null) {
                    reviews.user.addBlogPosts(userData.getBlogPosts());
                    reviews.user.setBlogsCount(userData.getBlogsCount());
                }
            }
            if(reviews.user != null && reviews.user.getId() == reviews.currentUserId)
            {
                UserProfile userprofile = (UserProfile)CacheManager.get((new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.currentUserId).append("?browser_id=").append(reviews.currentUserId).append("&type=info&&").append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString(), "UserData");
                if(userprofile != null)
                {
                    // In blog mode with no blog list, control falls to the else branch and merges
                    // the user's reviews instead.
                    if(reviews.reviewType != null && reviews.reviewType.equals(AppUtils.BLOG_TYPE) && reviews.user.getBlogPosts() != null)
                    {
                        userprofile.addBlogPosts(reviews.user.getBlogPosts());
                        CacheManager.put((new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.currentUserId).append("?browser_id=").append(reviews.currentUserId).append("&type=info&&").append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString(), userprofile, "UserData", 86400);
                    } else
                    if(reviews.user.getReviews() != null)
                    {
                        userprofile.addReviews(reviews.user.getReviews());
                        CacheManager.put((new StringBuilder()).append(AppUtils.BASE_URL).append("userdetails.json/").append(reviews.currentUserId).append("?browser_id=").append(reviews.currentUserId).append("&type=info&&").append(AppUtils.getUrlParams(reviews.getApplicationContext())).toString(), userprofile, "UserData", 86400);
                    }
                }
            }
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
        // Always null; the result of this step is never used, and the data travels through
        // userData and reviews.user.
        return null;
    }

    protected void applyUserData(ArrayList result)
    {
        // Runs even when loading failed, so the screen shows whatever the user object already
        // holds.
        reviews.populateReviews();
        // Counts are copied only when the loaded profile has a positive id equal to the shown
        // user's id, so a null or mismatched profile leaves them unchanged.
        if(userData != null && userData.getId() > 0L && userData.getId() == reviews.user.getId())
        {
            reviews.user.setReviewsCount(userData.getReviewsCount());
            reviews.user.setPhotosCount(userData.getPhotosCount());
            reviews.user.setFollowersCount(userData.getFollowersCount());
            reviews.user.setFollowsCount(userData.getFollowsCount());
            reviews.user.setWishlistsCount(userData.getWishlistsCount());
            reviews.user.setBeenThereCount(userData.getBeenThereCount());
            reviews.user.setBlogsCount(userData.getBlogsCount());
            // Other parts of the app listening through UploadManager2 are told that this user
            // changed, with 1269 as the notification code.
            UploadManager2.notifyUserChanged(reviews.user.getId(), reviews.user, 1269);
            AppUtils.log("rw", (new StringBuilder()).append("size ps").append(userData.getReviewsCount()).append(" ").append(userData.getReviews().size()).toString());
        }
    }
}
