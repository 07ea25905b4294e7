/*
 * Shows the bundled daily HTML page in a JavaScript-enabled WebView, following links in place. A
 * loading dialog appears from a page's first resource request until the page finishes loading.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class F7Activity extends DashboardActivity

{

	WebView webview;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_web);

		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);

		final Activity webActivity = F7Activity.this;
		webview.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			public void onLoadResource(WebView view, String url) {

				// One dialog per page: the field stays set until onPageFinished dismisses it and
				// resets it to null.
				if (progressDialog == null) {

					progressDialog = new ProgressDialog(webActivity);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				// The null check covers a page that finishes without any resource request, when no
				// dialog was created.
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					progressDialog = null;
				}

			}

		});

		webview.loadUrl("file:///android_asset/www/Mtv/daily.html");
	}

}
