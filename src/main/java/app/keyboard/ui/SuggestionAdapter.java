/*
 * Backs a row of suggestion hints, with one emoji-capable text view for each entry, read directly
 * from the list passed in. Row views are recycled through a holder kept as each view's tag. Color
 * and size come from AppSettings only when a row is first inflated. Layout, padding, text and
 * background are reapplied on every bind.
 */
package app.keyboard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.util.ArrayList;

import torneza.adapter.AnimeEmojiTextView;

public class SuggestionAdapter extends BaseAdapter {
	/**
	 * The caller's list is held directly, and the count and items are read from it on each call.
	 */
	ArrayList<String> hints;
	private LayoutInflater inflater;
	static class SuggestionViewHolder {
		protected AnimeEmojiTextView textView;
	}

	public SuggestionAdapter(Context context, ArrayList<String> array, int heightPixels, int widthPixels) {
		hints = array;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public String getItem(int position) {
		return this.hints.get(position);
	}

	@Override
	public int getCount() {
		return this.hints.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressLint("ResourceAsColor")
	public View getView(int position, View convertView, ViewGroup parent) {
		SuggestionViewHolder holder;
		if (convertView != null) {
			holder = (SuggestionViewHolder) convertView.getTag();
		} else {
			convertView = inflater.inflate(R.layout.hint_sugg_item, null);
			holder = new SuggestionViewHolder();
			holder.textView = (AnimeEmojiTextView) convertView.findViewById(R.id.hint_item);
			// Color and size are set only here, so a recycled row keeps the AppSettings values it
			// had when it was first inflated.
			holder.textView.setTextColor(AppSettings.hintTextColor);
			holder.textView.setTextSize(AppSettings.hintTextSize);
			convertView.setTag(holder);
		}
		// The width wraps the text and the height fills the row. They are reset on every bind.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		holder.textView.setLayoutParams(lp);
		// Padding values are in pixels: 18 on the left and right, and none on the top and bottom.
		holder.textView.setPadding(18, 0, 18, 0);
		holder.textView.setText(this.hints.get(position));
		// The background is cleared to transparent on every bind, whether the row is new or
		// recycled.
		convertView.setBackgroundColor(Color.TRANSPARENT);
		return convertView;
	}
}
