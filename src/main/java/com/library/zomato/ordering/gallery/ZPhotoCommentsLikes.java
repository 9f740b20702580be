/*
 * Shows a photo's comments and likes in a popup and lets the user post, like and delete comments,
 * keeping the header counts in step. onCreate reads the photo and a horizontal button position
 * from the intent, then fixSizes sizes the views and calls setupLayout, which builds the comment
 * list, starts the likes fetch and runs a spring-driven open animation pivoted on that position.
 * Comment changes are applied to zPhoto's comment list at once and sent through UploadManager.
 * uploadFinished later reconciles that list, or the likers adapter, according to the request type
 * and result, then refreshes the list. The currentlyAnimating flag, set and cleared by the
 * animation callbacks, holds back some of those refreshes while an animation runs.
 */
package com.library.zomato.ordering.gallery;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;
import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.UploadManager;
import com.library.zomato.ordering.api.UploadManagerCallback;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.User;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.AnimationUtil;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.TagEditTextRegular;
import com.library.zomato.ordering.views.ZAnimationInterface;
import com.zomato.model.Comment2;
import com.zomato.model.Photo2;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.TextViewType;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.baseClasses.BaseAppCompactActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Registered with UploadManager in onCreate and removed in onDestroy, so uploadFinished results
 * reach this popup only between those two calls; the ZAnimationInterface callbacks are driven by
 * the popup's own open animation.
 */
public class ZPhotoCommentsLikes extends BaseAppCompactActivity implements UploadManagerCallback, ZAnimationInterface {
    private final String TAG = getClass().getName();
    public final static int SOURCE_COMMENTS = 200;
    public final static int SOURCE_COUNT_CONTAINER = 201;
    /**
     * Page size for loadMoreComments: each request asks for two more comments, starting after the
     * ones already held in zPhoto's list.
     */
    private final int COMMENTS_LOADMORE_COUNT = 2;
    /**
     * True between beforeAnimation and afterAnimation; uploadFinished reads it to skip
     * notifyDataSetChanged after successful follow and comment-like results while an animation
     * frame is running.
     */
    private boolean currentlyAnimating = false;
    ListView mListview;
    int height;
    int width;
    ZPhotoCommentsLikes$ZAdapter mAdapter;
    protected int totalCount;
    protected View footerView;
    Photo2 zPhoto;
    protected View listFooter;
    int POPULATING_USERS = 0;
    protected int LOADMORELIKES = 10;
    protected ArrayList<UserInfo> userLikesArrayList;
    ZPhotoCommentsLikes$UserResultsAdapter mUserAdapter;
    AnimationUtil animUtil;
    ArrayList<UserTag> userTags;
    boolean commentLike = false;
    int currentCommentId = -1;

    OrderSDK orderSDK;
    /**
     * The stored uid, 0 when none is saved; the methods that need the uid read the preference
     * again rather than this field.
     */
    int browserId;
    SharedPreferences prefs;
    /**
     * Read from the intent extras and passed unchanged to UploadManager.addPhotoComment with every
     * new comment.
     */
    private int parentPagerPostion;

    /**
     * The steps run in a fixed order. The screen size must be known before fixSizes, because every
     * margin and size there is a fraction of width or height. zPhoto and tagButtonLocationX must
     * also be read from the intent first, since fixSizes calls setupLayout, which builds the list
     * from zPhoto and pivots the open animation on the button position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        orderSDK = OrderSDK.getInstance();
        prefs = OrderSDK.getInstance().getSharedPreferences();
        browserId = prefs.getInt("uid", 0);
        animUtil = new AnimationUtil(this);
        // Display size in pixels, for example 1080 by 1920; the fractions used below are taken
        // from these two values.
        width = getWindowManager().getDefaultDisplay().getWidth();
        height = getWindowManager().getDefaultDisplay().getHeight();
        setContentView(R.layout.ordering_gallery_comments_likes);

        // Starts a friend-list fetch with no edit text attached; setupLayout may start a second
        // fetch that is bound to the comment composer.
        new GetFriendList(this, null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("tagButtonLocationX")) {
                tagButtonLocationX = extras.getInt("tagButtonLocationX");

            }
            ZUtil.ZLog("DBug", "" + tagButtonLocationX);
            if (extras.containsKey("parentPagerPostion")) {
                parentPagerPostion = extras.getInt("parentPagerPostion");

            }
        }

        // Without a photo, onBackPressed starts the close animation; zPhoto stays null, and
        // setupLayout then skips its work because it checks zPhoto first.
        if (getIntent().getSerializableExtra("zphoto") != null) {
            this.zPhoto = (Photo2) getIntent().getSerializableExtra("zphoto");
            ZUtil.ZLog("DBug", "" + this.zPhoto.getCommentsCount());
        } else {
            onBackPressed();
        }


        // The footer shows only the small progress bar. Its rows are 3 * width / 20 high, which is
        // 162 px on a 1080 px wide screen, and it has side padding of width / 20 (54 px).
        footerView = getLayoutInflater().inflate(R.layout.ordering_footer, null);
        footerView.findViewById(R.id.footer_progress_bar_small).setVisibility(View.VISIBLE);
        footerView.findViewById(R.id.footer_progress_bar).setVisibility(View.GONE);
        footerView.findViewById(R.id.footer_retry_text).setVisibility(View.GONE);
        footerView.setPadding(width / 20, 0, width / 20, 0);
        footerView.findViewById(R.id.footer_progress_bar_small)
                .getLayoutParams().height = (3 * width) / 20;
        footerView.findViewById(R.id.footer_retry_text)
                .getLayoutParams().height = (3 * width) / 20;
        footerView.findViewById(R.id.footer_text)
                .getLayoutParams().height = (3 * width) / 20;
        ((TextView) footerView.findViewById(R.id.footer_text)).setGravity(Gravity.CENTER);

        fixSizes();

        LinearLayout layout = new LinearLayout(getApplicationContext());
        layout.setLayoutParams(new AbsListView.LayoutParams(0, 0));
        // An empty footer of size zero is added before the adapter is set, so the list is wrapped
        // in a HeaderViewListAdapter. This is why the refresh code unwraps getWrappedAdapter()
        // before it casts to ZPhotoCommentsLikes$ZAdapter.
        if (mListview != null)
            mListview.addFooterView(layout);
        layout.setVisibility(View.GONE);
        // Pairs with UploadManager.removeCallback in onDestroy; between the two calls, upload
        // results arrive in uploadFinished.
        UploadManager.addCallback(this);


        final View root = findViewById(R.id.gallery_comments_likes_root_view);
        root.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // The popup is gone once the close animation has removed it.
                        if (findViewById(R.id.gallery_comments_likes_root) == null)
                            return;
                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);
                        int screenHeight = root.getRootView().getHeight();

                        // r.bottom is the position above soft keypad or device button.
                        // if keypad is shown, the r.bottom is smaller than that before.
                        int keypadHeight = screenHeight - r.bottom;

                        // Worked example: with a 1920 px root and a visible frame ending at 1100,
                        // keypadHeight is 820, which is above the 288 px threshold. The popup's
                        // bottom margin then shrinks to height / 35 (54 px) instead of height / 20
                        // (96 px), so it sits just above the keyboard.
                        if (keypadHeight > screenHeight * 0.15) {
                            // keyboard is opened
                            ((FrameLayout.LayoutParams) findViewById(R.id.gallery_comments_likes_root)
                                    .getLayoutParams()).setMargins(width / 40, width / 40, width / 40, height / 35);
                        } else {
                            // keyboard is closed
                            ((FrameLayout.LayoutParams) findViewById(R.id.gallery_comments_likes_root)
                                    .getLayoutParams()).setMargins(width / 40, width / 40, width / 40, height / 20);
                        }
                    }
                });

    }

    /**
     * Sizes the popup's headers, lists and arrow from the screen width and wires the edit header's
     * close behavior. It calls setupLayout last, so these sizes are in place before the list is
     * filled and the open animation starts.
     */
    private void fixSizes() {
        int statusBarHeight = 0;
        int resourceId = getResources()
                .getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }


        ((FrameLayout.LayoutParams) findViewById(R.id.gallery_comments_likes_root).getLayoutParams())
                .setMargins(width / 40, width / 40, width / 40, width / 10);
        // The arrow's left margin is the button X moved left by the popup's side margin (width /
        // 40) and by half the pointer image width, which centers the arrow over the button.
        // Example: X 500, width 1080 and a 40 px pointer give 500 - 27 - 20 = 453. The field keeps
        // this adjusted value, which is why the animation pivots add width / 40 back.
        tagButtonLocationX = tagButtonLocationX - width / 40;
        BitmapFactory.Options dimensions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeResource reads only the image size into dimensions
        // and allocates no pixels, so only outWidth is used from this call.
        dimensions.inJustDecodeBounds = true;
        Bitmap mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.pointer, dimensions);
        int centerX = dimensions.outWidth / 2;
        tagButtonLocationX = tagButtonLocationX - centerX;
        ((RelativeLayout.LayoutParams) findViewById(R.id.arrow_down).getLayoutParams())
                .leftMargin = tagButtonLocationX;
        ((LinearLayout.LayoutParams) findViewById(R.id.like_icon_zgallery).getLayoutParams())
                .setMargins(width * 2 / 40, 0, width / 40, 0);
        // The header rows are width / 10 high (108 px at 1080), matching the user image blocks
        // sized the same way in setupLayout.
        findViewById(R.id.comment_popup_header).getLayoutParams().height = width / 10;
        findViewById(R.id.like_icon_zgallery_container).getLayoutParams().height = width / 10;
        findViewById(R.id.gallery_likes_header_counter).getLayoutParams().height = width / 10;
        findViewById(R.id.gallery_likes_header).setPadding(width / 20, 0, width / 20, 0);
        ((RelativeLayout.LayoutParams) findViewById(R.id.like_icon_zgallery_container).getLayoutParams())
                .setMargins(0, width / 60, 0, width / 60);

        findViewById(R.id.gallery_likes_list).setPadding(0, 0, 0, width / 80);

        findViewById(R.id.zphoto_list).setPadding(0, 0, 0, width / 80);

        findViewById(R.id.view_edit_header).setPadding(width / 20, 0, width / 20, 0);


        findViewById(R.id.view_edit_header_text).getLayoutParams()
                .height = width / 10;
        // Tapping the edit header hides the keyboard and slides the edit panel right by a full
        // screen width over 200 ms. The swap back to the comments panel happens only in
        // onAnimationEnd, so the panel stays visible while it slides out.
        findViewById(R.id.view_edit_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    InputMethodManager inputManager = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);

                    // getCurrentFocus() returns null when no view has focus; the empty catch
                    // absorbs the resulting exception so the slide still runs.
                    inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                } catch (Exception e) {
                }

                View view = findViewById(R.id.view_edit_comment);
                TranslateAnimation slide = new TranslateAnimation(0, width, 0, 0);
                slide.setDuration(200);
                view.startAnimation(slide);
                slide.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        findViewById(R.id.view_edit_comment).setVisibility(View.GONE);
                        findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        ((RelativeLayout.LayoutParams) findViewById(R.id.comment_popup_header).getLayoutParams())
                .setMargins(0, width / 60, 0, width / 60);
        ((RelativeLayout.LayoutParams) findViewById(R.id.gallery_likes_header).getLayoutParams())
                .setMargins(0, width / 60, 0, width / 60);
        setupLayout();

    }

    /**
     * Does nothing unless zPhoto was read from the intent. Otherwise it sets the header labels
     * from the counts and sizes the composer, then starts the likes fetch. It builds the comment
     * adapter and adds a load-more header when fewer comments are loaded than the total. Finally
     * it sets the adapter and starts the open animation.
     */
    private void setupLayout() {

        if (zPhoto != null) {
            // A tap on the dimmed area around the popup hides the keyboard and then takes the same
            // path as the back key.
            findViewById(R.id.gallery_comments_likes_root_view).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        InputMethodManager inputManager = (InputMethodManager)
                                getSystemService(Context.INPUT_METHOD_SERVICE);

                        inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                    }
                    onBackPressed();
                }
            });

            // These empty listeners make the two panels consume taps. Without them, a tap inside
            // the popup would fall through to the root view's listener and close the popup.
            findViewById(R.id.gallery_comments_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            findViewById(R.id.gallery_likes_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            ((TagEditTextRegular) findViewById(R.id.view_edit_comment_text))
                    .setView(findViewById(R.id.gallery_comments_likes_root_view), ZUtil.TAGGING_TYPE_SIMPLE_AT);

            // When friend tags are already loaded, the edit box gets them for tagging, with
            // suggestion images sized width / 10.
            if (userTags != null && !userTags.isEmpty()) {
                ((TagEditTextRegular) findViewById(R.id.view_edit_comment_text)).setTags(userTags, width / 10);
            }


            // Header label rule: a count of exactly 1 uses the singular string, a count above 1
            // uses the count string, and 0 or a negative count shows the count string with 0. The
            // same three-way choice is repeated wherever the comment count changes.
            if (zPhoto.getCommentsCount() == 1) {
                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                        getResources().getString(R.string.one_comment));
            } else if (zPhoto.getCommentsCount() > 1) {
                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                        getResources().getString(R.string.n_comments
                                , zPhoto.getCommentsCount()));
            } else {
                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                        getResources().getString(R.string.n_comments
                                , 0));
            }

            // With one or more likes, the count row is shown and tapping it swaps the comments
            // panel for the likes panel. With no likes, the row is hidden, so nothing here opens
            // the likes panel.
            if (zPhoto.getLikesCount() == 1) {
                findViewById(R.id.like_count_container).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.gallery_likes_header_count)).setText(
                        getResources().getString(R.string.one_like_camel_case));
                ((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(
                        getResources().getString(R.string.one_like_camel_case));
                findViewById(R.id.like_count_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.gallery_likes_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
                    }
                });
            } else if (zPhoto.getLikesCount() > 1) {
                findViewById(R.id.like_count_container).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.gallery_likes_header_count)).setText(
                        getResources().getString(R.string.n_likes_camel_case, zPhoto.getLikesCount()));
                ((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(
                        getResources().getString(R.string.n_likes_camel_case, zPhoto.getLikesCount()));
                findViewById(R.id.like_count_container).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        findViewById(R.id.gallery_likes_container).setVisibility(View.VISIBLE);
                        findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
                    }
                });
            } else {
                findViewById(R.id.like_count_container).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.gallery_likes_header_count)).setText(
                        getResources().getString(R.string.n_likes_camel_case, 0));
                ((TextView) findViewById(R.id.gallery_likes_header_counter)).setText(
                        getResources().getString(R.string.n_likes_camel_case, 0));
            }

            ((TextView) findViewById(R.id.view_edit_header_text)).setText(
                    getResources().getString(R.string.edit_comment));

         /*Adding Comment view sizing*/

            View view = findViewById(R.id.edit_comment_container);
            view.setPadding(width / 20, width / 20, width / 20, width / 20);
            view.findViewById(R.id.comments_user_image_container)
                    .setLayoutParams(new LinearLayout.LayoutParams(width / 10, width / 10));
            view.findViewById(R.id.comment_user_image)
                    .setLayoutParams(new FrameLayout.LayoutParams(width / 10, width / 10));
            // The edit box width is the screen width minus its width / 20 left margin and two
            // width / 10 blocks. At 1080 that is 1080 - 54 - 108 - 108 = 810 px wide and width / 7
            // = 154 px high, leaving room for the 108 px user image beside it.
            LinearLayout.LayoutParams lparams =
                    new LinearLayout.LayoutParams(width - width / 20 - width / 10 - width / 10,
                            width / 7);
            lparams.setMargins(width / 20, 0, 0, 0);
            ((EditText) findViewById(R.id.view_edit_comment_text)).setLayoutParams(lparams);
            ((EditText) findViewById(R.id.view_edit_comment_text)).setPadding(width / 25, width / 25, 0, 0);

            // Tapping the likes header returns to the comments panel, the same step onBackPressed
            // takes when the likes panel is showing.
            findViewById(R.id.gallery_likes_header).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.gallery_likes_container).setVisibility(View.GONE);
                    findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
                }
            });

            // The retry button is a square of width / 7 (154 px at 1080). Tapping it shows the
            // loading views, hides itself and starts the likes fetch again for this photo.
            View retryContainer = findViewById(R.id.gallery_likes_no_data_retry_container);
            retryContainer.getLayoutParams().height = width / 7;
            retryContainer.getLayoutParams().width = width / 7;
            retryContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.gallery_likes_list_footerview_progress).setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_likes_list).setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_likes_list_footerview_progress).setVisibility(View.VISIBLE);
                    findViewById(R.id.gallery_likes_list_footerview).setVisibility(View.GONE);
                    findViewById(R.id.gallery_likes_no_data_retry_container).setVisibility(View.GONE);
                    findViewById(R.id.gallery_likes_loading_bar).setVisibility(View.VISIBLE);
                    new ZPhotoCommentsLikes$GetThanksOrLikes(ZPhotoCommentsLikes.this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                            new String[]{zPhoto.getId()});
                }
            });

            // The initial likes fetch runs on the thread pool, alongside the friend-list fetch
            // started in onCreate.
            new ZPhotoCommentsLikes$GetThanksOrLikes(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, zPhoto.getId());

            mListview = (ListView) findViewById(R.id.zphoto_list);

            if (mListview != null) {
                ZUtil.ZLog("PHOTO", "initiate empty list");
                View header = findViewById(R.id.popup_list_footer);
                ArrayList<Comment2> zc = new ArrayList<Comment2>();
                Comment2 zc2 = new Comment2();
                zc2.setId(-1);
                zc.add(zc2);
                // The adapter is given the list object returned by zPhoto.getComments().
                // postComment, deleteComment and uploadFinished edit that list before they call
                // notifyDataSetChanged.
                mAdapter = new ZPhotoCommentsLikes$ZAdapter(this, getApplicationContext(), R.layout.ordering_comments_snippet,
                        zPhoto.getComments());

                final TagEditTextRegular commentText = (TagEditTextRegular) header.findViewById(R.id.comment_new_text);
                commentText.setView((View) findViewById(R.id.horiz_scroll).getParent(), ZUtil.TAGGING_TYPE_SIMPLE_AT);
                commentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListview.setSelection(mAdapter.items.size() + 1);
                    }
                });
                // Reuses friend tags when they are already loaded; otherwise it starts a fetch
                // bound to this composer so the tags can be attached when they arrive.
                if (userTags != null && !userTags.isEmpty()) {
                    commentText.setTags(userTags, width / 10);
                } else {
                    new GetFriendList(this, commentText).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

                commentText.setMaxLines(100);
                commentText.setHorizontallyScrolling(false);

                // The editor listener is attached only while destroyed is false; onDestroy sets
                // the flag and clears the listener again.
                if (!destroyed) {
                    commentText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                        @Override
                        public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                            // Only the Done action is handled; other actions return false so
                            // default handling continues. When the box has text, Done is consumed
                            // even if that text turns out empty after trimming.
                            if (actionId == EditorInfo.IME_ACTION_DONE) {
                                try {
                                    InputMethodManager in = (InputMethodManager)
                                            commentText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                                    in.hideSoftInputFromWindow(commentText.getWindowToken(), 0);
                                } catch (Exception e) {

                                }
                                if (commentText.getText() != null) {
                                    Comment2 comment = new Comment2();
                                    HashMap<StyleSpan, Integer> tagIndexMap = commentText.getTagMapping();
                                    // Tagged names are serialized with mapTagsToUids, so each
                                    // tagged name becomes "{uid:N}"; untagged text is trimmed
                                    // instead. Only a non-empty result is posted, and the box is
                                    // cleared right after posting.
                                    if (tagIndexMap != null && !tagIndexMap.isEmpty()) {
                                        String mapString = mapTagsToUids(
                                                (SpannableStringBuilder) commentText.getText(), tagIndexMap);
                                        comment.setText(mapString);
                                    } else {
                                        comment.setText(commentText.getText().toString().trim());
                                    }

                                    if (comment.getText() != null && !comment.getText().equals("")) {
                                        postComment(comment);
                                        commentText.setText("");
                                    }

                                    return true;
                                } else {
                                    return false;
                                }
                            } else {
                                return false;
                            }
                        }
                    });
                }


                header.findViewById(R.id.comments_new_user_image_container)
                        .setLayoutParams(new LinearLayout.LayoutParams(width / 10, width / 10));
                header.findViewById(R.id.comment_new_user_image)
                        .setLayoutParams(new FrameLayout.LayoutParams(width / 10, width / 10));
                LinearLayout.LayoutParams clparams =
                        new LinearLayout.LayoutParams(width - width / 20 - width / 10 - width / 10,
                                width / 7);
                clparams.setMargins(width / 20, 0, 0, 0);
                commentText.setLayoutParams(clparams);
                commentText.setPadding(width / 25, width / 25, 0, 0);

                // Verified users get a badge of width / 30 (36 px at 1080) over their image; for
                // others the badge is hidden.
                if (prefs.getBoolean("verifiedUser", false)) {
                    header.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.VISIBLE);
                    ((FrameLayout.LayoutParams) header.findViewById(R.id.comments_new_user_image_verified)
                            .getLayoutParams()).width = width / 30;
                    ((FrameLayout.LayoutParams) header.findViewById(R.id.comments_new_user_image_verified)
                            .getLayoutParams()).height = width / 30;


                } else {
                    header.findViewById(R.id.comments_new_user_image_verified).setVisibility(View.GONE);
                }

                ((ZTextView) header.findViewById(R.id.comment_snippet_name))
                        .setText(prefs.getString("username", ""));


                ImageView userImage = (ImageView) header.findViewById(R.id.comment_new_user_image);
                // The composer shows the stored user name and thumbnail. The thumbnail is loaded
                // at width / 10 square with no progress bar.
                loadPhoto(prefs.getString("thumbUrl", ""), userImage,
                        width / 10, width / 10, null, "user");

                // The load-more header is added once, found again by its "load_more_header" tag,
                // and only when some but not all comments are loaded. Example: 3 of 10 loaded adds
                // it; 10 of 10 adds nothing; with no comments loaded there is no header.
                if (zPhoto.getComments() != null && !zPhoto.getComments().isEmpty()) {
                    if (mListview.findViewWithTag("load_more_header") == null) {
                        if (zPhoto.getComments().size() < zPhoto.getCommentsCount()) {
                            LinearLayout header2 = new LinearLayout(getApplicationContext());
                            header2.setTag("load_more_header");
                            header2.setLayoutParams(new AbsListView.LayoutParams(
                                    android.widget.AbsListView.LayoutParams.MATCH_PARENT,
                                    width / 10));
                            header2.setGravity(Gravity.CENTER_VERTICAL);
                            header2.setBackgroundColor(getResources().getColor(R.color.color_white_shade_2));
                            header2.setPadding((width / 20), 0, 0, 0);

                            IconFont loadImage = new IconFont(getApplicationContext());
                            loadImage.setLayoutParams(new AbsListView.LayoutParams(width / 10,
                                    AbsListView.LayoutParams.WRAP_CONTENT));
                            loadImage.setGravity(Gravity.CENTER);
                            loadImage.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                                    getResources().getDimension(R.dimen.iconfont_size));
                            loadImage.setText(getResources().getString(R.string.zicon_rotate));
                            loadImage.setTextColor(getResources().getColor(R.color.color_text_grey));
                            loadImage.setTag("load_image");
                            header2.addView(loadImage);

                            ZTextView textView = new ZTextView(getApplicationContext());
                            textView.setLayoutParams(new AbsListView.LayoutParams(
                                    android.widget.AbsListView.LayoutParams.WRAP_CONTENT,
                                    android.widget.AbsListView.LayoutParams.WRAP_CONTENT));
                            textView.setText(getResources().getString(R.string.load_previous_comments));
                            textView.setTextViewType(TextViewType.BODY);
                            textView.setPadding((width / 20), 0, 0, 0);
                            textView.setTag("text_view");
                            header2.addView(textView);

                            // The click acts only when the progress view exists. It shows the
                            // progress view, requests the next page and spins the icon endlessly
                            // around its center, one turn every 300 ms; nothing in this method
                            // stops the spin.
                            header2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (findViewById(R.id.gallery_load_more_footerview_progress) != null) {
                                        findViewById(R.id.gallery_load_more_footerview_progress)
                                                .setVisibility(View.VISIBLE);
                                        loadMoreComments(zPhoto.getId());
                                        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f,
                                                Animation.RELATIVE_TO_SELF, 0.5f,
                                                Animation.RELATIVE_TO_SELF, 0.5f);
                                        anim.setInterpolator(new LinearInterpolator());
                                        anim.setRepeatCount(Animation.INFINITE);
                                        anim.setDuration(300);
                                        ((IconFont) v.findViewWithTag("load_image")).startAnimation(anim);
                                    }
                                }
                            });
                            // Passing false for isSelectable keeps the header out of item
                            // selection. Adding a header before setAdapter also makes the list
                            // wrap its adapter, which the refresh code unwraps.
                            mListview.addHeaderView(header2, null, false);

                        } else if (zPhoto.getComments().size() == zPhoto.getCommentsCount()) {
                        }
                    }
                }

            }
            mListview.setAdapter(mAdapter);

            // The pivot X is the adjusted button position plus width / 40 again, and the pivot Y
            // is height - width / 10. Example: 453 + 27 = 480 and 1920 - 108 = 1812. The method's
            // parameters are named height and width, but ScaleAnimation uses them as pivot X and
            // pivot Y.
            onOpenPopupAnimation(findViewById(R.id.gallery_comments_likes_root),
                    tagButtonLocationX + width / 40,
                    height - (width / 10));
        }
    }

    @Override
    public void uploadStarted(int requestType, int requestId, String key, Object data) {

    }

    /**
     * Dispatches on requestType and updates zPhoto's comments or the likers adapter. The whole
     * body sits in a try that only logs, so a failed cast, a missing view or an out-of-range index
     * ends just this callback.
     */
    @Override
    public void uploadFinished(int requestType, int donationType, int key, Object data, int requestId, boolean success, String additionalInfo) {
        try {
            // For 901, the comment whose id equals requestId is found; if there is none, the
            // method returns without a refresh. When found, a success copies text and tag names
            // from the returned Comment2, and either outcome clears the expanded flag and
            // refreshes the list.
            if (requestType == 901) {
                if (zPhoto != null) {
                    ArrayList<Comment2> zPhotoComments = zPhoto.getComments();

                    int newCommentPos = -1;
                    for (int i = 0; i < zPhotoComments.size(); i++) {
                        if (zPhotoComments.get(i).getId() == requestId) {
                            newCommentPos = i;
                            break;
                        }
                    }

                    if (newCommentPos == -1)
                        return;

                    if (zPhoto.getComments() != null && !zPhoto.getComments().isEmpty() &&
                            zPhoto.getComments() != null && !zPhoto.getComments().isEmpty() &&
                            (zPhoto.getComments().get(newCommentPos).getId() == requestId)) {
                        if (success) {
                            Comment2 newComment = ((Comment2) data);
                            zPhoto.getComments().get(newCommentPos).setText(newComment.getText());
                            zPhoto.getComments().get(newCommentPos).setTagNames(newComment.getTagNames());
                        }

                        zPhoto.getComments().get(newCommentPos).setExpanded(false);

                        if (mListview != null && mListview.getAdapter() != null) {
                            if (mListview.getAdapter() instanceof HeaderViewListAdapter)
                                ((ZPhotoCommentsLikes$ZAdapter) ((HeaderViewListAdapter) mListview.getAdapter()).getWrappedAdapter())
                                        .notifyDataSetChanged();
                            else
                                ((ZPhotoCommentsLikes$ZAdapter) mListview.getAdapter()).notifyDataSetChanged();
                        }
                    }
                }
            } else if (requestType == 902) {
                // For 902, key is matched against comment ids. A failure clears the expanded flag
                // on the first match. A success lowers the count, never below 0, relabels the
                // header and removes the entry by equality with a probe holding only the id. That
                // removal finds the entry only if Comment2's equals matches on the id. The list is
                // refreshed in both cases.
                if (zPhoto != null) {
                    if (zPhoto.getComments() != null && !zPhoto.getComments().isEmpty()) {
                        if (!success) {

                            for (Comment2 comment2 : zPhoto.getComments()) {
                                if (comment2.getId() == key) {
                                    comment2.setExpanded(false);
                                    break;
                                }
                            }

                        } else {
                            zPhoto.setCommentsCount(Math.max(zPhoto.getCommentsCount() - 1, 0));
                            if (zPhoto.getCommentsCount() == 1) {
                                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                        getResources().getString(R.string.one_comment));
                            } else if (zPhoto.getCommentsCount() > 1) {
                                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                        getResources().getString(R.string.n_comments
                                                , zPhoto.getCommentsCount()));
                            } else {
                                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                        getResources().getString(R.string.n_comments
                                                , 0));
                            }

                            Comment2 comment2 = new Comment2();
                            comment2.setId(key);
                            zPhoto.getComments().remove(comment2);
                        }
                    }
                    if (mListview != null && mListview.getAdapter() != null) {
                        if (mListview.getAdapter() instanceof HeaderViewListAdapter)
                            ((ZPhotoCommentsLikes$ZAdapter) ((HeaderViewListAdapter) mListview.getAdapter()).getWrappedAdapter())
                                    .notifyDataSetChanged();
                        else
                            ((ZPhotoCommentsLikes$ZAdapter) mListview.getAdapter()).notifyDataSetChanged();
                    }
                }
            } else if (requestType == 300 || requestType == 301) {
                // For 300 and 301, a failure marks the likers entry whose id is key as inactive,
                // refreshes and returns. A success turns the returned User into a UserInfo and
                // replaces the entry that indexOf finds. Both codes are handled alike, and a
                // result with no matching entry is ignored.
                if (mUserAdapter != null && mUserAdapter.items != null) {

                    if (!success) {
                        for (UserInfo userInfo : mUserAdapter.items) {
                            if (userInfo.getId() == key) {
                                userInfo.setActive(false);
                                mUserAdapter.notifyDataSetChanged();
                                break;
                            }
                        }
                        return;
                    }

                    User user = (User) data;

                    UserInfo follow = user.toFollow();
                    int pos = mUserAdapter.items.indexOf(follow);

                    switch (requestType) {
                        case 300:
                            if (pos > -1) {
                                mUserAdapter.items.set(pos, follow);
                                if (!currentlyAnimating)
                                    mUserAdapter.notifyDataSetChanged();
                            }
                            break;
                        case 301:
                            if (pos > -1) {
                                mUserAdapter.items.set(pos, follow);
                                if (!currentlyAnimating)
                                    mUserAdapter.notifyDataSetChanged();
                            }
                            break;

                    }
                }

            } else if (requestType == 1400 || requestType == 1401) {
                // like / unlike of a comment
                if (ZUtil.PHOTO_COMMENT.equals(((Object[]) data)[1]) && mAdapter != null &&
                        mAdapter.items.get(key) != null) {
                    // Results for another photo are ignored. The data array carries the new likers
                    // count at index 0, the target type at 1, the photo id at 2 and the liked flag
                    // at 4. key is used as the index into mAdapter.items. A failure refreshes even
                    // during an animation, so the rows are drawn again from the item data.
                    if (zPhoto.getId().equals(((Object[]) data)[2])) {
                        if (success) {
                            mAdapter.items.get(key).setLikersCount((Integer) ((Object[]) data)[0]);
                            mAdapter.items.get(key).setLiked((Boolean) ((Object[]) data)[4]);
                            if (!currentlyAnimating)
                                mAdapter.notifyDataSetChanged();
                        } else
                            mAdapter.notifyDataSetChanged();
                    }
                }
            } else if (requestType == 900) {
                // result of posting a new photo comment
                if (zPhoto != null) {
                    // Reconciles the comment that postComment added with its expanded flag set. A
                    // success replaces the first expanded comment whose trimmed text matches the
                    // server copy, so " hi " and "hi" match; if none matches, the copy is appended
                    // and the count raised. A failure removes that first expanded match and lowers
                    // the count. The list is then set back on the photo and refreshed.
                    ArrayList<Comment2> zPhotoComments = zPhoto.getComments();


                    if (success) {
                        if (zPhotoComments != null) {
                            boolean found = false;
                            for (int i = 0; i < zPhotoComments.size(); i++) {

                                if (zPhotoComments.get(i).getText().trim().equals(((Comment2) data).getText().trim())) {
                                    if (zPhotoComments.get(i).isExpanded()) {
                                        zPhotoComments.set(i, (Comment2) data);
                                        found = true;
                                        break;
                                    }
                                }
                            }

                            if (!found) {
                                zPhotoComments.add((Comment2) data);
                                zPhoto.setCommentsCount(zPhoto.getCommentsCount() + 1);
                                if (zPhoto.getCommentsCount() == 1) {
                                    ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                            getResources().getString(R.string.one_comment));
                                } else if (zPhoto.getCommentsCount() > 1) {
                                    ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                            getResources().getString(R.string.n_comments
                                                    , zPhoto.getCommentsCount()));
                                }
                            }
                        } else {
                            zPhotoComments = new ArrayList<Comment2>();
                            zPhotoComments.add((Comment2) data);
                            zPhoto.setCommentsCount(zPhoto.getCommentsCount() + 1);
                            if (zPhoto.getCommentsCount() == 1) {
                                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                        getResources().getString(R.string.one_comment));
                            } else if (zPhoto.getCommentsCount() > 1) {
                                ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                        getResources().getString(R.string.n_comments
                                                , zPhoto.getCommentsCount()));
                            }
                        }
                    } else {
                        if (zPhotoComments != null) {
                            for (int i = 0; i < zPhotoComments.size(); i++) {

                                //If there are two comments that are exactly the same. Then, one of them will be deleted.
                                if (zPhotoComments.get(i).getText().trim().equals(((Comment2) data).getText().trim())) {
                                    if (zPhotoComments.get(i).isExpanded()) {
                                        zPhotoComments.remove(i);
                                        zPhoto.setCommentsCount(Math.max(zPhoto.getCommentsCount() - 1, 0));
                                        if (zPhoto.getCommentsCount() == 1) {
                                            ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                                    getResources().getString(R.string.one_comment));
                                        } else if (zPhoto.getCommentsCount() > 1) {
                                            ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                                    getResources().getString(R.string.n_comments
                                                            , zPhoto.getCommentsCount()));
                                        } else {
                                            ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                                    getResources().getString(R.string.n_comments
                                                            , 0));
                                        }
                                        break;
                                    }
                                }
                            }
                        } else {
                            zPhotoComments = new ArrayList<Comment2>();
                        }
                    }
                    zPhoto.setComments(zPhotoComments);
                    if (mListview != null && mListview.getAdapter() != null) {
                        if (mListview.getAdapter() instanceof HeaderViewListAdapter)
                            ((ZPhotoCommentsLikes$ZAdapter) ((HeaderViewListAdapter) mListview.getAdapter()).getWrappedAdapter())
                                    .notifyDataSetChanged();
                        else
                            ((ZPhotoCommentsLikes$ZAdapter) mListview.getAdapter()).notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            ZUtil.ZLog(TAG, "Exception in upload finished ");
            e.printStackTrace();
        }
    }

    /**
     * Returns false when the ImageView already has a task loading the same url, so no duplicate
     * load starts. A task for a different url is cancelled and true is returned. With no task,
     * including a null view, it also returns true.
     */
    public boolean cancelPotentialWork(String url, ImageView imageView) {
        ZGallery$GetImageTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

        if (bitmapWorkerTask != null) {
            String bitmapUrl = bitmapWorkerTask.url;
            if (!bitmapUrl.equals(url)) {
                bitmapWorkerTask.cancel(true);
            } else {
                return false;
            }
        }
        return true;
    }

    /**
     * Finds the task through the AsyncDrawable the view currently shows. Any other drawable yields
     * null, including the plain bitmap that setImageFromUrl sets on a cache hit.
     */
    private ZGallery$GetImageTask getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable) {
                final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

    /**
     * Links a drawable to its loading task through a weak reference, so the drawable does not keep
     * a finished or cancelled task reachable; getBitmapWorkerTask returns null once that task has
     * been collected.
     */
    class AsyncDrawable extends BitmapDrawable {
        private final WeakReference<ZGallery$GetImageTask> bitmapWorkerTaskReference;

        public AsyncDrawable(Resources res, Bitmap bitmap, ZGallery$GetImageTask bitmapWorkerTask) {
            super(res, bitmap);
            bitmapWorkerTaskReference =
                    new WeakReference<ZGallery$GetImageTask>(bitmapWorkerTask);
        }

        public ZGallery$GetImageTask getBitmapWorkerTask() {
            return bitmapWorkerTaskReference.get();
        }
    }

    /**
     * Shows the cached bitmap, or no bitmap on a miss, wrapped in an AsyncDrawable tied to a new
     * task. The task runs only on a cache miss. It uses the serial executor, so these loads run
     * one at a time in submission order.
     */
    final void loadPhoto(String url, ImageView v, int width, int height, ProgressBar bar, String size) {

        if (cancelPotentialWork(url, v)) {
            ZGallery$GetImageTask task = new ZGallery$GetImageTask(this, url, v, width, height, bar, true, size);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(getResources(), orderSDK.cache.get(url), task);
            v.setImageDrawable(asyncDrawable);
            if (orderSDK.cache.get(url) == null)
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Shows defaultBM as a placeholder tied to a new task. On a cache hit the cached bitmap
     * replaces the drawable directly, which drops the task link; on a miss the task runs on the
     * serial executor.
     */
    final void setImageFromUrl(String url, Bitmap defaultBM,
                               ImageView v, String size, int width, int height,
                               boolean isExact) {
        if (cancelPotentialWork(url, v)) {
            ZGallery$GetImageTask task = new ZGallery$GetImageTask(this, url, v, width, height, null, isExact, size);
            final AsyncDrawable asyncDrawable =
                    new AsyncDrawable(getResources(), defaultBM, task);
            v.setImageDrawable(asyncDrawable);
            if (orderSDK.cache.get(url) != null)
                v.setImageBitmap(orderSDK.cache.get(url));
            else
                task.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    /**
     * Acts only for a positive uid and a loaded photo. The view's tag must be an Integer comment
     * id. A view showing the liked string sends 1401 and any other text sends 1400, together with
     * the row position, PHOTO_COMMENT and the photo id; uploadFinished applies the result.
     */
    public void likeReviewComment(View view, int position) {
        if (prefs.getInt("uid", 0) > 0) {
            if (zPhoto != null) {
                // 1401 removes the like, 1400 adds it
                UploadManager.likeComment(((Integer) view.getTag()),
                        (((TextView) view).getText().toString()).equals(getResources().getString(R.string.liked))
                                ? 1401 : 1400, position,
                        ZUtil.PHOTO_COMMENT, zPhoto.getId());
            }
        }
    }

    /**
     * In the confirmation dialog, the positive button is labelled with the no string and only
     * closes the dialog, while the negative button, labelled yes, deletes. The yes path lowers the
     * count (never below 0), relabels the header, removes the comment by equals and refreshes. It
     * then asks UploadManager to delete using the id captured before the dialog. A local exception
     * is logged and the request still sent, but a null photo returns before sending.
     */
    final void deleteComment(final View view, final String savedString, final Comment2 comment, final int position) {
        final int COMMENT_ID = comment.getId();

        if (prefs.getInt("uid", 0) > 0) {
            Intent intent = new Intent(this, ZGallery.class);
            AlertDialog.Builder builder = new AlertDialog.Builder(
                    new ContextThemeWrapper(this, R.style.ZomatoActionBarTheme));
            builder.setMessage(R.string.comment_delete_ask)
                    .setCancelable(false)
                    .setPositiveButton(R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder.setNegativeButton(R.string.yes, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    int[] params = new int[2];
                    try {
                        if (zPhoto == null)
                            return;

                        zPhoto.setCommentsCount(Math.max(zPhoto.getCommentsCount() - 1, 0));

                        if (zPhoto.getCommentsCount() == 1) {
                            ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                    getResources().getString(R.string.one_comment));
                        } else if (zPhoto.getCommentsCount() > 1) {
                            ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                    getResources().getString(R.string.n_comments
                                            , zPhoto.getCommentsCount()));
                        } else {
                            ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                    getResources().getString(R.string.n_comments
                                            , 0));
                        }

                        ArrayList<Comment2> comments = zPhoto.getComments();
                        if (comments != null) {
                            comments.remove(comment);
                        }

                        if (mListview != null && mListview.getAdapter() != null) {
                            if (mListview.getAdapter() instanceof HeaderViewListAdapter)
                                ((ZPhotoCommentsLikes$ZAdapter) ((HeaderViewListAdapter) mListview.getAdapter()).getWrappedAdapter())
                                        .notifyDataSetChanged();
                            else
                                ((ZPhotoCommentsLikes$ZAdapter) mListview.getAdapter()).notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    UploadManager.deleteComment(savedString, "" + COMMENT_ID, "photo_comment", "" + position);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
            intent.putExtra("USERID", prefs.getInt("uid", 0));
        }
    }

    /**
     * Needs a positive uid and non-blank text. The comment is marked expanded and given a
     * placeholder user, named from the post_comment string and carrying the current uid. The count
     * is raised and the comment appended and shown before addPhotoComment is called. The 900
     * branch of uploadFinished later replaces or removes this entry by matching its trimmed text
     * and expanded flag.
     */
    public void postComment(final Comment2 comment) {
        if (prefs.getInt("uid", 0) > 0) {
            if (comment.getText().trim().equals("")) {
                return;
            } else {
                try {
                    Comment2 comment2 = comment;

                    if (zPhoto == null)
                        return;

                    comment2.setExpanded(true);

                    User u = new User();
                    u.setName(getResources().getString(R.string.post_comment));
                    u.setId(prefs.getInt("uid", 0));
                    comment.setUser(u);

                    // After the increment the count is at least 1 unless it started negative, so
                    // only the singular and plural labels are needed here.
                    zPhoto.setCommentsCount(zPhoto.getCommentsCount() + 1);
                    if (zPhoto.getCommentsCount() == 1) {
                        ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                getResources().getString(R.string.one_comment));
                    } else if (zPhoto.getCommentsCount() > 1) {
                        ((TextView) findViewById(R.id.comment_popup_header)).setText(
                                getResources().getString(R.string.n_comments
                                        , zPhoto.getCommentsCount()));
                    }
                    ArrayList<Comment2> comments;
                    if ((comments = zPhoto.getComments()) != null)
                        comments.add(comment);
                    else {
                        comments = new ArrayList<Comment2>();
                        comments.add(comment);
                    }

                    zPhoto.setComments(comments);

                    if (mListview != null && mListview.getAdapter() != null) {
                        if (mListview.getAdapter() instanceof HeaderViewListAdapter)
                            ((ZPhotoCommentsLikes$ZAdapter) ((HeaderViewListAdapter) mListview.getAdapter()).getWrappedAdapter())
                                    .notifyDataSetChanged();
                        else
                            ((ZPhotoCommentsLikes$ZAdapter) mListview.getAdapter()).notifyDataSetChanged();
                    }
                } catch (Exception e) {
                    Crashlytics.logException(e);
                }
                UploadManager.addPhotoComment(comment,
                        parentPagerPostion, zPhoto.getId());
            }
        }
    }

    /**
     * Clears the async flag on both tag edit boxes; onStop and onDestroy set it again, so the flag
     * is true whenever the activity is not in front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        TagEditTextRegular commentEditText = (TagEditTextRegular) findViewById(R.id.view_edit_comment_text);
        TagEditTextRegular commentText = (TagEditTextRegular) findViewById(R.id.comment_new_text);
        if (commentEditText != null)
            commentEditText.setAsyncFlag(false);
        if (commentText != null)
            commentText.setAsyncFlag(false);
    }

    @Override
    protected void onStop() {
        TagEditTextRegular commentEditText = (TagEditTextRegular) findViewById(R.id.view_edit_comment_text);
        TagEditTextRegular commentText = (TagEditTextRegular) findViewById(R.id.comment_new_text);
        if (commentEditText != null)
            commentEditText.setAsyncFlag(true);
        if (commentText != null)
            commentText.setAsyncFlag(true);

        super.onStop();
    }

    /**
     * Set only in onDestroy; setupLayout checks it before attaching the composer's editor
     * listener.
     */
    boolean destroyed = false;

    /**
     * Hides the keyboard and detaches the listeners from both tag edit boxes. It unregisters from
     * UploadManager before super.onDestroy, so no upload result reaches the popup after this
     * point.
     */
    @Override
    public void onDestroy() {

        ZUtil.hideKeyBoard(this, findViewById(android.R.id.content).getRootView());

        TagEditTextRegular commentEditText = (TagEditTextRegular) findViewById(R.id.view_edit_comment_text);
        TagEditTextRegular commentText = (TagEditTextRegular) findViewById(R.id.comment_new_text);
        if (commentEditText != null) {
            commentEditText.setAsyncFlag(true);
            commentEditText.setOnFocusChangeListener(null);
            commentEditText.setOnClickListener(null);
        }
        if (commentText != null) {
            commentText.setAsyncFlag(true);
            commentText.setOnFocusChangeListener(null);
            commentText.setOnClickListener(null);
        }

        UploadManager.removeCallback(this);

        destroyed = true;
        // comment_new_text is the same composer handled above; here its editor action listener is
        // also removed. Errors as well as exceptions are caught so teardown always reaches
        // super.onDestroy.
        try {
            EditText commentEditText1;
            if ((commentEditText1 = (EditText) findViewById(R.id.comment_new_text)) != null) {
                commentEditText1.setOnEditorActionListener(null);
                commentEditText1.setOnClickListener(null);
                commentEditText1.setOnFocusChangeListener(null);
                ZUtil.ZLog("ondestroy - ordering_zgallery", "comment_new_text !n");
            }
        } catch (Exception e) {

        } catch (Error e) {

        }
        super.onDestroy();
    }

    /**
     * The task parameters are the photo id, the number of comments already loaded as the offset,
     * and the page size. Example: with 5 loaded the array is {id, "5", "2"}, asking for the next
     * two comments.
     */
    public void loadMoreComments(String resId) {
        String[] urlandResId = new String[3];
        urlandResId[0] = resId;
        urlandResId[1] = zPhoto.getComments().size() + "";
        urlandResId[2] = COMMENTS_LOADMORE_COUNT + "";
        new ZPhotoCommentsLikes$loadMoreComments(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR
                , urlandResId);
    }

    /**
     * Steps back one level: the likes panel returns to comments, then the edit panel returns to
     * comments, and only then does the popup close with a cancelled result.
     */
    @Override
    public void onBackPressed() {
        if (findViewById(R.id.gallery_likes_container).getVisibility() == View.VISIBLE) {
            findViewById(R.id.gallery_likes_container).setVisibility(View.GONE);
            findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
        } else if (findViewById(R.id.view_edit_comment).getVisibility() == View.VISIBLE) {
            findViewById(R.id.view_edit_comment).setVisibility(View.GONE);
            findViewById(R.id.gallery_comments_container).setVisibility(View.VISIBLE);
        } else {

            try {
                InputMethodManager inputManager = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);

                // getCurrentFocus() may be null; the empty catch lets the close animation start
                // regardless.
                inputManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
            }
            setResult(RESULT_CANCELED);
            // Uses the same pivot as the open animation, so the popup shrinks back toward the
            // button it grew from.
            onClosePopupAnimation(findViewById(R.id.gallery_comments_likes_root),
                    tagButtonLocationX + width / 40,
                    height - (width / 10));


        }
    }

    /**
     * Works on a copy, so the caller's text and spans are left untouched. Each StyleSpan found in
     * tagIndex has its covered text replaced by "{uid:N}"; spans absent from the map stay as plain
     * text. Example: "thanks Alice" with the span over Alice mapped to 42 becomes "thanks
     * {uid:42}". Span positions are read from the copy on each pass because earlier replacements
     * shift later text.
     */
    final String mapTagsToUids(SpannableStringBuilder comment, HashMap<StyleSpan, Integer> tagIndex) {
        SpannableStringBuilder comment2 = new SpannableStringBuilder(comment);
        StyleSpan[] firstSpans = comment2.getSpans(0, comment2.length(),
                StyleSpan.class);
        for (int j = 0; j < firstSpans.length; j++) {
            StyleSpan currentSpan = firstSpans[j];
            if (tagIndex.containsKey(currentSpan)) {
                int uid = tagIndex.get(currentSpan);
                String name = comment2.subSequence(
                        comment2.getSpanStart(currentSpan),
                        comment2.getSpanEnd(currentSpan)).toString();

                comment2.replace(comment2.getSpanStart(currentSpan),
                        comment2.getSpanEnd(currentSpan),
                        "{uid:" + uid + "}");
            }
        }

        return comment2.toString();
    }

    /**
     * Same serialization as the two-argument form, and it also records each uid with the tagged
     * name it replaced. If one uid is tagged twice, the name seen last is kept.
     */
    final String mapTagsToUids(SpannableStringBuilder comment,
                               HashMap<StyleSpan, Integer> tagIndex,
                               HashMap<Integer, String> userNames) {
        SpannableStringBuilder comment2 = new SpannableStringBuilder(comment);
        StyleSpan[] firstSpans = comment2.getSpans(0, comment2.length(),
                StyleSpan.class);
        for (int j = 0; j < firstSpans.length; j++) {
            StyleSpan currentSpan = firstSpans[j];
            if (tagIndex.containsKey(currentSpan)) {
                int uid = tagIndex.get(currentSpan);
                String name = comment2.subSequence(
                        comment2.getSpanStart(currentSpan),
                        comment2.getSpanEnd(currentSpan)).toString();

                comment2.replace(comment2.getSpanStart(currentSpan),
                        comment2.getSpanEnd(currentSpan),
                        "{uid:" + uid + "}");
                userNames.put(uid, name);
            }
        }

        return comment2.toString();
    }

    /**
     * Starts the likers paging task with a one-element array holding the given request id.
     */
    public void loadMoreThanksOrLikesUsers(String requestId) {
        String[] url = new String[1];
        url[0] = requestId;
        new ZPhotoCommentsLikes$LoadMoreThanksOrLikesUsers(this).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url);
    }

    //Animation Part


    int tagButtonLocationX = 0;

    /*this method facilitates in opening a popup with an animation*/
    public void onOpenPopupAnimation(final View v, final float height, final float width) {
        // Each call builds its own spring system and spring, starting at 12 with Origami tension 8
        // and friction 6. Every update starts a 1 ms ScaleAnimation whose listener calls
        // beforeAnimation and then afterAnimation, so currentlyAnimating flips on and off each
        // frame. Because v is the popup root, the like-button and follow-icon branches of those
        // callbacks do nothing here.
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();
        spring.setVelocity(12);
        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(8, 6);
        spring.setSpringConfig(springConfig);
        spring.addListener(new SpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                float value = (float) spring.getCurrentValue();
                // The spring moves from 0 toward 1, so the scale runs from 0.2 up toward 1 and
                // overshoots with the spring. Each update replaces the previous one-frame
                // animation, and fillAfter keeps the result.
                float scale = (float) (0.2f + (value * 0.8));

                ScaleAnimation scaleAnimation = new ScaleAnimation(scale, scale, scale, scale, height, width);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(1);
                scaleAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        beforeAnimation(v, v.getId());
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        afterAnimation(v, v.getId());
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                v.startAnimation(scaleAnimation);
                duringAnimation(v, v.getId());
            }

            @Override
            public void onSpringAtRest(Spring spring) {

            }

            @Override
            public void onSpringActivate(Spring spring) {

            }

            @Override
            public void onSpringEndStateChange(Spring spring) {

            }
        });

        // Setting the end value to 1 starts the spring from its rest value of 0; every scale
        // update comes from this motion.
        spring.setEndValue(1);
    }

    /**
     * Shrinks the view from full size to nothing over 200 ms around the given pivot. At the end it
     * hides the view, removes it from the content frame, finishes the activity and unbinds the
     * drawables. The removal is what the global layout listener in onCreate checks before
     * adjusting margins.
     */
    public void onClosePopupAnimation(final View v, final float height, final float width) {
        ScaleAnimation closeAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, height, width);
        closeAnimation.setDuration(200);
        closeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.setVisibility(View.GONE);
                ((FrameLayout) findViewById(android.R.id.content)).removeView(v);
                // Clearing the animation drops any scale held by fillAfter, so the removed view
                // keeps no transform.
                v.clearAnimation();
                finish();
                ZUtil.unbindDrawables(findViewById(R.id.gallery_comments_likes_root_view));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(closeAnimation);
    }

    /**
     * Sets currentlyAnimating. For a like button it flips the visible like state right away: the
     * heart is the container's child 1, and child 2 holds the filled heart and the count. Liking
     * turns everything red and shows count + 1. Unliking turns everything grey and shows count -
     * 1, hiding the count row at 1 or below. Example: 3 becomes 2 and 1 becomes hidden. A hidden
     * or non-numeric count counts as 0, so liking it shows 1.
     */
    @Override
    public void beforeAnimation(final View v, int viewId) {
        currentlyAnimating = true;
        if (v.getId() == R.id.like_button) {
            TextView likeButton = (TextView) v;
            ViewGroup likeButtonContainer = ((ViewGroup) v.getParent());

            com.zomato.ui.android.IconFonts.IconFont heart = (com.zomato.ui.android.IconFonts.IconFont) likeButtonContainer.getChildAt(1);
            ViewGroup likeCountContainer = ((ViewGroup) likeButtonContainer.getChildAt(2));
            com.zomato.ui.android.IconFonts.IconFont fillHeart = ((com.zomato.ui.android.IconFonts.IconFont) likeCountContainer.getChildAt(0));
            TextView likeCount = ((TextView) likeCountContainer.getChildAt(1));


            int likeCount2 = 0;

            if (likeCount.getVisibility() == View.VISIBLE) {
                try {
                    likeCount2 = Integer.parseInt((likeCount).getText().toString());
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }


            if (likeButton.getText().toString().equals(getResources().getString(R.string.like))) {
                likeButton.setTextColor(getResources().getColor(R.color.color_red));
                likeButton.setText(getResources().getString(R.string.liked));

                heart.setVisibility(View.VISIBLE);
                likeCountContainer.setVisibility(View.VISIBLE);
                fillHeart.setVisibility(View.VISIBLE);
                likeCount.setVisibility(View.VISIBLE);

                heart.setTextColor(getResources().getColor(R.color.color_red));
                fillHeart.setTextColor(getResources().getColor(R.color.color_red));
                likeCount.setTextColor(getResources().getColor(R.color.color_red));
                likeCount.setText("" + (likeCount2 + 1));
            } else {
                likeButton.setTextColor(getResources().getColor(R.color.color_text_grey));
                likeButton.setText(getResources().getString(R.string.like));

                heart.setTextColor(getResources().getColor(R.color.color_text_grey));
                fillHeart.setTextColor(getResources().getColor(R.color.color_text_grey));
                likeCount.setTextColor(getResources().getColor(R.color.color_text_grey));
                if (likeCount2 > 1) {
                    likeCount.setText("" + (Math.max(likeCount2 - 1, 0)));
                } else {
                    likeCount.setText("0");
                    heart.setVisibility(View.GONE);
                    fillHeart.setVisibility(View.GONE);
                    likeCount.setVisibility(View.GONE);
                    likeCountContainer.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * For the follow icon, toggles between the followed glyph in green and the follow glyph in
     * grey, choosing from the glyph currently shown; other views are left alone.
     */
    @Override
    public void duringAnimation(View v, int viewId) {
        if (v.getId() == R.id.user_follow_icon) {
            com.zomato.ui.android.IconFonts.IconFont followButton = (com.zomato.ui.android.IconFonts.IconFont) v;
            if (followButton.getText().toString().equals(getResources().getString(R.string.iconfont_followed))) {
                followButton.setText(getResources().getString(R.string.iconfont_follow));
                followButton.setTextColor(getResources().getColor(R.color.color_disabled_grey));
            } else {
                followButton.setText(getResources().getString(R.string.iconfont_followed));
                followButton.setTextColor(getResources().getColor(R.color.color_green));
            }
        }
    }

    /**
     * Clears currentlyAnimating so that later results in uploadFinished refresh the adapters
     * again.
     */
    @Override
    public void afterAnimation(View v, int viewId) {
        currentlyAnimating = false;
    }
}
