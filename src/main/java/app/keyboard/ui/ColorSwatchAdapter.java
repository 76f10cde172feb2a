/*
 * Supplies colour swatch cells for a grid, one per entry of the int array. Every position is
 * tinted with its own colour, including position 0. Cells are rebuilt on each getView call, with
 * 10 px padding on every side. Each swatch is a centred square whose size comes from a dimension
 * resource.
 */
package app.keyboard.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class ColorSwatchAdapter extends BaseAdapter {

	int[] colors;

	Context context = null;

	int swatchSize;

	public ColorSwatchAdapter(Context context, int[] data) {
		this.context = context;
		colors = data;

		// getDimension returns a density-scaled float, and the cast truncates it, so 47.9 becomes
		// 47 px.
		swatchSize = (int) this.context.getResources().getDimension(
				R.dimen.color_size);

	}

	@Override
	public int getCount() {
		return colors.length;
	}

	@Override
	public Object getItem(int position) {
		return colors[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		RelativeLayout colorCell = new RelativeLayout(context);
		colorCell.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		colorCell.setPadding(10, 10, 10, 10);

		final ImageView color = new ImageView(context);

		// Mutating first keeps this cell's colour from leaking into other users of the shared
		// roundrect drawable.
		GradientDrawable shape = (GradientDrawable) context.getResources()
				.getDrawable(R.drawable.roundrect).mutate();
		shape.setColor(((Integer) getItem(position)));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			color.setBackground(shape);
		} else {
			color.setBackgroundDrawable(shape);
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				swatchSize, swatchSize);

		lp.addRule(RelativeLayout.CENTER_IN_PARENT);

		color.setLayoutParams(lp);
		colorCell.addView(color);

		return colorCell;
	}

}
