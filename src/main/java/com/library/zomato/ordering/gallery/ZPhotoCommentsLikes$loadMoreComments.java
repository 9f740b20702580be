/*
 * Fetches an earlier page of comments for a photo in the background and prepends them to
 * likes.zPhoto's comment list. It then refreshes the adapter and the load-previous header on the
 * UI thread. execute takes three strings: photo id, start offset and count. doInBackground returns
 * whether the request produced a list; onPostExecute rebinds the adapter only when it did, but
 * updates the header either way.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.zomato.ordering.R;
import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.utils.ZUtil;
import com.zomato.model.Comment2;
import com.zomato.ui.android.IconFonts.IconFont;

import java.util.ArrayList;

class ZPhotoCommentsLikes$loadMoreComments extends AsyncTask<String, Void, Boolean>{
	
	String photoId;
	int start;
	int count;
	final ZPhotoCommentsLikes likes;

	ZPhotoCommentsLikes$loadMoreComments(ZPhotoCommentsLikes likes){
		super();
		this.likes = likes;
	}

	/**
	 * params[1] and params[2] must be decimal integers; anything else throws
	 * NumberFormatException.
	 */
	protected Boolean doInBackground(String... params) {
		photoId = params[0];
		start = Integer.parseInt(params[1]);
		count = Integer.parseInt(params[2]);
		String url = OrderSDK.getInstance().getApi_server() + "photocomments.xml?&photo_id=" + photoId + "&start=" + start + "&count=" + count + ZUtil.getVersionString(likes.getApplicationContext());
		ZUtil.ZLog("load more comments", url);
		// A null result makes the task return false and leaves the comment list untouched.
		ArrayList<Comment2> comments = (ArrayList<Comment2>) RequestWrapper.RequestHttp(url, "comments load more", -1);
		
		if(comments != null) {
			ArrayList<Comment2> all_comments = likes.zPhoto.getComments();
			// Older comments go in at index 0, so existing positions shift by the number loaded.
			all_comments.addAll(0,comments);
			likes.zPhoto.setComments(all_comments);
			return true;
		}
		return false;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		
		if (result){
			ZPhotoCommentsLikes$ZAdapter adapter = null;
			// When the list has header views, its adapter is a HeaderViewListAdapter wrapping
			// ZAdapter, so it is unwrapped first.
			if (likes.mListview.getAdapter() instanceof HeaderViewListAdapter) {
				 adapter = (ZPhotoCommentsLikes$ZAdapter)((HeaderViewListAdapter)likes.mListview.getAdapter()).getWrappedAdapter();
			} else {
				adapter = (ZPhotoCommentsLikes$ZAdapter)likes.mListview.getAdapter();
			}
			adapter.setItems(likes.zPhoto.getComments());
			adapter.notifyDataSetChanged();
		}
	
	if(likes.mListview.findViewWithTag("load_more_header") != null){
		// The header is removed once every comment is loaded: with 25 in total and 25 in the list
		// it goes, while with 10 of 25 it stays and is reset.
		if(likes.zPhoto.getComments().size() == likes.zPhoto.getCommentsCount()){
			View header = likes.mListview.findViewWithTag("load_more_header");
			likes.mListview.removeHeaderView(header);		
			if (likes.mListview.getAdapter() instanceof HeaderViewListAdapter) {
				 ZPhotoCommentsLikes$ZAdapter adapter = (ZPhotoCommentsLikes$ZAdapter)((HeaderViewListAdapter)likes.mListview.getAdapter()).getWrappedAdapter();
				 adapter.notifyDataSetChanged();
			} else {
				ZPhotoCommentsLikes$ZAdapter adapter = (ZPhotoCommentsLikes$ZAdapter)likes.mListview.getAdapter();
				adapter.notifyDataSetChanged();
			}
		}else{
			// Resets the header from loading to idle: the progress bar goes, a rotate icon comes
			// in, and the text is removed and re-added so that it follows the icon.
			View header = likes.mListview.findViewWithTag("load_more_header");
			View progress_bar = header.findViewWithTag("progress");
			IconFont loadimage = new IconFont(likes.getApplicationContext());					 
			loadimage.setLayoutParams(new AbsListView.LayoutParams(likes.width/10,AbsListView.LayoutParams.WRAP_CONTENT));							            	
			loadimage.setGravity(Gravity.CENTER);						
			loadimage.setTextSize(TypedValue.COMPLEX_UNIT_PX, likes.getResources().getDimension(R.dimen.iconfont_size));
			loadimage.setText(likes.getResources().getString(R.string.zicon_rotate));
			loadimage.setTextColor(likes.getResources().getColor(R.color.color_text_grey));
			loadimage.setTag("load_image");
			TextView text = (TextView) header.findViewWithTag("text_view");
			text.setText(likes.getResources().getString(R.string.load_previous_comments));
			text.setTextColor(likes.getResources().getColor(R.color.color_text_grey));
			((LinearLayout)header).removeView(progress_bar); // remove the progress bar
			((LinearLayout)header).removeView(text);
			((LinearLayout)header).addView(loadimage);
			((LinearLayout)header).addView(text);			
		} 
	} else {
		ZUtil.ZLog("ZGALLERY", "loadmore not found");
	}
	}
}
