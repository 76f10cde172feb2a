/*
 * Lists language entries written as "name.number" and shows only the name part. The row at
 * AppSettings.selectedLangIndex is highlighted. A tap saves the choice in AppSettings statics and
 * shared preferences, starts loading the matching dictionary file, then asks the running IME
 * service to switch language. Because the selection lives in AppSettings, every adapter and the
 * IME see the same values.
 */
package app.keyboard.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AnimeSimpleIME;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.AppSettings;
import com.ixlefen.fonts.ikeyboard.uk.ukkeyboard.R;
import prefs.PreferenceKeys;
import dictionary.DictionaryLoadTask;

import java.io.File;
import java.util.ArrayList;

public class DictionaryPickerAdapter extends BaseAdapter {

	Context context = null;

	ArrayList<String> languages;
	SharedPreferences prefs;
	// shared pref editor
	SharedPreferences.Editor prefsEditor;

	private LayoutInflater inflater;

	public DictionaryPickerAdapter(Context context, ArrayList<String> data) {
		this.context = context;
		languages = data;

		prefs = this.context.getSharedPreferences(PreferenceKeys.PREFS_NAME,
				Context.MODE_PRIVATE);
		// One editor is reused by every click. Each click commits its own puts.
		prefsEditor = prefs.edit();

		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Loads the dictionary belonging to the selected list entry.
	 * 
	 * @param adapter the adapter that loads it
	 * @param entry the selected list entry
	 */
	static void onDictionarySelected(DictionaryPickerAdapter adapter, String entry) {
		adapter.loadDictionary(entry);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void loadDictionary(String value) {
		// strip a "(...)" suffix, or else the extension, to get the language name
		String langName = value;
		// For "English(UK).3" the name becomes "English"; for "French.2" it becomes "French". A
		// space before "(" stays part of the name.
		if (langName.contains("(")) {
			int index = langName.indexOf("(", 0);
			langName = langName.substring(0, index);
		} else {
			int index = value.indexOf(".", 0);
			if (index >= 0) {
				langName = langName.substring(0, index);
			}
		}

		// The name is stored even when no file is found, so SelectLangName later saves it either
		// way.
		AppSettings.dictionaryName = langName;
		File dictFile = new File(AppSettings.appDirectory + "/dictionaries/"
				+ langName + ".txt");

		// A missing file only skips the load. executeOnExecutor needs API 11, hence the TargetApi,
		// and lets this task run alongside other AsyncTasks.
		if (dictFile.exists()) {
			new DictionaryLoadTask(this.context)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							dictFile);
		}
	}

	static class PickerViewHolder {
		protected TextView label;
	}

	@Override
	public String getItem(int position) {
		return languages.get(position);
	}

	@Override
	public int getCount() {
		return languages.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PickerViewHolder pickerViewHolder = null;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.keypad_langs_item_green, null);
			pickerViewHolder = new PickerViewHolder();

			pickerViewHolder.label = (TextView) convertView
					.findViewById(R.id.textlang);

			convertView.setTag(pickerViewHolder);

		} else
			pickerViewHolder = (PickerViewHolder) convertView.getTag();

		// Each entry must contain a "." or lastIndexOf returns -1 and substring throws.
		// "Deutsch.4" is shown as "Deutsch".
		String onlyLangname = languages.get(position).substring(0,
				languages.get(position).lastIndexOf("."));

		pickerViewHolder.label.setText(onlyLangname);

		// Both branches set a background because recycled rows may carry the previous highlight.
		if (AppSettings.selectedLangIndex == position)
			convertView.setBackgroundResource(R.drawable.patti_bg_selected);
		else
			convertView.setBackgroundResource(R.drawable.patti_bg_unselected);

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The digits after the last "." become layoutVariant, so "Deutsch.4" gives 4. A
				// non-numeric suffix throws NumberFormatException before anything is saved.
				AppSettings.selectedLangIndex = position;

				// the part after the last "." is the language number
				AppSettings.layoutVariant=Integer
						.parseInt(languages.get(AppSettings.selectedLangIndex)
								.substring(
										languages.get(position).lastIndexOf(
												".") + 1,
										languages.get(position).length()));

				// This call must come before the putString below, because it is what sets
				// AppSettings.dictionaryName.
				onDictionarySelected(DictionaryPickerAdapter.this, languages
						.get(position));
				prefsEditor.putInt("CurrLang",
						AppSettings.layoutVariant);
				prefsEditor.putInt("SelectLang",
						AppSettings.selectedLangIndex);
				prefsEditor.putString("SelectLangName",
						AppSettings.dictionaryName);

				// The preferences, with the new name, are committed synchronously before the
				// layout switch begins.
				prefsEditor.commit();

				((AnimeSimpleIME) AnimeSimpleIME.imeService)
						.switchToChosenLanguage();

				// Rebinding all rows moves the highlight to the newly selected position.
				notifyDataSetChanged();
			}
		});

		return convertView;

	}
}
