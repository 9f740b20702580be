/*
 * Switches the photo screen from comments to likes for one comment. It writes the comment's id
 * into the outer ZPhotoCommentsLikes, starts LikesOnComment, sets the header from the tapped row's
 * like count, and swaps the visible containers so only the likes panel with its progress overlay
 * shows.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Comment2;

/**
 * Opens the likes panel for one comment and starts loading its likers.
 */
class ZPhotoCommentsLikes$ZAdapter$CommentLikesClickListener implements android.view.View.OnClickListener {
	/**
	 * adapter.outer is the ZPhotoCommentsLikes whose fields and views this click changes.
	 */
	final ZPhotoCommentsLikes$ZAdapter adapter;

	/**
	 * Its id is both sent to LikesOnComment and stored as currentCommentId.
	 */
	final Comment2 comment;

	ZPhotoCommentsLikes$ZAdapter$CommentLikesClickListener(ZPhotoCommentsLikes$ZAdapter zadapter, Comment2 comment2) {super();
		this.adapter = zadapter;
		comment = comment2;
	}

	/**
	 * Example: like_count text "1" gives one_like_camel_case; "3" gives n_likes_camel_case
	 * formatted with 3. The plural branch parses the text a second time.
	 */
	@Override
	public void onClick( View view) {
		// commentLike and currentCommentId are written before LikesOnComment is started, so both
		// already hold this comment when the task runs.
		adapter.outer.commentLike = true;
		adapter.outer.currentCommentId = comment.getId();
		// Runs on the thread pool, so it does not wait behind other AsyncTasks; 1402 is passed as
		// the type argument.
		new ZPhotoCommentsLikes$LikesOnComment(adapter.outer).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, comment.getId(), 1402, ZUtil.PHOTO_COMMENT);
		// The header count is parsed from the row's like_count text; non-numeric text throws
		// NumberFormatException.
		if (Integer.parseInt(((TextView)view.findViewById(R.id.like_count)).getText().toString()) == 1)
			((TextView)adapter.outer.findViewById(R.id.gallery_likes_header_counter)).setText(adapter.outer.getResources().getString(R.string.one_like_camel_case));
        else
        	((TextView)adapter.outer.findViewById(R.id.gallery_likes_header_counter)).setText(adapter.outer.getResources().getString(R.string.n_likes_camel_case, Integer.parseInt(((TextView)view.findViewById(R.id.like_count)).getText().toString())));
		((ImageView)adapter.outer.findViewById(R.id.arrow_down)).setImageDrawable(adapter.outer.getResources().getDrawable(R.drawable.pointer));
		adapter.outer.findViewById(R.id.empty_view).setVisibility(View.GONE);
		// The likes list is hidden along with the comments, so inside the likes panel only the
		// progress container is visible.
		adapter.outer.findViewById(R.id.gallery_comments_container).setVisibility(View.GONE);
		((ListView)adapter.outer.findViewById(R.id.gallery_likes_list)).setVisibility(View.GONE);
		adapter.outer.findViewById(R.id.gallery_likes_container).setVisibility(View.VISIBLE);
		// The list stays hidden behind the full progress container until LikesOnComment finishes.
		adapter.outer.findViewById(R.id.likes_full_progress_container).setVisibility(View.VISIBLE);
	}
}
