/*
 * Provides an EditText for tagging users inside typed text. Tags are StyleSpans in the text, and
 * tagMap maps each span to the tagged user's id. bindView must run first: it links the field to a
 * root layout that holds a horizontal suggestion strip and the @ and photo buttons, sets their
 * visibility and a text watcher by tag mode, and sizes the strip. showSuggestions fills the strip
 * with one reusable view per user, and loadAvatar loads each avatar through an ImageLoadTask kept
 * inside a TagBitmapDrawable, so a second request for the same URL on that view is skipped. Paste
 * handling keeps the spans and tagMap in step.
 */
package com.application.zomato.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;
import com.application.zomato.user.UserProfile;
import com.zomato.analytics.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.HashMap;

import static com.application.zomato.app.AppUtils.TAG_MODE_TAG_AT;
import static com.application.zomato.app.AppUtils.TAG_MODE_TAG_AT_PHOTO;
import static com.application.zomato.app.AppUtils.TAG_MODE_WITH_USER;

public class TagEditTextRegular extends EditTextRegular {

    private final int maxNameLength = 15;

    /**
     * Also used as the prefix of each suggestion view's tag, so user id 42 gives the view tag
     * "TagEditTextRegular42".
     */
    static final String TAG = TagEditTextRegular.class.getSimpleName();
    final Context context;
    /**
     * Set by bindView and null until then. Every method that looks up child views through it needs
     * bindView to have run.
     */
    View rootView;

    //DataHolder
    HashMap<StyleSpan, Integer> tagMap;
    UserSearchTask suggestionHolder;
    int selectedIndex = -1;

    //work with user
    SpannableStringBuilder withUserText = new SpannableStringBuilder("");
    /**
     * Chosen by bindView from tagMode. It stays null for any mode other than the three tag modes,
     * and setListener and the paste handling add or remove this same instance.
     */
    TextWatcher tagTextWatcher = null;

    //view ids
    private final int scrollViewId = R.id.horiz_scroll;
    private final int scrollSeparatorId = R.id.horiz_scroll_separator;
    private final int tagContainerId = R.id.tag_container;
    private final int tagAtId = R.id.tag_at;
    private final int photoCountContainerId = R.id.photoCountContainer;
    private final int attachPhotoId = R.id.attach_photo;
    private final int photoCountId = R.id.photo_count;

    //tag placeholders
    private final String startTypingTag = "START_TYPING_NAME";
    /**
     * These three tag strings mark the placeholder views in the suggestion container, so
     * addSuggestionPlaceholders can find one already added and skip it.
     */
    private final String noUserTag = "NO_USER_FOUND";
    private final String fetchingTag = "FETCHING_TAGS";

    private final int defaultMaxTags = 15;

    //user interface elements
    private int itemHeight, imageSize;

    //flags
    int tagMode = -1;
    boolean asyncEnabled = false;

    //input connection
    private OnTagFinishedListener backActionListener;
    /**
     * While true, onCreateInputConnection clears IME_FLAG_NO_ENTER_ACTION.
     */
    private boolean overrideEnterButton = true;

    public TagEditTextRegular(Context context) {

        super(context);
        this.context = context;

        // In the layout editor preview the constructor returns early, so tagMap stays null and the
        // hint colour is not applied.
        if (isInEditMode()) {
            return;
        }

        // Starts empty. Each entry pairs a tag span in the text with the tagged user's id, and
        // showSuggestions uses the ids to leave already tagged users hidden.
        tagMap = new HashMap<StyleSpan, Integer>();
        this.setHintTextColor(ResourceUtils.getColor(R.color.color_text_grey));
    }

    public TagEditTextRegular(Context context, AttributeSet attrs) {

        super(context, attrs);
        this.context = context;

        if (isInEditMode()) {
            return;
        }

        tagMap = new HashMap<StyleSpan, Integer>();
        this.setHintTextColor(ResourceUtils.getColor(R.color.color_text_grey));
    }

    public TagEditTextRegular(Context context, AttributeSet attrs, int style) {

        super(context, attrs, style);
        this.context = context;

        if (isInEditMode()) {
            return;
        }

        tagMap = new HashMap<StyleSpan, Integer>();
        this.setHintTextColor(ResourceUtils.getColor(R.color.color_text_grey));
    }

    public void setAsyncFlag(boolean flag) {
        this.asyncEnabled = flag;
    }

    /**
     * The root must contain every view id used below, or findViewById returns null and the calls
     * throw. The steps run in a fixed order: first visibility, then the watcher, then the @ button
     * listener, and last the sizing that creates the placeholders. The later steps read rootView
     * and tagMode, which are set first.
     */
    public void bindView(View root, int tagMode, int height) {

        this.rootView = root;
        this.tagMode = tagMode;

        //set visibility flags
        if (this.tagMode == TAG_MODE_TAG_AT) {
            root.findViewById(tagAtId).setVisibility(VISIBLE);
            root.findViewById(photoCountId)
                    .setVisibility(View.GONE);
            root.findViewById(attachPhotoId)
                    .setVisibility(View.GONE);
            root.findViewById(photoCountContainerId)
                    .setVisibility(View.GONE);
        } else if (this.tagMode == TAG_MODE_TAG_AT_PHOTO) {
            root.findViewById(tagAtId).setVisibility(VISIBLE);
            root.findViewById(photoCountId).setVisibility(VISIBLE);
            root.findViewById(attachPhotoId).setVisibility(VISIBLE);
            root.findViewById(photoCountContainerId).setVisibility(VISIBLE);
        } else if (this.tagMode == TAG_MODE_WITH_USER) {
            root.findViewById(tagAtId).setVisibility(View.GONE);
            root.findViewById(photoCountId).setVisibility(View.GONE);
            root.findViewById(attachPhotoId).setVisibility(View.GONE);
            root.findViewById(photoCountContainerId).setVisibility(View.GONE);
        } else {
            root.findViewById(scrollViewId).setVisibility(View.GONE);
            root.findViewById(scrollSeparatorId).setVisibility(View.GONE);
        }

        //initialize the text watcher
        if (tagMode == TAG_MODE_TAG_AT) {
            tagTextWatcher = new TagSelectionWatcher(this);
        } else if (tagMode == TAG_MODE_TAG_AT_PHOTO) {
            tagTextWatcher = new TagSelectionWatcher(this);
        } else if (tagMode == TAG_MODE_WITH_USER) {
            tagTextWatcher = new TagBackspaceWatcher(this);
        }
        // With an unknown tagMode tagTextWatcher stays null, and then nothing is registered here.
        if (tagTextWatcher != null)
            addTextChangedListener(tagTextWatcher);

        //attach listener to the tag_at button
        attachTagClickListener();

        //size the root view
        setSuggestionHeight(height);
    }

    /**
     * Returns the withUserText builder itself, so changes made by the caller show up in it. After
     * a paste in an @ mode this builder is the field's own text.
     */
    public SpannableStringBuilder getWithUserString() {
        return withUserText;
    }

    /**
     * Only the two @ modes get a click listener on the @ button, and rootView must already be set.
     */
    final void attachTagClickListener() {

        if (tagMode == TAG_MODE_TAG_AT || tagMode == TAG_MODE_TAG_AT_PHOTO) {

            rootView.findViewById(tagAtId).setOnClickListener(new TagAtClickListener(this));
        }

    }

    /**
     * Integer arithmetic: a height of 70 gives itemHeight 70*9/7 = 90 and imageSize (int)(90*0.65)
     * = 58. itemHeight has to be set before addSuggestionPlaceholders, which uses it for padding
     * and margins. The field's own click and focus listeners are also set here.
     */
    private void setSuggestionHeight(int height) {

        itemHeight = height * 9 / 7;
        imageSize = (int) ((itemHeight) * .65);

        //first add view placeholders
        addSuggestionPlaceholders();

        setOnClickListener(new TagClickListener(this));
        setOnFocusChangeListener(new TagFocusListener(this));
        // Makes the strip exactly as tall as one suggestion item.
        rootView.findViewById(scrollViewId).getLayoutParams().height = itemHeight;

    }

    /**
     * Replaces the map reference only. The text and its spans stay as they are.
     */
    public void setTagMap(HashMap<StyleSpan, Integer> tagMap) {
        this.tagMap = tagMap;
    }

    /**
     * Has an effect only in the with-user mode and is ignored in every other mode. The tag watcher
     * is still registered at this point unless setListener(false) was called, so it receives
     * callbacks for this setText.
     */
    public void setTagsAndText(HashMap<StyleSpan, Integer> tagMap, SpannableStringBuilder builder) {
        if (tagMode == TAG_MODE_WITH_USER) {

            AppUtils.log(TAG, "setTagMap called for with user tagging");
            withUserText = builder;
            this.tagMap = tagMap;
            setText(withUserText, TextView.BufferType.SPANNABLE);
            this.requestFocus();
        }
    }

    public HashMap<StyleSpan, Integer> getTagMapping() {
        return tagMap;
    }

    /**
     * Adds or removes the watcher chosen by bindView. It does nothing when no watcher exists, for
     * example before bindView or with an unknown mode.
     */
    public void setListener(boolean enableFlag) {
        if (tagTextWatcher != null) {
            if (enableFlag) {
                addTextChangedListener(tagTextWatcher);
            } else {
                removeTextChangedListener(tagTextWatcher);
            }
        }
    }

    /**
     * Returns a span only when the selection is collapsed and the cursor sits exactly at that
     * span's end. With text "Hi Ann", a span over [3,6) and the cursor at 6, that span is
     * returned. When a range is selected or no span ends at the cursor, the result is null.
     */
    final StyleSpan findSpanAtCursor() {
        int selectionEnd = getSelectionEnd();
        int selectionStart = getSelectionStart();
        SpannableStringBuilder str = (SpannableStringBuilder) getText();
        StyleSpan[] allSpans = str.getSpans(0, str.length(), StyleSpan.class);
        for (int i = 0; i < allSpans.length; i++) {
            int end = str.getSpanEnd(allSpans[i]);
            int start = str.getSpanStart(allSpans[i]);
            if (end == selectionEnd && selectionEnd == selectionStart) {
                return allSpans[i];
            }
        }
        return null;
    }

    /**
     * In the with-user mode a span's end counts as inside it, and in other modes it does not. For
     * a span over [3,6), location 6 matches only in the with-user mode. The first matching span in
     * getSpans order is returned, or null if none match.
     */
    final StyleSpan findSpanAt(int location) {
        SpannableStringBuilder str = (SpannableStringBuilder) getText();
        StyleSpan[] allSpans = str.getSpans(0, str.length(), StyleSpan.class);

        for (int i = 0; i < allSpans.length; i++) {

            int end = str.getSpanEnd(allSpans[i]);
            int start = str.getSpanStart(allSpans[i]);

            if (tagMode == TAG_MODE_WITH_USER) {

                if (location >= start && location <= end) {
                    return allSpans[i];
                }

            } else {
                if (location >= start && location < end) {
                    return allSpans[i];
                }
            }
        }
        return null;
    }

    /**
     * The @ button and the photo container get side padding of itemHeight*7/18, which is 35 when
     * itemHeight is 90. Each of the three hint views (start typing, no user found, fetching) is
     * inflated at most once, added hidden and tagged so it can be found again. The margins are
     * itemHeight/10 on each side, 9 for an itemHeight of 90.
     */
    private void addSuggestionPlaceholders() {

        //pad the tag and photo buttons
        rootView.findViewById(tagAtId).setPadding(itemHeight * 7 / 18, 0, itemHeight * 7 / 18, 0);
        rootView.findViewById(photoCountContainerId).setPadding(itemHeight * 7 / 18, 0, itemHeight * 7 / 18, 0);

        //create the inflater
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout container = (LinearLayout) rootView.findViewById(tagContainerId);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);
        params.setMargins(itemHeight / 10, 0, itemHeight / 10, 0);

        if (container.findViewWithTag(startTypingTag) == null) {

            View viewPlaceHolder = inflater.inflate(R.layout.tagging_suggestions_view, null);
            viewPlaceHolder.setBackgroundColor(getResources().getColor(R.color.color_separator_background_grey));
            viewPlaceHolder.setLayoutParams(params);
            TextView textView = (TextView) viewPlaceHolder.findViewById(R.id.suggest_item);
            textView.setText(context.getResources().getString(R.string.start_typing_name));
            viewPlaceHolder.findViewById(R.id.tag_user_image).setVisibility(View.GONE);
            viewPlaceHolder.findViewById(R.id.seperator).setVisibility(View.GONE);
            container.addView(viewPlaceHolder);
            viewPlaceHolder.setVisibility(View.GONE);
            viewPlaceHolder.setTag(startTypingTag);
        }

        if (container.findViewWithTag(noUserTag) == null) {

            View viewPlaceHolder = inflater.inflate(R.layout.tagging_suggestions_view, null);
            viewPlaceHolder.setBackgroundColor(getResources().getColor(R.color.color_separator_background_grey));
            TextView textView = (TextView) viewPlaceHolder.findViewById(R.id.suggest_item);
            textView.setText(context.getResources().getString(R.string.no_user_found));
            viewPlaceHolder.findViewById(R.id.tag_user_image).setVisibility(View.GONE);
            viewPlaceHolder.findViewById(R.id.seperator).setVisibility(View.GONE);
            viewPlaceHolder.setLayoutParams(params);
            container.addView(viewPlaceHolder);
            viewPlaceHolder.setVisibility(View.GONE);
            viewPlaceHolder.setTag(noUserTag);
        }

        if (container.findViewWithTag(fetchingTag) == null) {

            View viewPlaceHolder = inflater.inflate(R.layout.tagging_suggestions_view, null);
            viewPlaceHolder.setBackgroundColor(getResources().getColor(R.color.color_separator_background_grey));
            TextView textView = (TextView) viewPlaceHolder.findViewById(R.id.suggest_item);
            textView.setText(context.getResources().getString(R.string.fetching_tags));
            viewPlaceHolder.findViewById(R.id.tag_user_image).setVisibility(View.GONE);
            viewPlaceHolder.findViewById(R.id.seperator).setVisibility(View.GONE);
            viewPlaceHolder.setLayoutParams(params);
            container.addView(viewPlaceHolder);
            viewPlaceHolder.setVisibility(View.GONE);
            viewPlaceHolder.setTag(fetchingTag);
        }

    }

    /**
     * Hides every child of the container first, including the placeholders, so a null or empty
     * list leaves the strip blank. For each user, the view tagged TAG plus the user id is reused
     * if it exists, and shown again only when that id is not already a value in tagMap. Otherwise
     * a new view is inflated, given an avatar and name, tagged and shown. The click listener is
     * replaced on every call, hidden views included, so it always holds the current UserProfile.
     */
    void showSuggestions(ArrayList<UserProfile> list) {

        LinearLayout container = (LinearLayout) rootView.findViewById(tagContainerId);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, itemHeight);

        // The margins are set on each suggestion's TextView: an itemHeight of 90 gives 9 on the
        // left and 18 on the right.
        params.setMargins(itemHeight / 10, 0, itemHeight / 5, 0);

        for (int i = 0; i < container.getChildCount(); i++) {
            container.getChildAt(i).setVisibility(View.GONE);
        }

        if (list != null && list.size() != 0) {
            for (UserProfile user : list) {

                if (container.findViewWithTag(TAG + user.getId()) == null) {


                    View view = inflater.inflate(R.layout.tagging_suggestions_view, null);
                    TextView textView = (TextView) view.findViewById(R.id.suggest_item);
                    textView.setLayoutParams(params);
                    ImageView profileImage = (ImageView) view.findViewById(R.id.tag_user_image);

                    profileImage.getLayoutParams().height = imageSize;
                    profileImage.getLayoutParams().width = imageSize;
                    loadAvatar(user.getProfileImageUrl(), profileImage, "user", imageSize, imageSize, true);
                    textView.setText(user.getName());

                    //add the view to the list
                    view.setTag(TAG + user.getId());
                    container.addView(view);
                    container.findViewWithTag(TAG + user.getId()).setVisibility(View.VISIBLE);

                } else if (!tagMap.containsValue(user.getId())) {

                    //if already present, make it visible
                    container.findViewWithTag(TAG + user.getId()).setVisibility(View.VISIBLE);
                }

                //change the onclick listener
                container.findViewWithTag(TAG + user.getId()).setOnClickListener(new TagSubmitClickListener(this, user));
            }
        }
    }


    /**
     * In the with-user mode, cut, copy and selectAll do nothing but still report the event as
     * handled, and paste never inserts clipboard text: it only puts withUserText back into the
     * field. Any exception raised while handling the item is swallowed.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {

        AppUtils.log(TAG, "onTextContextMenu");
        // Starts as true, so ids not listed below are reported as handled without any action.
        boolean consumed = true;

        try {
            switch (id) {

                case android.R.id.cut:
                    if (this.tagMode != TAG_MODE_WITH_USER)
                        consumed = super.onTextContextMenuItem(id);
                    break;

                case android.R.id.copy:
                    if (this.tagMode != TAG_MODE_WITH_USER)
                        consumed = super.onTextContextMenuItem(id);
                    break;

                case android.R.id.paste:

                    AppUtils.log(TAG, "Paste Menu selected");

                    int start = getSelectionStart();
                    int end = getSelectionEnd();

                    if (this.tagMode == TAG_MODE_TAG_AT_PHOTO || this.tagMode == TAG_MODE_TAG_AT) {

                        // The paste replaces the current selection, so tags whose spans touch
                        // either end of it lose their tagMap entries before the text changes.
                        StyleSpan oldSpan1 = findSpanAt(start);
                        StyleSpan oldSpan2 = findSpanAt(end);

                        if (oldSpan1 != null && tagMap.containsKey(oldSpan1)) {
                            tagMap.remove(oldSpan1);
                        }

                        if (oldSpan2 != null && tagMap.containsKey(oldSpan2)) {
                            tagMap.remove(oldSpan2);
                        }
                        //do a super onTextContextMenuItem()
                        consumed = super.onTextContextMenuItem(id);

                        // The watcher is detached so that the setText below does not trigger it,
                        // and it is attached again once the text is rebuilt.
                        removeTextChangedListener(tagTextWatcher);

                        //parse the string
                        withUserText = (SpannableStringBuilder) getText();
                        StyleSpan[] allSpans = withUserText.getSpans(0, withUserText.length(), StyleSpan.class);

                        // Strips every StyleSpan that has no tagMap entry, both spans that came in
                        // with the pasted text and those just dropped from the map, so only mapped
                        // tags stay styled.
                        for (int i = 0; i < allSpans.length; i++) {
                            if (!tagMap.containsKey(allSpans[i])) {
                                withUserText.removeSpan(allSpans[i]);
                            }
                        }

                        //re do the editText
                        setText(withUserText, TextView.BufferType.SPANNABLE);
                        // Moves the cursor to the end of the rebuilt text, wherever the paste
                        // happened.
                        setSelection(length());

                        addTextChangedListener(tagTextWatcher);

                    } else if (this.tagMode == TAG_MODE_WITH_USER) {

                        //remove the text changed listener
                        removeTextChangedListener(tagTextWatcher);

                        //set text once removed
                        setText(withUserText, TextView.BufferType.SPANNABLE);
                        // Moves the cursor to the end of the restored text.
                        setSelection(withUserText.length());

                        //add the text changed listener
                        addTextChangedListener(tagTextWatcher);
                    }
                    break;

                case android.R.id.selectAll:
                    if (this.tagMode != TAG_MODE_WITH_USER)
                        consumed = super.onTextContextMenuItem(id);
                    break;
            }

        } catch (Exception e) {

            //errors from the menu action are ignored
        }

        // If an exception was caught, this returns whatever value consumed held before it.
        return consumed;
    }

    /**
     * The new task is wrapped in a TagBitmapDrawable set on the view, so getLoadTask can find it
     * on a later call. The task runs on the thread pool only when the view has no drawing cache.
     */
    private void loadAvatar(String url, ImageView view, String placeHolderIdentifier, int imageWidth, int imageHeight, boolean cacheToDisk) {

        if (shouldReloadImage(url, view)) {

            ImageLoadTask task = new ImageLoadTask(this, url, view, imageWidth, imageHeight, cacheToDisk, placeHolderIdentifier);
            view.setImageDrawable(new TagBitmapDrawable(this, context.getResources(), view.getDrawingCache(), task));
            if (view.getDrawingCache() == null)
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (long) 1);
        }

    }

    /**
     * Returns true when the view has no load task, or when its task is for another URL; in that
     * case the old task is cancelled with interruption first. Returns false when the view's task
     * already has the same URL, whether it is still running or finished.
     */
    public boolean shouldReloadImage(String url, ImageView imageView) {

        ImageLoadTask oldTask = getLoadTask(imageView);
        boolean reload = true;

        if (oldTask != null) {

            if (!oldTask.url.equals(url)) {
                oldTask.cancel(true);
            } else {
                reload = false;
            }

        }

        return reload;
    }

    /**
     * Returns null for a null view or when the view's drawable is not a TagBitmapDrawable.
     */
    private ImageLoadTask getLoadTask(ImageView imageView) {

        ImageLoadTask task = null;

        if (imageView != null) {


            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TagBitmapDrawable) {
                TagBitmapDrawable loadedBitmap = (TagBitmapDrawable) drawable;
                task = loadedBitmap.getHolder();
            }
        }

        return task;
    }

    public void setOverrideEnterButton(boolean value) {

        overrideEnterButton = value;
    }

    /**
     * The flag is cleared only after the superclass has filled outAttrs, because the superclass
     * sets the IME options there. Clearing it lets the keyboard show the editor action key in
     * place of a plain Enter key.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {

        InputConnection connection;

        if (overrideEnterButton) {

            connection = super.onCreateInputConnection(outAttrs);
            outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        } else {
            connection = super.onCreateInputConnection(outAttrs);
        }

        return connection;
    }

    /**
     * Notifies the listener when the Back key is released, which happens once per press, and then
     * still returns the superclass result so the default Back handling also runs.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

            if (backActionListener != null) {
                backActionListener.onDone();
            }
        }

        return super.onKeyPreIme(keyCode, event);
    }

    public void setOnBackActionListener(OnTagFinishedListener listener) {

        backActionListener = listener;
    }

}
