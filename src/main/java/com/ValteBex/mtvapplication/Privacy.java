/*
 * Shows a privacy page bundled with the app inside a WebView, with a banner ad, a back button that
 * closes the screen and a home button that opens HomeActivity. The progressDialog field is shared
 * between the page-load callbacks: the first resource load of a page creates and shows it, and the
 * page-finished callback dismisses and clears it.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Privacy extends DashboardActivity{

	private ImageButton back;
	private WebView webview;
	private ProgressDialog progressDialog;
	private ImageButton title_home1;
	TextView title_article;
	/**
	 * The WebView callbacks use a local copy of this reference, declared in onCreate, as the
	 * dialog's owner.
	 */
	final Activity activity = this;

	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.privacy);
		
		AdView adview = (AdView) this.findViewById(R.id.adView_privacy);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		
		back = (ImageButton) findViewById(R.id.Back_privacy);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});

		title_home1 = (ImageButton) findViewById(R.id.title_home1_privacy);
		title_home1.setVisibility(View.VISIBLE);
		title_home1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),HomeActivity.class));
			}
		});
		
		webview = (WebView) findViewById(R.id.privacy);
		webview.getSettings().setJavaScriptEnabled(true);

		final Activity activity = this;

		// Every link the page follows loads inside this same WebView, because the callback returns
		// true after loading it.
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onLoadResource(WebView view, String url) {
				// The null check makes only one dialog exist at a time, however many resources a
				// page pulls in.
				if (progressDialog == null) {
					progressDialog = new ProgressDialog(activity);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				}
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
					// Clearing the field lets the next page load show a fresh dialog.
					progressDialog = null;
				}
			}

		});

		// The page is read from the app's assets folder, so no network is needed to display it.
		webview.loadUrl("file:///android_asset/privacy.html");

	}

	/**
	 * Handling Back here finishes the screen directly instead of stepping back through the
	 * WebView's page history.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The Back button closes the activity
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			return true;
		}
		// Any other key falls through to the default system behavior
		return super.onKeyDown(keyCode, event);
	}

}
