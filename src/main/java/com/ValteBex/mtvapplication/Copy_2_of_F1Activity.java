/*
 * Opens a live stream in a full-screen VideoView. The URI is the liveStreaming extra, with a fixed
 * RTSP default when that extra is missing or empty. Wi-Fi, mobile and no-connection cases each run
 * identical setup code: a MediaController is anchored, the window is made translucent and full
 * screen, and error and prepared listeners are installed. The prepared listener hides the progress
 * bar and placeholder image, then starts playback. A setup exception hides the progress bar and
 * shows a short toast.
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

public class Copy_2_of_F1Activity extends DashboardActivity {

	private ImageButton title_home;
	final Activity activity = this;

 	@Override
	public void onCreate(Bundle icicle) {
		System.gc();
		super.onCreate(icicle);

		Bundle b = getIntent().getExtras();
		// The null check covers an intent launched without any extras.
		String SrcPath = b == null ? null : b.getString("liveStreaming");
		if (SrcPath == null || SrcPath.equals("")) {
			SrcPath = "rtsp://temp.delivery.l1vn.com:1935/intingest/_definst_/mtvLebanon@300";
		}
		// Must precede setContentView, which Android enforces by throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_f1);
	     try {
	    	 ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
	     	// A device without the mobile or Wi-Fi network type gets null here, and the
	     	// isConnected call that follows then throws into the catch below.
	     	NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
	     	NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
	     	if (wifi.isConnected()) {
		  	final VideoView myVideoView = (VideoView) findViewById(R.id.surface_view);
			myVideoView.setVideoURI(Uri.parse(SrcPath));
			final MediaController mc = new MediaController(this);
			myVideoView.setMediaController(mc);
			getWindow().setFormat(PixelFormat.TRANSLUCENT);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			mc.setAnchorView(myVideoView);
			myVideoView.requestFocus();
			myVideoView.setOnErrorListener(new OnErrorListener() {
			        @Override
			        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
			            findViewById(R.id.progressbar_live).setVisibility(View.GONE);
			            return false;
			        }
			    });
			myVideoView.setOnPreparedListener(new OnPreparedListener(){
			        @Override
			        public void onPrepared(MediaPlayer arg0) {
			            findViewById(R.id.progressbar_live).setVisibility(View.GONE);
			            findViewById(R.id.image_live).setVisibility(View.GONE);
			            // The stream starts only once the player reports it is prepared, so the
			            // placeholder image covers the surface until then.
			            myVideoView.start();
			        }
			    });
	     	}else if (mobile.isConnected()) {
			   	final VideoView myVideoView = (VideoView) findViewById(R.id.surface_view);
				myVideoView.setVideoURI(Uri.parse(SrcPath));
				final MediaController mc = new MediaController(this);
				myVideoView.setMediaController(mc);
				getWindow().setFormat(PixelFormat.TRANSLUCENT);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mc.setAnchorView(myVideoView);
				myVideoView.requestFocus();
				myVideoView.setOnErrorListener(new OnErrorListener() {
				        @Override
				        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				            findViewById(R.id.progressbar_live).setVisibility(View.GONE);
				            return false;
				        }
				    });
				myVideoView.setOnPreparedListener(new OnPreparedListener(){
				        @Override
				        public void onPrepared(MediaPlayer arg0) {
				            findViewById(R.id.progressbar_live).setVisibility(View.GONE);
				            findViewById(R.id.image_live).setVisibility(View.GONE);
				            myVideoView.start();
				        }
				    });
	     	}else{
			  	final VideoView myVideoView = (VideoView) findViewById(R.id.surface_view);
				myVideoView.setVideoURI(Uri.parse(SrcPath));
				final MediaController mc = new MediaController(this);
				myVideoView.setMediaController(mc);
				getWindow().setFormat(PixelFormat.TRANSLUCENT);
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				mc.setAnchorView(myVideoView);
				myVideoView.requestFocus();
				myVideoView.setOnErrorListener(new OnErrorListener() {
				        @Override
				        public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
				            findViewById(R.id.progressbar_live).setVisibility(View.GONE);
				            return false;
				        }
				    });
				myVideoView.setOnPreparedListener(new OnPreparedListener(){
				        @Override
				        public void onPrepared(MediaPlayer arg0) {
				            findViewById(R.id.progressbar_live).setVisibility(View.GONE);
				            findViewById(R.id.image_live).setVisibility(View.GONE);
				            myVideoView.start();
				        }
				    });
	     	}
		} catch (Exception e) {
			// The toast is the only feedback shown; the exception text is printed to standard
			// output.
			findViewById(R.id.progressbar_live).setVisibility(View.GONE);
			Toast.makeText(this, "Please Try Later", Toast.LENGTH_SHORT).show();
			System.out.println(
					"\n\n\n exception=====" + e.getMessage() + "\n\n\n");
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
		// Back closes this screen and reports the key as handled; any other key uses the inherited
		// behaviour.
		case KeyEvent.KEYCODE_BACK:
			finish();
			returnValue = true;
			break;
		default:
			returnValue = super.onKeyDown(keyCode, event);
			break;
		}
		return returnValue;
	}
}
