/*
 * Backs a list of font-style names, drawing each row in its own typeface and marking the row whose
 * position equals AppSettings.fontIndex. getView binds a new or recycled row through a view
 * holder. Each row's click handler writes the position to shared preferences, updates fontIndex
 * and calls notifyDataSetChanged, so every visible row rebinds with the new highlight. The static
 * AppSettings fields and the single preference editor are state shared between binding and
 * clicking.
 */
package app.keyboard.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;
import prefs.PreferenceKeys;

import java.util.ArrayList;

/**
 * Each row selects a font style. Tapping a row saves its position as "CurrFontStyle" and sets
 * AppSettings.fontIndex to match.
 */
public class FontStyleListAdapter extends BaseAdapter {

	Context context = null;

	Typeface typeface;

	SharedPreferences prefs;
	// shared pref editor
	SharedPreferences.Editor prefsEditor;

	ArrayList<String> styleNames;

	private LayoutInflater inflater;

	public FontStyleListAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		styleNames = data;

		// Preferences and a single editor are opened once and shared by every row's click handler.
		prefs = this.context.getSharedPreferences(PreferenceKeys.PREFS_NAME,
				Context.MODE_PRIVATE);
		prefsEditor = prefs.edit();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Caches the three child views of one row, so a recycled row skips the findViewById lookups.
	 */
	static class StyleViewHolder {
		protected TextView label;
		protected ImageView checkImage;
		RelativeLayout row;
	}

	@Override
	public String getItem(int position) {
		return styleNames.get(position);
	}

	@Override
	public int getCount() {
		return styleNames.size();
	}

	@Override
	public long getItemId(int position) {
		// Ids are plain positions, so they change if styleNames is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		StyleViewHolder holder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.font_item, null);
			holder = new StyleViewHolder();

			holder.label = (TextView) convertView.findViewById(R.id.textlang);
			holder.row = (RelativeLayout) convertView.findViewById(R.id.rlLang);

			holder.checkImage = (ImageView) convertView
					.findViewById(R.id.langselection);

			// The holder is stored on the row so the else branch can fetch it when the list hands
			// the same view back.
			convertView.setTag(holder);

		} else
			holder = (StyleViewHolder) convertView.getTag();

		// Position 0 keeps the default typeface. Other rows index AppSettings.fontAssets by
		// position, so the array must be at least as long as styleNames.
		if (position == 0) {

			holder.label.setTypeface(Typeface.DEFAULT);

		} else {
			// A new Typeface is loaded from the asset on every bind of a non-zero row.
			typeface = Typeface.createFromAsset(this.context.getAssets(),
					AppSettings.fontAssets[position]);
			holder.label.setTypeface(typeface);
		}

		holder.label.setText(styleNames.get(position));

		// The row matching fontIndex shows the pressed check image and colour, and all other rows
		// show the unpressed ones.
		if (AppSettings.fontIndex == position) {
			holder.label.setTextColor(this.context.getResources().getColor(
					R.color.lang_font_sel_color));
			holder.checkImage
					.setImageResource(R.drawable.language_list_patti_pressed);
		} else {
			holder.label.setTextColor(this.context.getResources().getColor(
					R.color.lang_font_unsel_color));
			holder.checkImage
					.setImageResource(R.drawable.language_list_patti_unpress);
		}

		// The in-memory style is updated after the write, and notifyDataSetChanged then redraws
		// every visible row so the highlight moves.
		holder.row.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// styleChanged is cleared on every tap, even when the tapped row is already the
				// selected one.
				AppSettings.styleChanged = 0;

				// The position is stored rather than the name, so a saved value names the same
				// style only while the list order stays fixed.
				prefsEditor.putInt("CurrFontStyle", position);

				// apply() writes in the background. commit() blocks until the write finishes.
				if (AppSettings.useApply) {
					prefsEditor.apply();
				} else
					prefsEditor.commit();

				AppSettings.fontIndex = position;
				notifyDataSetChanged();
			}
		});

		return convertView;

	}
}
