/*
 * Shows one check-in post with its comments and lets the signed-in user comment, like, follow,
 * share and delete. onCreate reads the launch extras, starts CheckinDetailsLoadTask and registers
 * with UploadManager2. populateCheckin then builds the header snippet, the new-comment footer and
 * the comment adapter from the shared checkin field. Each action changes the checkin model and the
 * views at once, then sends a request through UploadManager2. Results come back in
 * onUploadFinished, which branches on the request type and reconciles checkin, the snippet and the
 * comment list. The snippet and adapter exist only after populateCheckin has run on an active
 * post, and onDestroy unregisters both listeners.
 */
package com.application.zomato.upload;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.RecommendationsPage;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.FeedPost;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.data.UserProfile;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.main.Home;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.restaurant.RestaurantPage;
import com.application.zomato.user.UserPage;
import com.application.zomato.views.CheckinSnippet;
import com.application.zomato.views.TagEditTextRegular;
import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.IndexValueListener;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.model2.UserDetails;
import com.zomato.commons.resources.ResourceUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JEvent;
import com.zomato.ui.android.analytics.JumboAnalytics;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;
import com.zomato.ui.android.common.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * AnimationCallback gives the press feedback for like buttons, and UploadCallback2 delivers
 * UploadManager2 results; the activity is added as an upload listener in onCreate and removed in
 * onDestroy.
 */
public class CheckinDetails extends ZBaseAppCompactActivity implements AnimationCallback, UploadCallback2 {

	/**
	 * Assigned in populateCheckin. Once a header or footer is attached, its adapter is a
	 * HeaderViewListAdapter that wraps the CommentAdapter, and every cast further down depends on
	 * that.
	 */
	ListView commentList;

	ZomatoApp app;
	SharedPreferences prefs;
	/**
	 * Taken from the "checkin_id" extra and left at 0 when the extra is missing. In string form it
	 * is sent with comment likes and compared again when the like result arrives.
	 */
	int checkinId;

	/**
	 * Starts as an empty post, not null, so the getPostId() and isActive() checks can run before
	 * the load task has filled it.
	 */
	FeedPost checkin = new FeedPost();

	View rootView;
	View headerView, footerView;
	CheckinSnippet snippet;

	String groupId = "";
	/**
	 * Default is a single space, so neither the "zpush" nor the "DeepLinkRouter" comparison in
	 * back navigation matches unless the extra was supplied.
	 */
	String source = " ";

	/**
	 * Sizes of many views derive from this. On a 1080 px wide screen, avatars get 108 px (width /
	 * 10), paddings 54 px (width / 20) and the verified badge 36 px (width / 30).
	 */
	int screenWidth;
	LayoutInflater layoutInflater;
	boolean stopped = false;
	boolean pending = false;
	/**
	 * Set in onDestroy. populateCheckin checks it before it attaches the editor-action listener to
	 * the comment box.
	 */
	boolean destroyed = false;
	private SimpleCallback appListener;
	/**
	 * When true, back and up navigation skip the rebuilt Home stack and fall through to the
	 * default back behaviour.
	 */
	private boolean fromNotification=false;

	private ActivityHelper presenter;
	/**
	 * The signed-in user's id from preferences, or 0 when logged out. It is read again in onResume
	 * when needsReload is set, and onPrepareOptionsMenu compares it with the post owner.
	 */
	private int userId;

	/**
	 * When true, the next onResume reads the uid again, rebuilds the options menu, reloads the
	 * post and clears the flag.
	 */
	boolean needsReload=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		layoutInflater = LayoutInflater.from(getApplicationContext());
		presenter = new ActivityHelper(this);

		// With no extras the activity sets no content view and starts no load. Only the login
		// listener below may still be registered.
		Bundle extras = getIntent().getExtras();

		if (extras != null) {
			setContentView(R.layout.checkin_details);

			if (extras.get("checkin_id") != null)
				checkinId = extras.getInt("checkin_id");

			// A "zpush" source resets the push service's pending-notification count and list,
			// because the user opened the app from that notification.
			if (extras.get("source") != null) {
				source = extras.getString("source");
				if(source.equals("zpush")){
					ZomatoService.notificationCount=0;
					ZomatoService.pendingNotifications.clear();
				}
			}

			if (extras.containsKey("fromShowNotification")) {
				fromNotification = extras.getBoolean("fromShowNotification");
			}

			if (extras.get("group_id") != null)
				groupId = extras.getString("group_id");

			app = (ZomatoApp) getApplication();

			// getWidth() on the default display gives the raw screen width in pixels, and the
			// layout code scales views by fractions of it.
			screenWidth = getWindowManager().getDefaultDisplay().getWidth();

			prefs = this.getSharedPreferences("application_settings",
					Context.MODE_PRIVATE);

			// 0 means logged out. toggleFollow, likeComment and postComment read the same key
			// again before they act.
			userId=prefs.getInt("uid",0);

			// Loads the post off the main thread. new String[0] only fills the varargs parameter
			// with no arguments.
			CheckinDetailsLoadTask checkinDetailsLoadTask = new CheckinDetailsLoadTask(
					CheckinDetails.this);
			checkinDetailsLoadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);

			// Registered before any request can be sent from this screen, so every upload result
			// reaches onUploadFinished.
			UploadManager2.addListener(this);

			setUpActionBarWithTitle("");

			// keyHeight, taken from height48, and the root view go to KeyboardLayoutListener,
			// which is called on each global layout pass of the root.
			int keyHeight = (int) getResources().getDimension(
					R.dimen.height48);

			rootView = findViewById(R.id.checkin_details_root);
			rootView.getViewTreeObserver().addOnGlobalLayoutListener(
					new KeyboardLayoutListener(this, keyHeight));
		}

		// This check sits outside the extras block, so a logged-out user gets the app listener
		// even when no extras were passed.
		if(!AppUtils.isLoggedIn(this)){
			registerAppListener();
		}
	}

	/**
	 * Renders whatever state checkin is in. An active post with a positive id gets the full view.
	 * An inactive post with an id above 1 gets the unavailable panel. Anything else gets the
	 * no-data panel with a retry button. The header, footer and adapter are built only the first
	 * time; later calls refresh the comments and reattach the listeners.
	 */
	final void populateCheckin() {
		if (checkin != null && checkin.getPostId() > 0 && checkin.isActive()) {

			findViewById(R.id.checkin_content).setVisibility(View.VISIBLE);
			findViewById(R.id.checkin_parent).setVisibility(View.VISIBLE);

			commentList = (ListView) findViewById(R.id.checkin_comment_list);

			// The header and footer are inflated on every call, but the guard below attaches them
			// to the list only while it has neither.
			headerView = layoutInflater.inflate(
					R.layout.checkin_details_top, null);

			footerView = layoutInflater.inflate(R.layout.comment_footer,
					null);
			int padding = (int) getResources().getDimension(
					R.dimen.padding_side);
			footerView.setPadding(padding, 0, padding, 0);

			// The guard keeps repeated calls, such as after a photo upload result, from stacking a
			// second header, footer or adapter.
			if (commentList.getHeaderViewsCount() == 0
					&& commentList.getFooterViewsCount() == 0) {

				commentList.setItemsCanFocus(true);

				snippet = (CheckinSnippet) headerView
						.findViewById(R.id.header_checkin_snippet);

				// The snippet gets its data and the tag listener here, inside the guard, so the
				// snippet field is set only on the first pass.
				snippet.bind(checkin, createSnippetListener());

				final TagEditTextRegular mNewCommentText = (TagEditTextRegular) footerView
						.findViewById(R.id.comment_new_text);

				// Removing the line cap lets a long comment grow the box instead of scrolling
				// inside it.
				mNewCommentText.setMaxLines(Integer.MAX_VALUE);
				mNewCommentText.bindView(
						findViewById(R.id.checkin_details_root),
						AppUtils.TAG_SUGGESTION_SOURCE, screenWidth / 10);

				// The editor-action listener is what turns the typed text into a posted comment,
				// so it is skipped once the activity is destroyed.
				if (!destroyed)
					mNewCommentText
							.setOnEditorActionListener(new TagEditorActionListener(
									CheckinDetails.this, mNewCommentText));

				// The verified badge is shown as a square of screenWidth / 30, e.g. 36 px on a
				// 1080 px screen. Otherwise it is hidden.
				if (prefs.getBoolean("verifiedUser", false)) {
					footerView.findViewById(
							R.id.comments_new_user_image_verified)
							.setVisibility(View.VISIBLE);
					((FrameLayout.LayoutParams) footerView.findViewById(
							R.id.comments_new_user_image_verified)
							.getLayoutParams()).width = screenWidth / 30;
					((FrameLayout.LayoutParams) footerView.findViewById(
							R.id.comments_new_user_image_verified)
							.getLayoutParams()).height = screenWidth / 30;
				} else {
					footerView.findViewById(
							R.id.comments_new_user_image_verified)
							.setVisibility(View.GONE);
				}

				ZTextView userName = (ZTextView) footerView
						.findViewById(R.id.comment_snippet_name);
				userName.setText(prefs.getString("username", ""));
				ImageView userProfileImage = (ImageView) footerView
						.findViewById(R.id.comment_new_user_image);
				// The author's avatar is loaded into the footer as a circle of screenWidth / 10 on
				// each side, using the cached thumbnail URL.
				loadImage(prefs.getString("thumbUrl", ""),
						userProfileImage, "user", screenWidth / 10,
						screenWidth / 10, true);

				// The header is added with isSelectable false. The footer is added with true so
				// the comment box inside it can take focus, together with setItemsCanFocus(true).
				if (commentList.getHeaderViewsCount() == 0)
					commentList.addHeaderView(headerView, null, false);

				if (commentList.getFooterViewsCount() == 0)
					commentList.addFooterView(footerView, null, true);

				// placeholder entry until the real comments are set
				ArrayList<Comment2> comments = new ArrayList<Comment2>();
				// The -1 id marks a single dummy row, so the adapter has something to bind. It is
				// replaced further down in this same call.
				Comment2 comment = new Comment2();
				comment.setId(-1);
				comments.add(comment);

				CommentAdapter header = new CommentAdapter(CheckinDetails.this,
						getApplicationContext(), R.layout.snippet_comment,
						comments);
				commentList.setAdapter(header);

			}

			RestaurantDetails restaurant = checkin.getRestaurant();
			snippet.setWishListListenerOnResSnippet(
					new WishlistClickListener(this));

			final int restaurantId = restaurant.getId();

			snippet.setRestaurantSnippetClickListener(
					new IndexClickListener(this, restaurantId));
			// The photo tap and photo-like listeners are attached only when the first photo has a
			// non-empty URL.
			if (checkin.getFirstPhoto() != null
					&& checkin.getFirstPhoto().getUrl() != null
					&& !checkin.getFirstPhoto().getUrl().equals("")) {
				snippet.setOnClickOnLeftPhotoInCheckInDetails(
						new LoadMoreClickListener(this));
				snippet.setOnClickOnLeftPhotoLikeInCheckInDetails(
						new StatusClickListener(this));

			}

			// Both branches hand the post's comment list to the wrapped CommentAdapter and redraw
			// it, replacing the placeholder row or the list from an earlier call.
			if (checkin.getCommentList() == null
					|| checkin.getCommentList().isEmpty()
					) {

				((CommentAdapter) (((HeaderViewListAdapter) commentList
						.getAdapter()).getWrappedAdapter()))
						.setComments(checkin
								.getCommentList());
				((CommentAdapter) (((HeaderViewListAdapter) commentList
						.getAdapter()).getWrappedAdapter()))
						.notifyDataSetChanged();

			} else {

				((CommentAdapter) (((HeaderViewListAdapter) commentList
						.getAdapter()).getWrappedAdapter()))
						.setComments(checkin
								.getCommentList());
				((CommentAdapter) (((HeaderViewListAdapter) commentList
						.getAdapter()).getWrappedAdapter()))
						.notifyDataSetChanged();

			}

			// The tag lookup stops a second load-more row from being added when populateCheckin
			// runs again.
			if (checkin != null && checkin.getCommentList() != null
					&& rootView.findViewWithTag("load_more_header") == null
					&& !checkin.getCommentList().isEmpty()) {

				// A load-more row appears only when fewer comments are loaded than the post
				// reports. For example, 10 loaded of 25 shows the row, and 25 of 25 does not.
				if ((checkin.getCommentList().size() < checkin
						.getCommentsCount())) {

					LinearLayout mLoadMoreZomato = new LinearLayout(
							getApplicationContext());
					mLoadMoreZomato.setTag("load_more_header");
					// The row fills the list's width and is screenWidth / 10 tall, e.g. 108 px on
					// a 1080 px screen.
					mLoadMoreZomato.setLayoutParams(new AbsListView.LayoutParams(
							android.view.ViewGroup.LayoutParams.MATCH_PARENT,
							screenWidth / 10));
					mLoadMoreZomato.setGravity(Gravity.CENTER_VERTICAL);
					mLoadMoreZomato.setBackgroundColor(getResources()
							.getColor(R.color.color_background));

					mLoadMoreZomato.setPadding(screenWidth / 20, 0,
							0, 0);

					TextView mLoadMoreImage = new TextView(
							getApplicationContext());
					mLoadMoreImage.setLayoutParams(new AbsListView.LayoutParams(
							screenWidth / 10,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					mLoadMoreImage.setGravity(Gravity.CENTER);
					// The glyph in this label is drawn with the icon-font typeface from FontCache,
					// not a text font.
					mLoadMoreImage.setTypeface(FontCache.getTypeface(
							getApplicationContext(), FontStyle.IconFont));
					mLoadMoreImage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.size14));
					mLoadMoreImage.setText("\u220f");
					mLoadMoreImage.setTextColor(getResources().getColor(
							ZTextView.blackColor));
					mLoadMoreImage.setTag("load_image");
					mLoadMoreZomato.addView(mLoadMoreImage);

					ZTextView mLoadMoreText = new ZTextView(
							getApplicationContext(), TextViewType.CUSTOM);
					mLoadMoreText.setLayoutParams(new AbsListView.LayoutParams(
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
							android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
					mLoadMoreText.setText(getResources().getString(
							R.string.load_previous_comments));
					mLoadMoreText.setCustomColor(getResources().getColor(
							ZTextView.blackColor));
					mLoadMoreText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
							getResources().getDimension(R.dimen.size13));
					mLoadMoreText.setTypeface(FontCache.getTypeface(
							getApplicationContext(), FontStyle.Regular));
					mLoadMoreText.setTag("text_view");
					mLoadMoreText.setPadding(screenWidth / 20, 0,
							0, 0);
					mLoadMoreZomato.addView(mLoadMoreText);

					mLoadMoreZomato
							.setOnClickListener(new LoadCommentsClickListener(this));
					// The row is added as a non-selectable header, so taps reach only its own
					// click listener.
					commentList.addHeaderView(mLoadMoreZomato, null, false);
					 
				} else if(checkin.getCommentList().size() == checkin.getCommentsCount()){

				}

			}

			// Each snippet action gets a listener object that holds this activity and calls back
			// into it.
			snippet.setOnClickOnShareCheckin(
					new RefreshClickListener(this));

			snippet.setOnClickOnCommentCheckin(
					new CommentFocusClickListener(this));

			snippet.setOnClickOnLikeCheckin(
					new CheckinLikeClickListener(this));

			setupUserSnippet();
			
			snippet.setOnClickOnLikesAndComments(new RetryClickListener(this));

		} else {
			// An inactive post with an id of 1 or less does not match here and falls through to
			// the no-data panel.
			if (checkin != null && checkin.getPostId() > 1
					&& !checkin.isActive()) {
				findViewById(R.id.checkin_unavailable_container)
						.setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.checkin_parent).setVisibility(
						View.VISIBLE);
				findViewById(R.id.checkin_no_data_container)
						.setVisibility(View.VISIBLE);
				// The retry button is a square of screenWidth / 7, e.g. 154 px on a 1080 px
				// screen, and it triggers ReloadDataClickListener.
				findViewById(R.id.checkin_no_data_retry).getLayoutParams().width = screenWidth / 7;
				findViewById(R.id.checkin_no_data_retry).getLayoutParams().height = screenWidth / 7;
				findViewById(R.id.empty_text).setPadding(
						screenWidth / 20,
						screenWidth / 20,
						screenWidth / 20,
						screenWidth / 20);
				findViewById(R.id.checkin_no_data_retry)
						.setOnClickListener(new ReloadDataClickListener(this));
			}
		}
	}

	private IndexValueListener createSnippetListener() {
		return new CheckinTagListener(this);
	}

	/**
	 * Listeners are attached only when the post has an author. Without one, the user snippet gets
	 * no click or follow handling.
	 */
	private void setupUserSnippet() {
		if (checkin.getUser() != null) {

			final int userId = checkin.getUser().getId();
			snippet.setUserSnippetOnClickListener(
					new UserNavigationClickListener(this));

			snippet.setFollowListenerOnUserSnippet(
					new ActionClickListener(this));

		}
	}

	/**
	 * The likers page opens only for a loaded post with at least one like. Passing the FeedPost
	 * itself as an extra requires it to be Parcelable or Serializable.
	 */
	final void openLikes() {
		if (checkin != null && checkin.getPostId() > 0
				&& checkin.getLikesCount() > 0) {
			Intent likes = new Intent(this, RecommendationsPage.class);
			likes.putExtra("type", "checkin_likes");
			likes.putExtra("source", "checkin_details");
			likes.putExtra("checkin", checkin);
			startActivity(likes);
		}
	}

	/**
	 * Opens RecommendationsPage in comment-likes mode with the two ids as extras.
	 */
	void openCommentLikes(int checkinId, int commentId) {
		Intent likes = new Intent(this, RecommendationsPage.class);
		likes.putExtra("type", "checkin_comment_likes");
		likes.putExtra("count", checkinId);
		likes.putExtra("comment_id", commentId);
		startActivity(likes);
	}

	/**
	 * A logged-out user is sent to login with request code 200. On the user's own post nothing
	 * happens. If the author is not yet followed, the snippet and model switch to followed before
	 * the request is sent. Otherwise a confirmation dialog handles the unfollow.
	 */
	public void toggleFollow() {
		if (prefs.getInt("uid", 0) == 0) {
			Intent loginIntent = new Intent(this, ZomatoActivity.class);
			loginIntent.putExtra("REQUEST_CODE", 200);
			startActivityForResult(loginIntent, 200);
		} else if (checkin.getUser().getId() != prefs.getInt("uid", 0)) {
			UserDetails user = checkin.getUser();

			if (user != null && !user.getFollowedByBrowser()) {

				snippet.setFollowForUserSnippet(true);
				user.setFollowStatus(true);
				// The follow value is read from getFollowedByBrowser after setFollowStatus(true)
				// has already run on the same object.
				UploadManager2.setUserFollow(user.getId(),
						!user.getFollowedByBrowser() ? 1 : 0);

			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);

				builder.setMessage(getResources().getString(
						R.string.dialog_unfollow));
				builder.setPositiveButton(
						getResources().getString(R.string.unfollow),
						new FollowDialogClickListener(this, user));
				builder.setNegativeButton(
						getResources().getString(R.string.dialog_cancel),
						new CancelDialogClickListener(this));
				builder.show();
			}
		}

	}

	/**
	 * Works on a copy, so the caller's text keeps its spans. Each StyleSpan that is a key in
	 * mimbox has its covered text replaced by "{uid:N}". For example, "hi Ann" with the span over
	 * "Ann" mapped to 42 becomes "hi {uid:42}". Spans not in the map stay as plain text.
	 */
	String replaceSpansWithUids(SpannableStringBuilder text,
			HashMap<StyleSpan, Integer> mimbox) {
		StyleSpan span = null;
		SpannableStringBuilder commentToBeSent = new SpannableStringBuilder(
				text);
		// Copying the text keeps the same span objects, so they still match mimbox's keys. The
		// offsets are read again for each span because earlier replacements shift the ones that
		// follow.
		StyleSpan[] spansBeforeUIDReplacement = commentToBeSent.getSpans(0,
				commentToBeSent.length(), StyleSpan.class);
		for (int i = 0; i < spansBeforeUIDReplacement.length; i++) {
			span = spansBeforeUIDReplacement[i];
			if (mimbox.containsKey(span)) {
				int userId = mimbox.get(span);
				commentToBeSent
						.subSequence(commentToBeSent.getSpanStart(span),
								commentToBeSent.getSpanEnd(span)).toString();
				commentToBeSent.replace(
						commentToBeSent.getSpanStart(span),
						commentToBeSent.getSpanEnd(span),
						"{uid:" + userId + "}");
			}
		}

		return commentToBeSent.toString();
	}

	/**
	 * Does the same uid substitution as replaceSpansWithUids, and also records each uid with the
	 * text it replaced in collectedTaggedUsers. If the same uid is tagged twice, the last text
	 * wins.
	 */
	String replaceSpansAndCollect(SpannableStringBuilder text,
			HashMap<StyleSpan, Integer> mimbox,
			HashMap<Integer, String> collectedTaggedUsers) {
		StyleSpan span = null;
		SpannableStringBuilder commentToBeSent = new SpannableStringBuilder(
				text);
		StyleSpan[] spansBeforeUIDReplacement = commentToBeSent.getSpans(0,
				commentToBeSent.length(), StyleSpan.class);
		for (int i = 0; i < spansBeforeUIDReplacement.length; i++) {
			span = spansBeforeUIDReplacement[i];
			if (mimbox.containsKey(span)) {
				int userId = mimbox.get(span);
				String segmentToReplace = commentToBeSent
						.subSequence(commentToBeSent.getSpanStart(span),
								commentToBeSent.getSpanEnd(span)).toString();
				commentToBeSent.replace(
						commentToBeSent.getSpanStart(span),
						commentToBeSent.getSpanEnd(span),
						"{uid:" + userId + "}");

				collectedTaggedUsers.put(userId, segmentToReplace);
			}
		}

		return commentToBeSent.toString();
	}

	/**
	 * The view's tag must hold the comment id as an Integer. If the label currently reads the
	 * "liked" string, the request is sent as 1401, otherwise as 1400. The position, source and
	 * check-in id go along so onUploadFinished can match the result to this list.
	 */
	public void likeComment(final View view, final int position) {

		if (prefs.getInt("uid", 0) > 0) {

			UploadManager2.likeComment(
					(Integer) view.getTag(),
					((TextView) view).getText().toString()
							.equals(getResources().getString(
									R.string.social_snippet_liked)) ? 1401
							: 1400, position, AppUtils.COMMENT_LIKE_SOURCE, checkinId + "");
		} else {
			Intent loginIntent = new Intent(this, ZomatoActivity.class);
			loginIntent.putExtra("REQUEST_CODE", 200);
			startActivityForResult(loginIntent, 200);
		}
	}

	/**
	 * Adds the comment to the screen before the server answers. A placeholder comment is appended,
	 * the count is raised and the list scrolls to the end. Only then is the upload sent. The 1503
	 * branch of onUploadFinished later replaces or removes the placeholder.
	 */
	public void postComment(String comment,
			HashMap<Integer, String> collectedTaggedUsers) {

		if (prefs.getInt("uid", 0) > 0) {
			// A blank or whitespace-only comment is ignored; it is not posted and does not prompt
			// a login.
			if (!comment.trim().equals("")) {
				try {

					// This return leaves the method, so a post without an id sends no upload at
					// all.
					if (checkin == null || checkin.getPostId() < 1) {
						return;
					}

					Comment2 pendingComment = new Comment2();
					pendingComment.setText(comment);
					pendingComment.setFriendlyTime(getResources().getString(
							R.string.now));

					pendingComment.setTagNames(collectedTaggedUsers);

					UserProfile user2 = new UserProfile();
					user2.setName(getResources().getString(
							R.string.post_comment));

					pendingComment.setUser(user2);
					// The expanded flag marks the entry as pending. Result handling finds it by
					// the flag together with the trimmed text.
					pendingComment.setExpanded(true);

					checkin.setCommentsCount(checkin.getCommentsCount() + 1);
					ArrayList<Comment2> comments = checkin.getCommentList();

					if (comments != null) {

						comments.add(pendingComment);

					} else {
						comments = new ArrayList<Comment2>();
						comments.add(pendingComment);
					}

					// Written back in case the post had no list yet and a new one was created
					// above.
					checkin.setComments(comments);

					if (headerView != null) {
						// pluralize receives the singular form, two plural forms and the count.
						// With a count of 5 it picks whichever form UiUtils uses for 5.
						String commentsCount = UiUtils
								.pluralize(
										ResourceUtils
												.getString(
														R.string.number_of_comment_1,
														checkin.getCommentsCount()),
										ResourceUtils
												.getString(
														R.string.number_of_comments_1,
														checkin.getCommentsCount()),
										ResourceUtils
												.getString(
														R.string.number_of_comments_2,
														checkin.getCommentsCount()),
										checkin.getCommentsCount(), true);

						((TextView) headerView
								.findViewById(R.id.feed_photo_comments_count))
								.setText(commentsCount);
					}

					if (findViewById(R.id.checkin_comment_list) != null) {
						ListView mCommentList = (ListView) findViewById(R.id.checkin_comment_list);
						((CommentAdapter) ((HeaderViewListAdapter) mCommentList
								.getAdapter()).getWrappedAdapter())
								.setComments(checkin.getCommentList());
						((CommentAdapter) ((HeaderViewListAdapter) mCommentList
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
						// Posting the runnable lets the scroll happen after the list has laid out
						// the new row.
						mCommentList
								.post(new ScrollToBottomRunnable(
										CheckinDetails.this, mCommentList));
					}

				} catch (Exception e) {
				}

				// This runs after the catch, so a failure while updating the screen still sends
				// the comment.
				UploadManager2.addCheckinComment(checkin.getPostId(), comment,
						collectedTaggedUsers);

			}
		} else {
			Intent loginIntent = new Intent(this, ZomatoActivity.class);
			loginIntent.putExtra("REQUEST_CODE", 200);
			startActivityForResult(loginIntent, 200);
		}

	}

	/**
	 * Only a logged-in user gets the dialog. It cannot be cancelled by touching outside. "No" is
	 * on the positive button and "yes" on the negative one, which runs
	 * CheckinCommentDialogListener with the comment and its position.
	 */
	void confirmDeleteComment(View view, int position,
			Comment2 comment, int expanded) {
		final int commentId = comment.getId();

		if (prefs.getInt("uid", 0) > 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.comment_delete_ask)
					.setCancelable(false)
					.setPositiveButton(R.string.no,
							new CancelDialogListener(this))
					.setNegativeButton(
							R.string.yes,
							new CheckinCommentDialogListener(this, view,
									comment, position, commentId, expanded));

			builder.create().show();
		}
	}

	/**
	 * The venue text is "name, locality" only when both parts are present, otherwise empty. The
	 * owner and other viewers get different share strings, and the short link is appended to
	 * either. user must not be null because its id is read.
	 */
	void shareCheckin(final FeedPost checkin, Restaurant2 restaurant,
			UserDetails user) {
		AnalyticsTracker.sendEvent(this, "Share", "Checkin", null);

		String resData = "";
		if (restaurant != null && restaurant.getName() != null
				&& restaurant.getLocality() != null) {
			resData = restaurant.getName() + ", " + restaurant.getLocality();
		}
		String zURL = " http://short.example/a/" + checkin.getPostId();
		String shareData = (user.getId() == prefs.getInt("uid", 0)) ? (getResources()
				.getString(R.string.checkin_share, resData) + zURL)
				: (getResources().getString(R.string.checkin_share_others,
						user.get_name(), resData) + zURL);

		// A plain-text ACTION_SEND in a chooser lets the user pick any app that accepts text.
		Intent shareCheckin = new Intent(Intent.ACTION_SEND);
		shareCheckin.setType("text/plain");
		shareCheckin.putExtra(Intent.EXTRA_TEXT, shareData);
		startActivity(Intent.createChooser(shareCheckin,
				getResources().getString(R.string.toast_share_longpress)));

		JumboAnalytics.trackJEvent(this, JEvent.of("share", "checkin"), zURL, "");
	}

	/**
	 * Same dialog layout as comment deletion. Choosing "yes" runs ConfirmExitDialogListener, and
	 * only logged-in users see the dialog.
	 */
	private void confirmDeleteCheckin() {

		if (prefs.getInt("uid", 0) > 0) {

			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.checkin_delete_ask)
					.setCancelable(false)
					.setPositiveButton(R.string.no,
							new DismissDialogListener(this))
					.setNegativeButton(R.string.yes,
							new ConfirmExitDialogListener(this));

			builder.create().show();
		}
	}

	/**
	 * Ids of 0 or below are ignored, so a missing author opens nothing.
	 */
	final void navigateToUser(int userId) {
		if (userId > 0) {
			Intent reviewer = new Intent(getApplicationContext(), UserPage.class);
			reviewer.putExtra("Source", "Checkin");
			reviewer.putExtra("USERID", userId);
			startActivity(reviewer);
		}
	}

	/**
	 * Continues paging from the number of comments already loaded. With 10 loaded, from is 10 and
	 * the task receives {stop, 10}. The comment list must not be null.
	 */
	public void loadCommentsPage(int stop) {
		int from = checkin.getCommentList().size();

		Object[] params = { stop, from };
		LoadMoreCommentsTask loadMoreCommentsTask = new LoadMoreCommentsTask(
				this);
		loadMoreCommentsTask.executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, params);
	}

	/**
	 * RestaurantPage receives its source, id and trigger as a nested Bundle under "Init", not as
	 * top-level extras.
	 */
	final void openRestaurant(int id) {
		Intent i = new Intent(getApplicationContext(), RestaurantPage.class);
		Bundle b = new Bundle();
		b.putString("Source", "CheckIn");
		b.putInt("res_id", id);
		b.putString("trigger_identifier", "checkin_detail_page");
		i.putExtra("Init", b);
		startActivity(i);

		JumboAnalytics.trackTap(this, "visited_restaurant_page", "checkin_detail_page", "", "", "button_tap");
	}

	/**
	 * Shared image loader. The ImageView gets a WeakTaskBitmapDrawable that holds any cached
	 * bitmap and the new task, so a later call can find and cancel that task. A ProgressBar at
	 * child index 1 of the parent is hidden. The download runs only when the cache has no bitmap.
	 * A rejected executor is ignored and leaves the current drawable in place.
	 */
	final void loadImage(String url, ImageView imageView, String type,
			int width, int height, boolean circular) {
		if (cancelPotentialDownload(url, imageView)) {
			ImageLoadTask2 task = new ImageLoadTask2(this, url, imageView,
					type, width, height, circular);
			imageView.setImageDrawable(new WeakTaskBitmapDrawable(this, getResources(),
					app.imageCache.get(url), task));
			if (imageView.getParent() != null
					&& imageView.getParent() instanceof ViewGroup
					&& ((ViewGroup) imageView.getParent()).getChildAt(1) != null
					&& ((ViewGroup) imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
				((ViewGroup) imageView.getParent()).getChildAt(1)
						.setVisibility(View.GONE);
			}
			// only download when the bitmap is not cached yet
			if (app.imageCache.get(url) == null) {
				try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (RejectedExecutionException e) {
				}
			}
		} else if (imageView != null && imageView.getDrawable() != null
				&& ((BitmapDrawable) imageView.getDrawable()).getBitmap() != null) {
			// Reached when the view is already loading this URL. If it already holds a bitmap, the
			// background and the sibling spinner are cleared.
			imageView.setBackgroundResource(0);
			if (imageView.getParent() != null
					&& imageView.getParent() instanceof ViewGroup
					&& ((ViewGroup) imageView.getParent()).getChildAt(1) != null
					&& ((ViewGroup) imageView.getParent()).getChildAt(1) instanceof ProgressBar) {
				((ViewGroup) imageView.getParent()).getChildAt(1)
						.setVisibility(View.GONE);
			}
		}
	}

	// Returns false when the view is already loading the same url,
	// otherwise cancels any other pending load and returns true.
	public boolean cancelPotentialDownload(String url, ImageView imageView) {
		boolean shouldLoad = true;
		// A task is found only when the view's current drawable is a WeakTaskBitmapDrawable set by
		// loadImage. A view with no task returns true.
		ImageLoadTask2 task = getImageLoadTask(imageView);
		if (task != null) {
			if (!task.imageUrl.equals(url)) {
				task.cancel(true);
			} else {
				shouldLoad = false;
			}
		}
		return shouldLoad;
	}

	private ImageLoadTask2 getImageLoadTask(ImageView imageView) {
		if (imageView != null) {
			Drawable drawable = imageView.getDrawable();
			if (drawable instanceof WeakTaskBitmapDrawable) {
				return ((WeakTaskBitmapDrawable) drawable).getTask();
			}
		}
		return null;
	}

	/**
	 * Central handler for every upload result. requestType selects the branch; requestId, extra,
	 * data and message mean different things in each branch, as noted there. Most branches act
	 * only when checkin holds a loaded post.
	 */
	@Override
	public void onUploadFinished(int requestType, int responseCode,
			final int requestId, Object data, final int extra,
			boolean isSuccess, final String message) {

		// For type 1503, data is the server's Comment2 on success and the submitted comment text
		// on failure.
		if (requestType == 1503) {

			if (checkin != null && checkin.getPostId() >= 1) {

				ArrayList<Comment2> comments = checkin.getCommentList();
				boolean appended = false;

				if (isSuccess) {
					Comment2 comment = (Comment2) data;
					if (comments != null) {


						// Matching uses the trimmed text plus the pending flag. Two pending
						// comments with the same text are resolved in list order.
						for (int i = 0; i < comments.size(); i++) {
							if (comments.get(i).getText().trim()
									.equals(comment.getText().trim())
									&& comments.get(i).isExpanded()) {
								comments.set(i, comment);
								appended = true;
								break;
							}
						}

						// No pending entry matched, for example because the comment came from
						// elsewhere, so the result is appended and counted.
						if (!appended) {
							comments.add(comment);
							checkin.setCommentsCount(checkin.getCommentsCount() + 1);
						}

					} else {
						comments = new ArrayList<Comment2>();
						comments.add(comment);
						checkin.setCommentsCount(checkin.getCommentsCount() + 1);
						checkin.setComments(comments);
					}
				} else {
					// On failure, the first pending entry with the same text is removed and the
					// count is lowered, but not below 0.
					String commentText = (String) data;

					if (comments != null) {
						for (int i = 0; i < comments.size(); i++) {
							if (comments.get(i).getText().trim()
									.equals(commentText.trim())
									&& comments.get(i).isExpanded()) {
								comments.remove(i);
								checkin.setCommentsCount(Math.max(checkin.getCommentsCount() - 1, 0));
								break;
							}
						}
					} else {
						comments = new ArrayList<Comment2>();
					}

				}

				// Written back so the null-list case on failure still leaves the post with a list.
				checkin.setComments(comments);

				if (headerView != null
						&& headerView
								.findViewById(R.id.feed_photo_comments_count) != null) {
					String commentsCount = UiUtils
							.pluralize(
									ResourceUtils
											.getString(
													R.string.number_of_comment_1,
													checkin.getCommentsCount()),
									ResourceUtils
											.getString(
													R.string.number_of_comments_1,
													checkin.getCommentsCount()),
									ResourceUtils
											.getString(
													R.string.number_of_comments_2,
													checkin.getCommentsCount()),
									checkin.getCommentsCount(), true);

					((TextView) headerView
							.findViewById(R.id.feed_photo_comments_count))
							.setText(commentsCount);
				}

				// The adapter is given the updated list, and the view scrolls once the list has
				// redrawn.
				if (findViewById(R.id.checkin_comment_list) != null) {
					ListView mCommentList = (ListView) findViewById(R.id.checkin_comment_list);
					((CommentAdapter) ((HeaderViewListAdapter) mCommentList
							.getAdapter()).getWrappedAdapter()).setComments(checkin
							.getCommentList());
					((CommentAdapter) ((HeaderViewListAdapter) mCommentList
							.getAdapter()).getWrappedAdapter())
							.notifyDataSetChanged();
					mCommentList.post(new ScrollToBottomRunnable2(
							CheckinDetails.this, mCommentList));
				}
				
				// Only a successful result that replaced no pending entry is undone here, after the
				// header has already shown the raised count. postComment and the not-appended branch above have each added one,
				// so this keeps the stored count at one per comment. For example, 4 comments
				// become 5 in postComment, then 5 again here rather than 6.
				if(checkin.getCommentsCount() > 0 && isSuccess && !appended){
					checkin.setCommentsCount(Math.max(checkin.getCommentsCount() - 1, 0));
				}

			}
		} else if (requestType == 1504) {

			// For type 1504, extra is the comment id. On success the entry's text is replaced with
			// the server's text, and in either case its pending flag is cleared. The list must not
			// be null, because it is walked before the null check below.
			if (checkin != null && checkin.getPostId() >= 1) {

				ArrayList<Comment2> comments = checkin.getCommentList();
				int position = -1;

				for (int i = 0; i < comments.size(); i++) {
					if (comments.get(i).getId() == extra) {
						position = i;
						break;
					}
				}

				if (position != -1 && checkin.getCommentList() != null
						&& !checkin.getCommentList().isEmpty()
						&& !checkin.getCommentList().isEmpty()
						&& checkin.getCommentList().get(position).getId() == extra) {

					if (isSuccess) {

						Comment2 comment = (Comment2) data;

						checkin.getCommentList().get(position)
								.setText(comment.getText());
					}

					checkin.getCommentList().get(position).setExpanded(false);

					if (findViewById(R.id.checkin_comment_list) != null) {
						((CommentAdapter) ((HeaderViewListAdapter) ((ListView) findViewById(R.id.checkin_comment_list))
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();
					}

				}
			}

		} else if (requestType == 1505) {

			// For type 1505, requestId is the comment id. A failure clears the pending flag on
			// that comment. A success removes the comment from the list.
			if (checkin != null && checkin.getPostId() >= 1) {
				if (checkin.getCommentList() != null
						&& !checkin.getCommentList().isEmpty()) {

					if (!isSuccess) {
						for (Comment2 comment : checkin.getCommentList()) {
							if (comment.getId() == requestId) {
								AppUtils.log("debg", "fail case found id: "
										+ requestId);
								comment.setExpanded(false);
								break;
							}
						}
					} else {

						Comment2 comment = new Comment2();
						comment.setId(requestId);
						// indexOf uses equals, so this probe, which carries only the id, finds the
						// entry only if Comment2's equals treats matching ids as equal. Otherwise
						// position stays -1 and nothing is removed.
						int position = checkin.getCommentList().indexOf(
								comment);
						// The new ArrayList is replaced on the next line, so the removal edits the
						// post's own list.
						ArrayList<Comment2> updatedComments = new ArrayList<Comment2>();
						updatedComments = checkin.getCommentList();
						if (position != -1)
							updatedComments.remove(position);
						checkin.setComments(updatedComments);

						ListView mCommentList = (ListView) findViewById(R.id.checkin_comment_list);
						((CommentAdapter) ((HeaderViewListAdapter) mCommentList
								.getAdapter()).getWrappedAdapter())
								.setComments(checkin.getCommentList());
						((CommentAdapter) ((HeaderViewListAdapter) mCommentList
								.getAdapter()).getWrappedAdapter())
								.notifyDataSetChanged();

					}
				}

				// The count drops by one only on success and only while positive. For example, 3
				// becomes 2 and 0 stays 0.
				if (checkin.getCommentsCount() > 0) {

					if (isSuccess) {
						checkin.setCommentsCount(Math.max(checkin.getCommentsCount() - 1, 0));
					}

					if (findViewById(R.id.checkin_comment_list) != null) {
						CommentAdapter mAdapter = (CommentAdapter) ((HeaderViewListAdapter) ((ListView) findViewById(R.id.checkin_comment_list))
								.getAdapter()).getWrappedAdapter();

						// The adapter's comments field is assigned directly before the redraw,
						// instead of through setComments.
						mAdapter.comments = checkin.getCommentList();
						mAdapter.notifyDataSetChanged();
						if (headerView != null) {
							try {
								String commentsCount = UiUtils
										.pluralize(
												ResourceUtils
														.getString(
																R.string.number_of_comment_1,
																checkin.getCommentsCount()),
												ResourceUtils
														.getString(
																R.string.number_of_comments_1,
																checkin.getCommentsCount()),
												ResourceUtils
														.getString(
																R.string.number_of_comments_2,
																checkin.getCommentsCount()),
												checkin.getCommentsCount(), true);

								((TextView) headerView
										.findViewById(R.id.feed_photo_comments_count))
										.setText(commentsCount);
							} catch (Throwable e) {

								// A failure while building or setting the count text is reported
								// to Crashlytics and does not stop the handler.
								Crashlytics.logException(e);
							}

						}
					}

				}

			}
		} else if (requestType == 202) {
			// For type 202, message is compared with the first photo's id. When they match,
			// addPhoto(null) runs and the whole view is rebuilt. Any exception here, such as a
			// post with no first photo, is swallowed.
			if (isSuccess) {
				try {
					if (checkin.getFirstPhoto().getId().equals(message)) {
						checkin.addPhoto((Photo2) null);
					}
					populateCheckin();
				} catch (Exception e) {
				}
			}
		} else if ((requestType == 1400 || requestType == 1401)
				&& AppUtils.COMMENT_LIKE_SOURCE.equals((String) ((Object[]) data)[1])) {

			// The data array carries the likers count at index 0, the source at 1, the check-in id
			// as a string at 2 and the liked state at 4. requestId is used as an index into the
			// adapter's comments.
			Object[] idList = (Object[]) data;

			CommentAdapter mAdapter = (CommentAdapter) ((HeaderViewListAdapter) commentList
					.getAdapter()).getWrappedAdapter();
			if (mAdapter != null
					&& mAdapter.comments.get(requestId) != null
					&& ("" + checkinId).equals((String) idList[2])) {
				// On success, the count and the liked state from the result are copied into the
				// comment. On failure the model is left as it is and the list is only redrawn.
				if (isSuccess) {
					mAdapter.comments.get(requestId).setLikersCount((Integer) idList[0]);
					mAdapter.comments.get(requestId).setLiked(
							(Integer) idList[4] == 1 ? true : false);
					mAdapter.notifyDataSetChanged();
				} else {
					mAdapter.notifyDataSetChanged();
				}
			}

		} else if (requestType == 300
				|| requestType == 301) {
			// For types 300 and 301, the author's follow status is set to false first. A
			// successful result with a matching user id replaces the author; otherwise the snippet
			// is redrawn from the current model.
			checkin.getUser().setFollowStatus(false);
			if (isSuccess) {
				UserProfile userDetails = ((UserProfile) data);
				if (userDetails.getId() == checkin.getUser().getId()) {
					checkin.setUser(userDetails);
					snippet.updateUser(checkin);
				}

			} else {
				snippet.updateUser(checkin);
			}
		} else if (requestType == 1506
				|| requestType == 1507) {
			// For types 1506 and 1507, the flagged state is cleared first. A success for this post
			// takes the liked state from extra (1 means liked) and the likes count from data.
			checkin.setFlagged(false);
			if (isSuccess) {

				if (checkin.getPostId() == requestId) {
					checkin.setLikedByUser(extra == 1 ? true : false);
					checkin.setLikesCount((Integer) data);
					snippet.updateCheckIn(checkin);
				}

			} else {
				snippet.updateCheckIn(checkin);

			}
		} else if (requestType == 203
				|| requestType == 204) {
			// For types 203 and 204, only a Photo2 result is handled. The running state, liked
			// state and likes count are copied only when it matches the first photo's id, but the
			// snippet is redrawn for any Photo2 result.
			if (data != null && data instanceof Photo2) {
				Photo2 photo = (Photo2) data;
				if (checkin != null && checkin.getFirstPhoto() != null
						&& photo != null
						&& checkin.getFirstPhoto().getId().equals(photo.getId())) {
					checkin.getFirstPhoto().setLikeRunning(false);
					checkin.getFirstPhoto().setLiked(photo.isLiked());
					checkin.getFirstPhoto().setLikesCount(photo.getLikesCount());
				}
				snippet.updateCheckIn(checkin);
			}
		} else if (requestType == 600
				|| requestType == 601) {
			// For types 600 and 601, requestId must equal the restaurant's id. A success whose
			// data has the same id replaces the restaurant and clears its running state. The
			// wishlist button is redrawn either way.
			if (checkin != null && checkin.getPostId() >= 1) {
				if (checkin.getRestaurant() != null
						&& checkin.getRestaurant().getId() >= 1) {
					if (requestId == checkin.getRestaurant().getId()) {
						if (isSuccess) {
							RestaurantDetails restaurant = ((RestaurantDetails) data);
							if (restaurant.getId() == checkin.getRestaurant()
									.getId()) {
								checkin.setRestaurant(restaurant);
								checkin.getRestaurant()
										.setWishlistRunning(false);
							}

							updateWishlistButton();

						} else {

							updateWishlistButton();

						}
					}
				}

			}
		}

	}

	@Override
	public void onUploadStatus(int requestType, int requestId, String cacheKey,
			Object data) {

	}

	/**
	 * Sets the snippet's wishlist button to the restaurant's current isUserWishlist value.
	 */
	private void updateWishlistButton() {
		if (checkin.getRestaurant().isUserWishlist()) {
			snippet.setWishlistRestaurant(true);
		} else {

			snippet.setWishlistRestaurant(false);
		}
	}

	/**
	 * Opens ZGallery for one photo. photo_id is the first argument, and the single-photo and
	 * total-count extras are fixed values.
	 */
	void openGallery(String source, boolean isSinglePhoto,
			int photoCount) {

		Intent gallery = new Intent(this, ZGallery.class);

		gallery.putExtra("source", "checkin_details");
		gallery.putExtra("single_photo", "true");
		gallery.putExtra("photo_id", source);
		gallery.putExtra("total_photo_count", 1);
		startActivity(gallery);

	}

	/**
	 * True between onScaleStart and onScaleSettled, i.e. while a press animation is running.
	 */
	private boolean pressed;

	/**
	 * Only views with the like_button id are handled. The layout must have the like label's parent
	 * holding an icon at child 1 and a count group at child 2; that group holds an icon at 0 and
	 * the count text at 1. The label text decides the direction of the toggle.
	 */
	@Override
	public void onScaleStart(View view, int position) {
		pressed = true;
		switch (view.getId()) {
		case R.id.like_button:
			TextView mLike = (TextView) view;

			ViewGroup mParent = (ViewGroup) view.getParent();

			IconFont mLikeIcon = (IconFont) mParent.getChildAt(1);
			ViewGroup mLikesCountLayout = (ViewGroup) mParent.getChildAt(2);

			IconFont mLikesCountIcon = (IconFont) mLikesCountLayout
					.getChildAt(0);

			TextView mCount = (TextView) mLikesCountLayout.getChildAt(1);

			int count = 0;

			// A hidden or unparsable count is treated as 0, so liking from a hidden count shows 1.
			if (mCount.getVisibility() == View.VISIBLE) {
				try {
					count = Integer.parseInt(mCount.getText().toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}

			}

			// toggle the like state locally before the server answers
			if (mLike.getText().toString()
					.equals(getResources().getString(R.string.like))) {
				mLike.setTextColor(getResources().getColor(R.color.color_red));
				mLike.setText(getResources().getString(R.string.liked));
				mLikeIcon.setVisibility(View.VISIBLE);
				mLikesCountLayout.setVisibility(View.VISIBLE);
				mLikesCountIcon.setVisibility(View.VISIBLE);
				mCount.setVisibility(View.VISIBLE);

				mLikeIcon
						.setTextColor(getResources().getColor(R.color.color_red));
				mLikesCountIcon
						.setTextColor(getResources().getColor(R.color.color_red));
				mCount.setTextColor(getResources().getColor(R.color.color_red));

				count++;

				mCount.setText(count + "");

			} else {
				mLike.setTextColor(getResources().getColor(
						ZTextView.greyColor));

				mLike.setText(getResources().getString(R.string.like));

				mLikeIcon.setTextColor(getResources().getColor(
						ZTextView.greyColor));
				mLikesCountIcon.setTextColor(getResources().getColor(
						ZTextView.greyColor));
				mCount.setTextColor(getResources().getColor(
						ZTextView.greyColor));
				// Unliking 3 shows 2. Unliking 1 or 0 shows "0" and hides the icons and the count
				// group.
				if (count > 1) {
					count--;
					mCount.setText(Math.max(count, 0) + "");
				} else {

					mCount.setText("0");

					mLikeIcon.setVisibility(View.GONE);
					mLikesCountIcon.setVisibility(View.GONE);
					mCount.setVisibility(View.GONE);

					mLikesCountLayout.setVisibility(View.GONE);
				}

			}

			break;
		}

	}

	@Override
	public void onScaleEnd(View view, int position) {

	}

	@Override
	public void onScaleSettled(View view, int position) {
		pressed = false;
	}

	/**
	 * When the screen was opened from a push or a deep link, and not from a shown notification,
	 * back goes to Home. The Home back stack is rebuilt if this activity runs outside the app's
	 * task; otherwise the existing Home is brought to the top. super.onBackPressed() then runs on
	 * every path.
	 */
	@Override
	public void onBackPressed() {
		
		if(!fromNotification){
			if(source.equals("zpush") || source.equals("DeepLinkRouter")){

				AppUtils.log("obp","checkin");
				Intent upIntent = new Intent(getApplicationContext(), Home.class);
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					// This activity is NOT part of this app's task, so create a new task
					// when navigating up, with a synthesized back stack.
					AppUtils.log("obp","checkin1");
					TaskStackBuilder.create(this)
					// Add all of this activity's parents to the back stack
					.addNextIntentWithParentStack(upIntent)
					// Navigate up to the closest parent
					.startActivities();
				} else {
					// This activity is part of this app's task, so simply
					// navigate up to the logical parent activity.
					AppUtils.log("obp","checkin2");
					upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);

					// Navigate up to the closest parent
					startActivity(upIntent);
					finish();
				}
			}
		}
		super.onBackPressed();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
		// Up navigation follows the same rules as back for push and deep-link sources but does not
		// call super afterwards. Every other source is handed to onBackPressed.
		case android.R.id.home:
			if(!fromNotification){
				if(source.equals("zpush") || source.equals("DeepLinkRouter")){

					Intent upIntent = new Intent(getApplicationContext(), Home.class);
					if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
						// This activity is NOT part of this app's task, so create a new task
						// when navigating up, with a synthesized back stack.
						TaskStackBuilder.create(this)
						// Add all of this activity's parents to the back stack
						.addNextIntentWithParentStack(upIntent)
						// Navigate up to the closest parent
						.startActivities();
					} else {
						// This activity is part of this app's task, so simply
						// navigate up to the logical parent activity.
						upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
								| Intent.FLAG_ACTIVITY_SINGLE_TOP);

						// Navigate up to the closest parent
						startActivity(upIntent);
						finish();
					}
				}else{
					onBackPressed();
				}
			}else{
				onBackPressed();
			}
			break;
		case R.id.action_delete:
			confirmDeleteCheckin();
			break;

		default:
			handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.checkin_details_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// The delete item is shown only when the signed-in user owns a loaded, active post. Before
		// the post loads, it keeps the visibility set in the menu resource.
		MenuItem mDelete = menu.findItem(R.id.action_delete);

		if (checkin != null && checkin.getPostId() > 0 && checkin.isActive()) {
			if (checkin.getUser().getId() != userId) {

				mDelete.setVisible(false);
			} else {
				mDelete.setVisible(true);
			}
		}

		super.onPrepareOptionsMenu(menu);

		return true;
	}

	@Override
	public void onStart() {
		super.onStart();
		stopped = false;
	}

	@Override
	public void onStop() {
		// The comment box's async flag is set when the activity stops and cleared again in
		// onResume.
		super.onStop();
		if (footerView != null) {
			TagEditTextRegular mNewCommentText = (TagEditTextRegular) footerView
					.findViewById(R.id.comment_new_text);

			if (mNewCommentText != null) {
				mNewCommentText.setAsyncFlag(true);
			}
		}

		stopped = true;
	}

	@Override
	protected void onResume() {

		super.onResume();
		if (footerView != null) {
			TagEditTextRegular mNewCommentText = (TagEditTextRegular) footerView
					.findViewById(R.id.comment_new_text);

			if (mNewCommentText != null) {
				mNewCommentText.setAsyncFlag(false);

			}
		}
		
		// Set when the activity needs a reload. The uid is read again first, so the rebuilt menu
		// and the reloaded post use the current login.
		if(needsReload){


			userId=prefs.getInt("uid",0);

			invalidateOptionsMenu();

			CheckinDetailsLoadTask checkinDetailsLoadTask = new CheckinDetailsLoadTask(
					CheckinDetails.this);
			checkinDetailsLoadTask.executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
			
			needsReload=false;
		}
	}

	@Override
	public void onDestroy() {
		// The comment box's click and focus listeners are detached so they do not outlive the
		// activity.
		if (footerView != null) {
			TagEditTextRegular mNewCommentText = (TagEditTextRegular) footerView
					.findViewById(R.id.comment_new_text);

			if (mNewCommentText != null) {
				mNewCommentText.setAsyncFlag(true);
				mNewCommentText.setOnClickListener(null);
				mNewCommentText.setOnFocusChangeListener(null);

			}
		}

		// Leaves UploadManager2 so later results are not delivered to a destroyed activity.
		UploadManager2.removeListener(this);

		// appListener is set only when the user was logged out in onCreate; otherwise this passes
		// null.
		ListenerRegistry.removeListener(appListener);

		destroyed = true;
		super.onDestroy();

	}

	/**
	 * Adds a LoadCompleteCallback bound to this activity to ListenerRegistry. onDestroy removes
	 * it.
	 */
	private void registerAppListener() {
		appListener = new LoadCompleteCallback(this);
		ListenerRegistry.addListener(appListener);
	}

}
