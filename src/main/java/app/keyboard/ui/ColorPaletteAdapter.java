/*
 * Supplies colour cells for a palette grid from an int array of colours, one cell per entry.
 * getView builds a new cell on every call and never reuses convertView. Position 0 shows a fixed
 * selector drawable instead of its colour. Every other position tints its own copy of a
 * rounded-rectangle drawable with colors[position]. Each swatch is a square of swatchSize pixels,
 * centred in a cell that spans the full column width.
 */
package app.keyboard.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class ColorPaletteAdapter extends BaseAdapter {

	int[] colors;

	Context context = null;

	int swatchSize;

	public ColorPaletteAdapter(Context context, int[] data) {
		this.context = context;
		colors = data;

		// The 50 dp size is converted to pixels once here, so getView can reuse the same value for
		// every cell.
		swatchSize = AppSettings.dpToPx(context, 50);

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
		colorCell.setPadding(5, 0, 5, 0);

		final ImageView color = new ImageView(context);
		final ImageView bg = new ImageButton(context);
		bg.setBackgroundResource(R.drawable.select_font);

		// Position 0 never reads colors[0], so that entry's colour is never shown.
		if (position == 0) {
			color.setBackgroundResource(R.drawable.custome_selector);

		} else {
			// mutate() gives this cell its own drawable state, so setColor does not recolour other
			// views loaded from the same resource.
			GradientDrawable shape = (GradientDrawable) context.getResources()
					.getDrawable(R.drawable.round_rect).mutate();
			shape.setColor(((Integer) getItem(position)));
			// setBackground exists only from API 16, so older devices use the deprecated
			// setBackgroundDrawable.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				color.setBackground(shape);
			} else {
				color.setBackgroundDrawable(shape);
			}
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		bg.setLayoutParams(lp);
		lp = new RelativeLayout.LayoutParams(swatchSize, swatchSize);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		color.setLayoutParams(lp);
		colorCell.addView(color);

		return colorCell;
	}

}
