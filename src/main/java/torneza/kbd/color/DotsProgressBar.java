/*
 * Draws a row of dots, one in the active colour and the rest in the inactive colour, and moves the
 * active dot back and forth by reposting a runnable on its Handler. start cancels any pending
 * tick, sets the index to -1 and posts the first tick. Each tick steps the index, asks for a
 * redraw and schedules the next tick. Attaching to a window restarts the loop.
 */
package torneza.kbd.color;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class DotsProgressBar extends View
{
	private Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float dotRadius;
	private Handler handler = new Handler();
	private Paint inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int viewHeight;
	private int viewWidth;
	private int activeIndex = 0;
	private int dotSpacing = 7;
	private int dotCount = 4;
	private int direction = 1;
	// Moves the active dot back and forth between the ends every 300 ms
	private Runnable tickRunnable = new Runnable()
	{
	public void run()
	{
		// With four dots the index runs 0, 1, 2, 3; the step to 4 becomes 2 going back, then 1 and
		// 0; the step to -1 becomes 1 going forward.
		activeIndex = activeIndex + direction;
		if (activeIndex < 0)
		{
			activeIndex = 1;
			direction = 1;
		}
		else if (activeIndex > dotCount - 1)
		{
			// With a single dot the bounce target would be -1, so the index stays at 0.
			if (dotCount - 2 < 0) {
				activeIndex = 0;
				direction = 1;
			} else {
				activeIndex = dotCount - 2;
				direction = -1;
			}
		}
		invalidate();
		handler.postDelayed(tickRunnable, 300L);
	}
	};

	public DotsProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init(context);
	}

	private void init(Context context)
	{
		this.dotRadius = 5.0f;
		this.activePaint.setStyle(Paint.Style.FILL);
		this.activePaint.setColor(getResources().getColor(R.color.dot_fill_color));
		this.inactivePaint.setStyle(Paint.Style.FILL);
		this.inactivePaint.setColor(getResources().getColor(R.color.dot_unfill_color));
		start();
	}

	public void start()
	{
		// Removing pending callbacks first stops init and onAttachedToWindow from running two
		// loops at once. With direction 1, the first tick lands on dot 0.
		this.activeIndex = -1;
		this.handler.removeCallbacks(this.tickRunnable);
		this.handler.post(this.tickRunnable);
	}

	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		start();
	}

	// A detached bar stops ticking, so the loop no longer holds the view and its context.
	protected void onDetachedFromWindow()
	{
		this.handler.removeCallbacks(this.tickRunnable);
		super.onDetachedFromWindow();
	}

	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// With width 100 and the default values, (100 - 40 - 21) / 2 = 19.5, and each later dot is
		// 2*5 + 7 = 17 px further right.
		float x = (this.viewWidth - dotRadius * this.dotCount * 2.0f - (this.dotCount - 1) * this.dotSpacing) / 2.0f;
		float y = this.viewHeight / 2;
		for (int i = 0; i < this.dotCount; i++)
		{
			Paint p = (i == this.activeIndex) ? this.activePaint : this.inactivePaint;
			canvas.drawCircle(x, y, this.dotRadius, p);
			x += 2.0F * this.dotRadius + this.dotSpacing;
		}
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		this.viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		// Height ignores heightMeasureSpec: the 5 px radius gives 10 px, plus top and bottom
		// padding.
		this.viewHeight = (int) this.dotRadius * 2 + getPaddingBottom() + getPaddingTop();
		setMeasuredDimension(this.viewWidth, this.viewHeight);
	}

	public void setDotsCount(int count)
	{
		this.dotCount = count;
	}
}
