/*
 * Backs the multi-select language list, where a row counts as selected when its
 * "<name>.<position>" key is in AppSettings.selectedLanguages. getView binds each row's text,
 * colour and check image from that list. The row's click handler toggles the key and refuses to
 * drop the last one. It then makes the newest remaining entry current and saves the list, the
 * current position, its index, the derived name and the change flag through one shared editor.
 * setLanguageName derives the name that gets saved.
 */
package app.keyboard.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;

import java.util.ArrayList;

import org.json.JSONArray;

import prefs.PreferenceKeys;

/**
 * Adapter for the language picker. Selected entries in AppSettings.selectedLanguages are stored as
 * "<name>.<position>", so the row position is part of each entry's identity.
 */
public class LanguageSelectionAdapter extends BaseAdapter{
	/**
	 * Row labels in display order; a row's index here is the position built into its selection
	 * key.
	 */
	ArrayList<String> languages;
	Context context = null;
    /**
     * One editor is shared by all click handlers, so values put into it persist only when apply or
     * commit runs.
     */
    SharedPreferences preferences = null;
	SharedPreferences.Editor preferencesEditor = null;
	private LayoutInflater inflater;

	/**
	 * Caches the row's three child views so recycled rows skip findViewById.
	 */
	static class LanguageViewHolder {
        protected ImageView checkImage;
        protected TextView textView;
        RelativeLayout rowLayout;
    }
    
	public LanguageSelectionAdapter(Context context, ArrayList<String> array) {
        this.context = context;
		languages=array;
		// Mode 0 is Context.MODE_PRIVATE.
		preferences = context.getSharedPreferences(PreferenceKeys.PREFS_NAME, 0);
        preferencesEditor = preferences.edit();
		
		inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public String getItem(int position) {
		return languages.get(position);
	}
	@Override
	public int getCount() {
		return this.languages.size();
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LanguageViewHolder holder;
		
		if(convertView == null){
			convertView = inflater.inflate(R.layout.langs_item, null);
			holder = new LanguageViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.textlang);
			holder.rowLayout = (RelativeLayout) convertView.findViewById(R.id.rl_lang);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.langselection);
			convertView.setTag(holder);
		}
		else{
			holder = (LanguageViewHolder) convertView.getTag();
		}
		
		// Both drawables are fetched again on every bind. The click handler below compares the
		// check image against these exact instances by identity, so it relies on this same call
		// having set one of them.
		final Drawable unpressed = this.context.getResources().getDrawable(R.drawable.language_list_patti_unpress);
		final Drawable pressed = this.context.getResources().getDrawable(R.drawable.language_list_patti_pressed);
		
		holder.textView.setText(this.languages.get(position));
		
		// The key includes the position, so the same name at two positions counts as two separate
		// selections.
		if(AppSettings.selectedLanguages.contains(this.languages.get(position)+"."+position)){
        	holder.textView.setTextColor(context.getResources().getColor(R.color.lang_font_sel_color));
        	holder.checkImage.setImageDrawable(pressed);
        }
        else {
        	holder.textView.setTextColor(context.getResources().getColor(R.color.lang_font_unsel_color));
        	holder.checkImage.setImageDrawable(unpressed);		
        }
		
		// A new listener is set on every bind, so it always captures the holder, position and
		// drawables of this row's latest bind.
		holder.rowLayout.setOnClickListener(new View.OnClickListener() {

			@SuppressLint("NewApi")
			@Override
			public void onClick(View v) {
				// layoutType is set to 0 here, again when one selection remains, and again before
				// saving, so the stored flg_lang_change is always 0 after a tap.
				AppSettings.layoutType = 0;
				// This is a reference comparison, not equals(). It works only because the image
				// was set to one of the two instances captured above.
				if(holder.checkImage.getDrawable() == unpressed){
					// add appends, so a newly ticked language becomes the last entry and, below,
					// the current one.
					AppSettings.selectedLanguages.add(languages.get(position) + "." + position);
					holder.checkImage.setImageDrawable(pressed);
					holder.textView.setTextColor(context.getResources().getColor(R.color.lang_font_sel_color));
				}
				else if(holder.checkImage.getDrawable() == pressed){
					holder.checkImage.setImageDrawable(unpressed);
					holder.textView.setTextColor(context.getResources().getColor(R.color.lang_font_unsel_color));
					// the last selected language cannot be deselected
					if (AppSettings.selectedLanguages.size()>1) {
						
						// remove matches by equals on the rebuilt key, so it drops exactly this
						// row's entry.
						AppSettings.selectedLanguages.remove(languages.get(position) + "." + position);		
					}
					else{
						// Restores the selected look that was cleared just above, because the only
						// remaining selection stays selected.
						holder.checkImage.setImageDrawable(pressed);
						holder.textView.setTextColor(context.getResources().getColor(R.color.lang_font_sel_color));						
					}
					
				}
			
				// saveLanguageList runs after the toggle and before the current language is
				// recomputed.
				AppSettings.saveLanguageList(context);
				if (AppSettings.selectedLanguages.size() == 1) {
					AppSettings.layoutType = 0;
					preferencesEditor.putInt("flg_lang_change", 0);				
				}
				// entries are stored as "<name>.<position>"
				String selectedlangIndex = AppSettings.selectedLanguages.get(AppSettings.selectedLanguages.size()-1).substring(AppSettings.selectedLanguages.get(AppSettings.selectedLanguages.size()-1).lastIndexOf(".")+1,AppSettings.selectedLanguages.get(AppSettings.selectedLanguages.size()-1).length());
				// The part after the last "." becomes the current language. For example "English
				// (UK).3" gives "3", which becomes 3.
				AppSettings.layoutVariant =  Integer.parseInt(selectedlangIndex);
				// This is an index into selectedLanguages, not into the language list. The most
				// recently added entry is the selected one.
				AppSettings.selectedLangIndex = AppSettings.selectedLanguages.size()-1;
				
				// This must run before the editor writes, because SelectLangName is read from the
				// dictionaryName it sets.
				setLanguageName(AppSettings.selectedLanguages.get(AppSettings.selectedLanguages.size()-1));	  			  
	    			
				AppSettings.layoutType = 0;
				// The whole list, keys with their position suffixes, is saved as a single JSON
				// array string.
				JSONArray arr = new JSONArray(AppSettings.selectedLanguages);
		        preferencesEditor.putString("SelectedLanguages", arr.toString());
		        // CurrLang holds the row position parsed from the key, while SelectLang holds the
		        // index within selectedLanguages.
		        preferencesEditor.putInt("CurrLang", Integer.parseInt(selectedlangIndex));
		        preferencesEditor.putInt("SelectLang", AppSettings.selectedLangIndex);
		        preferencesEditor.putString("SelectLangName", AppSettings.dictionaryName);
		        preferencesEditor.putInt("flg_lang_change",  AppSettings.layoutType);	 
		        // apply() writes to disk in the background, while commit() writes synchronously on
		        // this thread.
		        if (AppSettings.useApply == true) {
		        	preferencesEditor.apply();
				} else {
					preferencesEditor.commit();
				}
			}

			
		});
		return convertView;
	}
	
	// keeps the part before "(" if there is one, else before the "." of the position suffix
	private void setLanguageName(String name) {
		String where;
        if (name.contains("(")) {
            where = "(";
        } else {
            where = ".";
        }
                    
        // "English (UK).3" gives "English " with its trailing space, and "Hindi.5" gives "Hindi".
        // A name with neither character makes indexOf return -1, and substring then throws.
        AppSettings.dictionaryName = name.substring(0, name.indexOf(where, 0));
        
    }
}
