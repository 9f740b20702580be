/*
 * Gives pages a parallax effect by shifting the child with childViewId against the swipe. For
 * example, a 1000 px page with widthFactor 0.5 at position 0.4 moves the child by -200 px.
 */
package com.application.zomato.gallery;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ParallaxPageTransformer implements ViewPager.PageTransformer {

	float	widthFactor, extraOffset;

	int		childViewId;

	public ParallaxPageTransformer(float widthFactor, float extraOffset, int childViewId) {
		this.widthFactor = widthFactor;
		this.extraOffset = extraOffset;
		this.childViewId = childViewId;
	}

	@Override
	public void transformPage(View view, float position) {

		final float width = view.getWidth() * widthFactor;
		
		View parallaxView = view.findViewById(childViewId);

		if (parallaxView != null) {
			parallaxView.setTranslationX(width * position * -1);
		}
		
		final float extra = width * extraOffset;
	}
}
