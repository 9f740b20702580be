/*
 * A LinearLayout that shows a like label, a separator, a heart icon and a like count, inflated
 * from snippet_like. setLikeCount and setLikedState set the display from data. onPopStart, the
 * PopAnimationCallback hook, toggles the tapped label between liked and unliked and moves the
 * shown count by one. The count lives only in countText's text: onPopStart parses it back,
 * treating a hidden count as zero. The click setters wrap a ClickListener in relay classes that
 * are also given this snippet.
 */
package com.zomato.ui.android.Snippets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zomato.listeners.ClickListener;
import com.zomato.ui.android.ColorResources;
import com.zomato.ui.android.LayoutIds;
import com.zomato.ui.android.StringIds;
import com.zomato.ui.android.ViewIdResources;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.animation.PopAnimationCallback;

public class LikeSnippet extends LinearLayout implements PopAnimationCallback{

    /**
     * Package-private; CommentSnippet stores the comment id on it as a tag.
     */
    ZTextView likeText;
    private ZTextView separatorText;
    private IconFont heartIcon;
    private ZTextView countText;

    public LikeSnippet(Context context) {
        super(context);
        initViews();
    }

    public LikeSnippet(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public LikeSnippet(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }


    public void initViews(){
        LayoutInflater.from(getContext()).inflate(LayoutIds.snippet_like, this, true);
        likeText=(ZTextView)findViewById(ViewIdResources.like_snippet_text);
        separatorText=(ZTextView)findViewById(ViewIdResources.like_snippet_separator);
        heartIcon=(IconFont)findViewById(ViewIdResources.like_snippet_heart);
        countText=(ZTextView)findViewById(ViewIdResources.like_snippet_count);
    }

    /**
     * The int is boxed to an Integer when stored as the view tag.
     */
    public void setCommentTag(int tag){
        likeText.setTag(tag);
    }

    /**
     * Changes only colours and the label text, not visibility or the count, so it should run after
     * setLikeCount. With a zero count it shows "liked" with the count still hidden.
     */
    public void setLikedState(){
        likeText.setTextColor(getResources().getColor(ColorResources.color_red));
        likeText.setText(getResources().getString(StringIds.social_snippet_liked));
        countText.setTextColor(getResources().getColor(ColorResources.color_red));
        heartIcon.setTextColor(getResources().getColor(ColorResources.color_red));
        separatorText.setTextColor(getResources().getColor(ColorResources.color_red));
    }

    public void setLikeCount(int newCount){
        // With zero likes only the like label stays visible; the separator, heart and count are
        // hidden.
        if(newCount == 0){
            likeText.setTextColor(getResources().getColor(ColorResources.color_textview_tinytext));
            likeText.setText(getResources().getString(StringIds.social_snippet_like));
            separatorText.setVisibility(GONE);
            heartIcon.setVisibility(GONE);
            countText.setVisibility(GONE);
        }else{
            likeText.setTextColor(getResources().getColor(ColorResources.color_textview_tinytext));
            countText.setTextColor(getResources().getColor(ColorResources.color_textview_tinytext));
            separatorText.setTextColor(getResources().getColor(ColorResources.color_textview_tinytext));
            likeText.setText(getResources().getString(StringIds.social_snippet_like));
            separatorText.setVisibility(VISIBLE);
            heartIcon.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
            // The count is shown as plain digits, so 12 becomes "12"; onPopStart relies on this to
            // parse it back.
            countText.setText("" + newCount);
        }
    }

    public void setLikeButtonClickListener(ClickListener clickListener){
        likeText.setOnClickListener(new LikeSnippetTrackingClickListener(this, clickListener));
    }

    @Override
    public void onPopStart(View view, int position) {
        // The view is cast to TextView, so any other view type throws ClassCastException.
        TextView tv= (TextView) view;
        int currentCount = 0;
        // A hidden count is read as 0. Text that does not parse prints a stack trace and also
        // leaves 0.
        if(countText.getVisibility() == VISIBLE) {
            try {
                currentCount = Integer.parseInt(countText.getText().toString());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // A label equal to the like string means the item is not yet liked, so it switches to
        // liked. For example, a hidden count of 0 becomes a visible "1".
        if(tv.getText().toString().equals(getResources().getString(StringIds.social_snippet_like))){
            tv.setTextColor(getResources().getColor(ColorResources.color_red));
            tv.setText(getResources().getString(StringIds.social_snippet_liked));
            separatorText.setVisibility(VISIBLE);
            heartIcon.setVisibility(VISIBLE);
            countText.setVisibility(VISIBLE);
            separatorText.setTextColor(getResources().getColor(ColorResources.color_red));
            heartIcon.setTextColor(getResources().getColor(ColorResources.color_red));
            countText.setTextColor(getResources().getColor(ColorResources.color_red));
            countText.setText(""+(currentCount+1));
        }else{
            // Unliking uses the subtext colour, while setLikeCount uses the tinytext colour.
            tv.setTextColor(getResources().getColor(ColorResources.color_textview_subtext));
            tv.setText(getResources().getString(StringIds.social_snippet_like));
            separatorText.setTextColor(getResources().getColor(ColorResources.color_textview_subtext));
            heartIcon.setTextColor(getResources().getColor(ColorResources.color_textview_subtext));
            countText.setTextColor(getResources().getColor(ColorResources.color_textview_subtext));
            // A count above 1 drops by one, so 5 becomes 4. A count of 1 or 0 becomes "0" and
            // hides the count, heart and separator.
            if(currentCount>1) {
                countText.setText("" + (currentCount - 1));
            }else{
                countText.setText("0");
                separatorText.setVisibility(GONE);
                heartIcon.setVisibility(GONE);
                countText.setVisibility(GONE);
            }
        }

    }

    /**
     * Nothing happens at the end of the pop; all changes are made in onPopStart.
     */
    @Override
    public void onPopEnd(View view, int position) {

    }

    /**
     * Also a no-op; the state change is complete once onPopStart returns.
     */
    @Override
    public void onPopSettled(View view, int position) {

    }

    /**
     * Taps on the count go to a LikeSnippetClickRelay, separate from the relay on the like label.
     */
    public void setLikeCountButtonClickListener(ClickListener clickListener){
        countText.setOnClickListener(new LikeSnippetClickRelay(this, clickListener));
    }
}
