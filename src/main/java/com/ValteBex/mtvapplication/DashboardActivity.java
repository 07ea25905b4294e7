package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

/** Base activity with default button handlers for the dashboard. */
public abstract class DashboardActivity extends Activity {

	/**
	 * Shared by every subclass through static state. Article declares its own field of the same
	 * name instead.
	 */
	static ProgressDialog progressDialog;

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
	}

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onStart() {
		super.onStart();
				
	}

	/**
	 * Does nothing beyond the default behaviour. Override to
	 * achieve desired results.
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Returns to the home screen.
	 */
	public void onClickHome(View v) {
		goHome(this);
	}

	public void onClickSearch(View v) {

		
		}

	public void onClickAbout(View v) {

	}

	/**
	 * Starts the screen for the tapped home button, passing values read from HomeActivity's static
	 * fields. An unmatched view id does nothing.
	 */
	public void onClickFeature(View v) {
		Bundle b;
		Intent in;
		switch (v.getId()) {
		case R.id.home_btn_feature1:
			b = new Bundle();
			b.putString("liveStreaming", HomeActivity.liveStreaming);
			in = new Intent(getApplicationContext(), F1Activity.class);
			in.putExtras(b);
			b.clear();
			startActivity(in);
			break;

		case R.id.home_btn_feature2:
			b = new Bundle();
			b.putString("daily", HomeActivity.daily);
			b.putString("images", HomeActivity.images);
			b.putString("trailers", HomeActivity.trailers);
			in = new Intent(getApplicationContext(), F2Activity.class);
			in.putExtras(b);
			startActivity(in);

			break;

			
		case R.id.home_btn_feature3:
			b = new Bundle();
			b.putString("weekly", HomeActivity.weekly);
			b.putString("images", HomeActivity.images);
			b.putString("trailers", HomeActivity.trailers);
			 in = new Intent(getApplicationContext(), weekly.class);
			in.putExtras(b);
			startActivity(in);

			break;

		case R.id.home_btn_feature4:
			b = new Bundle();
			b.putString("episodes", HomeActivity.episodes);
			b.putString("replay", HomeActivity.replay);
			b.putString("images", HomeActivity.images);
			b.putString("trailers", HomeActivity.trailers);
			 in = new Intent(getApplicationContext(), F4Activity.class);
			in.putExtras(b);
			startActivity(in);

			break;
		case R.id.home_btn_feature5:
			b = new Bundle();
			b.putString("news", HomeActivity.liveNews);
			// Passed under "article", the same key Article.onCreate reads its base URL from.
			b.putString("article", HomeActivity.liveNewsDetails);
			b.putString("images", HomeActivity.images);
			 in = new Intent(getApplicationContext(), News.class);
			in.putExtras(b);
			startActivity(in);

			break;
		case R.id.home_btn_feature6:
			b = new Bundle();
			b.putString("uploadUrl", HomeActivity.uploadUrl);
			 in = new Intent(getApplicationContext(), MReporter.class);
			in.putExtras(b);
			startActivity(in);

			break;
		}

	}

	/**
	 * With CLEAR_TOP, if HomeActivity is already in the task, the activities above it are finished
	 * rather than a second copy being pushed on top.
	 */
	public void goHome(Context context) {
		final Intent intent = new Intent(context, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}

	/**
	 * Does nothing when the layout has no view with that id.
	 */
	public void setTitleFromActivityLabel(int textViewId) {
		TextView tv = (TextView) findViewById(textViewId);
		if (tv != null)
			tv.setText(getTitle());
	}

	/** A custom toast that can be "fired and forgotten" */
	public void toast(String msg) {
		Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
	}

	/** Logs the message and shows it as a toast. */
	public void trace(String msg) {
		Log.d("Demo", msg);
		toast(msg);
	}
}
