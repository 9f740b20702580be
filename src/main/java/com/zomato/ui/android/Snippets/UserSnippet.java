/*
 * A RelativeLayout that shows one user: photo, name, a stats line, verified, celebrity and
 * expertise badges, an optional follow button and an optional foodie-rank row. Constructors read
 * XML attributes into fields first, then init inflates the layout, binds the children and applies
 * those fields, so attribute values must be known before init runs. Data reaches the views through
 * one of two setUser overloads. bindUser and bindUserWithMode first store showBlogs or
 * displayMode, which setUser then reads. Clicks are routed through small relay classes. Whether
 * the follow button shows depends on followActionEnabled, the followed flag and the "uid" stored
 * in the application_settings preferences.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.crashlytics.android.Crashlytics;
import com.zomato.listeners.ClickListener;
import com.zomato.model2.UserDetails;
import com.zomato.model2.UserInfo;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.DrawableIds;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.ImageViews.ImageViewType;
import com.zomato.ui.android.ImageViews.ZImageView;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

public class UserSnippet extends RelativeLayout {

    private ZImageView image;
    private ZTextView nameText, statsText, subtextView, rankNumberText, rankText;
    /**
     * Package-private so UserSnippetFollowClickListener can animate it and pass it to the follow
     * callback.
     */
    IconFont followButton;
    /**
     * This view receives follow clicks, not followButton itself; see
     * setOnFollowButtonClickListener.
     */
    private View followButtonDummy;
    private View verifiedIcon, celebrityIcon, photoMask, expertiseIcon;
    private String customText;
    /**
     * These are the defaults used by the one-argument constructor, which reads no attributes; XML
     * attributes replace them in readAttributes.
     */
    private boolean intrinsicPadding = false, followActionEnabled = false, rippleFeedback = true, showBlogs = false, smallPadding = false;
    private UserDetails user;
    /**
     * defaultType is REGULAR, so an unset or unknown usersnippet_type leaves the name at body text
     * size.
     */
    private UserSnippetType type = defaultType;
    private UserImageType imageType = UserImageType.USER;
    /**
     * Only the value 1 turns on the foodie-rank display in setUser. Any other value hides the rank
     * icon.
     */
    private int displayMode = 0;
    /**
     * Read in setUser to find the signed-in user's id under "uid", which decides whether the
     * follow button is hidden.
     */
    SharedPreferences preferences;
    private IconFont foodieRankIcon;
    private LinearLayout rankContainer;

    /**
     * init uses this as the starting text size, but every UserSnippetType case in its switch
     * overrides it.
     */
    public final static int defaultTextStyle = DimenResources.textview_bodytext;
    public final static UserSnippetType defaultType = UserSnippetType.REGULAR;

    /**
     * Built from code with no AttributeSet, so readAttributes is skipped and every flag keeps its
     * field default.
     */
    public UserSnippet(Context context) {
        super(context);
        init(context);
    }

    public UserSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        init(context);
    }

    public UserSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
        init(context);
    }

    public UserSnippet(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        readAttributes(context, attrs);
        init(context);
    }

    /**
     * Maps styled attributes onto fields. For example, usersnippet_type = 1 gives BIG, and init
     * then sizes the name with textview_titletext. An index outside 0 to 2 leaves type or
     * imageType at its default.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.UserSnippet);
        intrinsicPadding = typedArray.getBoolean(StyleableAttrs.UserSnippet_usersnippet_intrinsic_padding, false);
        followActionEnabled = typedArray.getBoolean(StyleableAttrs.UserSnippet_usersnippet_follow_action, false);
        rippleFeedback = typedArray.getBoolean(StyleableAttrs.UserSnippet_usersnippet_ripple_feedback, true);
        // getString yields null when the attribute is absent, and setUser treats null like an
        // empty string.
        customText = typedArray.getString(StyleableAttrs.UserSnippet_usersnippet_custom_text);
        smallPadding = typedArray.getBoolean(StyleableAttrs.UserSnippet_usersnippet_intrinsic_padding_small, false);
        int typeIndex = typedArray.getInt(StyleableAttrs.UserSnippet_usersnippet_type, 0);
        int imageTypeIndex = typedArray.getInt(StyleableAttrs.UserSnippet_usersnippet_image_type, 0);

        switch (typeIndex) {
            case 0:
                type = UserSnippetType.REGULAR;
                break;
            case 1:
                type = UserSnippetType.BIG;
                break;
            case 2:
                type = UserSnippetType.SMALL;
                break;
        }

        switch (imageTypeIndex) {
            case 0:
                imageType = UserImageType.USER;
                break;
            case 1:
                imageType = UserImageType.USER_CIRCULAR;
                break;
            // The last case, so the missing break lets nothing fall through.
            case 2:
                imageType = UserImageType.USER_SMALL;
        }

        // The TypedArray goes back to the system pool here and must not be read after this call.
        typedArray.recycle();
    }

    /**
     * The init method inflates the layout, binds the child views
     * and applies the attributes read in readAttributes.
     *
     * @param :context  General context of the app
     */

    private void init(Context context) {
        // In the layout editor preview nothing is inflated, so every child view field stays null.
        if (isInEditMode()) {
            // nothing is inflated in the IDE preview
            return;
        }

        // Fills the parent's width and wraps the height. A parent that adds the view with its own
        // params may replace these.
        setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // The ripple background is the default. It is swapped for transparent further down when
        // rippleFeedback is false.
        setBackgroundResource(DrawableIds.feedback_ripple);

        // Any Throwable from inflation is printed and reported to Crashlytics instead of
        // propagating out of the constructor.
        try {
            LayoutInflater.from(context).inflate(LayoutIds.snippets_user, this, true);
        } catch (Throwable e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        preferences = context.getSharedPreferences("application_settings", Context.MODE_PRIVATE);
        image = (ZImageView) findViewById(ViewIdResources.user_snippet_image);
        photoMask = findViewById(ViewIdResources.user_photo_mask);
        // The mask is made square, using the user image width for both sides. It stays visible
        // only for the USER image type.
        photoMask.getLayoutParams().height = (int) getResources().getDimension(DimenResources.zimageview_user_width);
        photoMask.getLayoutParams().width = (int) getResources().getDimension(DimenResources.zimageview_user_width);
        nameText = (ZTextView) findViewById(ViewIdResources.user_snippet_name);
        statsText = (ZTextView) findViewById(ViewIdResources.user_snippet_stats);
        subtextView = (ZTextView) findViewById(ViewIdResources.user_snippet_custom_subtext);
        followButton = (IconFont) findViewById(ViewIdResources.user_snippet_follow_action);
        followButtonDummy = findViewById(ViewIdResources.user_snippet_follow_action_dummy);
        verifiedIcon = findViewById(ViewIdResources.user_snippet_is_verified);
        celebrityIcon = findViewById(ViewIdResources.user_snippet_is_celebrity);
        expertiseIcon = findViewById(ViewIdResources.user_expertise_icon);
        foodieRankIcon = (IconFont) findViewById(ViewIdResources.foodie_rank_icon);
        rankNumberText = (ZTextView) findViewById(ViewIdResources.leaderboard_user_foodie_rank_number);
        rankText = (ZTextView) findViewById(ViewIdResources.leaderboard_user_foodie_rank_text);
        rankContainer = (LinearLayout) findViewById(ViewIdResources.leaderboard_user_foodie_rank);

        if (imageType != UserImageType.USER) {
            photoMask.setVisibility(View.GONE);
        }

        if (!rippleFeedback) {
            setBackgroundResource(ColorResources.color_transparent);
        }

        // Vertical padding is always applied, small or medium. Horizontal padding_side is added
        // only when intrinsicPadding is set.
        int paddingVertical;
        if (smallPadding) {
            paddingVertical = getResources().getDimensionPixelOffset(DimenResources.padding_small);
        } else {
            paddingVertical = getResources().getDimensionPixelOffset(DimenResources.padding_medium);
        }

        if (intrinsicPadding) {
            setPadding((int) getResources().getDimension(DimenResources.padding_side), paddingVertical, (int) getResources().getDimension(DimenResources.padding_side), paddingVertical);
        } else {
            setPadding(0, paddingVertical, 0, paddingVertical);
        }

        //name text size
        int textStyle = defaultTextStyle;
        // REGULAR maps to body text, BIG to title text and SMALL to subtext dimensions.
        switch (type) {
            case REGULAR:
                textStyle = DimenResources.textview_bodytext;
                break;
            case BIG:
                textStyle = DimenResources.textview_titletext;
                break;
            case SMALL:
                textStyle = DimenResources.textview_subtext;
                break;
        }
        // The unit is pixels because getDimension has already converted the dimension to px.
        // Passing sp here would scale the size a second time.
        nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(textStyle));

        //image type
        switch (imageType) {
            case USER_CIRCULAR:
                image.setImageViewType(ImageViewType.USER_CIRCULAR);
                break;
            case USER_SMALL:
                image.setImageViewType(ImageViewType.USER_SMALL);
                break;
        }
    }

    /**
     * The bindUser method binds the user and chooses whether
     * the post count is shown instead of the review count.
     *
     * @param user:       User Object with details about the user
     * @param showBlogs : true shows the post count instead of the review count
     */
    public void bindUser(UserDetails user, boolean showBlogs) {
        // showBlogs must be stored before setUser, because setCountsText reads it while building
        // the stats line.
        this.showBlogs = showBlogs;
        this.user = user;
        setUser(user);
    }

    /**
     * displayMode stays set for later setUser calls, and showBlogs keeps whatever value it had
     * before.
     */
    public void bindUserWithMode(UserDetails user, int ModeNo) {
        displayMode = ModeNo;
        this.user = user;
        setUser(user);
    }

    /**
     * The setUser method reset the old parameters of the
     * layout and set the new Values of the user as per his/her
     * data.
     *
     * @param user : User Object with details about the user
     */
    public void setUser(final UserDetails user) {
        // Fills every child from UserDetails. This overload also handles the celebrity, expertise,
        // rank and custom-subtext rows, which setUser(UserInfo) does not.
        this.user = user;
        this.user.setFollowedByBrowser(user.getFollowedByBrowser());
        nameText.setText(user.get_name());
        setCountsText(user);
        setUserImage(user.get_thumb_image());

        // Visibility is changed only when it differs from the current state.
        if (user.isVerifiedUser()) {
            if (verifiedIcon.getVisibility() != View.VISIBLE) {
                verifiedIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (verifiedIcon.getVisibility() != View.GONE) {
                verifiedIcon.setVisibility(View.GONE);
            }
        }

        // The match is exact and case-sensitive. A celebrity always shows the celebrity badge and
        // hides the verified badge, even when isVerifiedUser is true.
        if (user.getUserType().equals("CELEBRITY")) {
            this.verifiedIcon.setVisibility(View.GONE);
            this.celebrityIcon.setVisibility(View.VISIBLE);
        } else {
            this.celebrityIcon.setVisibility(View.GONE);
        }

        if (user.isSubzoneExpert()) {
            if (expertiseIcon.getVisibility() != View.VISIBLE) {
                expertiseIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (expertiseIcon.getVisibility() != View.GONE) {
                expertiseIcon.setVisibility(View.GONE);
            }
        }

        // The first matching branch wins. If followActionEnabled is set and the stored uid (0 when
        // missing) equals the user's id, say both are 42, the button is hidden. If the user is
        // followed, the button shows the followed glyph in green; otherwise it shows the follow
        // glyph in grey. With the action disabled, the button is gone.
        if (followActionEnabled && preferences != null && user.getId() == preferences.getInt("uid", 0)) {
            followButton.setVisibility(View.GONE);
        } else if (followActionEnabled && user.getFollowedByBrowser()) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getResources().getString(StringIds.iconfont_followed));
            followButton.setTextColor(getResources().getColor(ColorResources.color_green));
        } else if (followActionEnabled) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getResources().getString(StringIds.iconfont_follow));
            followButton.setTextColor(getResources().getColor(ColorResources.color_disabled_grey));
        } else if (!followActionEnabled) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(GONE);
        }

        // Level colours are read as hex without a leading "#". A value of "FF5722" becomes
        // "#FF5722", and Color.parseColor throws IllegalArgumentException on a malformed colour.
        // The stats line is hidden in this mode.
        if (displayMode == 1) {
            rankNumberText.setText(String.valueOf(user.getLevelNum()));
            rankText.setText(user.getLevel());
            foodieRankIcon.setTextColor(Color.parseColor("#" + user.getLevelColor()));
            foodieRankIcon.setVisibility(VISIBLE);
            rankNumberText.setTextColor(Color.parseColor("#" + user.getLevelColor()));
            rankText.setTextColor(Color.parseColor("#" + user.getLevelColor()));
            statsText.setVisibility(GONE);
            rankContainer.setVisibility(VISIBLE);
        } else {
            foodieRankIcon.setVisibility(GONE);
        }

        // This runs after the rank block, so it alone decides the final visibility of
        // rankContainer. A custom subtext hides the rank row even when displayMode is 1.
        if (customText == null || customText.equalsIgnoreCase("")) {
            rankContainer.setVisibility(VISIBLE);
            subtextView.setVisibility(GONE);
        } else {
            subtextView.setText(customText);
            subtextView.setVisibility(VISIBLE);
            rankContainer.setVisibility(GONE);
        }
    }

    /**
     * Builds "<reviews or posts>, <followers>". The singular string is used only for exactly 1, so
     * 0 uses the plural. For example, 1 review and 12 followers formats one_review with 1, then
     * many_followers with 12.
     */
    private void setCountsText(UserDetails user) {
        int number = 0;
        String followersText, reviewsText;

        ///// followers count
        number = user.getFollowersCount();
        followersText = number == 1 ? getResources().getString(StringIds.one_follower, number) : getResources().getString(StringIds.many_followers, number);

        ///// reviews count
        if (showBlogs) {
            number = user.getBlogsCount();
            reviewsText = number == 1 ? getResources().getString(StringIds.one_post, number) : getResources().getString(StringIds.many_posts, number);
            reviewsText = reviewsText + ", " + followersText;
        } else {
            number = user.getReviewsCount();
            reviewsText = number == 1 ? getResources().getString(StringIds.one_review, number) : getResources().getString(StringIds.many_reviews, number);
            reviewsText = reviewsText + ", " + followersText;
        }

        statsText.setText(reviewsText);
    }

    /**
     * A reduced binding for UserInfo. It does not store the user, always hides the expertise
     * badge, and leaves the celebrity badge, rank row and custom subtext as they were.
     */
    public void setUser(UserInfo mUser) {
        nameText.setText(mUser.getName());
        setSummaryCountsText(mUser);

        if (expertiseIcon.getVisibility() != View.GONE) {
            expertiseIcon.setVisibility(View.GONE);
        }

        setUserImage(mUser.getThumbImage());

        if (mUser.isVerified()) {
            verifiedIcon.setVisibility(View.VISIBLE);
        } else {
            verifiedIcon.setVisibility(View.GONE);
        }

        // Same follow-button rules as setUser(UserDetails), using isFollowed in place of
        // getFollowedByBrowser.
        if (followActionEnabled && preferences != null && mUser.getId() == preferences.getInt("uid", 0)) {
            followButton.setVisibility(View.GONE);
        } else if (followActionEnabled && mUser.isFollowed()) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getResources().getString(StringIds.iconfont_followed));
            followButton.setTextColor(getResources().getColor(ColorResources.color_green));
        } else if (followActionEnabled) {
            followButton.setVisibility(View.VISIBLE);
            followButton.setText(getResources().getString(StringIds.iconfont_follow));
            followButton.setTextColor(getResources().getColor(ColorResources.color_disabled_grey));
        } else if (!followActionEnabled) {
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(GONE);
        }
    }


    /**
     * Same rules as setCountsText, read from UserInfo, with showBlogs choosing posts or reviews.
     */
    private void setSummaryCountsText(UserInfo userInfo) {
        int number = 0;
        String followersText, reviewsText;

        ///// followers count
        number = userInfo.getFollowersCount();
        followersText = number == 1 ? getResources().getString(StringIds.one_follower, number) : getResources().getString(StringIds.many_followers, number);

        ///// reviews count
        if (showBlogs) {
            number = userInfo.getBlogsCount();
            reviewsText = number == 1 ? getResources().getString(StringIds.one_post, number) : getResources().getString(StringIds.many_posts, number);
            reviewsText = reviewsText + ", " + followersText;
        } else {
            number = userInfo.getReviewsCount();
            reviewsText = number == 1 ? getResources().getString(StringIds.one_review, number) : getResources().getString(StringIds.many_reviews, number);
            reviewsText = reviewsText + ", " + followersText;
        }

        statsText.setText(reviewsText);
    }

    /**
     * The setUserImage method is responsible
     * for the Image of the user.
     *
     * @param bitMap : Bitmap of the Image of the user.
     */
    public void setUserImage(Bitmap bitMap) {
        // Any Exception or Error thrown while setting the bitmap, an OutOfMemoryError included, is
        // swallowed, and the image keeps its previous content.
        try {
            image.setImageBitmap(bitMap);
        } catch (Exception e) {
            //nothing
        } catch (Error e) {
            //nothing
        }
    }

    public void setUserImage(String imageUrl) {
        // Loading is delegated to ImageLoaderUtils with a null second argument.
        ImageLoaderUtils.displayImage(image, null, imageUrl);
    }

    /**
     * The setOnFollowButtonClickListener method is responsible
     * for the Clicks secured by the the Follow button of the layout.
     *
     * @param callback : The ClickListener is the one call back which is triggered
     *                 when user clicks.
     */
    public void setOnFollowButtonClickListener(ClickListener callback) {
        // The listener is attached to the dummy view, yet the callback receives followButton as
        // the clicked view. Each call replaces the previous listener.
        followButtonDummy.setOnClickListener(new UserSnippetFollowClickListener(this, callback));
    }

    /**
     * The setFollow method is responsible for marking the Follow status
     * of the The user.
     *
     * @param followStatus : The Follow status is the boolean value which
     *                     defines the follow icon of the User Follow Button.
     */

    public void setFollow(boolean followStatus) {
        // Delegates the icon change to UiUtils and does not change followActionEnabled.
        UiUtils.setFollowIcon(followStatus, getContext(), followButton);
    }

    /**
     * The setFollowActionEnabled method enables or disables
     * the follow action of the layout.
     *
     * @param status : Boolean Value for the visibility of the follow button
     *               false will remove the follow button.
     */
    public void setFollowActionEnabled(boolean status) {
        // The visibility change takes effect at once. The next setUser call then reapplies the
        // followed or follow glyph, or hides the button for the signed-in user.
        followActionEnabled = status;
        if (followActionEnabled) {
            followButton.setVisibility(View.VISIBLE);
        } else {
            followButton.setVisibility(View.GONE);
        }
    }


    /**
     * The setOnUserClickListener method is responsible
     * for the clicks secured by the layout.
     *
     * @param callback : Click Listener is the one call back method
     *                 which tiggers on Click by the user of the layout
     *                 .
     */
    public void setOnUserClickListener(ClickListener callback) {
        // Clicks anywhere on the snippet go to the callback. Calling this again replaces the
        // earlier listener.
        UserSnippetClickRelay listener = new UserSnippetClickRelay(this, callback);
        setOnClickListener(listener);
    }

    /**
     * Same as setFollowActionEnabled, so it also changes whether later setUser calls show the
     * button.
     */
    public void setFollowButtonVisible(boolean visible) {
        setFollowActionEnabled(visible);
    }
}
