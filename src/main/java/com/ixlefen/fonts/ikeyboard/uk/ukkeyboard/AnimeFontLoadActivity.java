/*
 * Shows a grid of font-style names and returns to the caller when the user is done. onCreate sets
 * up the banner, reads the "fontflg" extra, fills fontNames and hands the list to
 * FontStyleListAdapter. Both the back button and the done button go through onBackPressed, which
 * may restart the home screen and always sets RESULT_OK.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;

import java.util.ArrayList;

import app.ads.AdPreferences;
import app.ads.BannerAdManager;
import app.keyboard.ui.FontStyleListAdapter;

public class AnimeFontLoadActivity extends Activity {

	ImageButton backButton;
	GridView fontGrid;
	/**
	 * This stays null until populateFonts runs in onCreate, which must happen before the adapter
	 * is created.
	 */
	ArrayList<String> fontNames = null;

	boolean fromHome = false;

	BannerAdManager bannerManager;
	FrameLayout bottomBanner;

	/**
	 * The order here fixes each grid position: "Default" is at 0 and "Solid Font" is last at 32,
	 * out of 33 entries. Inserting or removing a name shifts every entry after it.
	 */
	private void populateFonts() {
		fontNames = new ArrayList<String>();
		fontNames.add("Default");
		fontNames.add("Serif-Regular");
		fontNames.add("Serif-Bold");
		fontNames.add("Serif-Italic");
		fontNames.add("Serif-Bolditalic");
		fontNames.add("Pica Fell Font");
		fontNames.add("fresco Font");
		fontNames.add("Baar Antropos Font");
		fontNames.add("Mordred Font");
		fontNames.add("Black Tea Font");
		fontNames.add("A Year Rain Font");
		fontNames.add("Type Writter Font");
		fontNames.add("Abric Flue Font");
		fontNames.add("Cursor Font");
		fontNames.add("DEC-Terminal Font");
		fontNames.add("Caligula Font");
		fontNames.add("Link Low Font");
		fontNames.add("Over Free Font");
		fontNames.add("Script Font");

		fontNames.add("Nudely Font");
		fontNames.add("Pillow Font");
		fontNames.add("Renault New Font");
		fontNames.add("Saginaw Font");
		fontNames.add("Monitor Font");

		fontNames.add("Gotohellvetica Font");
		fontNames.add("Appendix Font");

		fontNames.add("Sonica Sent Font");
		fontNames.add("Slot Cut Font");
		fontNames.add("CSI Cream Font");
		fontNames.add("Stepsalt Font");
		fontNames.add("light sallow Font");
		fontNames.add("Asa Regular Font");

		fontNames.add("Solid Font");
	}

	@Override
	public void onBackPressed() {

		// When opened from home, the home activity is started before this one finishes. NEW_TASK
		// is needed because it is started from the application context.
		if (fromHome) {
			Intent intent = new Intent(getApplicationContext(),
					AnimeStartHomeActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
		// RESULT_OK is set on every exit, including the hardware back key, so the caller cannot
		// tell done from back.
		setResult(RESULT_OK);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_font_green);
		new AdPreferences();
		bannerManager = new BannerAdManager(getApplicationContext(), this);
		bannerManager.loadAdIdFromPrefs();
		// banner
		bottomBanner = (FrameLayout) findViewById(R.id.Bottom_Banner);
		// Same rule as elsewhere: any ad id other than the literal "ABC" loads the banner, and
		// "ABC" hides the container.
		if (!bannerManager.getAdId().equals("ABC")) {
			bannerManager.loadBanner(this, bottomBanner,
					bannerManager.getAdId());
		} else {
			bottomBanner.setVisibility(View.GONE);
		}
		// The launching intent must carry extras; if the fontflg key is missing, getBoolean gives
		// false.
		fromHome = getIntent().getExtras().getBoolean("fontflg");

		fontGrid = (GridView) findViewById(R.id.fontlist);

		populateFonts();

		backButton = (ImageButton) findViewById(R.id.BackButton);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				onBackPressed();
			}
		});

		findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				onBackPressed();

			}
		});
		FontStyleListAdapter adapter = new FontStyleListAdapter(
				getApplicationContext(), fontNames);
		fontGrid.setAdapter(adapter);
	}

	@Override
	protected void onDestroy() {
		System.gc();
		super.onDestroy();
	}

}
