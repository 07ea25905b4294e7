/*
 * Builds an episode screen from intent extras: a title, the URL of an episode XML feed, and an
 * images value handed to the parser's handler. onCreate shows a progress dialog and loads an ad.
 * It then downloads and parses the feed on the main thread and reads four categories from the
 * handler's static result. Each category gets its own ListView and LazyAdapterEpisode. Four header
 * views act as tabs that switch which list is visible. Any failure in parsing or list setup shows
 * a retry message and closes the screen, and the back key also closes it.
 */
package com.ValteBex.mtvapplication;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.io.InputStream;
import java.net.URL;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class EpisodesList extends DashboardActivity {
	private ImageButton back, title_home;
	private ProgressDialog progressDialog;
	private TextView MostCommentedEpisode,
	 MostViewedEpisode, MostLikedEpisode, NewestEpisode;

	private ImageView arrow_right_comment, arrow_right_like, arrow_right_new,
			arrow_right_view, arrow_down_comment, arrow_down_like,
			arrow_down_new, arrow_down_view;
	/**
	 * Unselected header colour, taken from the Most Commented header's text colour as the layout
	 * defines it; the click handlers paint the three inactive headers with it.
	 */
	int color;

	@Override
	public void onCreate(Bundle icicle) {
		// Only a hint to the runtime to collect garbage before the layout and image lists are
		// built; the VM may ignore it.
		System.gc();
		super.onCreate(icicle);
		// The dialog is shown before the blocking download further down, so it stays up during the
		// fetch and parse. It is dismissed once the newest list is attached, or in the catch
		// block.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Loading...");
		progressDialog.show();
		setContentView(R.layout.episodes);
		
		
        AdView adview = (AdView) findViewById(R.id.adView_episodes);
		AdRequest re = new AdRequest();
		adview.loadAd(re);
		// The caller must put "title", "episode" (the feed URL) and "images" into the extras.
		// These reads happen before the try block, so a missing bundle is not turned into the
		// retry message below.
		final Bundle bundle = getIntent().getExtras();
		String text1 = bundle.getString("title");
		TextView txt = (TextView) findViewById(R.id.text1_e);
		txt.setText(text1);
		String episode = bundle.getString("episode");
		String images = bundle.getString("images");
		// Initial arrow state matches the newest list being the one shown first: Newest gets the
		// down arrow with no right arrow, and the other three headers show right arrows only.
		arrow_right_new = (ImageView) findViewById(R.id.arrow_right_new);
		arrow_right_new.setVisibility(View.GONE);
		arrow_right_comment = (ImageView) findViewById(R.id.arrow_right_comment);
		arrow_right_like = (ImageView) findViewById(R.id.arrow_right_like);
		arrow_right_view = (ImageView) findViewById(R.id.arrow_right_view);
		arrow_down_new = (ImageView) findViewById(R.id.arrow_down_new);
		arrow_down_comment = (ImageView) findViewById(R.id.arrow_down_comment);

		arrow_down_comment.setVisibility(View.GONE);
		arrow_down_like = (ImageView) findViewById(R.id.arrow_down_like);
		arrow_down_like.setVisibility(View.GONE);
		arrow_down_view = (ImageView) findViewById(R.id.arrow_down_view);
		arrow_down_view.setVisibility(View.GONE);

		// TextView
		MostCommentedEpisode = (TextView) findViewById(R.id.MostCommentedEpisode_e);
		color = MostCommentedEpisode.getCurrentTextColor();

		MostLikedEpisode = (TextView) findViewById(R.id.MostLikedEpisode_e);
		MostViewedEpisode = (TextView) findViewById(R.id.MostViewedEpisode_e);
		NewestEpisode = (TextView) findViewById(R.id.NewestEpisode_e);
		// Highlight colour, taken from the Newest header's colour at load time because that tab
		// starts selected. For example, if the layout gives Newest white and the others grey,
		// clicking Most Liked turns it white and the other three grey.
		final int selectedColor = NewestEpisode.getCurrentTextColor();



		// All four header handlers follow one pattern. The clicked header gets selectedColor and
		// the other three get color. Its list becomes VISIBLE and the other lists GONE. Its down
		// arrow shows and its right arrow hides, the reverse for the rest. A new category has to
		// be added to every handler to keep this consistent.
		MostCommentedEpisode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				findViewById(R.id.list_most_commented_episode_e).setVisibility(View.VISIBLE);
				TextView t = (TextView) findViewById(R.id.MostCommentedEpisode_e);
				t.setTextColor(selectedColor);
				t = (TextView) findViewById(R.id.MostLikedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.MostViewedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.NewestEpisode_e);
				t.setTextColor(color);
				findViewById(R.id.list_most_liked_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_most_viewed_episode_e).setVisibility(View.GONE);

				findViewById(R.id.list_newest_episodes_e).setVisibility(View.GONE);

				arrow_down_view.setVisibility(View.GONE);
				arrow_down_comment.setVisibility(View.VISIBLE);

				arrow_down_like.setVisibility(View.GONE);
				arrow_down_new.setVisibility(View.GONE);

				arrow_right_view.setVisibility(View.VISIBLE);
				arrow_right_comment.setVisibility(View.GONE);

				arrow_right_like.setVisibility(View.VISIBLE);
				arrow_right_new.setVisibility(View.VISIBLE);
			}
		});

		// Same switch as above, selecting the most liked list.
		MostLikedEpisode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				TextView t = (TextView) findViewById(R.id.MostCommentedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.MostLikedEpisode_e);
				t.setTextColor(selectedColor);
				t = (TextView) findViewById(R.id.MostViewedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.NewestEpisode_e);
				t.setTextColor(color);
				findViewById(R.id.list_most_commented_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_most_liked_episode_e).setVisibility(View.VISIBLE);
				findViewById(R.id.list_most_viewed_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_newest_episodes_e).setVisibility(View.GONE);

				arrow_down_view.setVisibility(View.GONE);
				arrow_down_comment.setVisibility(View.GONE);

				arrow_down_like.setVisibility(View.VISIBLE);
				arrow_down_new.setVisibility(View.GONE);

				arrow_right_view.setVisibility(View.VISIBLE);
				arrow_right_comment.setVisibility(View.VISIBLE);

				arrow_right_like.setVisibility(View.GONE);
				arrow_right_new.setVisibility(View.VISIBLE);
			}
		});

		// Same switch, selecting the most viewed list.
		MostViewedEpisode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				TextView t = (TextView) findViewById(R.id.MostCommentedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.MostLikedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.MostViewedEpisode_e);
				t.setTextColor(selectedColor);
				t = (TextView) findViewById(R.id.NewestEpisode_e);
				t.setTextColor(color);
				findViewById(R.id.list_most_commented_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_most_liked_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_most_viewed_episode_e).setVisibility(View.VISIBLE);
				findViewById(R.id.list_newest_episodes_e).setVisibility(View.GONE);

				arrow_down_view.setVisibility(View.VISIBLE);
				arrow_down_comment.setVisibility(View.GONE);

				arrow_down_like.setVisibility(View.GONE);
				arrow_down_new.setVisibility(View.GONE);

				arrow_right_view.setVisibility(View.GONE);
				arrow_right_comment.setVisibility(View.VISIBLE);

				arrow_right_like.setVisibility(View.VISIBLE);
				arrow_right_new.setVisibility(View.VISIBLE);

			}
		});

		// Same switch, returning to the newest list that is shown on load.
		NewestEpisode.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				TextView t = (TextView) findViewById(R.id.MostCommentedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.MostLikedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.MostViewedEpisode_e);
				t.setTextColor(color);
				t = (TextView) findViewById(R.id.NewestEpisode_e);
				t.setTextColor(selectedColor);
				findViewById(R.id.list_most_commented_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_most_liked_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_most_viewed_episode_e).setVisibility(View.GONE);
				findViewById(R.id.list_newest_episodes_e).setVisibility(View.VISIBLE);

				arrow_down_view.setVisibility(View.GONE);
				arrow_down_comment.setVisibility(View.GONE);

				arrow_down_like.setVisibility(View.GONE);
				arrow_down_new.setVisibility(View.VISIBLE);

				arrow_right_view.setVisibility(View.VISIBLE);
				arrow_right_comment.setVisibility(View.VISIBLE);

				arrow_right_like.setVisibility(View.VISIBLE);
				arrow_right_new.setVisibility(View.GONE);

			}
		});
		back = (ImageButton) findViewById(R.id.Button01_e);

		back.setOnClickListener(new View.OnClickListener() {

			
			public void onClick(View arg0) {
				// Closing this activity returns to whichever screen started it.
				finish();
			}
		});

		title_home = (ImageButton) findViewById(R.id.title_home1_e);
		title_home.setOnClickListener(new View.OnClickListener() {

			
			// No intent flags are set, so HomeActivity is started on top and this screen stays
			// below it in the back stack.
			public void onClick(View v) {
				startActivity(new Intent(getApplicationContext(),
						HomeActivity.class));

			}

		});
		// Everything from the network fetch through adapter setup is inside this block, so a bad
		// URL, a network or parse error, or a missing category all end in the catch below.
		try {

			/** Handling XML */
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser sp = spf.newSAXParser();
			XMLReader xr = sp.getXMLReader();
			// Do not resolve external entities in the downloaded XML
			try {
				xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}

			/** Send URL to parse XML Tags */
			URL sourceUrl = new URL(episode);

			/** Create handler to handle XML Tags */
			MyXMLHandlerEpisode myXMLHandlerepisode = new MyXMLHandlerEpisode(images);
			xr.setContentHandler(myXMLHandlerepisode);
			// openStream performs the network request synchronously, so onCreate does not return
			// until the whole feed has been read and parsed.
			InputStream stream = sourceUrl.openStream();
			xr.parse(new InputSource(stream));
			stream.close();

			/** Get the parsed episode lists from the handler */
			SitesListEpisode sitesList = MyXMLHandlerEpisode.sitesList;

			// Each category is looked up by its name in three parallel collections: picture URLs,
			// publish dates and video URLs. Each result is copied into a String array sized to
			// match. The same pattern repeats for all four categories.
			String[] pictures_NewestEpisode = sitesList.pictureUrl.get(
					"NewestEpisode").toArray(
					new String[sitesList.pictureUrl.get("NewestEpisode")
							.size()]);
			String[] publishDate_NewestEpisode = sitesList.publishDate.get(
					"NewestEpisode").toArray(
					new String[sitesList.publishDate.get("NewestEpisode")
							.size()]);
			String[] videos_NewestEpisode = sitesList.videoUrl.get("NewestEpisode")
			.toArray(
					new String[sitesList.videoUrl.get("NewestEpisode").size()]);
			
			
			
			String[] pictures_MostLikedEpisode = sitesList.pictureUrl.get(
					"MostLikedEpisode").toArray(
					new String[sitesList.pictureUrl.get("MostLikedEpisode")
							.size()]);
			String[] publishDate_MostLikedEpisode = sitesList.publishDate.get(
					"MostLikedEpisode").toArray(
					new String[sitesList.publishDate.get("MostLikedEpisode")
							.size()]);
			String[] videos_MostLikedEpisode = sitesList.videoUrl.get("MostLikedEpisode")
			.toArray(
					new String[sitesList.videoUrl.get("MostLikedEpisode").size()]);
			
			
			
			String[] pictures_MostCommentedEpisode = sitesList.pictureUrl.get(
					"MostCommentedEpisode").toArray(
					new String[sitesList.pictureUrl.get("MostCommentedEpisode")
							.size()]);
			String[] publishDate_MostCommentedEpisode = sitesList.publishDate.get(
					"MostCommentedEpisode").toArray(
					new String[sitesList.publishDate.get("MostCommentedEpisode")
							.size()]);
			String[] videos_MostCommentedEpisode = sitesList.videoUrl.get("MostCommentedEpisode")
			.toArray(
					new String[sitesList.videoUrl.get("MostCommentedEpisode").size()]);
			
			
			
			String[] pictures_MostViewedEpisode = sitesList.pictureUrl.get(
					"MostViewedEpisode").toArray(
					new String[sitesList.pictureUrl.get("MostViewedEpisode")
							.size()]);
			String[] publishDate_MostViewedEpisode = sitesList.publishDate.get(
					"MostViewedEpisode").toArray(
					new String[sitesList.publishDate.get("MostViewedEpisode")
							.size()]);
			String[] videos_MostViewedEpisode = sitesList.videoUrl.get("MostViewedEpisode")
			.toArray(
					new String[sitesList.videoUrl.get("MostViewedEpisode").size()]);
			
			
			
	//NewestEpisode

			
			findViewById(R.id.NewestEpisode_e).setVisibility(View.VISIBLE);
			final ListView list_newest_episodes = (ListView) findViewById(R.id.list_newest_episodes_e);
				TextView newest = new TextView(this);
				newest.setText("NewestEpisodes");
			
			// The newest list is the only one made visible here, matching the initial header and
			// arrow state.
			LazyAdapterEpisode adapter = new LazyAdapterEpisode(
					this,
					pictures_NewestEpisode, publishDate_NewestEpisode, videos_NewestEpisode);
			list_newest_episodes.setAdapter(adapter);
			list_newest_episodes.setVisibility(View.VISIBLE);
			// The dialog is dismissed as soon as the first list is attached, before the other
			// three adapters are created.
			progressDialog.dismiss();
			
			
			
			//MostViewedEpisode
			
			findViewById(R.id.MostViewedEpisode_e).setVisibility(View.VISIBLE);
			final ListView list_most_viewed_episode = (ListView) findViewById(R.id.list_most_viewed_episode_e);
			// The remaining lists start GONE and only appear when their header is clicked.
			list_most_viewed_episode.setVisibility(View.GONE);
			final LazyAdapterEpisode adapter1 = new LazyAdapterEpisode(
					this,
					pictures_MostViewedEpisode, publishDate_MostViewedEpisode, videos_MostViewedEpisode);
			TextView most = new TextView(this);
			most.setText("MostViewedEpisodes");
			
			list_most_viewed_episode.setAdapter(adapter1);
			
			//MostLikedEpisodes
			findViewById(R.id.MostLikedEpisode_e).setVisibility(View.VISIBLE);
			final ListView list_most_liked_episode = (ListView) findViewById(R.id.list_most_liked_episode_e);
			list_most_liked_episode.setVisibility(View.GONE);
			TextView liked = new TextView(this);
			liked.setText("MostLikedEpisodes");
			
			final LazyAdapterEpisode adapter2 = new LazyAdapterEpisode(
					this,
					pictures_MostLikedEpisode, publishDate_MostLikedEpisode, videos_MostLikedEpisode);
			list_most_liked_episode.setAdapter(adapter2);
			
			//MostCommentedEpisodes
			findViewById(R.id.MostCommentedEpisode_e).setVisibility(View.VISIBLE);
			final ListView list_most_commented_episode = (ListView) findViewById(R.id.list_most_commented_episode_e);
			list_most_commented_episode.setVisibility(View.GONE);
			TextView comment = new TextView(this);
			comment.setText("MostCommentedEpisodes");
			
			final LazyAdapterEpisode adapter3 = new LazyAdapterEpisode(
					this,
					pictures_MostCommentedEpisode, publishDate_MostCommentedEpisode, videos_MostCommentedEpisode);
			list_most_commented_episode.setAdapter(adapter3);
			
			
		} catch (Exception e) {
			// The field is cleared after dismissing. A cancelable message is then shown and the
			// activity finishes, so the user goes back to the previous screen.
			progressDialog.dismiss();
			progressDialog = null;
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			// set message
			dialogBuilder.setMessage("Please try Later");
			dialogBuilder.setCancelable(true);

			dialogBuilder.create().show();
			finish();
			// The failure is also written to standard output with its exception message.
			System.out.println("\n\n\n exception11111=====" + e.getMessage()
					+ "\n\n\n");

		}

	}

	

	
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key is consumed by finishing this activity and returning true. Every other key
		// goes to the superclass handler.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

}
