/*
 * Lets the user write a caption for one local photo: the photo is shown above a caption editor
 * that is prefilled from the fragment arguments, and the result is handed to a StyledTextCallback.
 * onCreateView builds the PhotoEditViews holder. onActivityCreated then reads the image path and
 * wires the click listeners, the image and the caption in that order, each of which relies on the
 * views and activity fields already being set. The caller must register the callback with
 * setCaptionCallback before the user leaves; goBack then sends the edited text and tag mapping, or
 * nulls, to it.
 */
package com.application.zomato.upload.photos;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.application.zomato.R;
import com.application.zomato.activities.baseActivites.ZBaseFragment;
import com.application.zomato.app.AppUtils;
import com.crashlytics.android.Crashlytics;
import com.zomato.commons.resources.ResourceUtils;
import com.zomato.ui.android.common.UiUtils;
import com.zomato.ui.android.image.ImageLoaderUtils;

import java.util.HashMap;

public class AddPhotoCaptionFragment extends ZBaseFragment {

    public static final String TAG = AddPhotoCaptionFragment.class.getSimpleName();
    private String imagePath;

    /**
     * Holder of the inflated layout's child views; created in onCreateView and read by the setup
     * methods and goBack, which assume it is set.
     */
    PhotoEditViews views;
    private StyledTextCallback captionCallback;
    private Activity activity;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View result = inflater.inflate(R.layout.layout_add_photo_caption, container, false);

        views = new PhotoEditViews(this, result);
        return result;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cached because showKeyboard and goBack use it to reach the input method service and to
        // hide the keyboard.
        activity = getActivity();

        Bundle args = getArguments();
        imagePath = args.getString("EXTRA_IMAGE_PATH");


        bindClickListeners();
        setupImage();
        setupCaption();
    }

    @Override
    public void onResume() {
        super.onResume();

        if(views != null)
            views.captionEdit.setAsyncFlag(false);

        // onResume runs after onActivityCreated, so views and activity are set here; the keyboard
        // is shown again each time the fragment returns to the foreground.
        showKeyboard();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (views != null){
            // Detaching the listeners stops the caption editor from keeping references back to
            // this fragment after it is destroyed.
            views.captionEdit.setAsyncFlag(true);
            views.captionEdit.setOnFocusChangeListener(null);
            views.captionEdit.setOnClickListener(null);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always counts as applying the caption and reports the press as consumed, so a host
        // that checks the return value does no further back handling.
        goBack(true);
        return true;
    }

    private void bindClickListeners() {
        views.proceedButton.setOnClickListener(new BackClickListener(this));
        views.backButton.setOnClickListener(new CaptionBackClickListener(this));
    }

    public void setCaptionCallback(StyledTextCallback callback) {
        this.captionCallback = callback;
    }

    private void setupImage() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Image height is half the screen width, e.g. 540 px on a 1080 px wide screen; the width
        // fills the parent.
        layoutParams.height = (UiUtils.getScreenWidth(getContext()) / 2);
        views.imageView.setLayoutParams(layoutParams);

        ImageLoaderUtils.displayLocalImage(imagePath, views.imageView, ImageLoaderUtils.DEFAULT_OPTIONS);
    }

    private void setupCaption() {
        Bundle args = getArguments();

        if (args != null){
            // The caption may come back as any CharSequence, so it is copied into a SpannableStringBuilder.
            CharSequence captionText = args.getCharSequence("EXTRA_CAPTION_TEXT");
            SpannableStringBuilder text = captionText != null ? new SpannableStringBuilder(captionText) : null;
            // The tag map is applied before the text when both are present; either one may be
            // absent independently of the other.
            HashMap tagMap = (HashMap) args.getSerializable("EXTRA_CAPTION_TAGS");
            if (tagMap != null)
                views.captionEdit.setTagMap(tagMap);

            if (text != null) {
                views.captionEdit.setText(text);
            }
        }

        // The third argument is a tenth of the screen width minus the small padding, e.g. 1080 /
        // 10 = 108 px minus padding_small; the integer division drops any remainder.
        views.captionEdit.bindView(views.root
                , AppUtils.captionEditConfig
                , UiUtils.getScreenWidth(activity) / 10 - ResourceUtils.getDimension(R.dimen.padding_small));

        views.root.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollOnLayoutListener(this));


        showKeyboard();

        views.captionEdit.setOnEditorActionListener(new EditorActionListener(this));
        views.captionEdit.setOnBackActionListener(new CaptionBackActionListener(this));
    }

    private void showKeyboard() {
        views.captionEdit.requestFocus();
        // Focus is requested first because showSoftInput targets the given view; SHOW_IMPLICIT
        // asks for the keyboard without forcing it.
        InputMethodManager animal = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        animal.showSoftInput(views.captionEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    final void goBack(boolean appliedCaption) {

        try {


            assert captionCallback != null;

            // The keyboard is hidden before the callback runs, and only when the activity was
            // cached.
            if(activity != null)
                AppUtils.hideKeyboard(activity, views.captionEdit);

            if (captionCallback != null) {
                if (appliedCaption){
                    // The editor's text is cast to SpannableStringBuilder and passed with its tag
                    // mapping; on a cancel, both values are null.
                    captionCallback.applyStyledText((SpannableStringBuilder) views.captionEdit.getText(), views.captionEdit.getTagMapping());
                } else {
                    captionCallback.applyStyledText(null, null);
                }
            }

        }
        catch (Throwable t){
            // Any throwable from hiding the keyboard or from the callback is printed and reported
            // to Crashlytics instead of being propagated.
            t.printStackTrace();
            Crashlytics.logException(t);

        }


    }

}
