/*
 * Binds a photo's comments to CommentSnippet rows on the ZPhotoCommentsLikes screen. Each row's
 * user image, like button, like count and edit button get small listener objects that call back
 * into this adapter or its parentLikes. Whether a row shows edit actions, and which items its
 * popup menu offers, depends on comparing the signed-in id stored in parentLikes.prefs under "uid"
 * with the comment author and, when isZomatoPhoto() is false, with the photo owner. setComments
 * swaps the list, and the caller must then notify the adapter itself.
 */
package com.application.zomato.gallery;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

public class CommentsAdapter extends ArrayAdapter<Comment2> {
    /**
     * Host screen that supplies the context, preferences, photo and callbacks used by every
     * listener built here.
     */
    final ZPhotoCommentsLikes parentLikes;
    /**
     * Read by getView and getCount; setComments replaces it.
     */
    ArrayList<Comment2> comments;

    public CommentsAdapter(ZPhotoCommentsLikes parentLikes, Context context, int resourceId, ArrayList objects) {
        super(context, resourceId, objects);
        this.parentLikes = parentLikes;
        this.comments = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentSnippet view;

        // Rows are recycled, so a non-null convertView is cast straight to CommentSnippet, which
        // assumes this method created it.
        if (convertView == null) {
            LayoutInflater iInflater = (LayoutInflater) parentLikes.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = new CommentSnippet(parentLikes);
        } else {
            view = (CommentSnippet) convertView;
        }
        Comment2 comment = comments.get(position);


        // Comments with id -1 or -2 still take a position but their row is set GONE, so the
        // positions after them are unchanged.
        if (comment.getId() == -1) {
            view.setVisibility(View.GONE);
        } else if (comment.getId() == -2) {
            view.setVisibility(View.GONE);

        } else if (comment != null && comment.getUser() != null) {
            // Visibility is set back explicitly because a recycled row may have been hidden for a
            // -1 or -2 item.
            view.setVisibility(View.VISIBLE);
            view.setComment(comment);
            view.setOnUserImageClickListener(new UserImageClickListener(this, comment));
            // The like listener gets the position rather than the comment because
            // parentLikes.onLikeClick works by index.
            view.setLikeClickListener(new LikeClickListener(this, position));
            view.setLikeCountClickListener(new LikeCountClickListener(this, comment));

            // For photos where isZomatoPhoto() is true, only the comment's author gets actions.
            // Otherwise the photo owner gets actions on every comment and an author gets them on
            // their own. The author is read from parentLikes.photo.getComments() at this same
            // position, so that list must match comments index for index. A missing "uid"
            // preference reads as 0.
            boolean showActions = false;

            if (parentLikes.photo.isZomatoPhoto()) {
                if (parentLikes.photo.getComments().get(position).getUser().getId() == parentLikes.prefs.getInt("uid", 0))
                    showActions = true;
            } else {
                if ((parentLikes.photo.getUser() != null && parentLikes.photo.getUser().getId() == parentLikes.prefs.getInt("uid", 0))) {
                    showActions = true;
                } else if (parentLikes.photo.getComments().get(position) != null && parentLikes.photo.getComments().get(position).getUser().getId() == parentLikes.prefs.getInt("uid", 0))
                    showActions = true;
            }

            // Both branches set visibility so a recycled row never keeps actions or a listener
            // from its previous item.
            if (showActions) {
                view.setActionsVisible(true);
                view.setEditButtonClickListener(new EditButtonClickListener(this, position, comment));

            } else {
                view.setActionsVisible(false);
            }
        }


        return view;
    }

    /**
     * Shows a popup anchored to the edit button. The comment's author gets Edit and Delete. For
     * photos that are not Zomato photos, a photo owner who did not write the comment gets only
     * Delete. Anyone else gets a menu with no items. Both titles are styled over their full length
     * with the regular font, black colour and size14 dimension through CustomTypefaceSpan.
     */
    public void showCommentMenu(View editButton, final int position, final Comment2 comment) {
        ViewGroup parentView = (ViewGroup) editButton.getParent();
        // Wrapping the context in ZomatoActionBarTheme themes the popup.
        PopupMenu menu = new PopupMenu((new ContextThemeWrapper(parentLikes, R.style.ZomatoActionBarTheme)), editButton);


        SpannableString editString = new SpannableString(parentLikes.getResources().getString(R.string.edit_comment));
        editString.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(parentLikes.getApplicationContext(), FontStyle.Regular), parentLikes.getResources().getColor(ZTextView.blackColor), parentLikes.getResources().getDimension(R.dimen.size14)), 0, editString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString deleteString = new SpannableString(parentLikes.getResources().getString(R.string.delete_comment));
        deleteString.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(parentLikes.getApplicationContext(), FontStyle.Regular), parentLikes.getResources().getColor(ZTextView.blackColor), parentLikes.getResources().getDimension(R.dimen.size14)), 0, deleteString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The same ownership rules as getView decide the items here, so the menu matches the
        // actions the row showed.
        if (parentLikes.photo.isZomatoPhoto()) {
            if (parentLikes.photo.getComments().get(position).getUser().getId() == parentLikes.prefs.getInt("uid", 0)) {
                menu.getMenu().add(0, R.id.edit_comment, 0, editString);
                menu.getMenu().add(0, R.id.delete_comment, 0, deleteString);
            }
        } else {
            if (parentLikes.photo != null && comment != null && comment.getUser().getId() == parentLikes.prefs.getInt("uid", 0)) {
                menu.getMenu().add(0, R.id.edit_comment, 0, editString);
                menu.getMenu().add(0, R.id.delete_comment, 0, deleteString);
            } else if (parentLikes.photo.getUser() != null && (parentLikes.photo.getUser().getId() == parentLikes.prefs.getInt("uid", 0))) {
                menu.getMenu().add(0, R.id.delete_comment, 0, deleteString);
            }
        }


        // The click listener keeps the position and comment so delete and edit act on this row.
        menu.setOnMenuItemClickListener(new EditMenuItemClickListener(this, position, editButton, comment));
        menu.show();


    }

    /**
     * A null list yields zero rows instead of throwing.
     */
    @Override
    public int getCount() {
        return comments == null ? 0 : comments.size();
    }

    /**
     * Does not notify observers; callers such as LoadMoreCommentsTask call notifyDataSetChanged
     * afterwards.
     */
    public void setComments(ArrayList<Comment2> comments) {
        this.comments = comments;
    }
}
