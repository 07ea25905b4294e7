/*
 * Shows the details of one program from the extras of the launching Intent: title, description,
 * category, first and last air dates, air times and a main picture. A banner ad is loaded first.
 * The watch-trailer button passes the trailer and title to Video. The previous-episodes button
 * passes the episode, trailers, images and title to EpisodesList. Both start the next screen with
 * request code 0. The images and trailers strings are held in fields so the click listener can
 * read them after onCreate returns.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

public class Program extends DashboardActivity {
	private ImageButton back;
	private ImageButton title_home1;
	WebView webview;
	private ProgressDialog progressDialog;
	String images;
	String trailers;

	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.program_description);
		
		AdView adview = (AdView) this.findViewById(R.id.adView_program_description);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		
		// Every value below comes from the launching Intent's extras, so the caller must supply
		// them under these exact keys.
		Bundle bundle = this.getIntent().getExtras();
		final String text1 = bundle.getString("text1");
		String text2 = bundle.getString("text2");
		String categoryName = bundle.getString("categoryName");
		String startAiring = bundle.getString("startAiring");
		String stopAiring = bundle.getString("stopAiring");
		final String trailer = bundle.getString("trailer");
		final String episode = bundle.getString("episode");
		// The "time" extra is read as a string list, one entry per air time.
		ArrayList<String> times = bundle.getStringArrayList("time");
		final String mainPic = bundle.getString("image");
		images = bundle.getString("images");
		trailers = bundle.getString("trailers");

		ImageView img = (ImageView) findViewById(R.id.image1_p);
		// A null or empty URL skips the image. The image is fetched off the UI thread; a failed
		// fetch only prints the error and leaves the view as it is.
		if (mainPic!= null && !mainPic.equals("")) {
			try {
				URL url = new URL(mainPic);
				new ImageLoader(getApplicationContext()).DisplayImage(url.toString(), this, img);
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		back = (ImageButton) findViewById(R.id.Button01_p);
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		title_home1 = (ImageButton) findViewById(R.id.title_home1_p);
		title_home1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
			}
		});

		TextView txt = (TextView) findViewById(R.id.text1_p);
		txt.setText(text1);
		TextView descrip = (TextView) findViewById(R.id.text2_p);
		descrip.setText(text2);
		TextView catg = (TextView) findViewById(R.id.categoryName_p);
		catg.setText("Category : " + categoryName);
		TextView startA = (TextView) findViewById(R.id.startAiring_p);
		startA.setText("First Aired : " + startAiring);
		TextView stopA = (TextView) findViewById(R.id.stopAiring_p);
		stopA.setText("Last Aired : " + stopAiring);
		// The last-aired line starts hidden and appears only for a non-null, non-empty stopAiring,
		// so a program still on air shows no end date.
		stopA.setVisibility(View.GONE);
		if (stopAiring != null && !stopAiring.equals("")) {
			stopA.setVisibility(View.VISIBLE);
		}
		TextView airtime = (TextView) findViewById(R.id.time_p);
		// Each time is followed by a newline. For example, ["8:00 PM", "9:30 PM"] becomes "8:00
		// PM\n9:30 PM\n", one time per line.
		String airT = "";
		System.out.println("\n\n\n\ntimes=====" + times);
		for (String time : times) {
			airT += time + "\n";
		}
		airtime.setText(airT);

		Button watch = (Button) findViewById(R.id.watch_trailer_p);
		watch.setVisibility(View.VISIBLE);
		// The anonymous click listeners use this reference to reach the activity's context and
		// start new screens.
		final Activity program = this;
		watch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// A new Bundle is built on each click, holding only the trailer and the title for
				// Video.
				Bundle bundle = new Bundle();
				bundle.putString("video", trailer);
				bundle.putString("title", text1);

				Intent newIntent = new Intent(program.getApplicationContext(),
						Video.class);
				newIntent.putExtras(bundle);
				program.startActivityForResult(newIntent, 0);
			}
		});

		Button watch_previous_episode = (Button) findViewById(R.id.watch_previous_episode_p);
		
		watch_previous_episode.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                
				// Any exception while building or starting the EpisodesList screen is caught here.
				// The user then sees a cancelable alert instead of the screen opening.
				try{
				Bundle bundle = new Bundle();
				bundle.putString("episode", episode);
				bundle.putString("trailers", trailers);
				bundle.putString("images", images);
				bundle.putString("title", text1);

				Intent newIntent = new Intent(program.getApplicationContext(),
						EpisodesList.class);
				newIntent.putExtras(bundle);
				program.startActivityForResult(newIntent, 0);
				}catch(Exception e){
					AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(program);
					dialogBuilder.setMessage("Previous Episodes is not availabale please try Later");
					dialogBuilder.setCancelable(true);
					dialogBuilder.create().show();
				}
			}
		});
	}

	/**
	 * Back finishes this screen; other keys fall through to the default system handling.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			this.finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
