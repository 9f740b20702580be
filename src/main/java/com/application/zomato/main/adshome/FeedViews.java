/*
 * Holds the fragment's progress, list, empty-state and coach-mark views, looked up once from the
 * inflated root in the constructor. The passed view must contain these ids, and the casts assume
 * each id has the declared type; findViewById returns null for any that is absent.
 */
package com.application.zomato.main.adshome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.application.zomato.R;
import com.zomato.ui.android.EmptyStates.NoContentView;
import com.zomato.ui.android.IconFonts.IconFont;
import com.zomato.ui.android.TextViews.ZTextView;

class FeedViews {

	final AdsHomeFragment fragment;

	View progressView;
	RecyclerView adsRecyclerView;
	NoContentView noContentView;
	LinearLayout floatingCoachmark;
	IconFont coachmarkIcon;
	ZTextView coachmarkTitle;
	ZTextView coachmarkContent;

	FeedViews(AdsHomeFragment f, View v) {
		fragment = f;
		initializeViews(v);
	}

	private void initializeViews(View v) {
		progressView = v.findViewById(R.id.progress_view);
		adsRecyclerView = (RecyclerView) v.findViewById(R.id.ads_recycler_view);
		noContentView = (NoContentView) v.findViewById(R.id.no_content_layout);
		floatingCoachmark = (LinearLayout) v.findViewById(R.id.floating_coachmark);
		coachmarkIcon = (IconFont) v.findViewById(R.id.coachmark_icon);
		coachmarkTitle = (ZTextView) v.findViewById(R.id.coachmark_title);
		coachmarkContent = (ZTextView) v.findViewById(R.id.coachmark_content);
	}
}
