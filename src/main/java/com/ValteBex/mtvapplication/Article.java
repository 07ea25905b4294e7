/*
 * Shows one news article. onCreate reads the id and the article base string from the launching
 * intent, wires the ad, back and home buttons, then starts backgroundLoadListView. On a worker
 * thread that task downloads the XML and SAX-parses it with ArticleXMLHandler, whose static result
 * holds the title, description and picture URL. It then rewrites digits and two words into Arabic
 * script, and back on the UI thread sets the reshaped text and starts the image load.
 */
package com.ValteBex.mtvapplication;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Article extends DashboardActivity {

	private ProgressDialog progressDialog;
	/**
	 * Holds the activity itself so the inner task can use it as the Context for the dialog, the
	 * font assets and the image loader.
	 */
	final Activity activity = this;
	TextView desc, title_article;
	ImageView img_article;
	public ImageLoader imageLoader;
	private ImageButton back, title_home1;
	/**
	 * Both come from the intent extras. article is the base string that id is appended to when the
	 * request URL is built.
	 */
	String id, article;

	protected void onCreate(Bundle savedInstanceState) {
		System.gc();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.article);
		// getExtras returns null when the intent carries no extras, so this screen must be
		// launched with both the id and the article strings.
		Bundle bundle = getIntent().getExtras();
		this.id = bundle.getString("id");
		this.article = bundle.getString("article");
		img_article = (ImageView) this.findViewById(R.id.image_news);
		imageLoader = new ImageLoader(getApplicationContext());
		AdView adview = (AdView) findViewById(R.id.adView_article);
		AdRequest re = new AdRequest();
		// This loads the ads into the view
		adview.loadAd(re);
		desc = (TextView) findViewById(R.id.description_article);
		title_article = (TextView) findViewById(R.id.title_article);
		back = (ImageButton) findViewById(R.id.Back_news);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Article.this.finish();
			}
		});
		title_home1 = (ImageButton) findViewById(R.id.title_home1_a);
		title_home1.setVisibility(View.VISIBLE);
		// Starts HomeActivity with a plain intent, without the FLAG_ACTIVITY_CLEAR_TOP that goHome
		// in DashboardActivity sets.
		title_home1.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Article.this.startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));
			}
		});
		// Only failures while starting the task reach this dialog. Download and parse errors
		// happen later in doInBackground and are caught there.
		try {
			new backgroundLoadListView().execute();
		} catch (Exception ex) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setMessage("Internet Disconnected please try later");
			dialogBuilder.setCancelable(true);
			dialogBuilder.create().show();
			ex.printStackTrace();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnValue = false;
		switch (keyCode) {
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

	public class backgroundLoadListView extends AsyncTask<Void, Void, Void> {
		/**
		 * Written by doInBackground on the worker thread and read by onPostExecute on the UI
		 * thread, which AsyncTask runs only after doInBackground returns.
		 */
		String title, description, mainPic;

		protected void onPostExecute(Void unused) {
			try {
				desc.setTypeface(Typeface.createFromAsset(
						activity.getAssets(), "times.ttf"));
				title_article.setTypeface(Typeface.createFromAsset(
						activity.getAssets(), "times.ttf"));
				desc.setText(ArabicUtilities.reshape(description));
				title_article.setText(ArabicUtilities.reshape(title));
				// The picture is only fetched when the feed gave a non-empty URL, off the UI thread.
				if (mainPic != null && !mainPic.equals("")) {
					imageLoader.DisplayImage(mainPic, activity, img_article);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			// This sits outside the try so the dialog closes even when setting the fonts or text
			// throws. It relies on onPreExecute having created the dialog.
			progressDialog.dismiss();
		}

		protected void onPreExecute() {
			try {
				progressDialog = new ProgressDialog(activity);
				progressDialog.setMessage("Loading...");
				progressDialog.show();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		protected Void doInBackground(Void... args) {
			try {
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();
				// External entities of the downloaded document are not resolved
				try {
					xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
					xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				} catch (Exception ignored) {
				}
				// The id is concatenated to article with no separator, so article must already end
				// where the id belongs. The calling thread's running time in milliseconds is added
				// as the variable query value.
				URL sourceUrl = new URL(article + id+"&variable="+SystemClock.currentThreadTimeMillis()); 
				ArticleXMLHandler myXMLHandler = new ArticleXMLHandler();
				xr.setContentHandler(myXMLHandler);
				// Clearing the static result first means a document without an Article element
				// leaves it null. The getDescription call below then throws and is caught, leaving
				// title, description and mainPic null.
				ArticleXMLHandler.setSitesList(null);
				InputStream stream = sourceUrl.openStream();
				xr.parse(new InputSource(stream));
				stream.close();
				// The result is read from the handler's static field, which holds what the last
				// Article element of this document produced.
				description = ArticleXMLHandler.getSitesList().getDescription();
				title = ArticleXMLHandler.getSitesList().getTitle();
				// Lowercasing first lets the mtv and otv patterns match any letter case. None of
				// the patterns holds regex metacharacters, so replaceAll acts as a literal
				// replace: "MTV 24" becomes "mtv 24", then each digit becomes its Arabic-Indic
				// form.
				description = description.toLowerCase()
						.replaceAll("6", "٦");
				description = description.replaceAll("0", "٠");
				description = description.replaceAll("1", "١");
				description = description.replaceAll("2", "٢");
				description = description.replaceAll("3", "٣");
				description = description.replaceAll("4", "٤");
				description = description.replaceAll("5", "٥");
				description = description.replaceAll("7", "٧");
				description = description.replaceAll("8", "٨");
				description = description.replaceAll("9", "٩");
				description = description.replaceAll("mtv", "م.ت.ف");
				description = description.replaceAll("otv", "أو.ت.ف");
				title = title.toLowerCase().replaceAll("6", "٦");
				title = title.replaceAll("0", "٠");
				title = title.replaceAll("1", "١");
				title = title.replaceAll("2", "٢");
				title = title.replaceAll("3", "٣");
				title = title.replaceAll("4", "٤");
				title = title.replaceAll("5", "٥");
				title = title.replaceAll("7", "٧");
				title = title.replaceAll("8", "٨");
				title = title.replaceAll("9", "٩");
				title = title.replaceAll("mtv", "م.ت.ف");
				title = title.replaceAll("otv", "أو.ت.ف");
				mainPic = ArticleXMLHandler.getSitesList().getMainPicUrl();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
	}
}
