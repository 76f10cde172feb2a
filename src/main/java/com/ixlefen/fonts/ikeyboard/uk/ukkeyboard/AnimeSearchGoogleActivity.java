/*
 * Shows a WebView that loads the launching intent's data URL, or a default search page when the
 * intent has none. A static instance reference lets other code call openUrl on the open screen.
 * While resumed, the screen raises the two AppSettings flags the keyboard checks, and it lowers
 * them on pause.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Web search screen opened from the keyboard. While it is in front, Go in a field searches here
 * (AppSettings.googleSearchMode) and the keyboard forwards Back to it (AppSettings.isSearchOpen).
 */
public class AnimeSearchGoogleActivity extends Activity {
	public static Activity instance;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_google);
		// Lets the keyboard reach the open screen. onDestroy clears it only if it still points
		// here, so a newer instance is not wiped by an older one dying.
		instance = this;
		webView = (WebView) findViewById(R.id.webView1);
		webView.setWebViewClient(new InAppWebViewClient(this));
		String url = getIntent().getDataString();
		openUrl(url != null ? url : "http://www.google.co.in");
	}

	@Override
	protected void onResume() {
		super.onResume();
		AppSettings.isSearchOpen = true;
		AppSettings.googleSearchMode = true;
	}

	@Override
	protected void onPause() {
		AppSettings.isSearchOpen = false;
		AppSettings.googleSearchMode = false;
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		if (instance == this) instance = null;
		super.onDestroy();
	}

	public void openUrl(String url) {
		// Valid only after onCreate; before that webView is null.
		webView.loadUrl(url);
	}
}
