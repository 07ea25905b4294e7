/*
 * Home dashboard screen with six feature buttons. onCreate copies endpoint strings from Splash
 * into static fields, then checks Wi-Fi and mobile connectivity once. When online and liveNews is
 * still null, it starts backgroundLoad: onPreExecute sets default endpoints and shows the shared
 * progressDialog, doInBackground calls runJSONParser to overwrite them from remote JSON, and
 * onPostExecute dismisses the dialog. Online, each button hands its tap to onClickFeature;
 * offline, every button shows the same "not connected" alert instead.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeActivity extends DashboardActivity
{
	/**
	 * Alias for this, so the AsyncTask and other inner classes can pass the Activity where a
	 * Context is needed.
	 */
	final Activity activity = this;
	private Button home_btn_feature1,home_btn_feature2,home_btn_feature3,home_btn_feature4,home_btn_feature5,home_btn_feature6;
	/**
	 * Endpoint strings kept static so they are shared across instances and outlive this one;
	 * onCreate, onPreExecute and runJSONParser all write them, in that order.
	 */
	static String trailers = null;
	static String liveNewsDetails = null;
	static String liveNews = null;
	static String uploadUrl = null;
	static String liveStreaming = null;
	static String daily = null;
	static String weekly = null;
	static String replay = null;
	static String images = null;
	static String episodes = null;

	@SuppressWarnings("unused")
	protected void onCreate(Bundle savedInstanceState)
	{
		System.gc();
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);


		// Copied from Splash first, so whether the remote reload below runs depends on whether
		// Splash already produced a non-null liveNews.
		trailers=Splash.trailers;
		liveNewsDetails=Splash.liveNewsDetails;
		liveNews=Splash.liveNews;
		uploadUrl=Splash.uploadUrl;
		liveStreaming=Splash.liveStreaming;
		daily=Splash.daily;
		weekly=Splash.weekly;
		replay=Splash.replay;
		images=Splash.images;
		episodes=Splash.episodes;

		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		home_btn_feature1 = (Button) findViewById(R.id.home_btn_feature1);
		home_btn_feature2 = (Button) findViewById(R.id.home_btn_feature2);
		home_btn_feature3 = (Button) findViewById(R.id.home_btn_feature3);
		home_btn_feature4 = (Button) findViewById(R.id.home_btn_feature4);
		home_btn_feature5 = (Button) findViewById(R.id.home_btn_feature5);
		home_btn_feature6 = (Button) findViewById(R.id.home_btn_feature6);


		// Connectivity is checked only here, so the listener set chosen stays fixed for the life
		// of the activity. For example, a null Wi-Fi NetworkInfo with a connected mobile network
		// still takes the online branch.
		if ((wifi != null && wifi.isConnected()) || (mobile != null && mobile.isConnected())) {
			// The remote configuration is fetched only when liveNews is missing; otherwise the
			// copied Splash values are used as they are.
			if(liveNews==null)
			{
				new backgroundLoad().execute();

			}


			home_btn_feature1.setOnClickListener(new OnClickListener() {

		        @Override
		        public void onClick(View v) {
		        	// Re-reads the NetworkInfo objects captured in onCreate on each tap, so a tap
		        	// made while both report disconnected silently does nothing.
		        	if (wifi.isConnected() || mobile.isConnected()) {

		        		onClickFeature(v);

		        	}

		        }
		    });
			home_btn_feature2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
		        	if (wifi.isConnected() || mobile.isConnected()) {

			        	   // Buttons 2, 4 and 5 show a loading dialog before handing off, and 1, 3
			        	   // and 6 do not. Each tap replaces the shared progressDialog reference.
			        	   progressDialog = new ProgressDialog(HomeActivity.this);
			        	   progressDialog.setMessage("Loading...");
			        	   progressDialog.show();
		        		onClickFeature(v);

		        	}

				}
			});
			home_btn_feature3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
		        	if (wifi.isConnected() || mobile.isConnected()) {

		        		onClickFeature(v);

		        	}
				}
			});
			home_btn_feature4.setOnClickListener(new OnClickListener() {

		        @Override
		        public void onClick(View v) {
		        	if (wifi.isConnected() || mobile.isConnected()) {

	        		progressDialog = new ProgressDialog(HomeActivity.this);
	        		progressDialog.setMessage("Loading...");
	        		progressDialog.show();

		        		onClickFeature(v);

		        	}


		        }
		    });
			home_btn_feature5.setOnClickListener(new OnClickListener() {

		        @Override
		        public void onClick(View v) {
		        	if (wifi.isConnected() || mobile.isConnected()) {

		        		   progressDialog = new ProgressDialog(HomeActivity.this);
		        		   progressDialog.setMessage("Loading...");
		        		   progressDialog.show();

		        		onClickFeature(v);

		        	}

		        }
		    });
			home_btn_feature6.setOnClickListener(new OnClickListener() {

		        @Override
		        public void onClick(View v) {
		        	if (wifi.isConnected() || mobile.isConnected()) {

		        		onClickFeature(v);

		        	}

		        }
		    });
	} else {
		// Offline path: one alert is shown now, and every button is wired to repeat it rather than
		// open its feature.
		AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(this);
		dialogBuilder.setMessage("You are not Connected to the internet");
		dialogBuilder.setCancelable(true);
		dialogBuilder.create().show();

		home_btn_feature1.setOnClickListener(new OnClickListener() {

	        @Override
	        public void onClick(View v) {
	            AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(HomeActivity.this);
	       	        // set message
	       	        dialogBuilder.setMessage("You are not Connected to the internet");
	       	        dialogBuilder.setCancelable(true);
	       	        dialogBuilder.create().show();
	        }
	    });
		home_btn_feature2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(HomeActivity.this);
   	        // set message
   	        dialogBuilder.setMessage("You are not Connected to the internet");
   	        dialogBuilder.setCancelable(true);
   	        dialogBuilder.create().show();
			}
		});
		home_btn_feature3.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(HomeActivity.this);
	       	        // set message
	       	        dialogBuilder.setMessage("You are not Connected to the internet");
	       	        dialogBuilder.setCancelable(true);
	       	        dialogBuilder.create().show();
			}
		});
		home_btn_feature4.setOnClickListener(new OnClickListener() {

	        @Override
	        public void onClick(View v) {
		       	AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(HomeActivity.this);
		        dialogBuilder.setMessage("You are not Connected to the internet");
		        dialogBuilder.setCancelable(true);
		        dialogBuilder.create().show();


	        }
	    });
		home_btn_feature5.setOnClickListener(new OnClickListener() {

	        @Override
	        public void onClick(View v) {
		       	AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(HomeActivity.this);
		        dialogBuilder.setMessage("You are not Connected to the internet");
		        dialogBuilder.setCancelable(true);
		        dialogBuilder.create().show();

	        }
	    });
		home_btn_feature6.setOnClickListener(new OnClickListener() {

	        @Override
	        public void onClick(View v) {
	            AlertDialog.Builder dialogBuilder= new AlertDialog.Builder(HomeActivity.this);
       	        dialogBuilder.setMessage("You are not Connected to the internet");
       	        dialogBuilder.setCancelable(true);
       	        dialogBuilder.create().show();

	        }
	    });
	}
		
		
		
}



	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		// Set the layout orientation based on the new configuration
		int orientation = newConfig.orientation;
		
		// The db1_root layout stacks vertically in portrait and horizontally for any other
		// orientation value, including landscape.
		LinearLayout lyt = (LinearLayout) findViewById(R.id.db1_root);
		lyt.setOrientation(orientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		
	}


	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onRestart()
	{
		super.onRestart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
	}
	

	/**
	 * Blocking network read and parse, so it must run off the UI thread; here it is called only
	 * from backgroundLoad.doInBackground. Keys present in the response overwrite the static
	 * endpoints, and missing keys keep their earlier values.
	 */
	public void runJSONParser() {

		try {
			 

            // The query value is the calling thread's running time in milliseconds, which makes
            // the URL differ between calls.
            URL json = new URL("https://config.broadcaster.example/app/AndroidAppJson.json?variable="+android.os.SystemClock.currentThreadTimeMillis());
		
			URLConnection jc = json.openConnection();
			BufferedReader reader = new BufferedReader(new InputStreamReader(jc.getInputStream()));

			String line = reader.readLine();
			
			StringBuffer jsonText = new StringBuffer();

			// Lines are joined without separators; this does not affect JSON parsing, because
			// newlines between tokens are only whitespace.
			while(line!=null) {
				jsonText.append(line);
				line = reader.readLine();
			}
			reader.close();

			 

			// Expects a top-level object holding an array named "mtv". Any element may carry any
			// subset of keys, and a later element overrides an earlier one. For example, if
			// elements 0 and 2 both contain "daily", the value from element 2 is kept.
			JSONArray section = (new JSONObject(jsonText.toString())).getJSONArray("mtv");


			for(int i=0; i < section.length(); i++) {

				JSONObject vJObj = section.getJSONObject(i);
				if(vJObj.has("liveStreaming"))
					liveStreaming = vJObj.getString("liveStreaming");
				if(vJObj.has("daily"))
					daily = vJObj.getString("daily");
				if(vJObj.has("weekly"))
					weekly = vJObj.getString("weekly");
				if(vJObj.has("replay"))
					replay = vJObj.getString("replay");
				if(vJObj.has("images"))
				{	images = vJObj.getString("images");
					System.out.println("\n\n\nimages in homeactivity========="+images);
				}
				if(vJObj.has("episodes"))
					episodes = vJObj.getString("episodes");
				if(vJObj.has("uploadUrl"))
					uploadUrl = vJObj.getString("uploadUrl");
				if(vJObj.has("liveNews"))
					liveNews = vJObj.getString("liveNews");
				if(vJObj.has("liveNewsDetails"))
					liveNewsDetails = vJObj.getString("liveNewsDetails");
				if(vJObj.has("trailers"))
					trailers = vJObj.getString("trailers");

			}

			 

		} catch (Exception e) {

			// Any failure (network, malformed JSON, or a missing "mtv" array) is only logged.
			// Fields assigned before the failure keep their new values and the rest keep the
			// defaults, so the result can be partly updated.
			e.printStackTrace();

		}

	}
	/**
	 * AsyncTask order: onPreExecute on the UI thread, doInBackground on a worker thread, then
	 * onPostExecute back on the UI thread.
	 */
	public class backgroundLoad extends AsyncTask<Void, Void, Void> {


		@Override
		protected void onPostExecute(Void result) {

 try{
       // Dismisses whichever dialog progressDialog points to at that moment. Any exception, such
       // as a null dialog, is swallowed, so the task always ends quietly.
       progressDialog.dismiss();



}
catch(Exception e)
{

}



		}

		@Override
		protected void onPreExecute() {
// Runs before the fetch starts, so the defaults below are in place whether or not runJSONParser
// succeeds. Any exception here is ignored.
try{
 // default endpoints, replaced by the remote configuration if it loads
 trailers = "http://cdn.broadcaster.example/channel/ods";
 liveNewsDetails = "http://broadcaster.example/GetArticlesXML.aspx?id=";
 liveNews = "http://broadcaster.example/getMainPageArticles?start=0&end=0&priority=1&isLatin=false";
 uploadUrl = "http://mobileservice.broadcaster.example/mobileUpload/mobileUpload.php";
 liveStreaming = "rtsp://stream.broadcaster.example:1935/intingest/_definst_/channel@300";
 daily = "http://broadcaster.example/getVideoGrid.aspx?isDaily=1";
 weekly = "http://broadcaster.example/getVideoGrid.aspx?isDaily=0";
 replay = "http://broadcaster.example/getCurrentRunning.aspx?type=9";
 images = "http://www.broadcaster.example/getImage.aspx?imageName=";
 episodes = "http://www.broadcaster.example/getProgFullDetails.aspx?progId=";

   // Built from the activity alias because this code runs inside the task, where this refers to
   // the AsyncTask and not the Activity.
   progressDialog = new ProgressDialog(activity);
   progressDialog.setMessage("Loading...");
   progressDialog.show();

}
catch(Exception e)
{

}

		}

		@Override
		  protected Void doInBackground(Void... args) {

try{
			// runJSONParser already catches its own exceptions. The surrounding try only guards
			// anything that escapes it, and null is returned because the result type is Void.
			runJSONParser();
}
catch(Exception e)
{

}
			return null;

		}

	}

}
