/*
 * Downloads an XML programme feed whose URL arrives in the "replay" extra and parses it through
 * MyXMLHandler into a shared sitesList. The entries appear in a ListView through a LazyAdapter
 * built from parallel arrays of pictures, names, descriptions, categories, start and stop times,
 * trailers and ids, plus a time map. An AsyncTask shows a loading dialog, parses in the background
 * and installs the adapter when done. While parsing it also registers a search-box watcher that
 * rebuilds a filtered adapter from name prefixes on each edit, keeping all parallel lists aligned
 * by index.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class F4Activity extends DashboardActivity {

	WebView webview;
	private ImageButton title_home1;
	int counterfalse = 0;
	private EditText ed;
	String replay;
	String episodes;
	String images;
	String trailers;
	LazyAdapter adapter;
	/**
	 * Scratch lists refilled on every edit; position k in each holds the k-th matching entry, so
	 * all of them must keep the same length and order.
	 */
	private ArrayList<String> arr_sort = new ArrayList<String>();
	private ArrayList<String> arr_img = new ArrayList<String>();
	private ArrayList<String> arr_desc = new ArrayList<String>();
	private ArrayList<String> arr_cat = new ArrayList<String>();
	private ArrayList<String> arr_start = new ArrayList<String>();
	private ArrayList<String> arr_stop = new ArrayList<String>();
	private ArrayList<String> arr_trailer = new ArrayList<String>();
	private ArrayList<String> arr_id = new ArrayList<String>();
	/**
	 * Maps a filtered position, as a string, to the time list of the matching source entry,
	 * because positions shift after filtering.
	 */
	private HashMap<String, ArrayList<String>> arr_time = new HashMap<String, ArrayList<String>>();

	/**
	 * Length of the search text at the last edit, used as the prefix length when comparing names.
	 */
	int textlength = 0;
	private ImageButton back;
	int color;
	ListView list;
	final Activity activity = F4Activity.this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		try {
			if (HomeActivity.progressDialog != null
					&& HomeActivity.progressDialog.isShowing()) {
				HomeActivity.progressDialog.dismiss();
			}

			setContentView(R.layout.test_web_programs);
			AdView adview = (AdView) findViewById(R.id.adView_programs);
			AdRequest re = new AdRequest();
			adview.loadAd(re);
			title_home1 = (ImageButton) findViewById(R.id.title_home1);
			ed = (EditText) findViewById(R.id.EditText01);
			// These reads sit in a try with an empty catch, so missing extras leave the fields
			// null without stopping creation.
			Bundle b = getIntent().getExtras();
			replay = b.getString("replay");
			episodes = b.getString("episodes");
			images = b.getString("images");
			trailers = b.getString("trailers");
			TextView view = (TextView) findViewById(R.id.mtvimage);

			list = (ListView) findViewById(R.id.list);
			title_home1.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					finish();

				}
			});
		} catch (Exception e) {
		}

		// execute only schedules the task; download and parse errors are caught inside
		// doInBackground, not here.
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
			ex.printStackTrace();
		}
	}

	private void load() {

	}

	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {

			try {
				if (adapter != null) {
					list.setAdapter(adapter);
				}
				// The dialog is dismissed whether or not an adapter was built.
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
				// If the dialog cannot be shown the activity is finished, though the background
				// load still runs.
				finish();

			}
		}

		@Override
		protected Void doInBackground(Void... params) {

			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				// Parser setup, a malformed or null replay URL and network failures all fall
				// through to the single catch below, which leaves adapter null.
				SAXParser sp = spf.newSAXParser();

				XMLReader xr = sp.getXMLReader();
				URL sourceUrl = new URL(replay);

				MyXMLHandler myXMLHandler = new MyXMLHandler(images);
				xr.setContentHandler(myXMLHandler);
				InputStream stream = sourceUrl.openStream();
				xr.parse(new InputSource(stream));
				stream.close();

				// functionality for getting the array of values each category
				// for all<item></item>

				final SitesList sitesList = MyXMLHandler.sitesList;

				final String[] mStrings = sitesList.getMainPic().toArray(
						new String[sitesList.getMainPic().size()]);

				final String[] names = sitesList.getName().toArray(
						new String[sitesList.getName().size()]);

				final String[] description = sitesList.getDescription().toArray(
						new String[sitesList.getDescription().size()]);
				final String[] categoryName = sitesList.getCategoryName()
						.toArray(
								new String[sitesList.getCategoryName().size()]);
				final String[] startAiring = sitesList.getStartAiring().toArray(
						new String[sitesList.getStartAiring().size()]);
				final String[] stopAiring = sitesList.getStopAiring().toArray(
						new String[sitesList.getStopAiring().size()]);
				final String[] trailer = sitesList.getTrailer().toArray(
						new String[sitesList.getTrailer().size()]);
				final String[] id = sitesList.getId().toArray(
						new String[sitesList.getId().size()]);

				// The time map is keyed by the string form of each entry's index in the source
				// arrays.
				final HashMap<String, ArrayList<String>> time = sitesList.time;

				// The watcher is registered from the background thread, but its callbacks run on
				// the UI thread on each edit; it captures the arrays built above, so filtering
				// always works on this load's data.
				ed.addTextChangedListener(new TextWatcher() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

						// Every list is cleared first so each edit filters the full data, not the
						// previous result.
						textlength = ed.getText().length();

						arr_sort.clear();

						arr_img.clear();
						arr_desc.clear();
						arr_cat.clear();
						arr_start.clear();
						arr_stop.clear();
						arr_time.clear();
						arr_trailer.clear();
						arr_id.clear();
						int pos = 0;
						// Keep the entries whose name starts with the typed text
						for (int i = 0; i < names.length; i++) {
							// The length check keeps subSequence in range. With text "ab" (length
							// 2), the name "ABc" matches because "AB" equals "ab" ignoring case,
							// while the name "A" fails the length check before subSequence is
							// called.
							if (textlength <= names[i].length()
									&& ed.getText().toString()
											.equalsIgnoreCase(
													(String) names[i]
															.subSequence(0,
																	textlength))) {

								arr_sort.add(names[i]);

								arr_img.add(mStrings[i]);

								arr_desc.add(description[i]);

								arr_cat.add(categoryName[i]);

								arr_start.add(startAiring[i]);

								arr_stop.add(stopAiring[i]);
								arr_trailer.add(trailer[i]);
								arr_id.add(id[i]);
								// pos counts only matches, so if source entries 0 and 3 match, the
								// map gets keys "0" and "1" pointing at the time lists stored
								// under "0" and "3".
								arr_time.put(String.valueOf(pos), time.get(String.valueOf(i)));
								pos++;
							}

						}

						// A new adapter is set on every edit; with empty text, textlength is 0 and
						// every name matches, so the full list comes back.
						list.setAdapter(new LazyAdapter(
								F4Activity.this,
								arr_img.toArray(new String[arr_img.size()]),
								arr_sort.toArray(new String[arr_sort.size()]),
								arr_desc.toArray(new String[arr_desc.size()]),
								arr_cat.toArray(new String[arr_cat.size()]),
								arr_start.toArray(new String[arr_start.size()]),
								arr_stop.toArray(new String[arr_stop.size()]),
								arr_time,
								arr_trailer.toArray(new String[arr_trailer
										.size()]), arr_id
										.toArray(new String[arr_id.size()]),
										episodes, trailers, images
								));
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				// Only onPostExecute installs this adapter; if any step above throws it stays null
				// and onPostExecute skips setAdapter.
				adapter = new LazyAdapter(activity, mStrings, names,
						description, categoryName, startAiring, stopAiring,
						time, trailer, id, episodes, trailers, images);

			} catch (Exception e) {
				System.out.println("XML Pasing Excpetion = " + e);
			}
			return null;
		}

	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key after finishing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;

		}

		return super.onKeyDown(keyCode, event);
	}

}
