package com.belnelix.Utils;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Moves the view with the given id inside each page slower than the page itself, and shrinks the
 * pages that are off centre by the border, in pixels.
 */
public class ParallaxPagerTransformer implements ViewPager.PageTransformer {

	private static final float SPEED = 0.2f;
	private final int id;
	private int border = 0;

	public ParallaxPagerTransformer(int id) {
		this.id = id;
	}

	public void setBorder(int border) {
		this.border = border;
	}

	@Override
	public void transformPage(View page, float position) {
		View parallaxView = page.findViewById(id);
		if (parallaxView == null || position <= -1 || position >= 1) {
			return;
		}
		parallaxView.setTranslationX(-(position * parallaxView.getWidth() * SPEED));
		float scale = 1;
		if (position != 0 && page.getWidth() > 0) {
			scale = (page.getWidth() - border) / (float) page.getWidth();
		}
		page.setScaleX(scale);
		page.setScaleY(scale);
	}
}
