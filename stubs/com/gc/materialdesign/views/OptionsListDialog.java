// Stand-in for the options-list dialog library (not on a registry): a title bar over a list; the show and
// dismiss animations are ignored.
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import options.OptionClickListener;

public class OptionsListDialog extends Dialog {
	private final TextView title;
	private final ListView list;

	public OptionsListDialog(Context context, String[] options) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		title = new TextView(context);
		title.setTextColor(Color.WHITE);
		title.setTextSize(18);
		int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
		title.setPadding(pad, pad, pad, pad);
		list = new ListView(context);
		list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, options));
		root.addView(title);
		root.addView(list);
		setContentView(root);
	}

	public OptionsListDialog title(String text) {
		title.setText(text);
		return this;
	}

	public OptionsListDialog titleBackgroundColor(int color) {
		title.setBackgroundColor(color);
		return this;
	}

	public OptionsListDialog showAnimation(String showAnim) {
		return this;
	}

	public OptionsListDialog dismissAnimation(String dismissAnim) {
		return this;
	}

	public void setOnOptionClickListener(OptionClickListener l) {
		list.setOnItemClickListener(l::onItemClick);
	}
}
