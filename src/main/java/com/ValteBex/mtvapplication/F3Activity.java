/*
 * Displays a bundled HTML page from the app's assets in a JavaScript-enabled WebView and keeps
 * every followed link inside that WebView. A loading dialog is created on the first resource
 * request of a page and dismissed when the page finishes. The home button closes the activity.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class F3Activity extends DashboardActivity

{

	WebView webview;
	private ImageButton title_home1;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_web);
		title_home1 = (ImageButton) findViewById(R.id.title_home1);

		title_home1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});
		webview = (WebView) findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);

		final Activity webActivity = F3Activity.this;
		webview.setWebViewClient(new WebViewClient() {

			@SuppressWarnings("deprecation")
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				try {
					// Loading the URL here and returning true keeps navigation in this WebView
					// rather than handing it to another app.
					view.loadUrl(url);
				} catch (Exception e) {

				}

				return true;
			}

			public void onLoadResource(WebView view, String url) {

				try {
					// The null check gives one dialog per page load; onPageFinished clears the
					// field so the next load can show a new one.
					if (progressDialog == null) {

						progressDialog = new ProgressDialog(webActivity);
						progressDialog.setMessage("Loading...");
						progressDialog.show();
					}

				} catch (Exception e) {
				}

			}

			@Override
			public void onPageFinished(WebView view, String url) {

				try {
					// If no resource request came first, progressDialog is null here and the empty
					// catch absorbs the resulting exception.
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
						progressDialog = null;
					}

				} catch (Exception e) {

				}

			}

		});

		try {
			webview.loadUrl("file:///android_asset/www/Mtv/weekly.html");
		} catch (Exception e) {
		}

	}

}
