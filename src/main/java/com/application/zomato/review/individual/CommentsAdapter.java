/*
 * Supplies the comment rows for one review page. Each row is a CommentSnippet bound to a Comment2,
 * with listeners for the like, the like count and the author image. When the signed-in user wrote
 * the comment or the review, the row also gets an actions button. That button opens showPopupMenu,
 * and the menu's item clicks go to CommentMenuItemClickListener. The adapter reads the review
 * list, shared preferences and pager from its IndividualReview, so currentPosition must name the
 * review whose comments are in the list.
 */
package com.application.zomato.review.individual;

import android.content.Context;
import android.content.res.Resources;
import android.text.SpannableString;
import android.text.Spanned;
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
import java.util.List;

public class CommentsAdapter extends ArrayAdapter<Comment2> {
	List<Comment2> comments;
	/**
	 * Index into individualReview.reviews of the review shown by this adapter; permission checks
	 * and menu actions read that review's author and comments.
	 */
	int currentPosition;
	final IndividualReview individualReview;

	public CommentsAdapter(IndividualReview review, Context context,
			int resource, ArrayList<Comment2> commentList) {
		super(context, resource, commentList);
		individualReview = review;
		comments = commentList;
		currentPosition = resolveCurrentPosition();
	}

	@Override
	public View getView(int position, View convertview, ViewGroup viewgroup) {
		View view;
		// A recycled row keeps whatever visibility and listeners it had before, so each real
		// comment below resets both.
		if (convertview == null) {
			view = new CommentSnippet(individualReview);
		} else {
			view = convertview;
		}
		final int position2 = position;
		final Comment2 comment = comments.get(position);
		boolean canEdit;
		// Ids -1 and -2 mark placeholder rows that are hidden rather than drawn. Recycled views
		// are made visible again for real comments.
		if (comment.getId() == -1) {
			view.setVisibility(View.GONE);
		}  else if (comment.getId() == -2) {
			view.setVisibility(View.GONE);
		} else if (comment != null && comment.getUser() != null) {
			view.setVisibility(View.VISIBLE);
			((CommentSnippet) view).setComment(comment);
			((CommentSnippet) view).setLikeClickListener(new CommentLikeClickListener(this, position2));
			((CommentSnippet) view).setLikeCountClickListener(new LikeCountClickListener(this, comment));
			((CommentSnippet) view).setOnUserImageClickListener(new UserImageClickListener(this, comment));
			// Comment author and review author may edit or delete the comment
			if ((individualReview.reviews.size() > currentPosition && comment
					.getUser().getId() == individualReview.prefs.getInt("uid", 0)) 
					|| (individualReview.reviews.size() > currentPosition && (individualReview.reviews
							.get(currentPosition).getUser().getId() == individualReview.prefs.getInt(
							"uid", 0) || comment.getUser().getId() == individualReview.prefs
							.getInt("uid", 0)))) {
				// Both halves require a review at currentPosition. Together they allow editing
				// when the stored uid, or 0 if none is stored, equals either the comment author's
				// id or the review author's id.
				canEdit = true;
			} else {
				canEdit = false;
			}
			// Rows without permission hide the actions, so the popup can only be opened from rows
			// that passed the check.
			if (canEdit) {
				((CommentSnippet) view).setActionsVisible(true);
				((CommentSnippet) view).setEditButtonClickListener(new EditButtonClickListener(this, position2, comment));
			} else {
				((CommentSnippet) view).setActionsVisible(false);
			}
		}
		return view;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	/**
	 * The comment whose author is checked is read from reviews at currentPosition, not from this
	 * adapter's list, so position must index both lists the same way.
	 */
	public void showPopupMenu(View view, int position, final Comment2 comment) {
		try {
			PopupMenu popupmenu = new PopupMenu(individualReview, view);
			final SpannableString editLabel = new SpannableString(
					individualReview.getResources().getString(R.string.edit_comment));
			editLabel.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(individualReview.getApplicationContext(), FontStyle.Bold),
					individualReview.getResources().getColor(ZTextView.blackColor),
					individualReview.getResources().getDimension(R.dimen.size14)), 0, editLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			final SpannableString deleteLabel = new SpannableString(
					individualReview.getResources().getString(R.string.delete_comment));
			deleteLabel.setSpan(new CustomTypefaceSpan(FontCache.getTypeface(individualReview.getApplicationContext(), FontStyle.Bold),
					individualReview.getResources().getColor(ZTextView.blackColor),
					individualReview.getResources().getDimension(R.dimen.size14)), 0, deleteLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			// Edit appears only for the comment's author, while delete appears for either the
			// comment's author or the review's author. If neither check passes, the menu is shown
			// with no entries.
			if (individualReview.reviews.get(currentPosition).getComments().get(position).getUser().getId() == individualReview.prefs
					.getInt("uid", 0)) {
				popupmenu.getMenu().add(0, R.id.edit_comment, 0, editLabel);
			}
			if (individualReview.reviews.get(currentPosition).getUser().getId() == individualReview.prefs
					.getInt("uid", 0) || individualReview.reviews
							.get(currentPosition).getComments().get(position).getUser().getId() == individualReview.prefs
							.getInt("uid", 0)) {
				popupmenu.getMenu().add(0, R.id.delete_comment, 0, deleteLabel);
			}
			final int position2 = position;
			final View popupmenuView = view;
			popupmenu.setOnMenuItemClickListener(new CommentMenuItemClickListener(this, comment, position2, popupmenuView));
			popupmenu.show();
		} catch (Resources.NotFoundException notfoundexception) {
			notfoundexception.printStackTrace();
		}
	}

	/**
	 * Replaces the list without notifying the view, so callers must call notifyDataSetChanged
	 * afterwards, as LoadMoreCommentsTask does. currentPosition is re-read from the pager.
	 */
	public void setComments(List<Comment2> list) {
		comments = list;
		currentPosition = resolveCurrentPosition();
	}

	/**
	 * Uses the pager's current item, or the screen's position field when viewPager is null.
	 */
	private int resolveCurrentPosition() {
		return individualReview.viewPager != null ? individualReview.viewPager
				.getCurrentItem() : individualReview.position;
	}
}
