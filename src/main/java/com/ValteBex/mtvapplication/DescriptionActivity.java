/*
 * Displays a page bundled in the app's assets inside a WebView with JavaScript turned on, and
 * provides a home button that starts HomeActivity. Followed links open in the same WebView. A
 * progress dialog appears at the first resource load and is removed when the page finishes.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

public class DescriptionActivity extends DashboardActivity  {
	private ImageButton title_home1;
	WebView webview;
	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_web);
		
		// Home button
		title_home1 = (ImageButton) findViewById(R.id.title_home1);
		title_home1.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View v) {
				startActivity( new Intent(getApplicationContext(),
						HomeActivity.class));
			}

		});
		
		// get webview control ID
		webview = (WebView) findViewById(R.id.webview);
		//enable JavaScript
		webview.getSettings().setJavaScriptEnabled(true);
		// Loading page 
		final Activity activity = this;
		webview.setWebViewClient(new WebViewClient() {
			// Loading the URL here and returning true keeps every followed link inside this
			// WebView instead of passing it to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				// always return true
				return true;
			}
			
			  public void onLoadResource(WebView view, String url) {
		            // onLoadResource runs for each resource, so the null check keeps it to one
		            // dialog per page; clearing the field in onPageFinished lets the next
		            // navigation create a new one.
		            if (progressDialog == null) {
		               progressDialog = new ProgressDialog(activity);
		               progressDialog.setMessage("Loading...");
		               progressDialog.show();
		            }
		         }
		            public void onPageFinished(WebView view, String url) {
		            if (progressDialog != null && progressDialog.isShowing()) {
		               progressDialog.dismiss();
		               progressDialog = null;
		            }
        }

		});			
	
		
		 webview.loadUrl("file:///android_asset/www/Mtv/news.html");
		
	}
}
