/*
 * Toggles a like on the comment at position. With a network it animates the tapped view and calls
 * the activity's onLikeToggle; otherwise it shows the network error.
 */
package com.application.zomato.activities;

import android.view.View;

import com.application.zomato.app.AppUtils;

class LikeClickListener implements View.OnClickListener {
	final int position;
	final CommentAdapter adapter;
	
	LikeClickListener(CommentAdapter adapter, int position){
		this.adapter = adapter;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		if (AppUtils.isNetworkAvailable(adapter.activity.activity)){
			
			adapter.activity.dataHelper.animateClick(v);
			
			adapter.activity.onLikeToggle(v, position);
			
		}else{
			AppUtils.showNetworkError(false, adapter.activity.activity);
		}
	}
	
}
