/*
 * Vertical LinearLayout that inflates a title ZTextView and an EditText from a layout resource and
 * forwards a few calls to the EditText. The XML constructors read hint, title and IME options
 * first. init then applies them to the inflated views, along with a fixed hint color, text size,
 * font and no-suggestions input type. Every accessor uses the child views found in init, so they
 * work only after construction.
 */
package com.zomato.ui.android.EditTexts;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.DimenResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StyleableAttrs;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

/**
 * Contains an edit text with a title
 */

@SuppressWarnings("unused")
public class ZEditTextTitle extends LinearLayout {

    private FontStyle typeface = FontStyle.Regular;

    EditText editText;

    ZTextView titleView;

    private String hintText;
    private String titleText;

    /**
     * The one-argument constructor keeps IME_ACTION_NEXT, but readAttributes falls back to
     * IME_NULL, so an XML instance without android:imeOptions gets IME_NULL.
     */
    private int defaultImeOptions = EditorInfo.IME_ACTION_NEXT;
    private int imeOptions = defaultImeOptions;

    public ZEditTextTitle(Context context) {
        super(context);
        init();
    }

    public ZEditTextTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs, context);
        init();
    }

    public ZEditTextTitle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(attrs, context);
        init();
    }

    private void init() {
        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);

        // Attaching the inflated views to this layout lets findViewById below find edit_text and
        // edit_text_title.
        LayoutInflater.from(getContext()).inflate(LayoutIds.zedittext_title, this, true);

        editText = (EditText) findViewById(ViewIdResources.edit_text);
        titleView = (ZTextView) findViewById(ViewIdResources.edit_text_title);

        editText.setHintTextColor(getResources().getColor(ColorResources.color_edittext_hint));
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenResources.edittexts_edittext_standard_size));
        editText.setTypeface(FontCache.getTypeface(getContext(), typeface));
        //Turn off keyboard suggestions
        editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        editText.setImeOptions(imeOptions);

        // A null hint or title means the attribute was absent, so the inflated layout's own value
        // is kept.
        if (hintText != null) {
            editText.setHint(hintText);
        }

        if (titleText != null) {
            titleView.setText(titleText);
        }
    }

    /**
     * Gets all the defined attributes from the XML layout file
     */
    private void readAttributes(AttributeSet attrs, Context context) {
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ZEditTextTitle);
        hintText = a.getString(StyleableAttrs.ZEditTextTitle_android_hint);
        titleText = a.getString(StyleableAttrs.ZEditTextTitle_editTextTitle);
        imeOptions = a.getInt(StyleableAttrs.ZEditTextTitle_android_imeOptions, EditorInfo.IME_NULL);
        a.recycle();
    }

    public String getText() {
        // String.valueOf turns the Editable into a plain String of the current text.
        return String.valueOf(editText.getText());
    }

    public void setText(String text) {
        editText.setText(text);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Only the inner EditText changes focusability; super is not called, so the layout itself
     * keeps its own setting.
     */
    @Override
    public void setFocusable(boolean state) {
        editText.setFocusable(state);
    }

    public void setError(String text) {
        editText.setError(text);
    }

    /**
     * The title is stored as given, while getTitle trims it, so "  A " reads back as "A".
     */
    public void setTitle(String text) {
        titleView.setText(text);
    }

    public String getTitle() {
        //Returns trimmed text
        return titleView.getText().toString().trim();
    }

}
