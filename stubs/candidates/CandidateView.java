// Stand-in for the emoji panel library (not on a registry): a grid of common emoji over a row
// holding the backspace button (id emojis_backspace); a tap on an emoji calls the listener.
package candidates;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import candidatemodel.Candidate;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

public class CandidateView {
	public static class DefaultCallback {
	}

	private static final int[] EXTRA = {0x1F44D, 0x1F44E, 0x1F44F, 0x1F64F, 0x1F4AA, 0x1F496, 0x1F494, 0x1F525, 0x1F389, 0x2B50, 0x1F339, 0x1F338};
	private final LinearLayout root;
	private boolean suggestionsEnabled;
	private CandidateCallbacks.Listener listener;
	private DefaultCallback callback;

	public CandidateView(View rootView, Context context, boolean suggestionsEnabled) {
		this.suggestionsEnabled = suggestionsEnabled;
		final List<Candidate> items = new ArrayList<>();
		for (int cp = 0x1F600; cp <= 0x1F637; cp++) items.add(new Candidate(new String(Character.toChars(cp))));
		for (int cp : EXTRA) items.add(new Candidate(new String(Character.toChars(cp))));
		GridView grid = new GridView(context);
		grid.setNumColumns(GridView.AUTO_FIT);
		grid.setColumnWidth((int) (44 * context.getResources().getDisplayMetrics().density));
		grid.setAdapter(new ArrayAdapter<Candidate>(context, android.R.layout.simple_list_item_1, items) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setGravity(Gravity.CENTER);
				v.setTextSize(24);
				return v;
			}
		});
		grid.setOnItemClickListener((parent, view, position, id) -> {
			if (listener != null) listener.onCandidateSelected(items.get(position));
		});
		ImageButton backspace = new ImageButton(context);
		backspace.setId(R.id.emojis_backspace);
		backspace.setImageResource(android.R.drawable.ic_input_delete);
		root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.gravity = Gravity.END;
		root.addView(backspace, lp);
	}

	public void setSuggestionsEnabled(boolean enabled) {
		suggestionsEnabled = enabled;
	}

	public View getView() {
		return root;
	}

	public void setCandidateListener(CandidateCallbacks.Listener l) {
		listener = l;
	}

	public void setCallback(DefaultCallback cb) {
		callback = cb;
	}
}
