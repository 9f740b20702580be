/*
 * Activity for editing a photo's caption, tagged users and attached restaurant, then sending them
 * through UploadManager2.tagPhoto. onCreate reads the tag button's x position, the photo id and a
 * Photo2 from the intent, then setupViews lays out the panel in sizes derived from screenWidth.
 * loadExistingTags fills the fields from the photo and springs the panel in. The restaurant choice
 * comes back through onActivityResult. proceed turns caption tags into "{uid:<id>}" placeholders
 * and the with-user tags into a comma-separated id list. Both proceed and back hide the keyboard,
 * set a result and scale the panel out around the anchor used for the opening spring.
 */
package com.application.zomato.gallery;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseAppCompactActivity;
import com.application.zomato.app.AppUtils;
import com.application.zomato.app.ZomatoApp;
import com.application.zomato.data.RestaurantDetails;
import com.application.zomato.prefs.AppPreferences;
import com.application.zomato.upload.UploadManager2;
import com.application.zomato.views.TagEditTextRegular;
import com.facebook.Session;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.zomato.model.Photo2;
import com.zomato.model.Restaurant2;
import com.zomato.commons.utils.ResourceUtils;
import com.zomato.ui.android.common.SpanUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ZPhotoTagging extends ZBaseAppCompactActivity {

    private ZomatoApp app;
    private SharedPreferences prefs;
    int screenWidth;
    int restaurantId;
    /**
     * Request code used when picking a restaurant; onActivityResult matches results against it and
     * sends every other code to the active Session.
     */
    int restaurantRequestCode = 714;
    int screenHeight;
    String restaurantName = "";
    String photoId = "";
    TagEditTextRegular withUserTagEdit, captionTagEdit;
    /**
     * Set from the photo or from the picker result, together with restaurantId and restaurantName.
     */
    Restaurant2 selectedRestaurant;
    private LayoutInflater inflater;
    Photo2 photo;
    private View rootView;
    /**
     * Starts as the tag button's x from the intent; setupViews turns it into the arrow's left
     * margin, and the animation anchors add screenWidth / 40 back.
     */
    private int tagButtonX;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (ZomatoApp) getApplication();
        prefs = AppPreferences.getPrefs();


        // These sizes drive the margins, paddings and heights set in setupViews and the animation
        // anchors.
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        screenHeight = getWindowManager().getDefaultDisplay().getHeight();

        inflater = LayoutInflater.from(getApplicationContext());
        rootView = inflater.inflate(R.layout.gallery_tag, null);


        setContentView(rootView);

        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();
            if (extras.containsKey("tagButtonLocationX")) {
                tagButtonX = extras.getInt("tagButtonLocationX");
            }
            if (extras.containsKey("photoId")) {
                photoId = extras.getString("photoId");
            }
            // The photo is optional, but loadExistingTags does nothing unless both it and a
            // non-blank photoId are present.
            if (getIntent().getSerializableExtra("photo") != null) {
                photo = (Photo2) getIntent().getSerializableExtra("photo");
            }
        }

        final View activityRootView = findViewById(R.id.gallery_tag_root_view);

        activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardVisibilityListener(this, activityRootView));

        // Runs after setContentView and the intent parsing, because it looks up views in rootView
        // and uses tagButtonX and photo.
        setupViews();
    }

    @Override
    protected void onDestroy() {

        // onResume clears this flag and onStop and onDestroy set it, so it is false from onResume
        // until onStop; the listeners are detached on destroy.
        if (withUserTagEdit != null) {
            withUserTagEdit.setAsyncFlag(true);
            withUserTagEdit.setOnFocusChangeListener(null);
            withUserTagEdit.setOnClickListener(null);
        }

        if (captionTagEdit != null) {
            captionTagEdit.setAsyncFlag(true);
            captionTagEdit.setOnFocusChangeListener(null);
            captionTagEdit.setOnClickListener(null);
        }

        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (withUserTagEdit != null) {
            withUserTagEdit.setAsyncFlag(false);
        }

        if (captionTagEdit != null) {
            captionTagEdit.setAsyncFlag(false);
        }
    }

    @Override
    protected void onStop() {

        if (withUserTagEdit != null) {
            withUserTagEdit.setAsyncFlag(true);
        }

        if (captionTagEdit != null) {
            captionTagEdit.setAsyncFlag(true);
        }

        super.onStop();
    }

    private void setupViews() {
        ((FrameLayout.LayoutParams) rootView.findViewById(R.id.gallery_tag_parent).getLayoutParams()).setMargins(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 10);

        rootView.findViewById(R.id.page_header).getLayoutParams().height = screenWidth * 3 / 20;
        ((TextView) rootView.findViewById(R.id.header_text)).setText(getResources().getString(R.string.edit_photo_caption));

        rootView.findViewById(R.id.header_button_right).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.header_button_right_next).setOnClickListener(new ProceedClickListener(this));

        rootView.findViewById(R.id.header_button_left).setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.header_button_left).setClickable(true);
        ((TextView) rootView.findViewById(R.id.header_button_left)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.size16));
        rootView.findViewById(R.id.header_button_left).measure(0, 0);
        rootView.findViewById(R.id.header_button_left).setOnClickListener(new BackClickListener2(this));

        rootView.setOnClickListener(new BackButtonClickListener(this));

        rootView.findViewById(R.id.caption_container).setPadding(screenWidth / 20, screenWidth / 20, screenWidth / 20, screenWidth / 20);
        captionTagEdit = (TagEditTextRegular) rootView.findViewById(R.id.caption_textbox_friend_tag);
        captionTagEdit.getLayoutParams().height = screenWidth * 3 / 10;
        captionTagEdit.setPadding(screenWidth / 40, screenWidth / 40, screenWidth / 40, screenWidth / 40);
        captionTagEdit.bindView(rootView.findViewById(R.id.scroll_view_parent), AppUtils.captionTagOffset, screenWidth / 10 - ResourceUtils.getDimen(R.dimen.padding_small));
        // Lets the caption wrap over any number of lines instead of scrolling sideways.
        captionTagEdit.setMaxLines(Integer.MAX_VALUE);
        captionTagEdit.setHorizontallyScrolling(false);

        ((TextView) rootView.findViewById(R.id.attach_to_restaurant)).setOnClickListener(new ChooseRestaurantClickListener(this));
        rootView.findViewById(R.id.clear_button).setOnClickListener(new ClearRestaurantClickListener(this));

        withUserTagEdit = (TagEditTextRegular) rootView.findViewById(R.id.textbox_friend_tag);
        withUserTagEdit.bindView(rootView.findViewById(R.id.scroll_view_parent), AppUtils.withUserTagOffset, screenWidth / 10 - ResourceUtils.getDimen(R.dimen.padding_small));

        // The arrow margin is the button x minus the panel margin and half the pointer width; for
        // example, 900 - 27 - 20 = 853 with a 1080 px screen and a 40 px pointer.
        tagButtonX = tagButtonX - screenWidth / 40;

        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        // Decodes only the bounds, so the pointer's width is read without allocating its pixels.
        BitmapFactory.decodeResource(getResources(), R.drawable.pointer, o);
        // Pointer width
        int w = o.outWidth;

        tagButtonX = tagButtonX - w / 2;

        ((RelativeLayout.LayoutParams) rootView.findViewById(R.id.gallery_options_arrow_down).getLayoutParams()).setMargins(tagButtonX, -1, 0, 0);


        // The hidden field takes focus so that neither tag edit starts focused.
        rootView.findViewById(R.id.dummy_edit_text_for_focus).requestFocus();
        loadExistingTags();
    }


    private void loadExistingTags() {
        // Without both a photo and a non-blank id, the fields stay empty and no entrance animation
        // runs.
        if (photo != null && photoId != null && photoId.trim().length() > 0) {


            if (photo.getWithStructArray() != null && !photo.getWithStructArray().isEmpty()) {

                SpannableStringBuilder userTagBuilder = new SpannableStringBuilder("");
                HashMap<StyleSpan, Integer> userTagSpanList = new HashMap<StyleSpan, Integer>();
                Map<Integer, String> mapUserTags = photo.getWithStructArray();

                // Each user becomes a bold "Name," followed by a space, with the span mapped to
                // the user id; the order follows the map's iteration, for example "Ann, Bo, ".
                for (int userId : mapUserTags.keySet()) {
                    SpannableString userTag = new SpannableString(mapUserTags.get(userId) + ",");
                    StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
                    userTag.setSpan(styleSpan, 0, userTag.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    userTagBuilder.append(userTag);
                    userTagBuilder.append(" ");
                    userTagSpanList.put(styleSpan, userId);
                }

                withUserTagEdit.setTagsAndText(userTagSpanList, userTagBuilder);

            }

            if (photo.getCaption() != null && photo.getCaption().trim().length() > 0) {

                // Each bold span of the existing caption is mapped back to its user, so its tags
                // are in the tag map when proceed runs.
                HashMap<StyleSpan, Integer> tags = new HashMap<StyleSpan, Integer>();

                SpannableStringBuilder builder = SpanUtils.buildTaggedText(photo.getCaption(), photo.getTagStructArray(), false, null, this.getApplicationContext());
                SpanUtils.mapTagSpans(builder, photo.getTagStructArray(), tags);
                captionTagEdit.setText(builder);
                captionTagEdit.setTagMap(tags);


            }

            // A restaurant is restored only when its id is positive; otherwise restaurantId stays
            // 0.
            if (photo.getRestaurant() != null && photo.getRestaurant().getId() > 0) {
                restaurantId = photo.getRestaurant().getId();
                selectedRestaurant = photo.getRestaurant();
                restaurantName = photo.getRestaurant().getName();
                ((TextView) findViewById(R.id.attach_to_restaurant)).setText(restaurantName);
                findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
            }

            try {
                // The anchor adds back the screenWidth / 40 removed in setupViews, so x is the
                // button x minus half the pointer width, and y sits the bottom margin above the
                // screen's foot; any failure is ignored.
                animateInSpring(findViewById(R.id.gallery_tag_root_view), tagButtonX + screenWidth / 40, screenHeight - screenWidth / 10);
            } catch (Exception e) {

            }


        }
    }

    final void proceed() {

        // Tags are sent before the panel closes; restaurantId is 0 when no restaurant was
        // attached.
        UploadManager2.tagPhoto(photoId, buildTaggedText(((SpannableStringBuilder) captionTagEdit.getText()), captionTagEdit.getTagMapping()), restaurantId, buildUserIdList(withUserTagEdit.getWithUserString(), withUserTagEdit.getTagMapping()));

        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // getCurrentFocus can be null, in which case the call throws and the exception is
            // ignored.
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }

        setResult(RESULT_OK);
        try{
            // If the animation cannot start, the activity finishes at once so it still closes.
            animateOutScale(findViewById(R.id.gallery_tag_root_view), tagButtonX + screenWidth / 40, screenHeight - screenWidth / 10);
        }
        catch (Exception e) {
            finish();
        }
    }


    @Override
    public void onBackPressed() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
        }
        // RESULT_CANCELED, against RESULT_OK in proceed, tells the caller whether the tags were
        // sent.
        setResult(RESULT_CANCELED);

        try{
            animateOutScale(findViewById(R.id.gallery_tag_root_view), tagButtonX + screenWidth / 40, screenHeight - screenWidth / 10);
        }
        catch (Exception e) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == restaurantRequestCode) {
            // Only a result that carries a "restaurant" extra replaces the
            // current selection.
            if (resultCode == Activity.RESULT_OK) {

                if (data.getExtras().containsKey("restaurant")) {
                    selectedRestaurant = (RestaurantDetails) data.getExtras().getSerializable("restaurant");
                    // The id and name are read from their own extras, "res_id" and "res_name", and
                    // not from the restaurant object.
                    restaurantId = data.getExtras().getInt("res_id");
                    restaurantName = data.getExtras().getString("res_name");
                    ((TextView) findViewById(R.id.attach_to_restaurant)).setText(restaurantName);
                    findViewById(R.id.clear_button).setVisibility(View.VISIBLE);
                }
            }
        } else {
            try {
                // Other request codes go to the active Session; if there is none, the exception is
                // ignored.
                Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
            } catch (Exception e) {

            }
        }
    }


    // Replaces every tagged span in the caption with a "{uid:<id>}" placeholder
    private String buildTaggedText(SpannableStringBuilder captionText, HashMap<StyleSpan, Integer> tagMap) {
        // Works on a copy, so the caption shown in the edit text keeps its spans and text.
        SpannableStringBuilder builder = new SpannableStringBuilder(captionText);

        // Span positions are re-read from the builder on each pass, so earlier replacements that
        // change the length do not misplace later ones; for example, "Hi Ann!" with Ann mapped to
        // 7 becomes "Hi {uid:7}!".
        StyleSpan[] spans = builder.getSpans(0, builder.length(), StyleSpan.class);
        HashMap<Integer, String> tagList = new HashMap<>();
        for (int i = 0; i < spans.length; i++) {
            StyleSpan span = spans[i];
            // Only spans found in tagMap are replaced; other bold spans stay as plain text, and
            // toString drops all styling.
            if (tagMap.containsKey(span)) {
                int id = tagMap.get(span);
                String name = builder.subSequence(builder.getSpanStart(span), builder.getSpanEnd(span)).toString();
                builder.replace(builder.getSpanStart(span), builder.getSpanEnd(span), "{uid:" + id + "}");

                tagList.put(id, name);
            }
        }

        return builder.toString();
    }

    private String buildUserIdList(SpannableStringBuilder withUserText, HashMap<StyleSpan, Integer> mapping) {


        // Joins the ids in mapping with commas and no trailing comma, for example 7 and 9 give
        // "7,9", and an empty mapping gives ""; the order follows HashMap iteration and the text
        // itself is not read.
        String id_list = "";

        Iterator<Integer> itr = mapping.values().iterator();
        while (itr.hasNext()) {
            int value = itr.next();
            id_list += value;

            if (itr.hasNext()) {
                id_list += ",";
            }
        }
        AppUtils.log("TagShare", "With User: " + id_list);

        return id_list;
    }

    public void animateInSpring(final View root, final float x, final float y) {

        // Builds a spring heading toward 1 with starting velocity 12, Origami tension 8 and
        // friction 6; each update goes to SpringScaleListener along with the anchor point.
        SpringSystem springSystem = SpringSystem.create();
        Spring spring = springSystem.createSpring();

        spring.setVelocity(12);

        SpringConfig springConfig = SpringConfig.fromOrigamiTensionAndFriction(8, 6);
        spring.setSpringConfig(springConfig);

        spring.addListener(new SpringScaleListener(this, root, x, y));

        spring.setEndValue(1d);
    }

    public void animateOutScale(final View root, final float x, final float y) {

        // Shrinks the root from full size to zero over 200 ms around the absolute pivot (x, y);
        // AnimationEndListener receives the root when the animation ends.
        Animation scaleAnimation = new ScaleAnimation(1f, 0f, 1f, 0f, x, y);
        scaleAnimation.setDuration(200);
        scaleAnimation.setAnimationListener(new AnimationEndListener(this, root));
        root.startAnimation(scaleAnimation);
    }

}
