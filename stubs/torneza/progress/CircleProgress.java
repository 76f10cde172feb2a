// Stand-in for the circle progress view library (not on a registry): a ring, an arc for the progress and the percentage.
package torneza.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgress extends View {
	private final Paint ring = new Paint(Paint.ANTI_ALIAS_FLAG), arc = new Paint(Paint.ANTI_ALIAS_FLAG), text = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();
	private int progress;

	public CircleProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		float stroke = 6 * getResources().getDisplayMetrics().density;
		ring.setStyle(Paint.Style.STROKE);
		ring.setStrokeWidth(stroke);
		ring.setColor(Color.LTGRAY);
		arc.set(ring);
		arc.setColor(Color.rgb(0x2E, 0x7D, 0x32));
		text.setColor(Color.DKGRAY);
		text.setTextAlign(Paint.Align.CENTER);
	}

	public void setProgress(int progress) {
		this.progress = Math.max(0, Math.min(100, progress));
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float size = Math.min(getWidth(), getHeight()), half = ring.getStrokeWidth() / 2;
		float left = (getWidth() - size) / 2, top = (getHeight() - size) / 2;
		oval.set(left + half, top + half, left + size - half, top + size - half);
		canvas.drawOval(oval, ring);
		canvas.drawArc(oval, -90, 3.6f * progress, false, arc);
		text.setTextSize(size / 4);
		canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f - (text.ascent() + text.descent()) / 2, text);
	}
}
