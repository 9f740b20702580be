/*
 * Turns a text field into a mention editor backed by a list of users. setView must run first: it
 * attaches the host layout holding the "@" button, the photo controls and a horizontal suggestion
 * strip, then shows or hides them for the tagging type and installs the matching text watcher.
 * setTags then stores the candidate users, sizes the strip from the given height and builds two
 * placeholder rows. updateTagLayout fills the strip with one row per user id. Each mention in the
 * text is a StyleSpan mapped to its user id in tagMap, and paste, cut and copy are intercepted so
 * the text cannot keep spans that tagMap does not know.
 */
package com.library.zomato.ordering.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.SpannableStringBuilder;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.ui.android.EditTexts.EditTextStandard;

import java.util.ArrayList;
import java.util.HashMap;

public class TagEditTextRegular extends EditTextStandard {
    private final String TAG = "TagEditTextRegular";
    private final int THRESHOLD_TAGS = 15;
    /**
     * Both are zero until setTags computes them, so createTagContainer and updateTagLayout size
     * their rows wrongly if they run before it.
     */
    private int IMAGE_SIZE, TAG_WINDOW_HEIGHT; //  GLOBAL IMAGE SIZE OF THE AT TAGGS
    Context context;
    /**
     * Maps each mention span in the text to the id of the tagged user; updateTagLayout reads the
     * values to keep already tagged users hidden, and paste handling reads the keys to decide
     * which spans survive.
     */
    HashMap<StyleSpan, Integer> tagMap;
    ArrayList<UserTag> tagUsers;
    /**
     * Holds -1 until the "@" button inserts its symbol; the click handler then stores the index of
     * that character here.
     */
    int tagMode = -1;  //  Current selected POSITION OF THE TAG IN THE TEXTVIEW
    /**
     * Text buffer for the with-user mode: getWithUserString returns it, setTagMap(map, str)
     * replaces it, and a with-user paste restores the field from it.
     */
    SpannableStringBuilder str = new SpannableStringBuilder(""); // Updated String builder
    /**
     * Stays null until setView picks a watcher for the type; setListener and the "@" click handler
     * both remove and re-add this same instance.
     */
    TextWatcher listener = null;
    /**
     * View ids looked up inside the host view passed to setView, not inside this field, so that
     * view must contain all of them.
     */
    int scrollId = R.id.horiz_scroll;
    int tagContainerId = R.id.tag_container;
    int AtTag = R.id.tag_at;
    private int PhotoCountContainer = R.id.photoCountContainer;
    int AttachPhoto = R.id.attach_photo, PhotoCount = R.id.photo_count;
    /**
     * Used as view tags to find the two placeholder rows that createTagContainer adds to the
     * suggestion strip.
     */
    private final String START_TYPING_NAME = "START_TYPING_NAME";
    private final String NO_USER_FOUND = "NO_USER_FOUND";
    View view;
    /**
     * -1 until setView stores the type; the span lookups, paste handling and setTagMap all branch
     * on it.
     */
    int TagEditTextRegularType = -1;
    boolean asyncCancelFlag = false;

    /**
     * Every constructor creates tagMap, so getTagMapping never returns null before setTagMap is
     * called.
     */
    public TagEditTextRegular(Context context) {
        super(context);
        this.context = context;
        tagMap = new HashMap<>();
    }

    public void setAsyncFlag(boolean flag){
        asyncCancelFlag = flag;
    }

    public TagEditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        tagMap = new HashMap<>();
    }

    public TagEditTextRegular(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        tagMap = new HashMap<>();
    }

    /**
     * For an unknown type only the suggestion strip is hidden; the "@" and photo controls keep
     * whatever visibility the layout gave them.
     */
    public void setView(View view , int type) {
        this.view = view;
        TagEditTextRegularType = type;
        if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_SIMPLE_AT) {
            this.view.findViewById(AtTag).setVisibility(View.VISIBLE);
            this.view.findViewById(PhotoCount).setVisibility(View.GONE);
            this.view.findViewById(AttachPhoto).setVisibility(View.GONE);
            this.view.findViewById(PhotoCountContainer).setVisibility(View.GONE);
        } else if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_CAMERA_AT){
            this.view.findViewById(AtTag).setVisibility(View.VISIBLE);
            this.view.findViewById(PhotoCount).setVisibility(View.VISIBLE);
            this.view.findViewById(AttachPhoto).setVisibility(View.VISIBLE);
            this.view.findViewById(PhotoCountContainer).setVisibility(View.VISIBLE);
        } else if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_WITH_USER){
            this.view.findViewById(AtTag).setVisibility(View.GONE);
            this.view.findViewById(PhotoCount).setVisibility(View.GONE);
            this.view.findViewById(AttachPhoto).setVisibility(View.GONE);
            this.view.findViewById(PhotoCountContainer).setVisibility(View.GONE);
        } else {
            this.view.findViewById(scrollId).setVisibility(View.GONE);
        }
        if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_SIMPLE_AT
                || TagEditTextRegularType == ZUtil.TAGGING_TYPE_CAMERA_AT){
            // Only the two "@" modes and the with-user mode get a listener; any other type leaves
            // listener null, so the add call below is skipped.
            listener = new TagEditTextRegular$AtTagListenerWithSpellCheck(this);
        } else if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_WITH_USER){
             listener = new TagEditTextRegular$WithoutAtTaggingListener(this);
        }

        // addTextChangedListener keeps a list, so calling setView again registers the same watcher
        // once more.
        if (listener != null)
            this.addTextChangedListener(listener);
        setAtListener();
    }

    public SpannableStringBuilder getWithUserString() {
        return str;
    }

    /**
     * Only the two "@" types get a click handler; it is set again on every tap of the field from
     * setTags, which replaces the earlier handler.
     */
    final void setAtListener() {
        if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_SIMPLE_AT
                || TagEditTextRegularType == ZUtil.TAGGING_TYPE_CAMERA_AT) {
            view.findViewById(AtTag).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no candidate users the tap does nothing, so no "@" is inserted.
                    if (tagUsers != null && !tagUsers.isEmpty()) {
                        final int pos = getSelectionEnd(); // We need to get current Selection
                        // The text is split at the cursor and rebuilt with "@" between the halves.
                        // For "Hi there" with the cursor at 2 this gives "Hi@" and " there",
                        // tagMode becomes 2 and the cursor lands at 3.
                        SpannableStringBuilder builder = (SpannableStringBuilder) TagEditTextRegular.this.getText().subSequence(0, pos);
                        builder.append("@"); // This is the Tag Symbol "@" approach
                        tagMode = builder.length() - 1; //  Manually updating the Tag Symbol Position
                        SpannableStringBuilder preStr = (SpannableStringBuilder) TagEditTextRegular.this.getText().subSequence(pos, TagEditTextRegular.this.length());
                        ZUtil.ZLog(TAG, getText().toString());
                        // Joining spanned pieces gives a SpannedString that keeps the spans of
                        // both halves, so existing mentions survive the rebuild.
                        SpannedString taggedText = (SpannedString) TextUtils.concat(builder, preStr);
                        removeTextChangedListener(listener); // Removes this listener while the text is replaced
                        setText(taggedText, TextView.BufferType.SPANNABLE); //  Choosing Spannable for Tagging Effects
                        setSelection(tagMode + 1); //  Cursor right after the "@"
                        addTextChangedListener(listener); //  Adding the listener back
                        ZUtil.ZLog(TAG, getText().toString());
                        // Hides the tag and photo buttons once the "@" is inserted
                        view.findViewById(AtTag).setVisibility(View.GONE);
                        view.findViewById(AttachPhoto).setVisibility(View.GONE);
                        view.findViewById(PhotoCount).setVisibility(View.GONE);
                        view.findViewById(PhotoCountContainer).setVisibility(View.GONE);
                        // The "start typing" row exists only after setTags has run
                        // createTagContainer, so before that this lookup returns null and is
                        // skipped.
                        if(view.findViewWithTag(START_TYPING_NAME) != null)
                            view.findViewWithTag(START_TYPING_NAME).setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    /**
     * Integer math multiplies before dividing: a height of 70 gives 630 / 7 = 90 for the strip and
     * (int) 58.5 = 58 for the images.
     */
    public void setTags(ArrayList<UserTag> tags , int tagWindowHeight) {  // This method sets the global tag_users DATA SET
        tagWindowHeight = tagWindowHeight * 9 / 7; //  Setting the height of tag_Window as 9/7th of the given height
        tagUsers = tags;
        TAG_WINDOW_HEIGHT = tagWindowHeight;
        IMAGE_SIZE = (int) (tagWindowHeight * 0.65);

        // Must come after the sizes above, because the padding and row heights read
        // TAG_WINDOW_HEIGHT.
        createTagContainer(); // This takes care of the initial inflation and the setPadding

        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ZUtil.ZLog(TAG, "on Click");
                setAtListener();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(TagEditTextRegular.this, InputMethodManager.SHOW_IMPLICIT);
                // Waits 200 ms after asking for the soft keyboard, then shows the strip only if
                // there are users to suggest.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (tagUsers != null && !tagUsers.isEmpty()) {
                            view.findViewById(scrollId).setVisibility(View.VISIBLE);
                            requestFocus();
                        }
                    }
                }, 200);
            }
        });

        this.setOnFocusChangeListener(new TagEditTextFocusListener(this));

        // Writes the strip height straight into its existing layout params instead of building new
        // ones.
        view.findViewById(scrollId).getLayoutParams().height = TAG_WINDOW_HEIGHT;
    }

    /**
     * Stores the caller's map object itself, so later changes made through either reference are
     * seen by both.
     */
    public void setTagMap(HashMap<StyleSpan, Integer> map) {
        tagMap = map;
    }

    /**
     * Ignored for every type except with-user; there it swaps in both the map and the text and
     * shows that text in the field.
     */
    public void setTagMap(HashMap<StyleSpan, Integer> map , SpannableStringBuilder str) {
        if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_WITH_USER) {
            ZUtil.ZLog(TAG, "setTagMap called for with user tagging");
            this.str = str;
            tagMap = map;
            setText(this.str, BufferType.SPANNABLE);
            requestFocus();
        }
    }

    /**
     * Returns the live map, not a copy.
     */
    public HashMap<StyleSpan, Integer> getTagMapping() {
        return tagMap;
    }

    /**
     * Lets callers pause the watcher around their own text changes; does nothing before setView
     * has chosen a watcher.
     */
    public void setListener(boolean flag) {
        if (listener != null) {
            if (flag) {
                this.addTextChangedListener(listener);
            } else {
                this.removeTextChangedListener(listener);
            }
        }
    }

    final StyleSpan checkCursorOnTag() {
        int pos = this.getSelectionEnd();
        int start = this.getSelectionStart();
        SpannableStringBuilder builder = (SpannableStringBuilder) this.getText();
        StyleSpan[] span = builder.getSpans(0, builder.length(), StyleSpan.class);
        for (int i = 0; i < span.length; ++i) {
            int p = builder.getSpanEnd(span[i]);
            int s = builder.getSpanStart(span[i]);
            if (p == pos && pos == start) return span[i];
        }
        return null;
    }

    /**
     * The span end counts as inside only in with-user mode. For a span at 3..7, position 7 matches
     * there but not in the "@" modes, and position 3 matches in both.
     */
    final StyleSpan checkTextInputInSpan(int pos) {
        SpannableStringBuilder currentWord = (SpannableStringBuilder) this.getText();
        StyleSpan[] span = currentWord.getSpans(0, currentWord.length(), StyleSpan.class);
        for (int i = 0; i < span.length; ++i) {
            int p = currentWord.getSpanEnd(span[i]);
            int s = currentWord.getSpanStart(span[i]);
            if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_WITH_USER) {
                if (pos >= s && pos <= p) return span[i];
            } else {
                if (pos >= s && pos < p) return span[i];
            }
        }
        return null;
    }

    /**
     * With a strip height of 90, the "@" button and photo container get 35 pixels of side padding
     * (90 * 7 / 18) and the placeholder rows get 9-pixel side margins.
     */
    private void createTagContainer() {
        view.findViewById(AtTag).setPadding(TAG_WINDOW_HEIGHT * 7 / 18, 0,
                TAG_WINDOW_HEIGHT * 7 / 18, 0);
        view.findViewById(PhotoCountContainer).setPadding(TAG_WINDOW_HEIGHT * 7 / 18, 0,
                TAG_WINDOW_HEIGHT * 7 / 18, 0);
        Context context = this.context;
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout mainLayout = (LinearLayout) view.findViewById(tagContainerId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, TAG_WINDOW_HEIGHT);
        layoutParams.setMargins(TAG_WINDOW_HEIGHT / 10, 0, TAG_WINDOW_HEIGHT / 10, 0);

        // The lookup by tag means a second setTags call finds the rows already present and does
        // not add duplicates.
        if (mainLayout.findViewWithTag(START_TYPING_NAME) == null) {
            // Inflating without a parent drops the layout's root params, which is why the params
            // built above are applied by hand.
            View mainViewDirectory = inflater.inflate(R.layout.tagging_suggestions_view, null);
            mainViewDirectory.setBackgroundColor(getResources().getColor(R.color.color_black));
            mainViewDirectory.setLayoutParams(layoutParams);
            ((TextView) mainViewDirectory.findViewById(R.id.suggest_item)).setText(context.getResources().getString(R.string.start_typing_name));
            ((ImageView) mainViewDirectory.findViewById(R.id.tag_user_image)).setVisibility(View.GONE);
            mainViewDirectory.findViewById(R.id.seperator).setVisibility(View.GONE);
            // Both placeholders start hidden; the "@" click handler shows the "start typing" row.
            mainViewDirectory.setVisibility(View.GONE);
            mainViewDirectory.setTag(START_TYPING_NAME);
            mainLayout.addView(mainViewDirectory);//startTypingName

        }
        if (mainLayout.findViewWithTag(NO_USER_FOUND) == null) {
            View mainViewDirectory = inflater.inflate(R.layout.tagging_suggestions_view, null);
            mainViewDirectory.setBackgroundColor(getResources().getColor(R.color.color_black));
            ((TextView) mainViewDirectory.findViewById(R.id.suggest_item)).setText(context.getResources().getString(R.string.no_user_found));
            ((ImageView) mainViewDirectory.findViewById(R.id.tag_user_image)).setVisibility(View.GONE);
            mainViewDirectory.findViewById(R.id.seperator).setVisibility(View.GONE);
            mainViewDirectory.setLayoutParams(layoutParams);
            mainViewDirectory.setVisibility(View.GONE);
            mainViewDirectory.setTag(NO_USER_FOUND);
            mainLayout.addView(mainViewDirectory);
        }
    }

    /**
     * Rebuilds what the strip shows for a filtered list of users. The row margins differ from the
     * placeholders: 1/10 of the height on the left and 1/5 on the right.
     */
    final void updateTagLayout(ArrayList<UserTag> tags) {
        LinearLayout mainLayout = (LinearLayout) view.findViewById(tagContainerId);
        Context context = this.context;
        LayoutInflater inflater = (LayoutInflater) context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, TAG_WINDOW_HEIGHT);
        layoutParams.setMargins(TAG_WINDOW_HEIGHT / 10, 0, TAG_WINDOW_HEIGHT / 5, 0);

        // Every child is hidden first, placeholders included, so a null or empty list leaves the
        // strip blank.
        for (int i = 0; i < mainLayout.getChildCount(); ++i) {
            mainLayout.getChildAt(i).setVisibility(View.GONE);
        }

        if (tags == null || tags.size() == 0) {
            return;
        }

        for (UserTag i : tags) {
            // The view tag is the class simple name plus the user id, so each id gets one row that
            // later calls reuse instead of inflating again.
            if (mainLayout.findViewWithTag(TagEditTextRegular.class.getSimpleName() + i.getUid()) == null) {
                View mainViewDirectory = inflater.inflate(R.layout.tagging_suggestions_view, null);
                TextView tagName = (TextView) mainViewDirectory.findViewById(R.id.suggest_item);
                // These params go on the name TextView inside the row, not on the row itself.
                tagName.setLayoutParams(layoutParams);
                ImageView tagImage = (ImageView) mainViewDirectory.findViewById(R.id.tag_user_image);
                tagImage.getLayoutParams().height = IMAGE_SIZE;
                tagImage.getLayoutParams().width = IMAGE_SIZE;
                setImageFromUrlOrDisk(i.getThumbUrl(), tagImage, "user", IMAGE_SIZE, IMAGE_SIZE, true);

                tagName.setText(i.getName());
                mainViewDirectory.setTag(TagEditTextRegular.class.getSimpleName() + i.getUid());
                mainLayout.addView(mainViewDirectory);
                mainLayout.findViewWithTag(TagEditTextRegular.class.getSimpleName() + i.getUid()).
                        setVisibility(View.VISIBLE);
            } else {
                // A reused row is shown only if its user is not already tagged in the text, while
                // a newly inflated row is always shown.
                if (!tagMap.containsValue(i.getUid()))
                    mainLayout.findViewWithTag(TagEditTextRegular.class.getSimpleName() + i.getUid()).
                            setVisibility(View.VISIBLE);
            }

            // The click handler is replaced on every call so it holds the current UserTag object.
            mainLayout.findViewWithTag(TagEditTextRegular.class.getSimpleName() + i.getUid()).
                    setOnClickListener(new TagEditTextTagClickListener(this, i));
        }
    }

    /**
     * consumed starts true, so a menu id other than paste, cut or copy is reported as handled
     * without reaching the parent, and an exception caught below also returns true.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        ZUtil.ZLog(TAG, "onTextContextMenu");
        boolean consumed = true;
        switch (id) {
            case android.R.id.paste:
                try {
                    ZUtil.ZLog(TAG, "Paste Menu selected");
                    int startSelection = this.getSelectionStart();
                    int endSelection = this.getSelectionEnd();
                    if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_CAMERA_AT
                                || TagEditTextRegularType == ZUtil.TAGGING_TYPE_SIMPLE_AT) {
                        // Mentions touching either end of the selection are dropped from tagMap
                        // before pasting, so pasting into or over a mention removes it as a tag.
                        StyleSpan startSpan = checkTextInputInSpan(startSelection);
                        StyleSpan endSpan = checkTextInputInSpan(endSelection);
                        if (startSpan != null && tagMap.containsKey(startSpan))
                            tagMap.remove(startSpan);
                        if (endSpan != null && tagMap.containsKey(endSpan))
                            tagMap.remove(endSpan);
                        consumed = super.onTextContextMenuItem(id);
                        this.removeTextChangedListener(listener);
                        // Any span missing from tagMap, including spans that came in with the
                        // pasted text, has its style removed before the text is set back.
                        str = (SpannableStringBuilder) this.getText();
                        // Drops every bold span that is no longer a known tag
                        StyleSpan[] spans = str.getSpans(0, str.length(), StyleSpan.class);
                        for (int i = 0; i < spans.length; i++) {
                            if (!tagMap.containsKey(spans[i])) {
                                str.removeSpan(spans[i]);
                            }
                        }
                        // The watcher is off during this rewrite so it does not treat the cleaned
                        // text as typing.
                        this.setText(str, BufferType.SPANNABLE);
                        // After a paste the cursor always moves to the end of the text, wherever
                        // the paste happened.
                        this.setSelection(this.length());
                        this.addTextChangedListener(listener);
                    } else if(TagEditTextRegularType == ZUtil.TAGGING_TYPE_WITH_USER){
                        this.removeTextChangedListener(listener);
                        this.setText(str, BufferType.SPANNABLE);
                        this.setSelection(str.length());
                        this.addTextChangedListener(listener);
                    }
                } catch (Exception e) {

                }
                break;
            case android.R.id.cut:
                try {
                    // Cut and copy are blocked in with-user mode but still reported as handled.
                    if(TagEditTextRegularType != ZUtil.TAGGING_TYPE_WITH_USER)
                        consumed = super.onTextContextMenuItem(id);
                } catch (Exception e) {

                }
                break;
            case android.R.id.copy:
                try {
                    if(TagEditTextRegularType != ZUtil.TAGGING_TYPE_WITH_USER)
                        consumed = super.onTextContextMenuItem(id);
                } catch (Exception e) {

                }
                break;
        }
        return consumed;
    }

    /**
     * The placeholder drawable carries the loading task, so a later call for the same ImageView
     * can find it through getBitmapWorkerTask and cancel it or leave it running.
     */
    private void setImageFromUrlOrDisk(String url, ImageView imageView, String dir, int height, int width, boolean flag) {
        if (cancelPotentialWork(url, imageView)) {
            TagEditTextRegular$GetImage image = new TagEditTextRegular$GetImage(this, url, imageView, height, width, flag, dir);
            TagEditTextRegular$AsyncDrawable asyncDrawable;
            asyncDrawable = new TagEditTextRegular$AsyncDrawable(this, context.getResources(), imageView.getDrawingCache(), image);

            imageView.setImageDrawable(asyncDrawable);
            // The task is started only when the view has no drawing cache, on the serial executor,
            // so image loads run one after another.
            if (imageView.getDrawingCache() == null) {
                image.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, 1L);
            }
        }
    }

    /**
     * Returns false when a task for the same URL is already attached to the view, which keeps it
     * from being started twice. A task for a different URL is cancelled and true is returned.
     */
    public boolean cancelPotentialWork(String data, ImageView imageView) {
        final TagEditTextRegular$GetImage bitmapWorkerTask = getBitmapWorkerTask(imageView);
        if (bitmapWorkerTask != null) {
            final String bitmapData = bitmapWorkerTask.url;
            if (!bitmapData.equals(data)) {
                // Cancel previous task
                bitmapWorkerTask.cancel(true);
            } else {
                // The same work is already in progress
                return false;
            }
        }
        // No task associated with the ImageView, or an existing task was
        // cancelled
        return true;
    }

    /**
     * Returns null for a null view or for any drawable that is not the placeholder type set by
     * setImageFromUrlOrDisk.
     */
    private TagEditTextRegular$GetImage getBitmapWorkerTask(ImageView imageView) {
        if (imageView != null) {
            final Drawable drawable = imageView.getDrawable();
            if (drawable instanceof TagEditTextRegular$AsyncDrawable) {
                final TagEditTextRegular$AsyncDrawable asyncDrawable = (TagEditTextRegular$AsyncDrawable) drawable;
                return asyncDrawable.getBitmapWorkerTask();
            }
        }
        return null;
    }

}
