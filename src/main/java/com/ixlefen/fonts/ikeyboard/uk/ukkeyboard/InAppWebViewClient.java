/*
 * Keeps navigation inside the same WebView: each requested URL is loaded there, and returning true
 * marks it as handled.
 */
package com.ixlefen.fonts.ikeyboard.uk.ukkeyboard;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class InAppWebViewClient extends WebViewClient
{
public InAppWebViewClient(Context ctx) {
	}

@SuppressWarnings("deprecation")
@Override
public boolean shouldOverrideUrlLoading(WebView webView, String url)
{
	webView.loadUrl(url);
	return true;
}
}
