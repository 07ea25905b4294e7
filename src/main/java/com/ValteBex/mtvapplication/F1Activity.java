/*
 * Plays a live stream full-screen in a Vitamio VideoView. The stream path comes from the launching
 * intent's "liveStreaming" extra, or from a built-in default when that extra is missing. Playback
 * starts only once the player reports the stream is prepared, and at that point the progress bar
 * and placeholder image are hidden. The back key closes the screen, a configuration change
 * reapplies the stored layout mode, and a restart runs the whole setup again.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

public class F1Activity extends DashboardActivity {

	private VideoView mVideoView;
	/**
	 * Layout mode passed to setVideoLayout on every configuration change; nothing in this class
	 * changes it.
	 */
	private int mLayout = 3;
	final Activity activity = F1Activity.this;


	@Override
	public void onCreate(Bundle icicle) {

		System.gc();
		super.onCreate(icicle);

		// getExtras returns null when the intent carries no extras, so the ternary keeps path null
		// and the default below is used; an empty string is treated the same way.
		Bundle b = getIntent().getExtras();
		String path = b == null ? null : b.getString("liveStreaming");

		// Fall back to the default stream when none was passed
		if (path == null || path.equals("")) {
			path = "http://clients.l1ve.tv/bolt/multi_bit.m3u8";
		}

		setContentView(R.layout.activity_f1);

		mVideoView = (VideoView) findViewById(R.id.surface_view);

		// The controller is attached and anchored inside a try whose catch is empty, so a failure
		// here leaves the video without on-screen controls but still lets the stream setup below
		// run.
		MediaController mc = new MediaController(this);
		try {
			mVideoView.setMediaController(mc);
			getWindow().setFormat(PixelFormat.TRANSPARENT);

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			mc.setAnchorView(mVideoView);

		} catch (Exception e) {
		}

		try {

			// If wifi is null, or mobile is null while Wi-Fi is not connected, the isConnected
			// call throws and the outer catch hides the spinner and shows the toast instead of
			// playing.
			ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo wifi = connec
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			NetworkInfo mobile = connec
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// If both available, use the Wi-Fi
			if (wifi.isConnected()) {
				// Each branch sets the path first, then registers listeners; start is called only
				// from onPrepared, so playback waits until the stream is ready.
				mVideoView.setVideoPath(path);
				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						findViewById(R.id.progressbar_live).setVisibility(View.GONE);

						// Hides only the progress bar and leaves the placeholder image visible;
						// returning false reports the error to the player as not handled.
						return false;
					}
				});

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						findViewById(R.id.progressbar_live).setVisibility(View.GONE);
						findViewById(R.id.image_live).setVisibility(View.GONE);
						mVideoView.start();

					}

				});
				// Text subtitles are only logged; bitmap subtitle updates are ignored.
				mVideoView.setOnSubtitleUpdateListener(new MediaPlayer.OnSubtitleUpdateListener() {

					@Override
					public void onSubtitleUpdate(String arg0) {
						Log.i("VitamioDemo", arg0);
					}

					@Override
					public void onSubtitleUpdate(byte[] arg0, int width,
							int height) {

					}

				});
				mVideoView.requestFocus();
			}

			else if (mobile.isConnected()) {
				mVideoView.setVideoPath(path);
				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						findViewById(R.id.progressbar_live).setVisibility(View.GONE);

						return false;
					}
				});

				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						findViewById(R.id.progressbar_live).setVisibility(View.GONE);
						findViewById(R.id.image_live).setVisibility(View.GONE);
						mVideoView.start();

					}

				});
				mVideoView.setOnSubtitleUpdateListener(new MediaPlayer.OnSubtitleUpdateListener() {

					@Override
					public void onSubtitleUpdate(String arg0) {
						Log.i("VitamioDemo", arg0);
					}

					@Override
					public void onSubtitleUpdate(byte[] arg0, int width,
							int height) {

					}

				});
				mVideoView.requestFocus();
			}

			else {
				// Reached when neither Wi-Fi nor mobile reports a connection; the path is still
				// tried, and unlike the other two branches this one turns on subtitle display
				// before starting.
				mVideoView.setVideoPath(path);
				mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

					@Override
					public boolean onError(MediaPlayer arg0, int arg1, int arg2) {
						findViewById(R.id.progressbar_live).setVisibility(View.GONE);

						return false;
					}
				});
				mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {

						findViewById(R.id.progressbar_live).setVisibility(View.GONE);
						findViewById(R.id.image_live).setVisibility(View.GONE);
						mVideoView.setSubShown(true);
						mVideoView.start();

					}

				});
				mVideoView.setOnSubtitleUpdateListener(new MediaPlayer.OnSubtitleUpdateListener() {

					@Override
					public void onSubtitleUpdate(String arg0) {
						Log.i("VitamioDemo", arg0);
					}

					@Override
					public void onSubtitleUpdate(byte[] arg0, int width,
							int height) {

					}

				});
				mVideoView.requestFocus();

			}

		} catch (Exception e) {
			// Any exception from the connectivity lookup or player setup ends here: the spinner is
			// hidden and a short toast asks the user to try later.
			findViewById(R.id.progressbar_live).setVisibility(View.GONE);
			Toast.makeText(this, "Please Try Later", Toast.LENGTH_SHORT)
					.show();
			System.out.println("\n\n\n exception=====" + e.getMessage()
					+ "\n\n\n");
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key so it is not passed on to the superclass after
		// finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		// The null check covers a configuration change arriving before onCreate assigned the view;
		// the second argument is passed as 0.
		if (mVideoView != null)
			mVideoView.setVideoLayout(mLayout, 0);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onRestart() {
		super.onRestart();
		// Runs onCreate again with a bundle holding HomeActivity.liveStreaming; onCreate reads the
		// stream path from the intent extras, so this bundle is only handed on to super.onCreate.
		Bundle b = new Bundle();
		b.putString("liveStreaming", HomeActivity.liveStreaming);

		onCreate(b);

	}
}
