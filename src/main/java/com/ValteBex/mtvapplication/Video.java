/*
 * Plays the URL passed in the "video" extra in a full-screen VideoView with a MediaController.
 * Playback starts once the player reports it is prepared, which also hides the progress bar and
 * placeholder image; an error hides only the progress bar. The Wi-Fi, mobile and offline branches
 * set up playback identically, so the connectivity check changes nothing except that an exception
 * goes to the catch, which shows a toast.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

public class Video extends DashboardActivity {
	private ImageButton back;
	private ImageButton title_home;
	final Activity activity=this;
	@Override
	public void onCreate(Bundle icicle) 
	{
		System.gc();
		super.onCreate(icicle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.video);
		// Precondition: the launching intent must carry extras, since this lookup sits outside the
		// try and a null bundle would throw here.
		Bundle bundle=getIntent().getExtras();
		final String video =bundle.getString("video");
		System.out.println("\n\n\n\n\nvideo========="+video);
		try
		{
			ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo  wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo  mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			
			// On a device without Wi-Fi, getNetworkInfo can return null, and the resulting
			// exception goes to the catch below.
			if(wifi.isConnected())
			{
					System.out.println("\n\n\n\nvideo111111111=========="+video);
					final VideoView myVideoView = (VideoView)findViewById(R.id.surface_view_v);
					myVideoView.setVideoURI(Uri.parse(video));
					MediaController mc = new MediaController(this);
					myVideoView.setMediaController(mc);
					// Window format and full-screen flag are applied after setContentView and take
					// effect on the current window.
					this.getWindow().setFormat(PixelFormat.TRANSLUCENT); 
					this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
			        mc.setAnchorView(myVideoView);
					myVideoView.requestFocus();
					// Returning false marks the error as unhandled, so VideoView shows its own
					// error dialog and still notifies any completion listener.
					myVideoView.setOnErrorListener(new OnErrorListener(){
						public boolean onError(MediaPlayer arg0,int arg1, int arg2) {
							findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
							return false;
						}});
					
					// Preparation happens asynchronously after setVideoURI, so start is deferred
					// to this callback instead of being called right away.
					myVideoView.setOnPreparedListener(new OnPreparedListener(){
						public void onPrepared(MediaPlayer arg0) 
						{
							findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
							findViewById(R.id.image_trailer).setVisibility(View.GONE);
							myVideoView.start();
						}
					});
			}
			else if(mobile.isConnected())
			{
				final VideoView myVideoView = (VideoView)findViewById(R.id.surface_view_v);
				myVideoView.setVideoURI(Uri.parse(video));
				MediaController mc = new MediaController(this);
				myVideoView.setMediaController(mc);
				this.getWindow().setFormat(PixelFormat.TRANSLUCENT); 
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        mc.setAnchorView(myVideoView);
				myVideoView.requestFocus();
				myVideoView.setOnErrorListener(new OnErrorListener(){
					public boolean onError(MediaPlayer arg0,int arg1, int arg2) {
						findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
						return false;
					}});
				
				myVideoView.setOnPreparedListener(new OnPreparedListener(){
					public void onPrepared(MediaPlayer arg0) 
					{
						findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
						findViewById(R.id.image_trailer).setVisibility(View.GONE);
						myVideoView.start();
					}
				});
			}
			else 
			{
				// Reached with no active connection; playback is still attempted, and a failure
				// surfaces through the error listener.
				final VideoView myVideoView = (VideoView)findViewById(R.id.surface_view_v);
				myVideoView.setVideoURI(Uri.parse(video));
				MediaController mc = new MediaController(this);
				myVideoView.setMediaController(mc);
				this.getWindow().setFormat(PixelFormat.TRANSLUCENT); 
				this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		        mc.setAnchorView(myVideoView);
				myVideoView.requestFocus();
				myVideoView.setOnErrorListener(new OnErrorListener(){
					public boolean onError(MediaPlayer arg0,int arg1, int arg2) {
						findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
						return false;
					}});
				
				myVideoView.setOnPreparedListener(new OnPreparedListener(){
					public void onPrepared(MediaPlayer arg0) 
					{
						findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
							findViewById(R.id.image_trailer).setVisibility(View.GONE);
						myVideoView.start();
					}
				});
			}
		}
		catch(Exception e)
		{
			// The activity stays open after a failure; only the spinner is hidden and a short
			// toast is shown.
			findViewById(R.id.progressbar_trailer).setVisibility(View.GONE);
			Toast.makeText(Video.this, "Please Try Later", Toast.LENGTH_SHORT).show();
			System.out.println("\n\n\n exception====="+e.getMessage()+"\n\n\n");
		}
		
	}
	/**
	 * Back finishes this activity and with it the VideoView playback.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
