/*
 * Binds DictionaryItem rows to recycled views, with the looked-up child views cached in each row's
 * tag. The hosting Activity handles each tap, so it must be either a DictionaryLoad or an
 * OnItemClickListener.
 */
package app.keyboard.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;
import com.gc.materialdesign.views.RippleView;

import java.util.ArrayList;

import torneza.Dictionary.DictionaryLoad;

/**
 * Lists dictionaries with an icon showing whether each one is available. Tapping a row passes the
 * item and its position to the hosting DictionaryLoad's downloadDictionary, or to the other
 * activity's onItemClick.
 */
public class DictionaryListAdapter extends BaseAdapter {

	Activity activity;
	ArrayList<DictionaryItem> items = new ArrayList<DictionaryItem>();

	public DictionaryListAdapter(Activity activity,
			ArrayList<DictionaryItem> items) {
		this.activity = activity;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, final ViewGroup parent) {
		DictionaryViewHolder holder;

		// Only a newly inflated row looks up its child views. A recycled row gets its holder back
		// from the tag.
		if (view == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			view = inflater.inflate(R.layout.dict_item_green, null);

			holder = new DictionaryViewHolder();
			holder.icon = (ImageView) view.findViewById(R.id.imageView1);
			holder.title = (TextView) view.findViewById(R.id.textView1);
			RelativeLayout rl_item = (RelativeLayout) view
					.findViewById(R.id.rl_item);

			holder.ripple = (RippleView) view.findViewById(R.id.llm);
			view.setTag(holder);
		} else {
			holder = (DictionaryViewHolder) view.getTag();
		}

		final DictionaryItem item = (DictionaryItem) getItem(position);
		// Both branches set the icon because a recycled row may still show the previous item's
		// icon.
		if (item.available == true) {
			holder.icon.setBackgroundResource(R.drawable.ic_available);
		} else {
			holder.icon.setBackgroundResource(R.drawable.ic_download);
		}

		holder.title.setText(item.name);

		// The listener is replaced on every bind, so a recycled row reports its current item and
		// position rather than the ones it first showed.
		holder.ripple.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In the else branch the cast throws ClassCastException unless the activity
				// implements OnItemClickListener and parent is an AdapterView. The position is
				// also passed as the id, which matches getItemId.
				if (activity instanceof DictionaryLoad)
					((DictionaryLoad) activity).downloadDictionary(item, v, position);
				else
					((AdapterView.OnItemClickListener) activity).onItemClick((AdapterView<?>) parent, v, position, position);
			}
		});

		return view;
	}

	private class DictionaryViewHolder {
		ImageView icon;
		TextView title;
		RippleView ripple;
	}

}
