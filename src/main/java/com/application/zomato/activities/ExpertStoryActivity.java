/*
 * Shows one expert story: a header with the expert, a stats line, up to four photo tiles with
 * their own like hearts, story like and comment counts, and a comment list with a compose footer.
 * onCreate reads the expertise hash from the intent, shows a progress view and starts
 * SubzoneLoadTask on the thread pool; loadStoryData copies storyData into the fields that
 * populateHeader and bindStoryUser read, so it has to run before them. Likes, comments and deletes
 * go out through UploadManager2, and their results come back through onUploadFinished, keyed by
 * group code and matched to this story by comparing the sequence argument with expertiseId.
 * onScaleStart flips icons at once and sets touching, which holds back some redraws in
 * onUploadFinished until onScaleSettled clears it.
 */
package com.application.zomato.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.support.v4.app.TaskStackBuilder;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.tracking.AnalyticsTracker;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.UserProfile;
import com.application.zomato.gallery.ZGallery;
import com.application.zomato.main.Home;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.push.ZomatoService;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.user.UserPage;
import com.application.zomato.views.TagEditTextRegular;
import com.crashlytics.android.Crashlytics;
import com.zomato.model2.PostDetails;
import com.zomato.listeners.IndexValueListener;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.Snippets.UserSnippet;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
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

public class ExpertStoryActivity extends ZBaseAppCompactActivity implements
		AnimationCallback, UploadCallback2 {
	int userId;
	/**
	 * source defaults to a single space, not null, so the equals checks in onBackPressed and
	 * onOptionsItemSelected can run when the intent carries no source extra.
	 */
	String expertiseId, groupId = "", source = " ", expertiseHash = "";
	ListView commentList;
	TextView likeIcon, commentIcon;
	IconFont shareIcon;
	LayoutInflater inflater;
	RelativeLayout secondPhotoLayout, thirdPhotoLayout, fourthPhotoLayout,
			fifthPhotoLayout;
	View headerView, footerView, rootView;
	int screenWidth;
	private int likeCount;
	ZomatoApp app;
	boolean liked;
	/**
	 * Handed to CommentAdapter through setComments and changed in place by postComment and
	 * onUploadFinished; an entry added by postComment is marked expanded while its upload is
	 * outstanding, and that flag is how the 850 result finds it again.
	 */
	ArrayList<Comment2> comments;
	/**
	 * Total reported for the story, which can be larger than comments.size(); populateHeader
	 * compares the two to decide whether a load-previous row is needed.
	 */
	int commentCount;
	private int followersCount, reviewsCount;
	boolean paused = false;
	boolean loaded = false;
	/**
	 * Set in onDestroy and checked in populateHeader before the footer's editor listener is
	 * attached.
	 */
	boolean destroyed = false;
	ArrayList<Photo2> photos;
	private boolean fromShowNotification = false;

	/**
	 * Starts as an empty PostDetails; loadStoryData reads it into the separate fields below.
	 */
	PostDetails storyData = new PostDetails();
	ActivityHelper dataHelper;
	Activity activity;

	private int photoCount;
	private int subzoneReviews;
	private String userName;
	private String userThumb;
	private boolean verifiedUser;
	private String subzoneName;
	private String statsString;
	private int subzoneId;

	private String shareUrl;

	/**
	 * True from onScaleStart until onScaleSettled; while it is set, like results update stored
	 * counts but skip the adapter or icon redraw so they don't overwrite the icon the user just
	 * toggled.
	 */
	private boolean touching;
	SharedPreferences prefs;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater = LayoutInflater.from(getApplicationContext());
		dataHelper = new ActivityHelper(this);
		activity = this;

		// Without extras no layout is set and nothing is loaded, leaving an empty activity.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			setContentView(R.layout.expert_story_activity);

			if (extras.containsKey("expertise_hash")
					&& extras.getString("expertise_hash") != null) {
				expertiseHash = extras.getString("expertise_hash");
			}

			if (extras.containsKey("fromShowNotification")) {
				fromShowNotification = extras
						.getBoolean("fromShowNotification");
			}

			if (extras.containsKey("group_id")
					&& extras.get("group_id") != null) {
				groupId = extras.getString("group_id");
			}

			if (extras.get("source") != null) {
				source = extras.getString("source");
				// Opening from a push resets ZomatoService's notification counter and clears its
				// pending list.
				if (source.equals("zpush")) {
					ZomatoService.notificationCount = 0;
					ZomatoService.pendingNotifications.clear();
				}
			}

			if (extras.containsKey("fromShowNotification")) {
				fromShowNotification = extras
						.getBoolean("fromShowNotification");
			}

			// A missing or blank hash closes the activity at once, so none of the loading below
			// runs and the upload listener is never added.
			if (expertiseHash == null || expertiseHash.trim().length() < 1) {
				this.finish();
			} else {
				app = (ZomatoApp) getApplication();
				Display display = getWindowManager().getDefaultDisplay();
				// screenWidth is the base for almost every size in this class; the header and
				// footer sizes are fractions of it.
				screenWidth = display.getWidth();
				prefs = AppPreferences.getPrefs();

				findViewById(R.id.expert_story_activity_progress_container)
						.setVisibility(View.VISIBLE);
				// executeOnExecutor on THREAD_POOL_EXECUTOR lets the load run in parallel instead
				// of queuing behind other AsyncTasks on the default serial executor.
				new SubzoneLoadTask(this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				rootView = findViewById(R.id.expert_story_activity_root);
				// Registers for upload results; onDestroy removes it again, so the pair must stay
				// balanced.
				UploadManager2.addListener(this);

				setUpActionBarWithTitle("");

				findViewById(R.id.expert_story_activity_no_data_retry)
						.setOnClickListener(new RetryClickListener2(this));

				// The 48dp height resource is converted to pixels and handed to HorizScrollHider,
				// which the layout listener calls on each global layout pass.
				final int hideAmount = (int) getResources().getDimension(
						R.dimen.height48);
				rootView.getViewTreeObserver().addOnGlobalLayoutListener(
						new HorizScrollHider(this, hideAmount));
			}
		}
	}

	final void populateHeader() {

		// All four strings must be non-blank; if any is missing, the no-data container with its
		// retry button is shown instead.
		if (subzoneName != null && subzoneName.trim().length() > 0
				&& statsString != null && statsString.trim().length() > 0
				&& userName != null && userName.trim().length() > 0
				&& expertiseHash != null && expertiseHash.trim().length() > 0) {

			findViewById(R.id.expert_story_activity_content).setVisibility(
					View.VISIBLE);
			commentList = (ListView) findViewById(R.id.expert_story_activity_comment_list);
			headerView = inflater.inflate(R.layout.expert_story_activity_top,
					null);
			footerView = inflater.inflate(R.layout.comment_footer, null);
			footerView.setPadding(
					(int) getResources().getDimension(R.dimen.padding_side), 0,
					(int) getResources().getDimension(R.dimen.padding_side), 0);
			if (commentList != null) {
				// Guards against adding the header and footer twice; group 202 in onUploadFinished
				// removes every header and the footer before it calls this method again, so that
				// rebuild passes the guard.
				if (commentList.getHeaderViewsCount() == 0
						&& commentList.getFooterViewsCount() == 0
						&& headerView != null && footerView != null) {
					commentList.setItemsCanFocus(true);
					headerView.findViewById(R.id.subzone_photos_text)
							.setVisibility(View.GONE);
					headerView.findViewById(R.id.subzone_reviews_text)
							.setVisibility(View.GONE);
					headerView.findViewById(R.id.subzone_reviews_seperator)
							.setVisibility(View.VISIBLE);
					headerView.findViewById(R.id.subzone_photos_seperator)
							.setVisibility(View.VISIBLE);

					// With a 1080 px wide screen this gives 54 px side padding and a 27 px bottom
					// margin.
					headerView.findViewById(R.id.feed_photo_review_details)
							.setPadding(screenWidth / 20, 0, screenWidth / 20,
									0);
					((LinearLayout.LayoutParams) headerView
							.findViewById(R.id.feed_photo_review_details)
							.getLayoutParams()).setMargins(0, 0, 0,
							screenWidth / 40);

					likeIcon = (TextView) headerView
							.findViewById(R.id.feed_photo_like_icon);
					// At 1080 px the story heart is 77 px tall with a 27 px top margin.
					likeIcon.getLayoutParams().height = screenWidth / 14;
					((RelativeLayout.LayoutParams) likeIcon.getLayoutParams())
							.setMargins(0, screenWidth / 40, 0, 0);

					secondPhotoLayout = (RelativeLayout) headerView
							.findViewById(R.id.feed_photo_second);
					thirdPhotoLayout = (RelativeLayout) headerView
							.findViewById(R.id.feed_photo_third);
					fourthPhotoLayout = (RelativeLayout) headerView
							.findViewById(R.id.feed_photo_fourth);
					fifthPhotoLayout = (RelativeLayout) headerView
							.findViewById(R.id.feed_photo_fifth);

					((TextView) headerView.findViewById(R.id.feed_review))
							.setText(statsString);
					headerView.findViewById(R.id.feed_review).setVisibility(
							View.VISIBLE);
					headerView.findViewById(R.id.feed_review).setPadding(0,
							screenWidth / 30, 0, screenWidth / 50);

					TagEditTextRegular editText = (TagEditTextRegular) footerView
							.findViewById(R.id.comment_new_text);
					editText.setMaxLines(Integer.MAX_VALUE);
					editText.bindView(
							findViewById(R.id.expert_story_activity_root),
							AppUtils.tagPopupOffset, screenWidth / 10);

					if (!destroyed) {
						editText.setOnEditorActionListener(new TagSubmitListener(
								this, editText));
					}

					// The verified badge on the composer is sized from the current user's stored
					// flag: 36 px square on a 1080 px screen.
					if (prefs.getBoolean("verifiedUser", false)) {
						footerView.findViewById(R.id.comments_new_user_image_verified)
								.setVisibility(View.VISIBLE);
						((FrameLayout.LayoutParams) footerView
								.findViewById(R.id.comments_new_user_image_verified)
								.getLayoutParams()).width = screenWidth / 30;
						((FrameLayout.LayoutParams) footerView
								.findViewById(R.id.comments_new_user_image_verified)
								.getLayoutParams()).height = screenWidth / 30;
					} else {
						footerView.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.GONE);
					}

					((ZTextView) footerView
							.findViewById(R.id.comment_snippet_name))
							.setText(prefs.getString("username", ""));
					ImageView image = (ImageView) footerView
							.findViewById(R.id.comment_new_user_image);
					// Loads the signed-in user's stored thumbnail into the composer at
					// screenWidth/10 square, keyed in the cache by the raw URL.
					loadImage(prefs.getString("thumbUrl", ""), image, "user",
							screenWidth / 10, screenWidth / 10, true);

					// Header and footer are attached before setAdapter, so the ListView wraps
					// CommentAdapter in a HeaderViewListAdapter; the casts to
					// HeaderViewListAdapter in postComment and onUploadFinished depend on that
					// wrapping.
					if (commentList.getHeaderViewsCount() == 0) {
						commentList.addHeaderView(headerView, null, false);
					}

					if (commentList.getFooterViewsCount() == 0) {
						commentList.addFooterView(footerView, null, true);
					}
					// With no comments the adapter gets one placeholder Comment2 whose id is -1,
					// so the list still has a row between header and footer.
					ArrayList<Comment2> list = new ArrayList<Comment2>();
					Comment2 emptyComment = new Comment2();
					emptyComment.setId(-1);
					list.add(emptyComment);
					final CommentAdapter adapt = comments == null
							|| comments.isEmpty() ? new CommentAdapter(this,
							getApplicationContext(),
							R.layout.comments_snippet, list)
							: new CommentAdapter(this,
									getApplicationContext(),
									R.layout.comments_snippet, comments);
					commentList.setAdapter(adapt);

					if (photos != null) {
						AppUtils.log("Expert story photo size: ", String.valueOf(photos.size()));
						final int size = photos.size();
						((RelativeLayout.LayoutParams) likeIcon
								.getLayoutParams()).addRule(
								RelativeLayout.BELOW, secondPhotoLayout.getId());

						// Slots are filled in order: photos 0, 1 and 2 go to the second, third and
						// fourth layouts; photo 3 takes the fifth layout only when there are
						// exactly four photos. With six photos the loop breaks at i == 3, which
						// leaves room for the +N tile.
						for (int i = 0; i < size; i++) {

							if (i < 4) {
								TextView likeIcon = null;
								RelativeLayout parentLayout = null;
								if (i == 0) {
									likeIcon = (TextView) headerView
											.findViewById(R.id.feed_photo_second_ontop_like_icon);
									parentLayout = secondPhotoLayout;
									secondPhotoLayout.setVisibility(View.VISIBLE);
								} else if (i == 1) {
									likeIcon = (TextView) headerView
											.findViewById(R.id.feed_photo_third_ontop_like_icon);
									parentLayout = thirdPhotoLayout;
									thirdPhotoLayout.setVisibility(View.VISIBLE);
								} else if (i == 2) {
									likeIcon = (TextView) headerView
											.findViewById(R.id.feed_photo_fourth_ontop_like_icon);
									parentLayout = fourthPhotoLayout;
									fourthPhotoLayout.setVisibility(View.VISIBLE);
								} else if (i == 3 && size == 4) {
									likeIcon = (TextView) headerView
											.findViewById(R.id.feed_photo_fifth_ontop_like_icon);
									parentLayout = fifthPhotoLayout;
									fifthPhotoLayout.setVisibility(View.VISIBLE);
								} else {
									break;
								}

								final Photo2 p = photos.get(i);
								likeIcon.setOnClickListener(new ItemLikeListener(this,i, p));
								likeIcon.setPadding(screenWidth / 40,screenWidth / 40, screenWidth / 40,screenWidth / 40);
								likeIcon.setVisibility(View.VISIBLE);

								if (photos.get(i).isLiked()) {
									likeIcon.setTextColor(getResources().getColor(R.color.color_red));
									likeIcon.setText(getResources().getString(R.string.iconfont_heart_filled));
								} else {
									likeIcon.setTextColor(getResources().getColor(R.color.color_white));
									likeIcon.setText(getResources().getString(R.string.iconfont_heart_empty));
								}

								((RelativeLayout.LayoutParams) parentLayout.getLayoutParams()).width = screenWidth * 33 / 160;
								((RelativeLayout.LayoutParams) parentLayout.getLayoutParams()).height = screenWidth * 33 / 160;
								parentLayout.setBackgroundResource(R.drawable.round_photo_feedback);

								ImageView imageView = (ImageView) parentLayout.getChildAt(0);
								loadImageWithFallback(p.getThumbUrl(), null, imageView, "photos", screenWidth * 33 / 160, screenWidth * 33 / 160);

								parentLayout.setOnClickListener(new IndexClickListener(
										this, i));
								((RelativeLayout.LayoutParams) parentLayout
										.getLayoutParams()).addRule(
										RelativeLayout.BELOW,
										R.id.feed_review);

								// Only the first three tiles get a right and bottom gap of
								// screenWidth/40; the last tile in the row has none.
								if (i < 3) {
									((RelativeLayout.LayoutParams) parentLayout.getLayoutParams()).setMargins(0,0,screenWidth / 40,screenWidth / 40);
								}
							} else {
								break;
							}
						}

						TextView morePhotos = (TextView) headerView
								.findViewById(R.id.feed_photo_more_text);
						// The +N tile appears only when more than four photos arrived. Its number
						// uses the server total, not the list size: photoCount 20 shows "+17",
						// because three tiles are visible.
						if (size > 4) {
							morePhotos.setVisibility(View.VISIBLE);
							morePhotos.getLayoutParams().width = screenWidth * 33 / 160;
							morePhotos.getLayoutParams().height = screenWidth * 33 / 160;
							morePhotos.setText("+" + (photoCount - 3));
							((RelativeLayout.LayoutParams) morePhotos.getLayoutParams()).addRule(RelativeLayout.BELOW,R.id.feed_review);

							morePhotos.setOnClickListener(new FixedActionListener(this));
						} else {
							morePhotos.setVisibility(View.GONE);
						}
					}

					if (comments != null && !comments.isEmpty()) {
						// The load-previous row is found by tag, so a row that is already there
						// isn't added again; it is added only when fewer comments are loaded than
						// commentCount, for example 5 of 12.
						if (rootView.findViewWithTag("load_more_header") == null) {
							if (comments.size() < commentCount) {
								final LinearLayout loadPrevComments = new LinearLayout(
										getApplicationContext());
								loadPrevComments.setTag("load_more_header");
								loadPrevComments
										.setLayoutParams(new AbsListView.LayoutParams(
												ViewGroup.LayoutParams.MATCH_PARENT,
												screenWidth / 10));
								loadPrevComments.setGravity(Gravity.CENTER_VERTICAL);
								loadPrevComments.setBackgroundColor(getResources().getColor(R.color.color_background));
								loadPrevComments.setPadding(screenWidth / 20, 0, 0, 0);
								final TextView img = new TextView(getApplicationContext());
								
								img.setLayoutParams(new AbsListView.LayoutParams(screenWidth / 10,ViewGroup.LayoutParams.WRAP_CONTENT));
								img.setGravity(Gravity.CENTER);
								img.setTypeface(FontCache.getTypeface(getApplicationContext(),FontStyle.IconFont));
								img.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.size14));
								img.setText("\u220F");
								img.setTextColor(getResources().getColor(ZTextView.greyColor));
								img.setTag("load_image");
								loadPrevComments.addView(img);

								final ZTextView loadCommentsTextView = new ZTextView(getApplicationContext());
								loadCommentsTextView.setStyle(TextViewType.SMALL,FontFace.REGULAR, TextColorType.BLACK);
								loadCommentsTextView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
								loadCommentsTextView.setText(getResources().getString(R.string.load_previous_comments));
								loadCommentsTextView.setTag("text_view");
								loadCommentsTextView.setPadding(screenWidth/20, 0, 0, 0);
								loadPrevComments.addView(loadCommentsTextView);
								loadPrevComments.setOnClickListener(new LoadCommentsClickListener(this));
								commentList.addHeaderView(loadPrevComments,null, false);
							} else if (comments.size() == commentCount) {
							}
						}
					}
					// Three count strings go to UiUtils.pluralize along with commentCount; the
					// same block is repeated wherever the count changes.
					String commentString = UiUtils
							.pluralize(
									ResourceUtils.getString(
											R.string.number_of_comment_1,
											commentCount),
									ResourceUtils.getString(
											R.string.number_of_comments_1,
											commentCount),
									ResourceUtils.getString(
											R.string.number_of_comments_2,
											commentCount), commentCount, true);
					((TextView) headerView
							.findViewById(R.id.feed_photo_comments_count))
							.setText(commentString);
					String likeString = UiUtils
							.pluralize(
									ResourceUtils.getString(
											R.string.number_of_like_photo_1,
											likeCount),
									ResourceUtils.getString(
											R.string.number_of_likes_photo_1,
											likeCount),
									ResourceUtils.getString(
											R.string.number_of_likes_photo_2,
											likeCount), likeCount, true);
					((TextView) headerView
							.findViewById(R.id.feed_photo_likes_count))
							.setText(likeString);
					commentIcon = (TextView) headerView
							.findViewById(R.id.feed_photo_comment_icon);
					shareIcon = (IconFont) headerView
							.findViewById(R.id.feed_photo_share_icon);
					((RelativeLayout.LayoutParams) commentIcon.getLayoutParams()).setMargins(
							screenWidth / 13, 0, screenWidth / 13, 0);
					commentIcon.getLayoutParams().height = screenWidth / 14;

					headerView.findViewById(R.id.feed_review).setOnClickListener(
									new RefreshClickListener(this));

					shareIcon.setOnClickListener(new ReloadClickListener(this));
					commentIcon.setOnClickListener(new CommentIconClickListener(this));
					likeIcon.setOnClickListener(new LikeIconClickListener(this));
					// bindStoryUser and updateLikeIcon run after the listeners are set, so the
					// user snippet and the heart reflect the loaded fields.
					bindStoryUser();
					updateLikeIcon();
					headerView.findViewById(R.id.feed_photo_likes_comments_count_container).setOnClickListener(new LikesCountClickListener(this));
				}
			}
		} else {
			// Reached when a required string is blank. The retry button is sized to screenWidth/7,
			// which is 154 px on a 1080 px screen.
			findViewById(R.id.expert_story_activity_no_data_container)
					.setVisibility(View.VISIBLE);
			findViewById(R.id.expert_story_activity_no_data_retry)
					.getLayoutParams().width = screenWidth / 7;
			findViewById(R.id.expert_story_activity_no_data_retry)
					.getLayoutParams().height = screenWidth / 7;

			findViewById(R.id.empty_text).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
		}
	}

	private void bindStoryUser() {
		// Builds a display-only UserProfile from the copied fields and hands it to the header's
		// UserSnippet, with following turned off.
		UserSnippet userSnippet = (UserSnippet) headerView
				.findViewById(R.id.feed_expert_story_user_contianer);
		UserProfile user = new UserProfile();
		user.setName(userName);
		user.setVerifiedUser(verifiedUser);
		user.setThumbImage(userThumb);
		user.setFollowersCount(followersCount);
		user.setReviewsCount(reviewsCount);

		// The expert badge needs both thresholds: 60 photos with 8 subzone reviews does not set
		// it.
		if (photoCount >= 50 && subzoneReviews >= 10) {
			user.setSubzoneExpert(true);
		}

		user.setSubzoneExpertText(getResources().getString(
				R.string.expert_in_small, subzoneName));

		((ZTextView) findViewById(R.id.expert_text)).setText(
				expertLinkText(subzoneName), TextView.BufferType.SPANNABLE);

		userSnippet.setUser(user);
		userSnippet.setFollowActionEnabled(false);
		userSnippet.setOnClickListener(new UserClickListener(this));
	}

	final void openLikes() {
		// Does nothing until loadStoryData has set expertiseId.
		if (expertiseId == null || expertiseId.isEmpty()) {
			return;
		}
		final Intent intent = new Intent(this, RecommendationsPage.class);
		intent.putExtra("type", "expert_likes");
		intent.putExtra("source", "expert_story_activity");
		intent.putExtra("expertise_id", expertiseId);
		intent.putExtra("expert_like_count", likeCount);
		startActivity(intent);
	}

	void showCommentLikes(int likeCount, int commentId) {
		Intent intent = new Intent(this, RecommendationsPage.class);
		intent.putExtra("type", "expert_comment_likes");
		intent.putExtra("count", likeCount);
		intent.putExtra("comment_id", commentId);
		startActivity(intent);
	}

	private SpannableString expertLinkText(String clickString) {
		// Formats became_an_expert_in with the subzone name and puts a UserLinkSpan over the first
		// place that name occurs. If the formatted text doesn't contain the name, the string comes
		// back without a span.
		final Activity a = activity;
		String expert = a.getResources().getString(
				R.string.became_an_expert_in, clickString);

		SpannableString hashSpan = new SpannableString(expert);

		final UserLinkSpan span1 = new UserLinkSpan(this);
		if (expert.indexOf(clickString) > -1) {
			hashSpan.setSpan(span1, expert.indexOf(clickString), expert
					.indexOf(clickString) + clickString.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return hashSpan;
	}

	String toUidText(SpannableStringBuilder builder,
			HashMap<StyleSpan, Integer> uidMap) {
		// Works on a copy, so the caller's builder keeps its spans. Each StyleSpan that has an
		// entry in uidMap has its text replaced by "{uid:id}": "hi Bob" with a span on Bob mapped
		// to 7 becomes "hi {uid:7}". Span offsets are read again at each step because earlier
		// replacements move later text.
		SpannableStringBuilder ssb = new SpannableStringBuilder(builder);
		StyleSpan[] spans = ssb.getSpans(0, ssb.length(), StyleSpan.class);
		for (int i = 0; i < spans.length; i++) {
			StyleSpan span = spans[i];
			if (uidMap.containsKey(span)) {
				int id = uidMap.get(span);
				CharSequence text = ssb.subSequence(ssb.getSpanStart(span),
						ssb.getSpanEnd(span));
				String st = text.toString();
				ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), "{uid:"
						+ id + "}");
			}
		}
		return ssb.toString();
	}

	String toUidTextCollecting(SpannableStringBuilder builder,
			HashMap<StyleSpan, Integer> uidMap, HashMap<Integer, String> tagNames) {
		// Same replacement as toUidText, and also records id to original text in tagNames; if two
		// spans share an id, the last one's text is kept.
		SpannableStringBuilder ssb = new SpannableStringBuilder(builder);
		StyleSpan[] spans = ssb.getSpans(0, ssb.length(), StyleSpan.class);
		for (int i = 0; i < spans.length; i++) {
			StyleSpan span = spans[i];
			if (uidMap.containsKey(span)) {
				int id = uidMap.get(span);
				CharSequence text = ssb.subSequence(ssb.getSpanStart(span),
						ssb.getSpanEnd(span));
				String st = text.toString();
				ssb.replace(ssb.getSpanStart(span), ssb.getSpanEnd(span), "{uid:"
						+ id + "}");
				tagNames.put(id, st);
			}
		}
		return ssb.toString();
	}

	public void onLikeToggle(View view, int uid) {
		// A stored uid above 0 counts as signed in. The view's tag must be the comment id as an
		// Integer. The group is 1401 when the button text currently equals the liked string and
		// 1400 otherwise, and the result comes back in onUploadFinished under that same code.
		// Signed-out users are sent to ZomatoActivity with request code 200.
		if (prefs.getInt("uid", 0) > 0) {
			UploadManager2.likeComment((Integer) view.getTag(),
					((TextView) view).getText().toString()
							.equals(getResources().getString(R.string.liked)) ? 1401
							: 1400, uid,
					AppUtils.expertCommentType, expertiseId);
		} else {
			Intent i = new Intent(this, ZomatoActivity.class);
			i.putExtra("REQUEST_CODE", 200);
			startActivityForResult(i, 200);
		}
	}

	public void postComment(String text, HashMap<Integer, String> tagNames) {
		if (prefs.getInt("uid", 0) > 0) {
			// Whitespace-only text is ignored. Otherwise the comment is shown at once as a
			// placeholder, marked expanded, with the post_comment string as its author name and no
			// id.
			if (!text.trim().equals("")) {
				try {
					if (expertiseId == null) {
						return;
					}
					Comment2 comment = new Comment2();
					comment.setText(text);
					comment.setTagNames(tagNames);
					UserProfile user = new UserProfile();
					user.setName(getResources().getString(
							R.string.post_comment));
					comment.setUser(user);
					comment.setExpanded(true);

					// commentCount is raised with the placeholder; a failed 850 result lowers it
					// again when it removes the placeholder.
					commentCount++;
					if (comments != null) {
						comments.add(comment);
					} else {
						comments = new ArrayList<Comment2>();
						comments.add(comment);
					}

					if (headerView != null) {
						String commentString = UiUtils
								.pluralize(
										ResourceUtils.getString(
												R.string.number_of_comment_1,
												commentCount),
										ResourceUtils.getString(
												R.string.number_of_comments_1,
												commentCount),
										ResourceUtils.getString(
												R.string.number_of_comments_2,
												commentCount), commentCount,
										true);
						((TextView) headerView
								.findViewById(R.id.feed_photo_comments_count))
								.setText(commentString);
					}
					if (commentList != null) {
						((CommentAdapter) (((HeaderViewListAdapter) commentList
								.getAdapter()).getWrappedAdapter()))
								.setComments(comments);
						((CommentAdapter) (((HeaderViewListAdapter) commentList
								.getAdapter()).getWrappedAdapter()))
								.notifyDataSetChanged();
						commentList.post(new CommentListPostRunnable(this));
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
				// The 850 result matches the reply to the placeholder by trimmed text and the
				// expanded flag, so the text sent here must equal the text stored in the
				// placeholder.
				UploadManager2.addExpertComment(expertiseId, text, tagNames);
			}
		} else {
			Intent i = new Intent(this, ZomatoActivity.class);
			i.putExtra("REQUEST_CODE", 200);
			startActivityForResult(i, 200);
		}
	}

	void confirmDeleteComment(final View view,
			final Comment2 parentComment, final int commentIndex) {
		// The dialog's positive button is labelled no and dismisses; the negative button is
		// labelled yes and runs DeleteConfirmListener. When no uid is stored, nothing is shown.
		final int pid = parentComment.getId();

		if (prefs.getInt("uid", 0) > 0) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(R.string.comment_delete_ask)
					.setCancelable(false)
					.setPositiveButton(R.string.no, new DialogCancelListener2(this))
							.setNegativeButton(R.string.yes,
									new DeleteConfirmListener(this, view,
											parentComment, pid, commentIndex));
			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	final void shareStory() {
		AnalyticsTracker.sendEvent(this, "Share", "ExpertStory", "");

		// shareUrl is appended straight after the formatted message, with no separator added here.
		String message = getString(R.string.share_expert_story, userName,
				subzoneName)
				+ shareUrl;
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, message);
		startActivity(Intent.createChooser(intent,
				getResources().getString(R.string.toast_share_longpress)));
		JumboAnalytics.trackJEvent(this, JEvent.of("share", "expert story"),
				shareUrl, "");

	}

	final void navigateToUser(int uid) {
		// Ids of 0 or less are ignored.
		if (uid > 0) {
			final Intent intent = new Intent(getApplicationContext(),
					UserPage.class);
			intent.putExtra("Source", "ExpertStory");
			intent.putExtra("USERID", uid);
			startActivity(intent);
		}
	}

	void loadImage(String url, ImageView view, String style, int width,
			int height, boolean lowres) {
		// Cache lookups here use the raw URL. The TaskBitmapDrawable ties the task to the view,
		// which lets shouldLoadImage spot a repeat request for the same URL. A network task runs
		// only on a cache miss, and a rejected task is dropped, leaving the drawable with the
		// cached bitmap or none.
		if (shouldLoadImage(url, view)) {
			ImageLoadTask task = new ImageLoadTask(this, url, view, style,
					width, height, lowres);
			TaskBitmapDrawable imageDrawable = new TaskBitmapDrawable(this,
					getResources(), app.imageCache.get(url), task);
			view.setImageDrawable(imageDrawable);
			if (app.imageCache.get(url) == null) {
				try {
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (RejectedExecutionException e) {
				}
			}
		}
	}

	private void loadImageWithFallback(String url, Bitmap fallback,
			ImageView view, String style, int width, int height) {
		// Cache keys here come from photoUrlWithType, so "photos" style images are stored
		// separately from raw-URL images. A cache hit clears the placeholder background, and a
		// ProgressBar at index 1 of a RelativeLayout parent is hidden at once. Misses run on
		// AppUtils.imageExecutor, and a rejection clears AppUtils.imageTaskQueue.
		if (shouldLoadImage(url, view)) {
			Bitmap img = fallback;
			if (app.imageCache.get(photoUrlWithType(url, style)) != null) {
				img = app.imageCache.get(photoUrlWithType(url, style));
				view.setBackgroundResource(0);
			}
			ImageLoadTask task = new ImageLoadTask(this, url, view, style,
					width, height, true);
			TaskBitmapDrawable imageDrawable = new TaskBitmapDrawable(this,
					getResources(), img, task);
			view.setImageDrawable(imageDrawable);
			if (view.getParent() != null
					&& view.getParent() instanceof RelativeLayout) {
				if (((ViewGroup) view.getParent()).getChildAt(1) != null
						&& ((ViewGroup) view.getParent()).getChildAt(1) instanceof ProgressBar) {
					((ViewGroup) view.getParent()).getChildAt(1).setVisibility(
							View.GONE);
				}
			}
			if (app.imageCache.get(photoUrlWithType(url, style)) == null) {
				try {
					task.executeOnExecutor(AppUtils.imageExecutor);
				} catch (RejectedExecutionException e) {
					AppUtils.imageTaskQueue.clear();
				}
			}
		} else {
			// Reached when the view is already loading this same URL; the spinner is hidden only
			// if the current drawable already holds a bitmap.
			BitmapDrawable drawable = (BitmapDrawable) view
					.getDrawable();
			if (drawable.getBitmap() != null) {
				view.setBackgroundResource(0);
				if (view.getParent() != null
						&& view.getParent() instanceof RelativeLayout) {
					if (((ViewGroup) view.getParent()).getChildAt(1) != null
							&& ((ViewGroup) view.getParent()).getChildAt(1) instanceof ProgressBar) {
						((ViewGroup) view.getParent()).getChildAt(1)
								.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	private String photoUrlWithType(String photo2Url, String style2) {
		// "photos" adds the snippet suffix and "photo" the large suffix: url "u" with style
		// "photos" gives "uPHOTO_TYPE_SNIPPET". Any other style returns the URL unchanged. A null
		// style throws.
		if (style2.equals("photos")) {
			photo2Url += "PHOTO_TYPE_SNIPPET";
		} else if (style2.equals("photo")) {
			photo2Url += "PHOTO_TYPE_LARGE";
		}
		return photo2Url;
	}

	public boolean shouldLoadImage(String url, ImageView view) {
		// Returns false when the view is already loading the same URL; a task for a different URL
		// is cancelled and true is returned so a new load can start.
		final ImageLoadTask task = getImageTask(view);
		if (task != null) {
			if (!task.url.equals(url)) {
				task.cancel(true);
			} else {
				return false;
			}
		}
		return true;
	}

	private ImageLoadTask getImageTask(ImageView view) {
		if (view != null) {
			final Drawable drawable = view.getDrawable();
			if (drawable instanceof TaskBitmapDrawable) {
				final TaskBitmapDrawable tempDrawable = (TaskBitmapDrawable) drawable;
				return tempDrawable.getTask();
			}
		}
		return null;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// Coming from a push or a deep link, and not from a shown notification, Up goes to
			// Home and rebuilds the parent stack when NavUtils says the task must be recreated;
			// otherwise Home is brought forward with CLEAR_TOP and SINGLE_TOP and this activity
			// finishes. Every other case acts like Back.
			if (!fromShowNotification
					&& (source.equals("zpush") || source
							.equals("DeepLinkRouter"))) {
				Intent upIntent = new Intent(this, Home.class);
				if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
					TaskStackBuilder.create(this)
							.addNextIntentWithParentStack(upIntent)
							.startActivities();
				} else {
					upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
							| Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(upIntent);
					finish();
				}
			} else {
				onBackPressed();
			}
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onStart() {
		super.onStart();
		// paused mirrors visibility: cleared in onStart, set in onStop.
		paused = false;
	}

	@Override
	public void onStop() {
		super.onStop();
		if (footerView != null) {
			TagEditTextRegular editText = (TagEditTextRegular) footerView
					.findViewById(R.id.comment_new_text);
			if (editText != null) {
				editText.setAsyncFlag(true);
			}
		}
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (footerView != null) {
			TagEditTextRegular editText = (TagEditTextRegular) footerView
					.findViewById(R.id.comment_new_text);
			if (editText != null) {
				editText.setAsyncFlag(false);
			}
		}
	}

	@Override
	public void onDestroy() {
		// Detaches the composer's click and focus listeners and removes the upload listener before
		// marking the activity destroyed.
		if (footerView != null) {
			TagEditTextRegular editText = (TagEditTextRegular) footerView
					.findViewById(R.id.comment_new_text);
			if (editText != null) {
				editText.setAsyncFlag(true);
				editText.setOnClickListener(null);
				editText.setOnFocusChangeListener(null);
			}
		}
		UploadManager2.removeListener(this);
		destroyed = true;
		super.onDestroy();
	}

	public void fetchComments() {
		// Needs an id and at least one loaded comment. The current count is the offset: with 5
		// comments loaded the task gets {expertiseId, 5}.
		if (expertiseId == null || expertiseId.isEmpty() || comments == null
				|| comments.size() <= 0) {
			return;
		}

		int firstPage = comments.size();

		Object[] args = { expertiseId, firstPage };

		new LoadMoreCommentsTask(this).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR, args);
	}

	@Override
	public void onUploadFinished(int group, int type, int id, Object responseObject, int targetId, boolean success, String sequence) {
		// Each group code handles one kind of upload result; story-level groups compare sequence
		// with expertiseId and ignore results for other stories. Any exception in a handler is
		// printed and logged, so a bad payload does not crash the activity.
		try {
			switch (group) {
				case 850:
					// Comment post result. On success the first pending comment with the same
					// trimmed text replaces the placeholder; if none matches, the reply is
					// appended and counted. On failure responseObject is the text, and the first
					// matching pending comment is removed and uncounted.
					if (expertiseId.equals(sequence)) {
						int p = -1;
						if (success) {
							Comment2 newComment = (Comment2) responseObject;
							if (newComment == null) {
								return;
							}
							if (comments != null) {
								for (int i = 0; i < comments.size(); i++) {
									if (comments.get(i).getText().trim().equals(newComment.getText().trim())
											&& comments.get(i).isExpanded()) {
										comments.set(i, newComment);
										p = i;
										break;
									}
								}
								if (p == -1) {
									// reference not found, add this comment
									comments.add(newComment);
									commentCount++;
								}
							} else {
								comments = new ArrayList<Comment2>();
								comments.add(newComment);
								commentCount++;
							}
						} else {
							String text = (String) responseObject;

							if (comments != null) {
								for (int i = 0; i < comments.size(); i++) {
									if (comments.get(i).getText().trim().equals(text.trim()) && comments.get(i).isExpanded()) {
										comments.remove(i);
										commentCount--;
										p = i;
										break;
									}
								}
							} else {
								comments = new ArrayList<Comment2>();
							}
						}
						if (headerView != null) {
							String commentString = UiUtils.pluralize(
									ResourceUtils.getString(R.string.number_of_comment_1, commentCount),
									ResourceUtils.getString(R.string.number_of_comments_1, commentCount),
									ResourceUtils.getString(R.string.number_of_comments_2, commentCount),
									commentCount, true);
							((TextView) headerView.findViewById(R.id.feed_photo_comments_count)).setText(commentString);
						}
						if (commentList != null) {
							((CommentAdapter) (((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter())).setComments(comments);
							((CommentAdapter) (((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
							commentList.post(new ScrollToBottomTask(this));
						}
					}
					break;
				case 851:
					// Comment edit result for targetId: on success the text is updated, and in
					// every case the comment is no longer marked pending.
					if (comments != null && !comments.isEmpty() && expertiseId.equals(sequence)) {
						int index = -1;
						ArrayList<Comment2> commentsTemp = comments;
						for (int i = 0; i < commentsTemp.size(); i++) {
							if (commentsTemp.get(i).getId() == targetId) {
								index = i;
								break;
							}
						}

						if (index == -1 || comments.get(index).getId() != targetId) {
							return;
						}

						if (success) {
							Comment2 newComment = (Comment2) responseObject;
							if (newComment == null) {
								return;
							}
							comments.get(index).setText(newComment.getText());
						}
						comments.get(index).setExpanded(false);
						if (commentList != null) {
							((CommentAdapter) (((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter())).notifyDataSetChanged();
						}
					}
					break;
				case 852:
					if (comments != null && !comments.isEmpty() && expertiseId.equals(sequence)) {
						// Delete failure clears the pending mark on the comment with this id. On
						// success the comment is found with indexOf on a Comment2 that has only
						// the id set, which finds a match only if Comment2 equality compares ids.
						if (!success) {
							for (Comment2 comment : comments) {
								if (comment.getId() == id) {
									AppUtils.log("debg", "fail case found id: " + id);
									comment.setExpanded(false);
									break;
                                }
							}
						} else {
							Comment2 newComment = new Comment2();
							newComment.setId(id);
							int p = comments.indexOf(newComment);
							if (p == -1) {
								return;
							}
							comments.remove(p);
						}

						// The count is lowered only while it is above 0, and the list and header
						// refresh only inside this branch.
						if (commentCount > 0) {
							if (success) {
								commentCount--;
							}
							if (commentList != null) {
								CommentAdapter adapter = (CommentAdapter) (((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter());
								adapter.setComments(comments);
								adapter.notifyDataSetChanged();
								if (headerView != null) {
									String commentString = UiUtils.pluralize(
											ResourceUtils.getString(R.string.number_of_comment_1, commentCount),
											ResourceUtils.getString(R.string.number_of_comments_1, commentCount),
											ResourceUtils.getString(R.string.number_of_comments_2, commentCount),
											commentCount, true);
									((TextView) headerView.findViewById(R.id.feed_photo_comments_count)).setText(commentString);
								}
							}
						}
					}
					break;
				case 202:
					// Photo removal: the photo with id equal to sequence is dropped, then every
					// header, including the load-previous row, and the footer are detached so
					// populateHeader's zero-header guard lets it rebuild the whole header.
					if (success && photos != null && photos.size() != 0) {
						for (int i = 0; i < photos.size(); i++) {
							Photo2 photo = new Photo2();
							photo.setId(sequence);
							if (photos.contains(photo)) {
								photos.remove(photo);
								if (commentList != null) {
									HeaderViewListAdapter wrapped = (HeaderViewListAdapter) commentList.getAdapter();
									while (wrapped.getHeadersCount() > 0) {
										commentList.removeHeaderView(wrapped.getView(0, null, commentList));
									}
									commentList.removeFooterView(footerView);
								}
								populateHeader();
							}
						}
					}
					break;

				case 1400:
				case 1401:
					// Payload layout: index 0 the likers count, 1 the comment type, 2 the
					// expertise id, 4 the liked flag (1 for liked). Results of other types or
					// other stories are ignored. On failure the adapter just redraws.
					if (AppUtils.expertCommentType.equals((String) ((Object[]) responseObject)[1])) {
						CommentAdapter adapter = null;
						if (commentList != null) {
							adapter = (CommentAdapter) (((HeaderViewListAdapter) commentList.getAdapter()).getWrappedAdapter());
						}
						if (adapter != null && adapter.comments.get(id) != null
								&& expertiseId.equals((String) ((Object[]) responseObject)[2])) {
							if (success) {
								adapter.comments.get(id).setLikersCount(((Integer) ((Object[]) responseObject)[0]).intValue());
								adapter.comments.get(id).setLiked(((Integer) ((Object[]) responseObject)[4] == 1) ? true : false);
								if (!touching) {
									adapter.notifyDataSetChanged();
								}
							} else {
								adapter.notifyDataSetChanged();
							}
						}
					}
					break;

				case 150:
				case 151:
					if (responseObject != null) {
						if (success) {
							if (expertiseId.equals(sequence)) {
								// The payload is an Object[]. Index 2 is the like count and index
								// 3 the liked flag (1 for liked). On failure the icon is redrawn
								// from the stored state, which undoes the optimistic toggle.
								liked = (Integer) ((Object[]) responseObject)[3] == 1;
								likeCount = (Integer) ((Object[]) responseObject)[2];
								if (!touching) {
									updateLikeIcon();
								}

								if (headerView != null) {
									String likeString = UiUtils.pluralize(ResourceUtils.getString(R.string.number_of_like_photo_1, likeCount),
											ResourceUtils.getString(R.string.number_of_likes_photo_1, likeCount),
											ResourceUtils.getString(R.string.number_of_likes_photo_2, likeCount),
											likeCount, true);
									((TextView) headerView.findViewById(R.id.feed_photo_likes_count)).setText(likeString);
								}
							}
						} else {
							updateLikeIcon();
							if (headerView != null) {
								String likeString = UiUtils.pluralize(
										ResourceUtils.getString(R.string.number_of_like_photo_1, likeCount),
										ResourceUtils.getString(R.string.number_of_likes_photo_1, likeCount),
										ResourceUtils.getString(R.string.number_of_likes_photo_2, likeCount),
										likeCount, true);
								((TextView) headerView.findViewById(R.id.feed_photo_likes_count)).setText(likeString);
							}
						}
					}
					break;

				case 203:
				case 204:
					// Photo like result: 203 draws a red filled heart and 204 a white empty heart
					// on the matching tile. Only tiles 0 to 2 are redrawn here; a photo in the
					// fifth slot has its model updated but its icon is left as it is.
					if (photos != null && !photos.isEmpty()) {
						for (int i = 0; i < photos.size(); i++) {
							final Photo2 photo2 = photos.get(i);

							if (photo2.getId().equals(sequence)) {
								if (success) {
									final Photo2 likingPhoto = (Photo2) responseObject;
									if (likingPhoto != null) {
										photo2.setReviewed(false);
										photo2.setLiked(likingPhoto
												.isLiked());
										photo2.setLikesCount(likingPhoto
												.getLikesCount());

										View likeIcon = null;
										if (i == 0) {
											likeIcon = headerView.findViewById(R.id.feed_photo_second_ontop_like_icon);
										} else if (i == 1) {
											likeIcon = headerView.findViewById(R.id.feed_photo_third_ontop_like_icon);
										} else if (i == 2) {
											likeIcon = headerView.findViewById(R.id.feed_photo_fourth_ontop_like_icon);
										}

										if (likeIcon != null) {
											((TextView) likeIcon).setText(getResources().getString((group == 204) ? R.string.iconfont_heart_empty : R.string.iconfont_heart_filled));
											((TextView) likeIcon).setTextColor(getResources().getColor((group == 204) ? R.color.color_white : R.color.color_red));
										}
									}
								} else {
									photo2.setReviewed(false);

									View likeIcon = null;
									if (i == 0) {
										likeIcon = headerView.findViewById(R.id.feed_photo_second_ontop_like_icon);
									} else if (i == 1) {
										likeIcon = headerView.findViewById(R.id.feed_photo_third_ontop_like_icon);
									} else if (i == 2) {
										likeIcon = headerView.findViewById(R.id.feed_photo_fourth_ontop_like_icon);
									}

									if (likeIcon != null) {
										((TextView) likeIcon).setText(getResources().getString((group == 204) ? R.string.iconfont_heart_empty : R.string.iconfont_heart_filled));
										((TextView) likeIcon).setTextColor(getResources().getColor((group == 204) ? R.color.color_white : R.color.color_red));
									}
								}

								break;
							}
						}
					}
					break;

				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			Crashlytics.logException(e);
		}
	}

	@Override
	public void onUploadStatus(int group, int type, String sequence, Object responseObject) {

	}

	private void updateLikeIcon() {
		// Red filled heart when liked, grey empty heart otherwise; does nothing before
		// populateHeader has found the icon.
		if (likeIcon != null) {
			if (liked) {
				likeIcon.setTextColor(getResources()
						.getColor(R.color.color_red));
				likeIcon.setText(getResources().getString(
						R.string.iconfont_heart_filled));
			} else {
				likeIcon.setTextColor(getResources().getColor(
						R.color.color_text_grey));
				likeIcon.setText(getResources().getString(
						R.string.iconfont_heart_empty));
			}
		}
	}

	void openGallery(int index) {
		if (photos != null) {
			final Intent intent = new Intent(this, ZGallery.class);
			intent.putExtra("source", "expert_story_page");
			intent.putExtra("expert_subzone_id", subzoneId);
			intent.putExtra("expert_user_id", userId);
			// Fall back to a single photo if the full list can't be attached
			try {
				intent.putExtra("photos", photos);
				intent.putExtra("total_photo_count", photoCount
						- photos.size());
			} catch (OutOfMemoryError e) {
				Crashlytics.logException(e);
				// The single-item fallback is used only when index points inside the list.
				if (!photos.isEmpty() && index < photos.size()) {
					intent.putExtra("photos", new SingleItemList(this, index));
				}
				intent.putExtra("total_photo_count", photoCount - 1);
			}
			intent.putExtra("position", index);
			// This final put replaces both earlier total_photo_count values, so the gallery always
			// receives photoCount, for example 20 whatever the list size.
			intent.putExtra("total_photo_count", photoCount);
			startActivity(intent);
		}
	}

	final void openDetails() {
		final Intent intent = new Intent(this, ExpertStoryDetails.class);
		intent.putExtra("expertise_id", expertiseId);
		intent.putExtra("expertise_subzone_name", subzoneName);
		intent.putExtra("expertise_subzone_id", subzoneId);
		intent.putExtra("expertise_user_id", userId);
		intent.putExtra("expertise_user_name", userName);
		intent.putExtra("exprtise_user_thumb", userThumb);
		intent.putExtra("expertise_user_verified", verifiedUser);
		intent.putExtra("expertise_num_reviews", String.valueOf(reviewsCount));
		// Fall back to the first photo only if the full list can't be attached
		if (photos != null) {
			try {
				intent.putExtra("expertise_photos", photos);
			} catch (OutOfMemoryError e) {
				Crashlytics.logException(e);
				intent.putExtra("expertise_photos",
						new FirstItemList(this));
			}
		}
		intent.putExtra("expertise_photos_count", photoCount);
		intent.putExtra("expertise_hash", expertiseHash);
		intent.putExtra("expertise_subzone_reviews", subzoneReviews);
		intent.putExtra("expertise_num_followers", followersCount);
		intent.putExtra("expertise_stats_string", statsString);
		startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// From a push or a deep link this starts Home first, and super.onBackPressed still runs
		// afterwards, so this activity closes in both branches.
		if (!fromShowNotification
				&& (source.equals("zpush") || source.equals("DeepLinkRouter"))) {
			AppUtils.log("obp", "checkin");
			Intent upIntent = new Intent(getApplicationContext(), Home.class);
			if (NavUtils.shouldUpRecreateTask(this, upIntent)) {
				AppUtils.log("obp", "checkin1");
				TaskStackBuilder.create(this)
						.addNextIntentWithParentStack(upIntent)
						.startActivities();
			} else {
				AppUtils.log("obp", "checkin2");
				upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
						| Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(upIntent);
				finish();
			}
		}
		super.onBackPressed();
	}

	@Override
	public void onScaleStart(View view, int index) {
		// Updates the UI as soon as the touch starts, without waiting for the server; touching
		// stays true until onScaleSettled.
		touching = true;

		switch (view.getId()) {
		case R.id.like_button:
			IconFont imageIcon;
			IconFont countIcon;
			TextView likeCount;
			ViewGroup parentLayout;
			ViewGroup layout;
			TextView commentView = (TextView) view;
			// Expects the comment like button's parent to hold an icon at child 1 and a group at
			// child 2 whose children are a count icon and a count text.
			parentLayout = ((ViewGroup) view.getParent());
			imageIcon = (IconFont) parentLayout.getChildAt(1);
			layout = (ViewGroup) parentLayout.getChildAt(2);
			countIcon = (IconFont) layout.getChildAt(0);
			likeCount = (TextView) layout.getChildAt(1);

			// A hidden or non-numeric count counts as 0. Liking turns "3" into "4". Unliking
			// lowers the count, but a count of 1 or less becomes "0" and hides the icons and the
			// count group.
			int count = 0;
			if (likeCount.getVisibility() == View.VISIBLE) {
				try {
					count = Integer.parseInt(likeCount.getText().toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}

			if (commentView.getText().toString()
					.equals(getResources().getString(R.string.like))) {
				commentView.setTextColor(getResources().getColor(
						R.color.color_red));
				commentView.setText(getResources().getString(R.string.liked));
				imageIcon.setVisibility(View.VISIBLE);
				layout.setVisibility(View.VISIBLE);
				countIcon.setVisibility(View.VISIBLE);
				likeCount.setVisibility(View.VISIBLE);

				imageIcon.setTextColor(getResources().getColor(
						R.color.color_red));
				countIcon.setTextColor(getResources().getColor(
						R.color.color_red));
				likeCount.setTextColor(getResources().getColor(
						R.color.color_red));
				likeCount.setText("" + (count + 1));
			} else {
				commentView.setTextColor(getResources().getColor(
						ZTextView.defaultTextColor));
				commentView.setText(getResources().getString(R.string.like));
				imageIcon.setTextColor(getResources().getColor(
						ZTextView.defaultTextColor));
				countIcon.setTextColor(getResources().getColor(
						ZTextView.defaultTextColor));
				likeCount.setTextColor(getResources().getColor(
						ZTextView.defaultTextColor));
				if (count > 1) {
					likeCount.setText("" + (count - 1));
				} else {
					likeCount.setText("0");
					imageIcon.setVisibility(View.GONE);
					countIcon.setVisibility(View.GONE);
					likeCount.setVisibility(View.GONE);
					layout.setVisibility(View.GONE);
				}
			}
			break;

		case R.id.feed_photo_like_icon:
			// Story heart: empty becomes red filled, anything else becomes grey empty, matching
			// the colours updateLikeIcon uses.
			IconFont likeIcon = (IconFont) view;
			if (likeIcon.getText().toString()
					.equals(getResources().getString(R.string.iconfont_heart_empty))) {
				likeIcon.setText(getResources().getString(
						R.string.iconfont_heart_filled));
				likeIcon.setTextColor(getResources().getColor(R.color.color_red));

			} else {
				likeIcon.setText(getResources().getString(
						R.string.iconfont_heart_empty));
				likeIcon.setTextColor(getResources().getColor(R.color.color_text_grey));

			}
			break;

		case R.id.feed_photo_second_ontop_like_icon:
		case R.id.feed_photo_third_ontop_like_icon:
		case R.id.feed_photo_fourth_ontop_like_icon:
		case R.id.feed_photo_fifth_ontop_like_icon:

			// Photo tile hearts use white for unliked, unlike the story heart's grey, because they
			// sit over the image.
			IconFont likeIcon1 = (IconFont) view;

			if (likeIcon1.getText().toString()
					.equals(getResources().getString(R.string.iconfont_heart_filled))) {
				likeIcon1.setText(getResources().getString(
						R.string.iconfont_heart_empty));
				likeIcon1.setTextColor(getResources().getColor(R.color.color_white));
			} else {
				likeIcon1.setText(getResources().getString(
						R.string.iconfont_heart_filled));
				likeIcon1.setTextColor(getResources().getColor(R.color.color_red));
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onScaleEnd(View view, int index) {
	}

	@Override
	public void onScaleSettled(View view, int index) {
		touching = false;
	}

	final void loadStoryData() {
		// Copies the loaded story into fields; storyData.getUser() must be non-null, because it is
		// dereferenced for several fields.
		if (storyData != null) {
			expertiseId = storyData.getUniqueId();
			subzoneName = storyData.getSubzoneName();
			subzoneId = storyData.getSubzoneId();
			statsString = storyData.getStatsString();
			shareUrl = storyData.getShareUrl();

			userId = storyData.getUserId();
			userName = storyData.getUser().get_name();
			userThumb = storyData.getUser().get_thumb_image();
			verifiedUser = storyData.getUser().isVerifiedUser();

			comments = storyData.getComments();
			commentCount = storyData.getCommentsCount();
			likeCount = storyData.getLikesCount();
			liked = storyData.isLiked();
			photos = storyData.getPhotoList();
			photoCount = storyData.getPhotosCount();
			subzoneReviews = storyData.getNumReviews();
			reviewsCount = storyData.getUser().getReviewsCount();
			followersCount = storyData.getUser().getFollowersCount();
		}
	}

	/**
	 * Returns a new UserOpenListener bound to this activity on every call.
	 */
	final IndexValueListener createAdapterCallback() {
		return new UserOpenListener(this);
	}
}
