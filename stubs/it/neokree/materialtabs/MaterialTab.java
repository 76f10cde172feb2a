// Stand-in for MaterialTabs' MaterialTab (it.neokree:MaterialTabs): one clickable text tab.
package it.neokree.materialtabs;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class MaterialTab {
	final TextView view;
	MaterialTabListener listener;
	int position;

	MaterialTab(Context context) {
		view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setPadding(8, 0, 8, 0);
	}

	public MaterialTab setText(CharSequence text) {
		view.setText(text);
		return this;
	}

	public MaterialTab setTabListener(MaterialTabListener l) {
		listener = l;
		return this;
	}

	public int getPosition() {
		return position;
	}
}
