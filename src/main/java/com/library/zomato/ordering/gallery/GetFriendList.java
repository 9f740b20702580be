/*
 * Loads the users that can be tagged off the main thread, then applies them on it. The url joins
 * the API server, the stored uid and the version string. The result is stored on the activity and
 * handed to the comment field when one was given.
 */
package com.library.zomato.ordering.gallery;

import android.os.AsyncTask;

import com.library.zomato.ordering.api.RequestWrapper;
import com.library.zomato.ordering.common.OrderSDK;
import com.library.zomato.ordering.data.UserTag;
import com.library.zomato.ordering.utils.ZUtil;
import com.library.zomato.ordering.views.TagEditTextRegular;

import java.util.ArrayList;

/**
 * Fetches the users the signed-in user can tag in a comment; the list is kept on the screen and,
 * when a comment field is given, handed to that field.
 */
class GetFriendList extends AsyncTask<Void, Void, ArrayList<UserTag>> {
	final ZPhotoCommentsLikes outer;
	final TagEditTextRegular commentText;

	GetFriendList(ZPhotoCommentsLikes outer, TagEditTextRegular commentText) {
		super();
		this.outer = outer;
		this.commentText = commentText;
	}

	@Override
	protected ArrayList<UserTag> doInBackground(Void... params) {
		String url = OrderSDK.getInstance().getApi_server() + "usertags.xml?browser_id=" + outer.prefs.getInt("uid", 0)
				+ ZUtil.getVersionString(outer.getApplicationContext());
		return (ArrayList<UserTag>) RequestWrapper.RequestHttp(url, RequestWrapper.USER_TAGS, 86400);
	}

	@Override
	protected void onPostExecute(ArrayList<UserTag> tags) {
		// Skipping a null or empty result keeps any list loaded before, and the destroyed check
		// stops updates to a closed screen.
		if (outer.destroyed || tags == null || tags.isEmpty()) {
			return;
		}
		outer.userTags = tags;
		if (commentText != null) {
			// The field gets a tenth of outer.width, for example 108 when the width is 1080.
			commentText.setTags(tags, outer.width / 10);
		}
	}
}
