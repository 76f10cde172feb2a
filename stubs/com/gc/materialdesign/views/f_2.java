// Stand-in for the options-list dialog library (obfuscated name, not on a registry): a title bar over a list.
// x = title, y = title background colour, h/c = show/dismiss animation (ignored), w = item click listener.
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

public class f_2 extends Dialog {
	private final TextView title;
	private final ListView list;

	public f_2(Context context, String[] options) {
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

	public f_2 x(String text) {
		title.setText(text);
		return this;
	}

	public f_2 y(int color) {
		title.setBackgroundColor(color);
		return this;
	}

	public f_2 h(String showAnim) {
		return this;
	}

	public f_2 c(String dismissAnim) {
		return this;
	}

	public void w(OptionClickListener l) {
		list.setOnItemClickListener(l::onItemClick);
	}
}
