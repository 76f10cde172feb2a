// Stand-in for the options-list dialog library's item click listener (not on a registry).
package options;

import android.view.View;
import android.widget.AdapterView;

public interface OptionClickListener {
	void onItemClick(AdapterView<?> parent, View view, int position, long id);
}
