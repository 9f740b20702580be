/*
 * List adapter that turns each comment of a check-in into a row and wires up that row's actions.
 * getView returns a zero-sized hidden row for comments with id -1 or -2. For any other comment it
 * fills the row, decides whether actions show, attaches the like, likers, user-image and edit
 * listeners, and sets a pressed-state background. The row count comes from the adapter's own
 * comments list, which setComments replaces. The edit button leads to showCommentMenu, whose items
 * depend on whether the viewer wrote the comment or owns the check-in.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.StateSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.PopupMenu;

import com.application.zomato.R;
import com.zomato.model.Comment2;
import com.zomato.ui.android.Snippets.CommentSnippet;
import com.zomato.ui.android.TextViews.ZTextView;
import com.zomato.ui.android.common.CustomTypefaceSpan;
import com.zomato.ui.android.common.FontCache;
import com.zomato.ui.android.common.FontStyle;

import java.util.ArrayList;

public class CommentAdapter extends ArrayAdapter<Comment2> {
    final CheckinDetails details;
    ArrayList<Comment2> comments;

    public CommentAdapter(final CheckinDetails checkinDetails, Context context, int textViewResourceId, ArrayList objects) {
        super(context, textViewResourceId, objects);
        details = checkinDetails;
        comments = objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v = null;
        // A recycled row that is hidden was built as a zero-sized placeholder, so it is not
        // reused; a fresh snippet is made instead.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) details.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = new CommentSnippet(details);
        } else if (convertView.getVisibility() == View.GONE) {
            v = new CommentSnippet(details);
        } else {
            v = convertView;
        }
        final Comment2 comment = comments.get(position);
        // Ids -1 and -2 each get a new hidden snippet with zero width and height, so they take no
        // space in the list.
        if (comment.getId() == -1) {
            v = new CommentSnippet(details.getApplicationContext());
            v.setLayoutParams(new AbsListView.LayoutParams(0,0));
            v.setVisibility(View.GONE);
        } else if (comment.getId() == -2) {
            v = new CommentSnippet(details.getApplicationContext());
            v.setLayoutParams(new AbsListView.LayoutParams(0,0));
            v.setVisibility(View.GONE);
        } else if (!(comment == null || comment.getUser() == null)) {
            ((CommentSnippet) v).setComment(comment);
            // Edit actions show when the signed-in uid from prefs (default 0) matches the
            // comment's author or the check-in's author; otherwise they are hidden, so a reused
            // row does not keep an earlier state.
            if (comment.getUser().getId() == details.prefs.getInt("uid", 0) || details.checkin.getUser().getId() == details.prefs.getInt("uid", 0)) {
                ((CommentSnippet) v).setActionsVisible(true);
            } else {
                ((CommentSnippet) v).setActionsVisible(false);
            }
            ((CommentSnippet) v).setLikeClickListener(new CommentLikeClickListener(this, position));
            ((CommentSnippet) v).setLikeCountClickListener(new LikeCountClickListener(this, comment));
            ((CommentSnippet) v).setOnUserImageClickListener(new CommentUserClickListener(this, comment));
            ((CommentSnippet) v).setEditButtonClickListener(new CommentEditClickListener(this, position, comment));
            // A new state list is built for each bound row. States are matched in the order added,
            // so pressed must come before enabled, and the wildcard covers any remaining state.
            StateListDrawable d = new StateListDrawable();
            // Pressed rows get the background colour, others white.
            d.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(details.getResources().getColor(R.color.color_background)));
            d.addState(new int[]{android.R.attr.state_enabled}, new ColorDrawable(details.getResources().getColor(R.color.color_white)));
            d.addState(StateSet.WILD_CARD, new ColorDrawable(details.getResources().getColor(R.color.color_white)));
            // The 200 ms fades ease the change between the pressed and normal colours.
            d.setEnterFadeDuration(200);
            d.setExitFadeDuration(200);
            v.setBackgroundDrawable(d);
        }
        return v;
    }

    /**
     * getCount and getView read this field rather than the list given to the superclass, so
     * swapping it changes which rows exist.
     */
    public void setComments(ArrayList<Comment2> comments) {
        this.comments = comments;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    /**
     * Builds the popup for a row's edit button. Ownership is checked against the check-in's own
     * comment list at the same position, not against the comment that was passed in.
     */
    public void showCommentMenu(View view, final int position, final Comment2 comment) {
        ViewGroup group = (ViewGroup) view.getParent();
        PopupMenu popupMenu = new PopupMenu(details, view);
        SpannableString result = new SpannableString(details.getResources().getString(R.string.edit_comment));
        // Both items are drawn bold in black at size14.
        result.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(details.getApplicationContext(), FontStyle.Bold), details.getResources().getColor(ZTextView.blackColor), details.getResources().getDimension(R.dimen.size14)), 0, result.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString string = new SpannableString(details.getResources().getString(R.string.delete_comment));
        string.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(details.getApplicationContext(), FontStyle.Bold), details.getResources().getColor(ZTextView.blackColor), details.getResources().getDimension(R.dimen.size14)), 0, string.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Edit is offered only to the comment's author. Delete is offered to that author or to the
        // check-in's author, so an owner looking at someone else's comment sees only delete.
        if (details.checkin.getCommentList().get(position).getUser().getId() == details.prefs.getInt("uid", 0)) {
            popupMenu.getMenu().add(0, R.id.edit_comment, 0, result);
        }
        if (details.checkin.getUser().getId() == details.prefs.getInt("uid", 0) || details.checkin.getCommentList().get(position).getUser().getId() == details.prefs.getInt("uid", 0)) {
            popupMenu.getMenu().add(0, R.id.delete_comment, 0, string);
        }
        // The chosen item is handled by CommentMenuClickListener, which gets the comment, its
        // position and the anchor view.
        popupMenu.setOnMenuItemClickListener(new CommentMenuClickListener(this, comment, position, view));
        popupMenu.show();
    }
}
