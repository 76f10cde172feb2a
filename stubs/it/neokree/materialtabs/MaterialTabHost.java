// Stand-in for MaterialTabs' MaterialTabHost (it.neokree:MaterialTabs): a row of tabs; a click selects one.
package it.neokree.materialtabs;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class MaterialTabHost extends LinearLayout {
	private final List<MaterialTab> tabs = new ArrayList<>();
	private int selected = -1;

	public MaterialTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public MaterialTab newTab() {
		return new MaterialTab(getContext());
	}

	public void addTab(final MaterialTab tab) {
		tab.position = tabs.size();
		tabs.add(tab);
		tab.view.setOnClickListener(v -> {
			if (tab.position == selected) {
				if (tab.listener != null) tab.listener.onTabReselected(tab);
				return;
			}
			MaterialTab old = selected >= 0 ? tabs.get(selected) : null;
			setSelectedNavigationItem(tab.position);
			if (old != null && old.listener != null) old.listener.onTabUnselected(old);
			if (tab.listener != null) tab.listener.onTabSelected(tab);
		});
		addView(tab.view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		if (selected < 0) setSelectedNavigationItem(0);
	}

	public void setSelectedNavigationItem(int position) {
		if (position < 0 || position >= tabs.size()) return;
		selected = position;
		for (MaterialTab t : tabs) {
			boolean on = t.position == position;
			t.view.setSelected(on);
			t.view.setTypeface(null, on ? Typeface.BOLD : Typeface.NORMAL);
			t.view.setAlpha(on ? 1f : 0.6f);
		}
	}
}
