/*
 * Shows a popup over a photo with its comment thread and a likes panel that slides in over it.
 * onCreate reads the arrow position, pager position and the Photo2 from the intent. setupViews
 * then positions the arrow and sizes the headers, and bindViews fills in the counts, starts the
 * likes load, builds the comments adapter and springs the popup in. Posting, deleting and liking
 * comments, and following likers, are sent through UploadManager2. Their results come back in
 * onUploadFinished, which patches the photo's comment list and header count and then refreshes the
 * adapters. The activity registers for upload callbacks in onCreate and removes itself in
 * onDestroy.
 */
package com.application.zomato.gallery;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView.LayoutParams;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.ZomatoActivity;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.animation.ActivityHelper;
import com.application.zomato.animation.AnimationCallback;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.app.location.ListenerRegistry;
import com.application.zomato.data.UserProfile;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadCallback2;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.TagEditTextRegular;
import com.crashlytics.android.Crashlytics;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.listeners.SimpleCallback;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.FontFace;
import com.zomato.ui.android.TextViews.TextColorType;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.analytics.JumboAnalytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.RejectedExecutionException;

/**
 * Implements AnimationCallback to receive scale events from the like buttons, and UploadCallback2
 * to receive the results of comment, like and follow requests sent through UploadManager2.
 */
public class ZPhotoCommentsLikes extends ZBaseAppCompactActivity implements AnimationCallback, UploadCallback2 {
	
	/**
	 * Logging tag, used when onUploadFinished swallows an exception.
	 */
	private final String tag = this.getClass().getName();
	
	protected int tagButtonX;
	/**
	 * Starts as the x position passed in the intent. setupViews turns it into the arrow's left
	 * margin, and adding screenWidth / 40 back gives the pivot x for springIn and scaleOut. For
	 * example, with screenWidth 1080, an extra of 500 and a 40 px arrow: 500 - 27 - 20 = 453, and
	 * the pivot is 453 + 27 = 480.
	 */
	int tagButtonLocationX;
	UserListAdapter likesAdapter;
	CommentsAdapter commentsAdapter;
	ListView commentsList;
	RelativeLayout likesContainer;
	RelativeLayout commentsContainer;
	/**
	 * While true, toggleLikesPanel ignores further calls, so two panel animations cannot overlap.
	 */
	boolean animating;
	/**
	 * Set at the end of onDestroy; bindViews checks it before attaching the send listener.
	 */
	boolean destroyed;
	int screenWidth;
	int screenHeight;
	Photo2 photo;
	ZomatoApp app;
	int userId;
	boolean sending;
	Activity activity;
	SharedPreferences prefs;
	protected int pageSize;
	boolean loadingMore;
	private SimpleCallback networkListener;
	private int parentPagerPosition;
	
	private ActivityHelper uploadHelper;
	protected ArrayList<UserInfo> likes;
	protected View footerView;
	int pendingOffset;
	int pendingPosition;
	/**
	 * Number of comments requested per page by loadComments; it is passed as the count parameter.
	 */
	private final int maxComments;
	
	/**
	 * True from onScaleStart until onScaleSettled. While it is set, a successful like result
	 * updates the model but skips redrawing the list, so the button's optimistic state is not
	 * redrawn in the middle of its animation.
	 */
	private boolean likeTouched = false;
	
	/**
	 * Sets defaults before onCreate runs: comment pages of 10, no pending position (-1), and not
	 * yet destroyed.
	 */
	public ZPhotoCommentsLikes() {
		maxComments = 10;
		pendingOffset = 0;
		tagButtonLocationX = 0;
		destroyed = false;
		
		
		// initialize variables
		this.pageSize = 10;
		this.sending = false;
		this.pendingPosition = -1;
		this.loadingMore = false;
	}
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		app = (ZomatoApp) getApplication();
		prefs = AppPreferences.getPrefs();
		// A missing uid reads as 0. Later methods re-read "uid" and treat a value above 0 as
		// signed in.
		userId = prefs.getInt("uid", 0);
		uploadHelper = new ActivityHelper(this);
		activity = this;

		// initialize screen dimensions
		WindowManager wm = getWindowManager();
		Display display = wm.getDefaultDisplay();
		// Every layout size in this screen is a fraction of screenWidth, so views scale with the
		// display. For example, with a width of 1080, one tenth is 108 px.
		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		// set content view
		setContentView(R.layout.gallery_comments_likes);

		// The extras are optional. When a key is absent, its field keeps its default: 0 for the
		// arrow x and the pager position.
		if (getIntent() != null && getIntent().getExtras() != null) {

			Bundle arguments = getIntent().getExtras();

			if (arguments.containsKey("tagButtonLocationX")) {
				tagButtonLocationX = arguments.getInt("tagButtonLocationX");
			}

			AppUtils.log("DBug", "" + tagButtonLocationX);

			// The key is read exactly as spelled here, so senders must use the same string for the
			// pager position to arrive.
			if (arguments.containsKey("parentPagerPostion")) {
				parentPagerPosition = arguments.getInt("parentPagerPostion");
			}

		}

		// The photo is required by all later setup, which reads its counts and comments. Without
		// it, the back action runs.
		if (getIntent().getSerializableExtra("zphoto") != null) {
			photo = (Photo2) getIntent().getSerializableExtra("zphoto");
			AppUtils.log("DBug", "" + photo.getCommentsCount());
		} else {
			onBackPressed();
		}

		// Prepares a footer with only the small progress bar visible. Its rows are 3/20 of the
		// width tall, for example 162 px at a width of 1080.
		footerView = getLayoutInflater().inflate(R.layout.footer, null);
		footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
		footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
		footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
		footerView.setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
		footerView.findViewById(R.id.footer_progress_bar_small).getLayoutParams().height = screenWidth * 3 / 20;
		footerView.findViewById(R.id.footer_retry_text).getLayoutParams().height = screenWidth * 3 / 20;

		footerView.findViewById(R.id.footer_text).getLayoutParams().height = screenWidth * 3 / 20;

		((TextView) footerView.findViewById(R.id.footer_text)).setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);

		// set handles
		likesContainer = (RelativeLayout) findViewById(R.id.gallery_likes_container);
		commentsContainer = (RelativeLayout) findViewById(R.id.gallery_comments_container);

		// prepare screen
		setupViews();
		
		// Adds a zero-size, hidden footer to the comments list. Once a header or footer is
		// present, getAdapter can return a HeaderViewListAdapter, which is why the refresh code
		// elsewhere unwraps it before casting to CommentsAdapter.
		LinearLayout view = new LinearLayout(getApplicationContext());
		LayoutParams layoutParams = new LayoutParams(0, 0);
		view.setLayoutParams(layoutParams);
		commentsList.addFooterView(view);
		view.setVisibility(View.GONE);
		
		// Upload results for every request arrive in onUploadFinished from now on; onDestroy
		// removes this listener.
		UploadManager2.addListener(this);
		
		View rootView = findViewById(R.id.gallery_comments_likes_root_view);
		// Watches the root view's layout changes through KeyboardLayoutListener.
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this ,rootView));
		
		// The network listener is registered only when AppUtils.isLocationEnabled returns false.
		if (!AppUtils.isLocationEnabled(activity)) {
			registerNetworkListener();
		}
		
	}
	
	private void setupViews() {

		// calculate rendered dimensions
		int result = 0;
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}

		((FrameLayout.LayoutParams) findViewById(R.id.gallery_comments_likes_root).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 5, screenWidth / 40, screenWidth / 10);

		// Subtracts the root's left margin, set just above to screenWidth / 40, so the x position
		// is relative to the popup and not to the screen.
		tagButtonLocationX -= screenWidth / 40;

		// get width of arrow
		Options options = new Options();
		// With inJustDecodeBounds set, decodeResource only fills in the size fields and allocates
		// no bitmap, so outWidth gives the pointer's width cheaply.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.pointer, options);
		int width = options.outWidth;

		// Shifts the arrow left by half its width so that its center sits on the tapped button
		// rather than its left edge.
		tagButtonLocationX -= width / 2;

		((RelativeLayout.LayoutParams) findViewById(R.id.arrow_down).getLayoutParams()).leftMargin = tagButtonLocationX;

		((LinearLayout.LayoutParams) findViewById(R.id.like_icon_zgallery).getLayoutParams()).setMargins(screenWidth / 20, 0, screenWidth / 40, 0);
		// The header rows share one height of a tenth of the width, so the comment header and
		// likes header line up.
		findViewById(R.id.comment_popup_header).getLayoutParams().height = screenWidth / 10;
		findViewById(R.id.like_icon_zgallery).getLayoutParams().height = screenWidth / 10;
		findViewById(R.id.gallery_likes_header_count).getLayoutParams().height = screenWidth / 10;
		findViewById(R.id.gallery_likes_header_counter).getLayoutParams().height = screenWidth / 10;
		findViewById(R.id.gallery_likes_header).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);

		((RelativeLayout.LayoutParams) findViewById(R.id.like_icon_zgallery_container).getLayoutParams()).setMargins(0, screenWidth / 60, 0, screenWidth / 60);

		findViewById(R.id.gallery_likes_list).setPadding(0, 0, 0, screenWidth / 80);
		findViewById(R.id.zphoto_list).setPadding(0, 0, 0, screenWidth / 80);

		// edit comment page
		findViewById(R.id.view_edit_header).setPadding(screenWidth / 20, 0, screenWidth / 20, 0);
		findViewById(R.id.view_edit_header_text).getLayoutParams().height = screenWidth / 10;
		// Tapping the edit header hides the keyboard through HideKeyboardClickListener.
		findViewById(R.id.view_edit_header).setOnClickListener(new HideKeyboardClickListener(this));

		((RelativeLayout.LayoutParams) findViewById(R.id.comment_popup_header).getLayoutParams()).setMargins(0, screenWidth / 60, 0, screenWidth / 60);
		((RelativeLayout.LayoutParams) findViewById(R.id.gallery_likes_header).getLayoutParams()).setMargins(0, screenWidth / 60, 0, screenWidth / 60);

		// now.. prepare screen content
		bindViews();
	}
	
	/*
	 * toggles the display of the likes list
	 */
	public void toggleLikesPanel(boolean show) {
		// The panel animates in only from GONE and out only from VISIBLE; any other combination
		// starts no animation.
		if (animating == false) {
			animating = true;
			// Bringing the likes container to the front, then relaying out and redrawing the
			// parent, makes the panel draw above the comments container while it slides.
			likesContainer.bringToFront();
			((View) likesContainer.getParent()).requestLayout();
			((View) likesContainer.getParent()).invalidate();
			if (likesContainer.getVisibility() == View.GONE && show) {
				// Uses screenHeight as the x offset. In portrait this is larger than the width, so
				// the panel starts fully off the right edge and slides to 0 over 400 ms.
				Animation firstAnimation = new TranslateAnimation(screenHeight, 0, 0, 0);
				firstAnimation.setDuration(400);
				firstAnimation.setAnimationListener(new ViewSwapAnimationListener(this));
				likesContainer.startAnimation(firstAnimation);
			} else if (likesContainer.getVisibility() == View.VISIBLE && !show) {
				Animation firstAnimation = new TranslateAnimation(0, screenHeight, 0, 0);
				firstAnimation.setDuration(400);
				firstAnimation.setAnimationListener(new ViewSwapReverseAnimationListener(this));
				likesContainer.startAnimation(firstAnimation);
			}
		}
	}
	
	private void bindViews() {
		// The root's listener handles taps outside the popup. Each container gets its own
		// listener, so taps inside a panel are consumed there and do not reach the root.
		findViewById(R.id.gallery_comments_likes_root_view).setOnClickListener(new ShowCommentsClickListener(this));
		findViewById(R.id.gallery_comments_container).setOnClickListener(new EmptyClickListener(this));
		findViewById(R.id.gallery_likes_container).setOnClickListener(new EmptyClickListenerAlt(this));

		// load up user
		TagEditTextRegular editText =( (TagEditTextRegular) findViewById(R.id.view_edit_comment_text));
		View rootParent = findViewById(R.id.gallery_comments_likes_root_view);
		// The avatar slot's width minus the small padding is passed to bindView, the same width
		// used for the new-comment field below.
		int width = screenWidth / 10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small);
		editText.bindView(rootParent, AppUtils.bindMode, width);

		// Chooses the header text: the singular string for exactly 1, the formatted count for more
		// than 1, and the count 0 for anything else.
		if (photo.getCommentsCount() == 1) {
			((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment));
		} else if (photo.getCommentsCount() > 1) {
			((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
		} else {
			((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, 0));
		}

		// The like count row is shown only when there is at least one like. One like and many
		// likes attach different header listeners; with no likes the row is hidden and gets no
		// listener.
		if (photo.getLikesCount() == 1) {
			findViewById(R.id.like_count_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.gallery_likes_header_count)).setText(getResources().getString(R.string.one_like_camel_case));
			((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(getResources().getString(R.string.one_like_camel_case));
			findViewById(R.id.like_count_container).setOnClickListener(new OneLikeHeaderClickListener(this));

		} else if (photo.getLikesCount() > 1) {
			findViewById(R.id.like_count_container).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.gallery_likes_header_count)).setText(getResources().getString(R.string.n_likes_camel_case, photo.getLikesCount()));
			((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(getResources().getString(R.string.n_likes_camel_case, photo.getLikesCount()));
			findViewById(R.id.like_count_container).setOnClickListener(new NLikesHeaderClickListener(this));
		} else {
			findViewById(R.id.like_count_container).setVisibility(View.GONE);
			((TextView) findViewById(R.id.gallery_likes_header_count)).setText(getResources().getString(R.string.n_likes_camel_case, 0));
			((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(getResources().getString(R.string.n_likes_camel_case, 0));
		}

		((TextView) findViewById(R.id.view_edit_header_text)).setText(getResources().getString(R.string.edit_comment));

		View editInclude = findViewById(R.id.edit_comment_container);
		editInclude.setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
		editInclude.findViewById(R.id.comments_user_image_container).setLayoutParams(new LinearLayout.LayoutParams(screenWidth / 10, screenWidth / 10));
		editInclude.findViewById(R.id.comment_user_image).setLayoutParams(new FrameLayout.LayoutParams(screenWidth / 10, screenWidth / 10));
		// The edit field takes what remains of the width after the left margin and two avatar
		// widths. At 1080 that is 1080 - 54 - 108 - 108 = 810 px wide and 154 px tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth - screenWidth / 20 - screenWidth / 10 - screenWidth / 10, screenWidth / 7);
		layoutParams.setMargins(screenWidth / 20, 0, 0, 0);
		((EditText) findViewById(R.id.view_edit_comment_text)).setLayoutParams(layoutParams);
		((EditText) findViewById(R.id.view_edit_comment_text)).setPadding(screenWidth / 25, screenWidth / 25, 0, 0);

		// bind likes header
		findViewById(R.id.gallery_likes_header).setOnClickListener(new CommentsToggleListener(this));

		// no content view
		View v = findViewById(R.id.gallery_likes_no_data_retry_container);
		// Makes the retry target a square a seventh of the width on each side; tapping it runs
		// LoadMoreClickListener.
		v.getLayoutParams().height = screenWidth / 7;
		v.getLayoutParams().width = screenWidth / 7;
		v.setOnClickListener(new LoadMoreClickListener(this));

		// Starts loading the likers for this photo id right away, on the thread pool so it can run
		// alongside other tasks.
		LikesLoadTask likesLoadTask = new LikesLoadTask(this);
		likesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photo.getId());

		commentsList = (ListView) findViewById(R.id.zphoto_list);

		if (commentsList != null) {
			AppUtils.log("PHOTO", "initiate empty list");

			View footer = findViewById(R.id.popup_list_footer);

			ArrayList<Comment2> comments = new ArrayList<Comment2>();
			Comment2 pendingComment = new Comment2();
			pendingComment.setId(-1);
			comments.add(pendingComment);

			// The adapter is built on the photo's comment list. The upload handlers change that
			// list and then call setComments and notifyDataSetChanged.
			commentsAdapter = new CommentsAdapter(this, getApplicationContext(), R.layout.comments_snippet, photo.getComments());

			TagEditTextRegular newText = ((TagEditTextRegular) footer.findViewById(R.id.comment_new_text));
			// The new-comment field binds to the parent of the horizontal scroll view. Tapping it
			// scrolls to the last comment, and it wraps up to 100 lines instead of scrolling
			// sideways.
			newText.bindView((View) findViewById(R.id.horiz_scroll).getParent(), AppUtils.bindMode, screenWidth / 10 - ResourceUtils.getDimensionPixelSize(R.dimen.padding_small));
			newText.setOnClickListener(new ScrollToLastListener(this));
			newText.setMaxLines(100);
			newText.setHorizontallyScrolling(false);

			// The send listener is attached only while the activity is not destroyed.
			if (!destroyed) {
				newText.setOnEditorActionListener(new CommentSendListener(this, newText));
			}

			// The verified badge appears only when the stored verifiedUser flag is set, sized at a
			// thirtieth of the width.
			if (prefs.getBoolean("verifiedUser", false)) {
				footer.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.VISIBLE);

				((FrameLayout.LayoutParams) footer.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).width = screenWidth / 30;
				((FrameLayout.LayoutParams) footer.findViewById(R.id.comments_new_user_image_verified).getLayoutParams()).height = screenWidth / 30;
			} else {
				footer.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.GONE);
			}

			((ZTextView) footer.findViewById(R.id.comment_snippet_name)).setText(prefs.getString("username", ""));
			ImageView image = (ImageView) footer.findViewById(R.id.comment_new_user_image);
			String url = prefs.getString("thumbUrl", "");

			// The user's thumbnail comes from the stored thumbUrl and is loaded at the avatar
			// size.
			loadImage(url, image, screenWidth / 10, screenWidth / 10, null, "user");

			// The "load previous" header is added at most once, found again by its tag, and only
			// when the list has some comments. It appears only when fewer comments are held than
			// the photo's total; for example, 10 held of 25 adds the header.
			if (photo.getComments() != null && !photo.getComments().isEmpty() && commentsList.findViewWithTag("load_more_header") == null) {

				if (photo.getComments().size() < photo.getCommentsCount()) {
					LinearLayout previousLayout = new LinearLayout(getApplicationContext());
					previousLayout.setTag("load_more_header");
					LayoutParams layoutParams2 = new LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, screenWidth / 10);
					previousLayout.setLayoutParams(layoutParams2);
					previousLayout.setGravity(Gravity.CENTER_VERTICAL);
					previousLayout.setBackgroundColor(getResources().getColor(R.color.color_background));
					previousLayout.setPadding(screenWidth / 20, 0, 0, 0);

					IconFont iconFont = new IconFont(getApplicationContext());
					LayoutParams iconLayoutParams = new LayoutParams(screenWidth / 10, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
					iconFont.setLayoutParams(iconLayoutParams);
					iconFont.setGravity(Gravity.CENTER);
					iconFont.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size14));
					iconFont.setText("\u220f");
					iconFont.setTextColor(getResources().getColor(ZTextView.blackColor));
					iconFont.setTag("load_image");
					previousLayout.addView(iconFont);

					ZTextView zTextView = new ZTextView(getApplicationContext());
					zTextView.setStyle(TextViewType.BODY, FontFace.REGULAR, TextColorType.BLACK);
					LayoutParams textLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					zTextView.setLayoutParams(textLayoutParams);
					zTextView.setText(getResources().getString(R.string.load_previous_comments));
					zTextView.setPadding(screenWidth / 20, 0, 0, 0);
					zTextView.setTag("text_view");
					previousLayout.addView(zTextView);

					previousLayout.setOnClickListener(new LoadCommentsClickListener(this));
					// The header is added with isSelectable false, so the list does not treat it
					// as an item; only its click listener responds.
					commentsList.addHeaderView(previousLayout, null, false);
				} else if (photo.getComments().size() == photo.getCommentsCount()) {
				}

			}

		}

		commentsList.setAdapter(commentsAdapter);

		// Springs the popup in, pivoting on the arrow's x with the margin added back and a y a
		// tenth of the width above the bottom of the screen. scaleOut uses the same pivot.
		springIn(findViewById(R.id.gallery_comments_likes_root), tagButtonLocationX + screenWidth / 40, screenHeight - screenWidth / 10);

	}
	
	public void onLikeClick(View v, int index) {
		// A uid above 0 counts as signed in. Signed-out users are sent to ZomatoActivity with
		// request code 200 instead.
		if (prefs.getInt("uid", 0) > 0 && photo != null) {
			int Msg;
			// Chooses one of the two message ids by comparing the button's current text with the
			// "liked" string. The view's tag is cast to Integer and sent as the first argument,
			// along with the like source and the photo id.
			if (((TextView) v).getText().toString().equalsIgnoreCase(getResources().getString(R.string.liked))) {
				Msg = 1401;
			} else {
				Msg = 1400;
			}
			UploadManager2.likeComment((Integer) v.getTag(), Msg, index, AppUtils.likeSource,photo.getId());
		} else {
			Intent i = new Intent(ZPhotoCommentsLikes.this, ZomatoActivity.class);
			i.putExtra("REQUEST_CODE", 200);
			startActivityForResult(i, 200);
		}
	}
	
	void confirmDeleteComment(View v, String photoId, Comment2 comment, int arrayIndex) {
		int commentId = comment.getId();
		if (prefs.getInt("uid", 0) > 0) {
			Intent i=new Intent(this,ZGallery.class);
			// The dialog cannot be dismissed without a choice. The positive button, labelled "no",
			// only dismisses it; the negative button, labelled "yes", hands the view, comment, ids
			// and index to ReportCommentClickListener.
			AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.ZomatoActionBarTheme));
			AlertDialog alert = builder.setMessage(R.string.comment_delete_ask).setCancelable(false)
					.setPositiveButton(R.string.no, new DismissDialogClickListener(this))
				    .setNegativeButton(R.string.yes, new ReportCommentClickListener(this, v, comment, photoId, commentId, arrayIndex))
			 		.create();
			alert.show();
			i.putExtra("USERID",prefs.getInt("uid", 0));
		}
		
	}
	
	public void postComment(Comment2 comment) {
		if (prefs.getInt("uid", 0) > 0) {
			// Text that is empty after trimming is ignored, and nothing is sent.
			if (!comment.getText().trim().equals("")) {
				try {
					// This return is inside the try block and leaves the whole method, so nothing
					// is uploaded when there is no photo.
					if (photo == null) {
						return;
					}
					// Marks the local copy as pending. The 900 result looks for an expanded
					// comment with the same trimmed text to replace or remove, and the 901 result
					// clears the flag.
					comment.setExpanded(true);
					UserProfile user = new UserProfile();
					// A placeholder user, with the post_comment string as its name and the stored
					// uid and verified flag, stands in until the server's comment arrives.
					user.setName(getResources().getString(R.string.post_comment));
					user.setId(prefs.getInt("uid", 0));
					user.setVerifiedUser(prefs.getBoolean("verifiedUser", false));

					comment.setUser(user);

					// Increments the count before the server answers. For example, 4 becomes 5,
					// and the header shows the plural string.
					photo.setCommentsCount(photo.getCommentsCount() + 1);
					if (photo.getCommentsCount() == 1) {
						((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment));
					} else if (photo.getCommentsCount() > 1) {
						((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
					}

					ArrayList<Comment2> comments = photo.getComments();

					// A photo with no list gets a new one holding just this comment.
					if (comments != null) {
						comments.add(comment);
					} else {
						comments = new ArrayList<Comment2>();
						comments.add(comment);
					}

					photo.setComments(comments);

					if(commentsList!=null && commentsList.getAdapter()!=null){
						if(commentsList.getAdapter() instanceof HeaderViewListAdapter){
							((CommentsAdapter)((HeaderViewListAdapter)commentsList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						} else {
							((CommentsAdapter)commentsList.getAdapter()).notifyDataSetChanged();
						}
					}
				} catch (Exception e) {
					Crashlytics.logException(e);
				}
				
				// The pager position is sent along with the comment and photo id.
				UploadManager2.addPhotoComment(comment, parentPagerPosition, photo.getId());
				trackEvent("posted_photo_comment", "");
			}
		} else {
			Intent i = new Intent(ZPhotoCommentsLikes.this, ZomatoActivity.class);
			i.putExtra("REQUEST_CODE", 200);
			startActivityForResult(i, 200);
		}
	}

	private void trackEvent(String action, String value) {
		JumboAnalytics.trackTap(this, action, "photo_page", value, "", "button_tap");
	}
	
	/**
	 * Returns the load task held by the view's current drawable, or null when the view is null or
	 * its drawable is not a WeakTaskBitmapDrawable.
	 */
	private ImageLoadTask2 getImageLoadTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof WeakTaskBitmapDrawable) {
				final WeakTaskBitmapDrawable downloadedDrawable = (WeakTaskBitmapDrawable) drawable;
				return downloadedDrawable.getTask();
			}
		}
		return null;
	}
	
	/**
	 * Returns true when a new load should start: either the view has no task, or its task was for
	 * a different URL and has been cancelled. Returns false when a task for the same URL is
	 * already running.
	 */
	public boolean cancelPotentialLoad(String url, ImageView imageView) {
		boolean taskCanceled = true;
		ImageLoadTask2 loadTask = getImageLoadTask(imageView);

		if (loadTask != null) {
			if (!loadTask.url.equals(url)) {
				loadTask.cancel(true);
			} else {
				taskCanceled = false;
			}
		}
		return taskCanceled;
	}
	
	/**
	 * Sets a WeakTaskBitmapDrawable holding the cached bitmap for the URL, which may be null,
	 * together with the new task, so a later call can find and cancel it. The task runs only on a
	 * cache miss.
	 */
	final void loadImage(String url, ImageView imageView, int w, int h, ProgressBar progressBar, String Type) {
		if (cancelPotentialLoad(url, imageView)) {
			ImageLoadTask2 task = new ImageLoadTask2(this, url, imageView, w, h, progressBar, true, Type);
			imageView.setImageDrawable(new WeakTaskBitmapDrawable(this, getResources(), app.imageCache.get(url), task));
			if (app.imageCache.get(url) == null) {
				try {
					// If the pool rejects the task, the exception is swallowed and the view keeps
					// the drawable set above.
					task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} catch (RejectedExecutionException e) {
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		TagEditTextRegular editText = ((TagEditTextRegular) findViewById(R.id.view_edit_comment_text));
		TagEditTextRegular editText2 = ((TagEditTextRegular) findViewById(R.id.comment_new_text));

		if(editText != null){
			// Clears the async flag on both comment fields while the screen is visible; onStop
			// sets it again.
			editText.setAsyncFlag(false);
		}
		if(editText2 != null){
			editText2.setAsyncFlag(false);
		}
	}

	@Override
	protected void onStop() {
		TagEditTextRegular editText = ((TagEditTextRegular) findViewById(R.id.view_edit_comment_text));
		TagEditTextRegular editText2 = ((TagEditTextRegular) findViewById(R.id.comment_new_text));

		if(editText != null){
			editText.setAsyncFlag(true);
		}
		if(editText2 != null){
			editText2.setAsyncFlag(true);
		}
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Besides setting the async flag, this removes the focus and click listeners from both
		// fields.
		super.onDestroy();

		TagEditTextRegular editText = ((TagEditTextRegular) findViewById(R.id.view_edit_comment_text));
		TagEditTextRegular editText2 = ((TagEditTextRegular) findViewById(R.id.comment_new_text));

		if(editText != null){
			editText.setAsyncFlag(true);
			editText.setOnFocusChangeListener(null);
			editText.setOnClickListener(null);
		}
		if(editText2 != null){
			editText2.setAsyncFlag(true);
			editText2.setOnFocusChangeListener(null);
			editText2.setOnClickListener(null);
		}

		// Stops upload and network callbacks so they no longer reach this activity.
		UploadManager2.removeListener(this);
		ListenerRegistry.removeListener(networkListener);
		
		destroyed = true;

		// Catches both Exception and Error, so teardown of the new-comment field cannot throw out
		// of onDestroy.
		try{
			EditText editText3 = (EditText)findViewById(R.id.comment_new_text);
			if(editText3 != null){
				editText3.setOnEditorActionListener(null);
				editText3.setOnClickListener(null);
				editText3.setOnFocusChangeListener(null);
				AppUtils.log("ondestroy - zgallery", "comment_new_text !n" );
			}
		}catch (Exception | Error e){
		}
	}
	
	public void loadComments(String photoId) {
		// The offset is the number of comments already held, and the page size is maxComments. For
		// example, holding 10 sends "10" and "10".
		String[] params = new String[]{photoId, "" + photo.getComments().size(), "" + maxComments};
		
		LoadMoreCommentsTask loadMoreCommentsTask = new LoadMoreCommentsTask(this);
		loadMoreCommentsTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
	
	@Override
	public void onUploadFinished(int messageId, int id, int status, Object data, int source, boolean success, String message) {
		
		try{
			// 901 result: source is the id of the changed comment. On success, the server's text
			// and tag names replace the local ones. The pending flag is cleared in either case.
			if (messageId == 901) {
				if (photo != null) {
					ArrayList<Comment2> comments = photo.getComments();

					int pos = -1;

					// Finds the comment's position by id. If there is no match, the method returns
					// without touching the UI.
					for (int i = 0; i < comments.size(); i++) {
						if (comments.get(i).getId() == source) {
							pos = i;
							break;
						}
					}
					
					if (pos == -1) {
						return;
					}

					if (photo.getComments()!=null && !photo.getComments().isEmpty()) {
						if (!photo.getComments().isEmpty() && photo.getComments().get(pos).getId() == source) {

							if (success) {

								Comment2 returnedComment = (Comment2) data;
								photo.getComments().get(pos).setText(returnedComment.getText());
								photo.getComments().get(pos).setTagNames(returnedComment.getTagNames());
							}

							photo.getComments().get(pos).setExpanded(false);

							if(commentsList!=null && commentsList.getAdapter()!=null){
								if(commentsList.getAdapter() instanceof HeaderViewListAdapter){
									((CommentsAdapter)((HeaderViewListAdapter)commentsList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
								} else {
									((CommentsAdapter)commentsList.getAdapter()).notifyDataSetChanged();
								}
							}

						}
					}

				}
			} else if (messageId == 902) {

				if (photo != null) {
					if (photo.getComments()!=null && !photo.getComments().isEmpty()) {

						if (!success) {
							for (Comment2 c : photo.getComments()) {
								if (c.getId() == status) {
									c.setExpanded(false);
									break;
								}
							}
						} else {
							// Decrements the count with a floor of 0. For example, 1 becomes 0 and
							// the header shows the zero count.
							photo.setCommentsCount(Math.max(photo.getCommentsCount() - 1,0));

							if (photo.getCommentsCount() == 1) {
								((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment));
							} else if (photo.getCommentsCount() > 1) {
								((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
							} else {
								((TextView) findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, 0));
							}

							// Finds the entry with indexOf using a Comment2 that holds only the
							// id, so the removal depends on how Comment2 defines equality.
							Comment2 c = new Comment2();
							c.setId(status);

							int position = photo.getComments().indexOf(c);
							ArrayList<Comment2> comments = photo.getComments();
							comments.remove(position);
							photo.setComments(comments);
						}
					}

					if(commentsList!=null && commentsList.getAdapter()!=null){
						if(commentsList.getAdapter() instanceof HeaderViewListAdapter){
							((CommentsAdapter)((HeaderViewListAdapter)commentsList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						} else {
							((CommentsAdapter)commentsList.getAdapter()).notifyDataSetChanged();
						}
					}
					// Hands the changed list to the adapter, then redraws.
					commentsAdapter.setComments(photo.getComments());
					commentsAdapter.notifyDataSetChanged();

				}
			} else if (messageId != 300 && messageId != 301) {
				// Goes in for any message other than a like result, and for like results whose
				// source (data[1]) differs from this screen's. Like results from this screen's
				// source fall through to the like branch below.
				if ((messageId != 1400 && messageId != 1401) || !AppUtils.likeSource.equals((String) ((Object[]) data)[1])) {
					// 900 result: data is the server's comment. The local pending entry is the
					// expanded one whose trimmed text matches. For example, a local "nice "
					// matches a server "nice".
					if(messageId == 900 && photo != null){
						ArrayList<Comment2> comments = photo.getComments();
						Comment2 comment = (Comment2)data;
						if(success){
							if(comments!=null){
								int i;
								for(i=0; i < comments.size(); i++){
									if(comments.get(i).getText().trim().equals(comment.getText().trim()) && comments.get(i).isExpanded()){
										comments.set(i, comment);
										break; }
								}
								// If the loop ran to the end without a match, the comment is
								// appended and counted, since no optimistic entry exists for it.
								if(i >=comments.size()){
									comments.add(comment);
									photo.setCommentsCount(photo.getCommentsCount()+1);
									if(photo.getCommentsCount() == 1){
										((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment));
									} else if(photo.getCommentsCount() > 1){
										((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
									}
								}
							} else {
								comments = new ArrayList<Comment2>();
								comments.add(comment);
								photo.setCommentsCount(photo.getCommentsCount()+1);
								if(photo.getCommentsCount() == 1){
									((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment));
								} else if(photo.getCommentsCount() > 1){
									((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
								}
							}
						} else {
							// On failure, the pending entry is removed and the count drops, with a
							// floor of 0.
							if(comments!=null){
								for(int i=0; i < comments.size(); i++){
									if(comments.get(i).getText().trim().equals(comment.getText().trim()) && comments.get(i).isExpanded()){
										comments.remove(i); 
										photo.setCommentsCount(Math.max(photo.getCommentsCount() - 1,0));
										if(photo.getCommentsCount() == 1){
											((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.one_comment));
										} else if(photo.getCommentsCount() > 1){
											((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, photo.getCommentsCount()));
										} else {
											((TextView)findViewById(R.id.comment_popup_header)).setText(getResources().getString(R.string.n_comments, 0 ));
										}
										break;
									}
								}
							} else {
								comments = new ArrayList<Comment2>();
							}

						}
						photo.setComments(comments);
						if(commentsList.getAdapter() instanceof HeaderViewListAdapter){
							((CommentsAdapter)((HeaderViewListAdapter)commentsList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
						} else {
							((CommentsAdapter)commentsList.getAdapter()).notifyDataSetChanged();
						}
						commentsAdapter.setComments(photo.getComments());
						commentsAdapter.notifyDataSetChanged();
						// Scrolls to the end of the list so the newly added or removed comment is
						// in view.
						commentsList.smoothScrollToPosition(photo.getComments().size());
					}
				} else if (commentsAdapter != null && commentsAdapter.comments.get(status) != null
						&& photo.getId().equals((String) ((Object[]) data)[2])) {
					if (success) {
						commentsAdapter.comments.get(status).setLikersCount(((int)(Integer) ((Object[])data)[0]));
						commentsAdapter.comments.get(status).setLiked(((int)(Integer) ((Object[])data)[4]) == 1);

						// update list
						if(!likeTouched) {
							commentsAdapter.notifyDataSetChanged();
						}
					} else {
						// On failure the list is always redrawn, which replaces the button state
						// set in onScaleStart with the model's.
						commentsAdapter.notifyDataSetChanged();
					}
				}
			} else if (likesAdapter != null && likesAdapter.users != null) {

				// people list callback for follow and unfollow requests
				if (!success) {

					// On failure, status is a user id; the matching user is set inactive and the
					// method returns.
					for (Object item : likesAdapter.users) {
						UserInfo u = (UserInfo) item;
						if (u.getId() == status) {
							u.setActive(false);

							// update list
							likesAdapter.notifyDataSetChanged();
							return;
						}
					}
					return;
				}

				// convert the returned profile
				UserInfo follower = ((UserProfile) data).toFollow();
				// Matches the returned profile, converted to UserInfo, against the likers with
				// indexOf. 300 and 301 handle it the same way: replace the entry and redraw. There
				// is no change when it is not found.
				int pos = likesAdapter.users.indexOf(follower);

				switch (messageId) {
				case 300:
					if (pos > -1) {
						likesAdapter.users.set(pos, follower);

						// update list
						likesAdapter.notifyDataSetChanged();
					}
					break;

				case 301:
					if (pos > -1) {
						likesAdapter.users.set(pos, follower);

						// update list
						likesAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		}catch (Exception e){
			// Any exception, including a bad cast of data, is logged here without rethrowing, so
			// the UI keeps whatever state it had reached.
			AppUtils.log(tag, "Exception in upload finished ");
			e.printStackTrace();
		}


	}
	
	
	@Override
	public void onBackPressed() {
		// Back closes one layer at a time: first the likes panel, then the edit view (returning to
		// the comments), and only then the popup itself.
		if (findViewById(R.id.gallery_likes_container).getVisibility() == View.VISIBLE) {
			toggleLikesPanel(false);
		} else if (findViewById(R.id.view_edit_comment).getVisibility() == View.VISIBLE) {
			findViewById(R.id.view_edit_comment).setVisibility(View.GONE);
			findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
		} else {
			try {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// getCurrentFocus can return null when nothing has focus; the catch absorbs the
				// resulting exception.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
			} catch (Exception e) {
			}
			setResult(Activity.RESULT_CANCELED);
			// Scales the popup out around the same pivot springIn used, so it shrinks back toward
			// the arrow.
			scaleOut(findViewById(R.id.gallery_comments_likes_root), tagButtonLocationX + screenWidth / 40, screenHeight - screenWidth / 10);
		}
	}
	
	
	@Override
	public void onUploadStatus(int messageId, int status, String message, Object data) {

	}
	
	/**
	 * Replaces each StyleSpan found in the map with "{uid:N}". For example, "hi Name" with a span
	 * over "Name" mapped to 42 becomes "hi {uid:42}". Spans not in the map are left as text.
	 */
	String toTaggedText(SpannableStringBuilder text, HashMap<StyleSpan, Integer> styleSpanMap) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		StyleSpan[] spans = builder.getSpans(0, builder.length(), StyleSpan.class);
		for (int i = 0; i < spans.length; i++) {
			StyleSpan span = spans[i];
			if (styleSpanMap.containsKey(span)) {
				int uid = styleSpanMap.get(span);
				String name = builder.subSequence(builder.getSpanStart(span), builder.getSpanEnd(span)).toString();
				// Replacing text in the builder shifts the offsets of later spans. Their start and
				// end are therefore read again for each span rather than taken from the start.
				builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "{uid:" + uid + "}");
			}
		}
		String normalizedText = builder.toString();
		return normalizedText;
	}
	
	/**
	 * Same conversion as above, but it also records each uid with the text it replaced; a uid that
	 * repeats keeps the last name.
	 */
	String toTaggedText(SpannableStringBuilder text, HashMap<StyleSpan, Integer> styleSpanMap, HashMap<Integer, String> tagNames) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		StyleSpan[] spans = builder.getSpans(0, builder.length(), StyleSpan.class);
		for (int i = 0; i < spans.length; i++) {
			StyleSpan span = spans[i];
			if (styleSpanMap.containsKey(span)) {
				int uid = styleSpanMap.get(span);
				String name = builder.subSequence(builder.getSpanStart(span), builder.getSpanEnd(span)).toString();
				builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "{uid:" + uid + "}");
				tagNames.put(uid, name);
			}
		}
		String normalizedText = builder.toString();
		return normalizedText;
	}
	
	public void loadLikes(String photoId) {
		// Loads the likers of the given photo id on the thread pool.
		PhotoLikesPageTask likesLoadTask = new PhotoLikesPageTask(this);
		likesLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, photoId);
	}
	
	public void springIn(View v, float toX, float toY) {
		// Each call creates its own SpringSystem. The spring starts with velocity 12 and Origami
		// tension 8 and friction 6, and moves toward an end value of 1. ScaleSpringListener
		// receives the view and the pivot.
		Spring s = null;
		SpringSystem springSystem = SpringSystem.create();

		s = springSystem.createSpring();
		s.setVelocity(12.0);
		s.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(8.0, 6.0));
		s.addListener(new ScaleSpringListener(this, v, toX, toY));
		s.setEndValue(1.0);
	}
	
	public void scaleOut(View v, float toX, float toY) {
		// The pivot values of this constructor are absolute pixels within the view, which matches
		// the pixel coordinates computed from tagButtonLocationX.
		ScaleAnimation s = new ScaleAnimation(1.0f, // fromXScale
		0.0f, // toXScale
		1.0f, // fromYScale
		0.0f, // toYScale
		toX, // pivotXValue
		toY); // pivotYValue

		// Shrinks the view to nothing over 200 ms; DateSlotsCallback receives the animation
		// events.
		s.setDuration(200);
		s.setAnimationListener(new DateSlotsCallback(this, v));
		v.startAnimation(s);
	}
	
	/**
	 * Flips a comment's like button before the server answers. Only views with the id like_button
	 * are handled.
	 */
	@Override
	public void onScaleStart(View v, int type) {

		View root;
		TextView likeButton;
		IconFont likeIcon;
		IconFont countIcon;
		TextView countText;

		ViewGroup countContainer;
		ViewGroup likeButtonLayout;

		// Set for every view, and cleared again in onScaleSettled.
		likeTouched = true;
		switch (v.getId()) {
		case R.id.like_button:
			likeButton = (TextView) v;
			root = (View) v.getParent();

			likeButtonLayout = (ViewGroup) root;
			// Relies on the row layout: child 1 of the button's parent is the like icon, and child
			// 2 is the count container, holding the icon at index 0 and the text at index 1.
			likeIcon = (IconFont) likeButtonLayout.getChildAt(1);

			// like count views
			countContainer = (ViewGroup) likeButtonLayout.getChildAt(2);
			countIcon = (IconFont) countContainer.getChildAt(0);
			countText = (TextView) countContainer.getChildAt(1);

			// A hidden or unparsable count is taken as 0.
			int currentCount = 0;
			if (countText.getVisibility() == View.VISIBLE) {
				try {
					currentCount = Integer.parseInt(countText.getText().toString());
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
			}
			
			// Liking turns the views red and adds one, for example 3 becomes 4.
			if (likeButton.getText().toString().equals(getResources().getString(R.string.like))) {
				likeButton.setTextColor(getResources().getColor(R.color.color_red));
				likeButton.setText(getResources().getString(R.string.liked));
				likeIcon.setVisibility(View.VISIBLE);
				countContainer.setVisibility(View.VISIBLE);
				countIcon.setVisibility(View.VISIBLE);
				countText.setVisibility(View.VISIBLE);
				likeIcon.setTextColor(getResources().getColor(R.color.color_red));
				countIcon.setTextColor(getResources().getColor(R.color.color_red));
				countText.setTextColor(getResources().getColor(R.color.color_red));
				countText.setText("" + (currentCount + 1));
			} else {
				likeButton.setTextColor(getResources().getColor(ZTextView.greyColor));
				likeButton.setText(getResources().getString(R.string.like));
				likeIcon.setTextColor(getResources().getColor(ZTextView.greyColor));
				countIcon.setTextColor(getResources().getColor(ZTextView.greyColor));
				countText.setTextColor(getResources().getColor(ZTextView.greyColor));
				// Unliking greys the views and subtracts one. From 1 or less, the count is set to
				// "0" and the icon, count and container are hidden.
				if (currentCount > 1) {
					countText.setText("" + (currentCount - 1));
				} else {
					countText.setText("0");
					likeIcon.setVisibility(View.GONE);
					countIcon.setVisibility(View.GONE);
					countText.setVisibility(View.GONE);
					countContainer.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public void onScaleEnd(View view,int type){
	}

	@Override
	public void onScaleSettled(View view, int type) {
		// Lets later successful like results redraw the list again.
		likeTouched = false;
	}
	
	private void registerNetworkListener() {
		// Builds a FinishOnCompleteCallback and adds it to ListenerRegistry; onDestroy removes it.
		networkListener = new FinishOnCompleteCallback(this);
		ListenerRegistry.addListener(networkListener);
	}

}
