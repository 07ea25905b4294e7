/*
 * Dashboard-based activity whose creation step only calls DashboardActivity.onCreate and sets no
 * content view of its own.
 */
package com.ValteBex.mtvapplication;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageButton;

public class Episode extends DashboardActivity{
	private ImageButton back, title_home1;
    public ImageLoader imageLoader; 
	WebView webview;
	private ProgressDialog progressDialog;
	
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	}
    	
    	
    	
	}
