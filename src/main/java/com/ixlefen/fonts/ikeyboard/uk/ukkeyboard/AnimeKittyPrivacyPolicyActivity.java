/*
 * Shows the bundled Privacypolicy.html asset in a WebView with JavaScript enabled. A progress
 * dialog stays up until onPageFinished, and load errors appear as toasts. The same asset is loaded
 * whatever the network state; without a connection the screen also asks the user to connect.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

public class AnimeKittyPrivacyPolicyActivity extends Activity {
	ImageView backButton;
	WebView webView;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_privacy_policy_animal);

		// Shown before each load and dismissed in onPageFinished or when loadUrl throws.
		progressDialog= new ProgressDialog(this,R.style.MyAlertDialogStyle);
		
		progressDialog.setMessage("Please wait...");
		
		backButton = (ImageView) findViewById(R.id.fback);

		webView = (WebView) findViewById(R.id.webView1);

		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				onBackPressed();
			}
		});

		webView.getSettings().setJavaScriptEnabled(true);

		final Activity activity = this;

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {

				progressDialog.dismiss();

				super.onPageFinished(view, url);
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Shows the WebView's own error text.
				Toast.makeText(activity, description, Toast.LENGTH_SHORT).show();
			}
		});

		// Both branches load the same local file; only the toast differs.
		if (ConnectivityChecker.getInstance(getApplicationContext())
				.isNetworkConnected(getApplicationContext())) {
			progressDialog.show();

			try {

				webView.loadUrl("file:///android_asset/Privacypolicy.html");

			} catch (Exception e) {
				progressDialog.dismiss();
			}

		} else {
			progressDialog.show();
			try {

				webView.loadUrl("file:///android_asset/Privacypolicy.html");

			} catch (Exception e) {
				progressDialog.dismiss();
			}
			Toast.makeText(getApplicationContext(), "Please connect to internet! ", Toast.LENGTH_LONG).show();
		}
	}

}
