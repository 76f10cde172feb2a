/*
 * Binds a grid of layout buttons: positions 0 to 4 get the drawables lay1 to lay5. A tap on a
 * button asks the running IME service to switch to the panel with that position. Rows are
 * recycled, with each button cached in its row's tag.
 */
package app.keyboard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeSimpleIME;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.util.ArrayList;

public class LayoutGridAdapter extends BaseAdapter {
	Context context = null;

	ArrayList<String> labels;
	private LayoutInflater inflater;

	public LayoutGridAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		labels = data;

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	// Define ViewHolder Class for Views
	static class ButtonViewHolder {
		protected Button button;
	}

	@Override
	public String getItem(int position) {
		return labels.get(position);
	}

	@Override
	public int getCount() {
		return labels.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ButtonViewHolder buttonViewHolder = null;

		// Only newly inflated cells look up the button. Recycled cells reuse the holder from the
		// tag.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.cutom_grid_item_green, null);
			buttonViewHolder = new ButtonViewHolder();

			buttonViewHolder.button = (Button) convertView
					.findViewById(R.id.GridItemButton);

			convertView.setTag(buttonViewHolder);

		} else
			buttonViewHolder = (ButtonViewHolder) convertView.getTag();

		// A position above 4 matches no case, so its button keeps its current background. That is
		// the default from the layout, or the image left by a recycled cell.
		switch (position) {
		case 0:
			buttonViewHolder.button.setBackgroundResource(R.drawable.lay1);
			break;
		case 1:
			buttonViewHolder.button.setBackgroundResource(R.drawable.lay2);
			break;
		case 2:
			buttonViewHolder.button.setBackgroundResource(R.drawable.lay3);
			break;
		case 3:
			buttonViewHolder.button.setBackgroundResource(R.drawable.lay4);
			break;
		case 4:
			buttonViewHolder.button.setBackgroundResource(R.drawable.lay5);
			break;
		}

		// The listener is set on every bind, so a recycled button passes its current position. It
		// needs AnimeSimpleIME.imeService to be set to an AnimeSimpleIME when tapped, or the call
		// fails.
		buttonViewHolder.button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				((AnimeSimpleIME)AnimeSimpleIME.imeService).switchPanel(position);
			}
		});
		return convertView;

	}

}
