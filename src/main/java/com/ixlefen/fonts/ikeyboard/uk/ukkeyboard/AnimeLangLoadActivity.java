/*
 * Language picker screen. It shows a grid of language names through LanguageSelectionAdapter and a
 * bottom banner ad, hidden when the ad id equals "ABC". If the selected-language list is empty, it
 * is seeded and saved first. The confirm button loads the dictionary file for the current
 * selection in a DictionaryLoadTask and then closes the screen.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;

import app.ads.AdPreferences;
import app.ads.BannerAdManager;
import app.keyboard.ui.LanguageSelectionAdapter;
import dictionary.DictionaryLoadTask;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class AnimeLangLoadActivity extends Activity {

	FrameLayout bottomBanner;
	BannerAdManager adHelper;

	GridView langGrid;

	/**
	 * Names shown in the grid, in the order the adapter receives them.
	 */
	ArrayList<String> languages = new ArrayList<String>();

	/**
	 * Appends without clearing, so each call adds the whole list again; onCreate calls it once.
	 */
	public void populateLanguages() {
		languages.add("English");
		languages.add("English(AZERTY)");
		languages.add("English(QWERTZ)");
		languages.add("Arabic");
		languages.add("Bulgarian");
		languages.add("Catalan");
		languages.add("Croatian");
		languages.add("Czech");
		languages.add("Danish");
		languages.add("Dutch");
		languages.add("Dutch(Belgi\u00eb)");
		languages.add("French");
		languages.add("Finnish");
		languages.add("Georgian");
		languages.add("German");
		languages.add("Greek");
		languages.add("Hebrew");
		languages.add("Hindi");
		languages.add("Hungarian");
		languages.add("Indonesian");
		languages.add("Italian");
		languages.add("Japanese");
		languages.add("Korean");
		languages.add("Korean(\uD55C\uAD6D\uC5B4)");
		languages.add("Lithuanian");
		languages.add("Malay");
		languages.add("Norwegian");
		languages.add("Persian");
		languages.add("Polish");
		languages.add("Portuguese");
		languages.add("Romanian");
		languages.add("Russian");
		languages.add("Serbian");
		languages.add("Spanish");
		languages.add("Slovak");
		languages.add("Swedish");
		languages.add("Tagalog");
		languages.add("Thai");
		languages.add("Turkish");
		languages.add("Turkish(F key)");
		languages.add("Ukrainian");
		languages.add("Urdu");
		languages.add("Vietnamese");
		languages.add("\u5009\u9821");
		languages.add("\u6ce8\u97f3");
		languages.add("\u901F\u9821");
		languages.add("Belarusian");
		languages.add("Estonian");
		languages.add("Icelandic");
		languages.add("Kirghiz");
		languages.add("Latvian");
		languages.add("Macedonain");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		setContentView(R.layout.activity_load_lang_green);

		AdPreferences adsHelper = new AdPreferences();
		adHelper = new BannerAdManager(getApplicationContext(), this);
		adHelper.loadAdIdFromPrefs();
		bottomBanner = (FrameLayout) findViewById(R.id.Bottom_Banner);
		// With the id "ABC" no banner loads and its container is hidden.
		if (!adHelper.getAdId().equals("ABC"))
			adHelper.loadBanner(this, bottomBanner, adHelper.getAdId());
		else {
			bottomBanner.setVisibility(View.GONE);
		}

		findViewById(R.id.BackButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {
			@SuppressLint("NewApi")
			@Override
			public void onClick(View arg0) {
				try {
					// selectedLangIndex must be a valid index into selectedLanguages.
					String lang = AppSettings.selectedLanguages
							.get(AppSettings.selectedLangIndex);

					// Entries are stored as "Name.index" or "Name(variant).index". Cutting at "("
					// or else at "." gives the base name, e.g. "English(AZERTY).1" and "English.0"
					// both give "English".
					String lang_short = lang.substring(
							0,
							lang.contains("(") ? lang.indexOf("(", 0) : lang
									.indexOf(".", 0));

					// For example, appDirectory/dictionaries/English.txt. A missing file skips
					// loading.
					File langFile = new File(AppSettings.appDirectory + "/dictionaries/"
							+ lang_short + ".txt");

					if (langFile.exists()) {
						DictionaryLoadTask task = null;

						// The task runs with the application context, so it can keep working after
						// this screen closes.
						if (AppSettings.useThreadPool) {
							task = new DictionaryLoadTask(
									getApplicationContext());
							task.executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR, langFile);
						} else {
							task = new DictionaryLoadTask(
									getApplicationContext());
							task.execute(langFile);
						}
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				// Closes the screen whether or not a dictionary file was found.
				onBackPressed();
			}
		});

		// Seeds three English layouts in "Name.index" form and saves them, so the selection lookup
		// has entries.
		if (AppSettings.selectedLanguages.size() <= 0) {
			AppSettings.selectedLanguages
					.add("English.0");
			AppSettings.selectedLanguages
					.add("English(AZERTY).1");
			AppSettings.selectedLanguages
					.add("English(QWERTZ).2");
			AppSettings.saveLanguageList(this);
		}

		langGrid = (GridView) findViewById(R.id.listlang);
		populateLanguages();
		LanguageSelectionAdapter adapter = new LanguageSelectionAdapter(this, languages);
		langGrid.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
