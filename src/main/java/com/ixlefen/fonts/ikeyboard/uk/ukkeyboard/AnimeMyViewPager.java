/*
 * ViewPager whose swipe paging can be switched off with setBlockSwipe. While blocked, it never
 * intercepts touch streams from its child views; pages can still be changed through
 * setCurrentItem.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class AnimeMyViewPager extends ViewPager {

	public AnimeMyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	// When true, touch events are not intercepted, so swiping between pages is disabled
	private boolean blockSwipe = false;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		if (blockSwipe == true) {
			return false;
		} else {
			return super.onInterceptTouchEvent(ev);
		}
	}

	public void setBlockSwipe(boolean blockSwipe) {
		this.blockSwipe = blockSwipe;
	}

}
