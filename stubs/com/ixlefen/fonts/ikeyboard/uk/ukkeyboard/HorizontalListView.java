// Stand-in for the horizontal list view library (not on a registry): an AdapterView laying its items
// left to right with optional dividers, scrolled by dragging; a tap on an item calls performItemClick.
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	private Drawable divider;
	private int dividerWidth, contentWidth;
	private float downX, lastX;
	private boolean dragging;
	private final int touchSlop;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		setWillNotDraw(false);
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter a) {
		if (adapter != null) adapter.unregisterDataSetObserver(observer);
		adapter = a;
		if (adapter != null) adapter.registerDataSetObserver(observer);
		scrollTo(0, 0);
		populate();
	}

	private void populate() {
		removeAllViewsInLayout();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			addViewInLayout(child, -1, lp != null ? lp : generateDefaultLayoutParams(), true);
		}
		requestLayout();
		invalidate();
	}

	public void setDivider(Drawable d) {
		divider = d;
		invalidate();
	}

	public void setDividerWidth(int width) {
		dividerWidth = width;
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		int mode = MeasureSpec.getMode(heightSpec), size = MeasureSpec.getSize(heightSpec) - getPaddingTop() - getPaddingBottom();
		int childHeightSpec = MeasureSpec.makeMeasureSpec(Math.max(0, size), mode == MeasureSpec.EXACTLY ? mode : MeasureSpec.AT_MOST);
		int maxHeight = 0;
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getLayoutParams().width;
			child.measure(w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
			contentWidth += child.getMeasuredWidth() + (i > 0 ? dividerWidth : 0);
		}
		int height = mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightSpec) : resolveSize(maxHeight + getPaddingTop() + getPaddingBottom(), heightSpec);
		setMeasuredDimension(resolveSize(contentWidth + getPaddingLeft() + getPaddingRight(), widthSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int left = getPaddingLeft();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
			left += child.getMeasuredWidth() + dividerWidth;
		}
		scrollTo(clamp(getScrollX()), 0);
	}

	private int clamp(int x) {
		return Math.max(0, Math.min(x, contentWidth + getPaddingLeft() + getPaddingRight() - getWidth()));
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		for (int i = 0; divider != null && i < getChildCount() - 1; i++) {
			View child = getChildAt(i);
			divider.setBounds(child.getRight(), child.getTop(), child.getRight() + dividerWidth, child.getBottom());
			divider.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = lastX = e.getX();
			dragging = false;
		} else if (e.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(e.getX() - downX) > touchSlop) {
			dragging = true;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = lastX = e.getX();
				dragging = false;
				return true;
			case MotionEvent.ACTION_MOVE:
				if (dragging || Math.abs(e.getX() - downX) > touchSlop) {
					dragging = true;
					scrollTo(clamp(getScrollX() + (int) (lastX - e.getX())), 0);
				}
				lastX = e.getX();
				return true;
			case MotionEvent.ACTION_UP:
				if (!dragging) {
					int x = (int) e.getX() + getScrollX();
					for (int i = 0; i < getChildCount(); i++) {
						View child = getChildAt(i);
						if (x >= child.getLeft() && x < child.getRight()) {
							performItemClick(child, i, adapter.getItemId(i));
							break;
						}
					}
				}
				return true;
		}
		return super.onTouchEvent(e);
	}
}
