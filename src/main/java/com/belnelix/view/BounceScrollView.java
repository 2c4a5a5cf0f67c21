package com.belnelix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * A ScrollView that bounces past its ends: it may scroll up to MAX_OVERSCROLL dp beyond them,
 * and springs back when let go.
 */
public class BounceScrollView extends ScrollView {

	private static final int MAX_OVERSCROLL = 100;
	private final int maxOverScroll;

	public BounceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxOverScroll = (int) (MAX_OVERSCROLL * context.getResources().getDisplayMetrics().density);
		setOverScrollMode(OVER_SCROLL_ALWAYS);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
			int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
				maxOverScrollX, maxOverScroll, isTouchEvent);
	}
}
