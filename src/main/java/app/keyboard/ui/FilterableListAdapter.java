/*
 * Shows a list of strings as tappable rows and narrows it to the entries that start with the typed
 * text, ignoring case. At first the full list and the shown subset are the same list object. The
 * filter scans the full list, swaps in a new subset, then asks the list view to redraw. Tapping a
 * row commits its text through AnimeSimpleIME.commitSuggestion. An empty result asks the running
 * input service to show its empty-template state.
 */
package app.keyboard.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeSimpleIME;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.util.ArrayList;
import java.util.Locale;

public class FilterableListAdapter extends BaseAdapter implements Filterable {
    /**
     * Full source list that the filter searches; the constructor replaces this default with the
     * caller's list.
     */
    ArrayList<String> items = new ArrayList();
    /**
     * Rows currently shown; getCount, getItem and getView all read this, so positions refer to the
     * filtered subset and not to items.
     */
    private ArrayList<String> filteredItems = new ArrayList();
    private LayoutInflater inflater;
    public ListFilter filter;

    /**
     * Caches a row's views as the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ItemViewHolder {
        TextView label;
        LinearLayout container;

        ItemViewHolder() {
        }
    }

    public FilterableListAdapter(Context context, ArrayList<String> array) {
        this.items = array;
        // Both fields point to the same list until the first filter result is published, so every
        // item is shown before any filtering.
        this.filteredItems = array;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.filter = new ListFilter();
    }

    @Override
    public String getItem(int position) {
        return this.filteredItems.get(position);
    }

    @Override
    public int getCount() {
        return this.filteredItems.size();
    }

    @Override
    public Filter getFilter() {
        return this.filter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated and its
        // views are cached; otherwise the cached holder is reused.
        if (convertView == null) {
            holder = new ItemViewHolder();
            convertView = inflater.inflate(R.layout.templatestring_item_green, null);
            holder.label = (TextView) convertView.findViewById(R.id.textView1);
            holder.container = (LinearLayout) convertView.findViewById(R.id.llItem);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.label.setText(this.filteredItems.get(position));
        // A new listener is set on every bind because a recycled row still carries the one from
        // its previous position. The listener calls getItem when clicked, so it reads whatever
        // filtered list is current at that moment.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimeSimpleIME.commitSuggestion(FilterableListAdapter.this.getItem(position));
            }
        });
        return convertView;
    }

    private class ListFilter extends Filter {
        private ListFilter() {
        }

        /**
         * Android runs this on a worker thread and then passes its result to publishResults on the
         * UI thread.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // For example, the constraint " He" becomes "he"; with the items Hello, help me and
            // Hi, the matches are Hello and help me, kept in source order. Only one leading space
            // is stripped, and an empty prefix matches every item.
            String prefixString = constraint.toString().toLowerCase(Locale.US);
            if (prefixString.startsWith(" ")) {
                prefixString = prefixString.substring(1, prefixString.length());
            }
            // Filtering also stores the cleaned prefix in AppSettings.composingWord.
            AppSettings.composingWord = prefixString;
            FilterResults results = new FilterResults();
            ArrayList<String> list = FilterableListAdapter.this.items;
            int count = list.size();
            ArrayList<String> matches = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                String str = list.get(i);
                if (str.toLowerCase(Locale.US).startsWith(prefixString)) {
                    matches.add(str);
                }
            }
            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        @SuppressWarnings("unchecked")
		protected void publishResults(CharSequence constraint, FilterResults results) {
            // The result list replaces the shown list outright, so filtering never modifies items
            // itself.
            FilterableListAdapter.this.filteredItems = (ArrayList) results.values;
            // When nothing matches, the empty-template message is shown.
            if (FilterableListAdapter.this.filteredItems.size() == 0) {
                ((AnimeSimpleIME) AnimeSimpleIME.imeService).showTemplateEmptyState();
            }
            FilterableListAdapter.this.notifyDataSetChanged();
        }
    }
}
