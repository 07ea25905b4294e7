/*
 * Shows a list built from a remote XML feed whose URL and two extra strings arrive as intent
 * extras. An AsyncTask shows a loading dialog and parses the feed with a SAX reader into
 * DailyXMLHandler's shared sitesList. It then copies the picture, name and trailer lists into
 * arrays for a DailyLazyAdapter and hands that adapter to the ListView on the UI thread. A banner
 * ad is requested on create, and the home button and back key both finish the activity.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class F2Activity extends DashboardActivity

{

	String daily;
	String images;
	String trailers;
	DailyLazyAdapter adapter;
	private ProgressDialog progressDialog;
	WebView webview;
	private ImageButton title_home1;
	ListView list;

	final Activity activity = F2Activity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		// Closes a dialog HomeActivity may have left showing while launching this screen.
		if (HomeActivity.progressDialog != null
				&& HomeActivity.progressDialog.isShowing()) {
			HomeActivity.progressDialog.dismiss();
		}

		Bundle b = getIntent().getExtras();
		// The extras are read without a null check, so the launching intent must carry extras for
		// daily, images and trailers.
		daily = b.getString("daily");
		images = b.getString("images");
		trailers = b.getString("trailers");

		setContentView(R.layout.daily_weekly);
		title_home1 = (ImageButton) findViewById(R.id.title_home1);

		list = (ListView) findViewById(R.id.list);
		AdView adview = (AdView) findViewById(R.id.adView);

		AdRequest re = new AdRequest();
		adview.loadAd(re);

		title_home1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();

			}
		});

		// execute only schedules the task; errors while downloading or parsing are caught inside
		// doInBackground and do not reach this catch.
		try {
			backgroundLoadListView asyncTask = new backgroundLoadListView();
			asyncTask.execute();
		}

		catch (Exception ex) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(
					activity);
			dialogBuilder.setMessage("Internet Disconnected please try later");
			dialogBuilder.setCancelable(true);
			AlertDialog alertDialog = dialogBuilder.create();
			alertDialog.show();
			System.out.println("XML Pasing Excpetion = " + ex);
		}
	}

	public class backgroundLoadListView extends
			AsyncTask<Void, Void, Void> {

		/**
		 * Filled by doInBackground and read by onPostExecute; it stays null if any step of the
		 * load throws.
		 */
		DailyLazyAdapter adapter;

		@Override
		protected void onPostExecute(Void result) {

			try {
				// setAdapter runs even when the adapter is null; the selection is then moved to
				// the position equal to the row count, toward the end of the list.
				list.setAdapter(adapter);
				// adapter stays null when loading failed
				if (adapter != null)
					list.setSelection(adapter.getCount());
				progressDialog.dismiss();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		protected void onPreExecute() {

			try {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage("Loading...");
				progressDialog.show();

			} catch (Exception e) {
				e.printStackTrace();

			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp;
				XMLReader xr = null;
				try {
					sp = spf.newSAXParser();
					xr = sp.getXMLReader();
				} catch (ParserConfigurationException e1) {
					e1.printStackTrace();
				} catch (SAXException e1) {
					e1.printStackTrace();
				}
				URL sourceUrl = null;
				try {
					sourceUrl = new URL(daily);
				} catch (MalformedURLException e1) {
					e1.printStackTrace();
				}

				DailyXMLHandler myXMLHandler = new DailyXMLHandler(images,
						trailers);
				xr.setContentHandler(myXMLHandler);
				// The handler keeps its results in a static list, so it is reset before parsing to
				// drop rows from an earlier load.
				DailyXMLHandler.setSitesList(null);
				try {
					// If the URL was malformed, sourceUrl is still null here and this throws; the
					// outer catch then leaves adapter null.
					InputStream stream = sourceUrl.openStream();
					xr.parse(new InputSource(stream));
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (SAXException e) {
					e.printStackTrace();
				}
				// functionality for getting the array of values each category
				// for all<item></item>

				SitesList sitesList = DailyXMLHandler.sitesList;

				// The three arrays keep the list order, so row i of the adapter takes the i-th
				// picture, name and trailer.
				String[] mStrings = sitesList.getMainPic().toArray(
						new String[sitesList.getMainPic().size()]);

				String[] names = sitesList.getName().toArray(
						new String[sitesList.getName().size()]);

				String[] trailer = sitesList.getTrailer().toArray(
						new String[sitesList.getTrailer().size()]);

				adapter = new DailyLazyAdapter(activity, mStrings, names,
						trailer);

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}
}
