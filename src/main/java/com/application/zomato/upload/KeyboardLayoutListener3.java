package com.application.zomato.upload;

import android.view.View;
import android.view.ViewTreeObserver;

import com.application.zomato.R;
import com.application.zomato.app.AppUtils;

/**
 * Detects the soft keyboard from the root height minus this view's height and a 48dp bar.
 */
class KeyboardLayoutListener3 implements ViewTreeObserver.OnGlobalLayoutListener {

	final TagShare tagShare;
	final View rootView;

	KeyboardLayoutListener3(TagShare tagShare, View rootView) {
		this.tagShare = tagShare;
		this.rootView = rootView;
	}

	@Override
	public void onGlobalLayout() {
		int heightDiff = rootView.getRootView().getHeight()
				- rootView.getHeight()
				- (int) tagShare.getResources().getDimension(R.dimen.height48);
		// A gap above 100 px is taken as a keyboard; smaller gaps come from system bars.
		if (heightDiff > 100) { // if more than 100 pixels, its probably a
								// keyboard...

			// KeyBoard UP
			if (!tagShare.fromReview
					&& tagShare.findViewById(R.id.who_were_you_with_editText)
							.hasFocus() && tagShare.captionEnabled) {
				AppUtils.log("TagShare",
						"Keyboard Up");
				// Scrolls to the bottom; captionEnabled allows this
				// only once per keyboard showing.
				tagShare.scrollView.fullScroll(View.FOCUS_DOWN);

				tagShare.captionEnabled = false;
			}

		}

		else {
			// KeyBoard Down
			AppUtils.log("TagShare",
					"Keyboard Down");

			if (!tagShare.fromReview) {
				tagShare.captionEnabled = true;
			}

			// hide the horizontal scroll bar
			if (tagShare.findViewById(R.id.horiz_scroll) != null
					&& tagShare.findViewById(R.id.horiz_scroll).getVisibility() == View.VISIBLE) {
				tagShare.findViewById(R.id.horiz_scroll).setVisibility(View.GONE);
			}
		}
	}
}
