/*
 * Binds font names to recycled rows, caching each row's label and box in its tag. Each label is
 * drawn in the font it names. The row matching AppSettings.fontIndex gets the highlighted box and
 * text colour. The font list and AppSettings.fontAssets are matched only by position.
 */
package app.keyboard.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.util.ArrayList;

/**
 * Lists font styles. Position 0 uses the system default typeface, and every other row loads
 * AppSettings.fontAssets[position], so that array must cover every row.
 */
public class FontListAdapter extends BaseAdapter {

	Context context = null;

	ArrayList<String> fontNames;
	private LayoutInflater inflater;

	Typeface typeface;

	public FontListAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		fontNames = data;

		AppSettings.dpToPx(context, 50);

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return fontNames.size();
	}

	@Override
	public Object getItem(int position) {
		return fontNames.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private class FontViewHolder {
		TextView label;
		FrameLayout box;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View row = convertView;
		FontViewHolder holder = null;

		// Only newly inflated rows look up their views. Recycled rows reuse the holder from their
		// tag.
		if (row == null) {
			row = inflater.inflate(R.layout.font_list_item, null);
			holder = new FontViewHolder();
			holder.label = (TextView) row.findViewById(R.id.Text);
			ImageView img = (ImageView) row.findViewById(R.id.selected);
			holder.box = (FrameLayout) row.findViewById(R.id.box);

			row.setTag(holder);

		} else {
			holder = (FontViewHolder) row.getTag();
		}

		if (position == 0) {
			holder.label.setTypeface(Typeface.DEFAULT);

		} else {
			// The typeface is loaded from assets on every bind. The field keeps only the most
			// recent one.
			typeface = Typeface.createFromAsset(context.getAssets(),
					AppSettings.fontAssets[position]);
			holder.label.setTypeface(typeface);
		}

		// Only the row whose index equals AppSettings.fontIndex gets the pressed box and
		// the selected colour.
		if (AppSettings.fontIndex == position) {
			holder.box.setBackgroundResource(R.drawable.font_box_presed);
			holder.label.setTextColor(context.getResources().getColor(
					R.color.font_sel_color));
		} else {
			// The unselected branch resets both box and colour, so a recycled highlighted row does
			// not keep its highlight.
			holder.box.setBackgroundResource(R.drawable.font_box);
			holder.label.setTextColor(context.getResources().getColor(
					R.color.font_unsel_color));
		}

		return row;
	}

}
