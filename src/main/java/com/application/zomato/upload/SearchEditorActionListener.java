/*
 * Handles the search key in TagShare's restaurant search box. It hides the no-results view and the
 * list, shows progress, closes the keyboard, resets pendingCount to 0, stores the typed text as
 * restaurantQuery and starts a RestaurantSearchTask with it. Returning true marks the search
 * action as handled; any other action returns false so default handling applies.
 */
package com.application.zomato.upload;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.application.zomato.R;

class SearchEditorActionListener implements TextView.OnEditorActionListener {
	final TagShare tagShare;

	SearchEditorActionListener(TagShare tagShare) {
		this.tagShare = tagShare;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH) {
			tagShare.findViewById(R.id.no_results_container).setVisibility(
					View.GONE);
			tagShare.listView.setVisibility(View.GONE);
			tagShare.findViewById(R.id.progress_container).setVisibility(
					View.VISIBLE);
			InputMethodManager inputManager = (InputMethodManager) tagShare
					.getApplicationContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			inputManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			tagShare.pendingCount = 0;
			tagShare.restaurantQuery= v.getText().toString();
			new RestaurantSearchTask(tagShare)
			.execute(tagShare.restaurantQuery);
			return true;
		}
		return false;
	}

}
