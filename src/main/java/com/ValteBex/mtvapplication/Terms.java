/*
 * Shows the bundled terms page in a WebView, with a banner ad, a back button that closes this
 * screen and a home button that opens HomeActivity. The WebViewClient keeps link navigation inside
 * the view and shows a progress dialog from the first resource load until the page finishes.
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

public class Terms extends DashboardActivity {
	private ImageButton back,title_home1;
	final Activity activity=this;
	private ProgressDialog progressDialog;
	private WebView webview;
	TextView title_article;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.terms);
		AdView adview=(AdView)findViewById(R.id.adView_terms);
		AdRequest re=new AdRequest();
		adview.loadAd(re);
		back=(ImageButton)findViewById(R.id.Back_terms);
		back.setOnClickListener(new View.OnClickListener(){  
			public void onClick(View arg0) 
			{
				finish();
			}});

		title_home1=(ImageButton)findViewById(R.id.title_home1_terms);
		title_home1.setVisibility(View.VISIBLE);
		// Starts HomeActivity without finishing this activity, so Terms stays on the back stack.
		title_home1.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View arg0) 
			{
				startActivity(new Intent(getApplicationContext(), HomeActivity.class));
			}
		});
		webview=(WebView)findViewById(R.id.terms);
		webview.getSettings().setJavaScriptEnabled(true);
		final Activity terms=this;
		webview.setWebViewClient(new WebViewClient()
		{
			// Loading the URL in the same view and returning true keeps followed links inside this
			// WebView.
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
			    view.loadUrl(url);
				return true; 
		    
			}
			public void onLoadResource(WebView view, String url) 
			{
				// onLoadResource fires once per resource, so the null check keeps it to a single
				// dialog per page load.
				if (progressDialog == null) 
				{
					
					progressDialog = new ProgressDialog(terms);
					progressDialog.setMessage("Loading...");
					progressDialog.show();
				} 
			}
			// Clearing the field after dismissing lets the next page load create a fresh dialog.
			public void onPageFinished(WebView view, String url)
			{
				if (progressDialog != null && progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
		webview.loadUrl("file:///android_asset/terms.html");

	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
