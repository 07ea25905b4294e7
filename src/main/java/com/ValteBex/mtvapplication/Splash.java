/*
 * Shows the splash layout, fills the static endpoint fields with defaults and checks connectivity
 * before doing anything else. When neither Wi-Fi nor mobile data is connected it only shows a
 * cancelable dialog and stays on this screen. Otherwise backgroundLoad fetches a remote JSON file
 * on a worker thread and overwrites the endpoint fields with its values. Back on the UI thread it
 * reads the last known location, builds a device UUID and fires analytics requests on their own
 * threads. It then starts HomeActivity and finishes this activity.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.List;
import java.util.UUID;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Splash extends DashboardActivity {
	final Activity activity=this;
	/**
	 * Package-visible static endpoints; onCreate resets them to defaults on every creation and
	 * runJSONParser may replace them, so any reader sees whatever the last completed load left.
	 */
	static String images;
	static String trailers;
	static String weekly;
	static String daily;
	static String episodes;
	static String replay;
	static String liveNewsDetails;
	static String liveNews;
	static String liveStreaming;
	static String uploadUrl;
	/**
	 * Filled in onPostExecute; when no location is known, longi and lati fall back to 0.
	 */
	Location location;
	double longi;
	double lati;
	/**
	 * Holds the raw telephony id only briefly; onPostExecute replaces it with the UUID string
	 * built from three identifiers.
	 */
	String deviceId;
	LocationManager lm;
	TelephonyManager tm ;
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);
		
		// Defaults are set before the connectivity check, so every field is non-null even when
		// offline or when the remote config cannot be read.
		trailers="http://bitcast-a.cdn.example/channel/ods";
		liveNewsDetails="http://media.example/GetArticlesXML.aspx?id=";
		liveNews="http://media.example/getMainPageArticles?start=0&end=0&priority=1&isLatin=false";
		uploadUrl="http://mobileservice.channel.example/mobileUpload/mobileUpload.php";
		liveStreaming="rtsp://temp.delivery.cdn.example:1935/intingest/_definst_/channel@300";
		daily="http://media.example/getVideoGrid.aspx?isDaily=1";
		weekly="http://media.example/getVideoGrid.aspx?isDaily=0";
		replay="http://media.example/getCurrentRunning.aspx?type=9";
		images="http://www.media.example/getImage.aspx?imageName=";
		episodes="http://www.media.example/getProgFullDetails.aspx?progId=";
		ConnectivityManager connec =  (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo  wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		NetworkInfo  mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		tm=(TelephonyManager)getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		// A null NetworkInfo counts as disconnected; in this branch no task runs and HomeActivity
		// is never started, so the user stays here until pressing back.
		if ( ( wifi == null || !wifi.isConnected() ) && ( mobile == null || !mobile.isConnected() ) ) 
		{
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			// set message
			dialogBuilder.setMessage("You are not Connected to the internet");   
			dialogBuilder.setCancelable(true);
			// create alert dialog
			AlertDialog alertDialog = dialogBuilder.create();
			// show alert
			alertDialog.show();
		}
		else
		{
			try
			{
				// execute runs doInBackground on a worker thread and then onPostExecute on the UI
				// thread, so the config fetch always completes or fails before the analytics and
				// navigation steps.
				new backgroundLoad().execute();
			}    
			catch(Exception e)
			{
			}
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) 
	{
		super.onConfigurationChanged(newConfig);
		LinearLayout linearlayout = (LinearLayout)findViewById(R.id.db1_root);
		if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT)
		{
			linearlayout.setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			linearlayout.setOrientation(LinearLayout.HORIZONTAL);
		}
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
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	/**
	 * Fetches the config first, then does the device-id, analytics and navigation work after it,
	 * so HomeActivity starts only once the endpoint fields hold their final values.
	 */
	public class backgroundLoad extends AsyncTask<Void,Void, Void>
	{

		@Override
		protected void onPostExecute(Void result) 
		{
			
			try
			{
				// getLocation returns null when no enabled provider has a fix; the getLongitude
				// call then throws, and the inner catch sets both coordinates to 0.
				location=getLocation(activity.getApplicationContext());
				
				try
				{
					longi=location.getLongitude();
					lati=location.getLatitude();

				}
				catch(Exception e)
				{
					longi=0;
					lati=0;
				}
				deviceId=tm.getDeviceId();
				final String tmDevice, tmSerial, androidId;
				// Concatenating with "" turns a null id into the text "null", so the hashCode
				// calls below cannot throw on a missing SIM or id.
				tmDevice = "" + tm.getDeviceId();
				tmSerial = "" + tm.getSimSerialNumber();
				androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
				// The high 64 bits are the ANDROID_ID hash and the low 64 bits pack the device-id
				// hash above the SIM-serial hash; for example, hashes 1 and 2 give a low half of
				// 0x0000000100000002.
				UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
				deviceId = deviceUuid.toString();
				// An empty DataHelper table marks a first run: the "new" request is sent once,
				// then insert(1) records it, even if building or sending the request threw.
				DataHelper db=new DataHelper(activity.getApplicationContext());
				System.out.println("\n\n\ndb.getCount()======="+db.getCount());
				if(db.getCount()==0)
				{
					try
					{
						DefaultHttpClient httpclient = new DefaultHttpClient();
						// Manufacturer, model and OS release are URL-encoded; deviceId needs no
						// encoding because a UUID string holds only hex digits and hyphens.
						HttpGet httpget = new HttpGet("https://clients.cdn.example/clients/channel/mobileapps/analytics/?analyticstype=new&deviceuid="+deviceId+"&devicename="+URLEncoder.encode(Build.MANUFACTURER, "UTF-8")+"&devicemodel="+URLEncoder.encode(Build.MODEL, "UTF-8")+"&deviceversion="+URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")+"&appname=Channel&appversion="+activity.getApplicationContext().getPackageManager().getPackageInfo(activity.getApplicationContext().getPackageName(), 0).versionName);
						sendAnalytics(httpclient, httpget);
					}
					catch(Exception e)
					{

					}
					db.insert(1);
				}
				// Closed before the usage request, so the helper is released on both the first-run
				// and the repeat path.
				db.Close();
				try
				{
					DefaultHttpClient httpclient = new DefaultHttpClient();
					// Sent on every launch; the coordinates are appended as plain doubles, for
					// example 0.0 when no location was found.
					HttpGet httpget = new HttpGet("https://clients.cdn.example/clients/channel/mobileapps/analytics/?analyticstype=usage&stdeviceuid="+deviceId+"&devicelocation.x="+lati+"&devicelocation.y="+longi);
					sendAnalytics(httpclient, httpget);
				}
				catch(Exception e)
				{

				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
				// Reached even when a step above threw, because the outer catch only prints;
				// finish removes the splash so back from HomeActivity does not return here.
				startActivity(new Intent(getApplicationContext(), HomeActivity.class));
				finish();
			
			
		}

		@Override
		protected void onPreExecute() 
		{
		}

		@Override
		protected Void doInBackground(Void... params) 
		{
			// runJSONParser catches its own exceptions, so a failed fetch just leaves the defaults
			// from onCreate in place.
			try
			{
				runJSONParser();
			}
			catch(Exception e)
			{
				
			}
			return null;
		}
		
	}
	/** Sends an analytics request off the UI thread; a failure is dropped, as before. */
	static void sendAnalytics(final DefaultHttpClient httpclient, final HttpGet httpget)
	{
		// Each call starts a new thread and the caller does not wait for it, so onPostExecute
		// moves on to startActivity at once.
		new Thread(new Runnable() {
			public void run()
			{
				try
				{
					httpclient.execute(httpget);
				}
				catch(Exception e)
				{
				}
			}
		}).start();
	}
	public void runJSONParser()
	{
		// Create URL
		try
		{
			// The query adds the calling thread's CPU time in milliseconds, so the request URL
			// usually differs from one run to the next.
			URL url = new URL("https://config.example/app/AndroidAppJson.json"+"?variable="+SystemClock.currentThreadTimeMillis());
			// Open Connect
			URLConnection connection = url.openConnection();
			// Initiate BuffReader
			BufferedReader in = new BufferedReader( new InputStreamReader(connection.getInputStream()));
			// Create String Line
			String line = null;
			// Create StringBuffer
			StringBuffer jsonText = new StringBuffer();

			// While Loop 
			while (((line = in.readLine()) != null))

			{
				// readLine drops line terminators, so the lines are joined without newlines; the
				// JSON still parses because whitespace between tokens is insignificant.
				jsonText.append(line);
			}
			in.close();
			JSONObject json = new JSONObject (jsonText.toString());
			// Expects a top-level object with an "mtv" array; each element may carry any subset of
			// the keys, and a later element overrides an earlier one for the same key. If parsing
			// fails partway, updates from elements already read stay in place.
			JSONArray section=json.getJSONArray("mtv");
			for(int i=0;i<section.length();i++)
			{
				JSONObject cm = section.getJSONObject(i);

				if(cm.has("liveStreaming"))
				{
					liveStreaming=cm.getString("liveStreaming");
				}
				if(cm.has("daily"))
				{
					daily=cm.getString("daily");
				}
				if(cm.has("weekly"))
				{
					weekly=cm.getString("weekly");
				}
				if(cm.has("replay"))
				{
					replay=cm.getString("replay");
				}
				if(cm.has("images"))
				{
					images=cm.getString("images");
					System.out.println("\n\n\nimages in homeactivity========="+images);
				}
				if(cm.has("episodes"))
				{
					episodes=cm.getString("episodes");
				}
				if(cm.has("uploadUrl"))
				{
					uploadUrl=cm.getString("uploadUrl");
				}
				if(cm.has("liveNews"))
				{
					liveNews=cm.getString("liveNews");
				}
				if(cm.has("liveNewsDetails"))
				{
					liveNewsDetails=cm.getString("liveNewsDetails");
				}
				if(cm.has("trailers"))
				{
					trailers=cm.getString("trailers");
				}

			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes the splash itself instead of using the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	      finish();
	      return true;
	    }
	    return super.onKeyDown(keyCode, event);
	  }
	public static Location getLocation(Context ctx) {
	    // Get the location manager
	    LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);
	    // Get the last known location from all enabled providers
	    List<String> providers = lm.getProviders(true);
	 
	    /*
	     * Loop over the providers backwards and stop at the first known location
	     */
	    Location l = null;
	 
	    // Returns null when no provider is enabled or none has a cached fix; callers must handle
	    // that.
	    for (int i=providers.size()-1; i>=0; i--)
	    {
	        l = lm.getLastKnownLocation(providers.get(i));
	        if (l != null) break;
	    }
	    return l;
	}
}
