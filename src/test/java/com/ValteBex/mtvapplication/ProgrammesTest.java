/*
 * Robolectric tests that open the programmes list from the home screen and check its prefix
 * search, the details screen a row opens, the trailer and episode intents it starts, and the two
 * episode tabs, all against data the broadcaster stub serves. setUp opens the list and waits until
 * its adapter is set, so each test can read and click rows through the adapter at once. open
 * builds a row's view, clicks it and follows the activity that the click starts, so a test that
 * filters first opens a filtered row. The last test feeds XML straight to the two parsers and
 * reads their static results.
 */
package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import stub.HostTestRunner;

/** Programmes with search, a programme's details and its episodes. */
@RunWith(HostTestRunner.class)
public class ProgrammesTest {
	F4Activity programmes;
	ListView list;

	@Before
	public void setUp() throws Exception {
		Device.install();
		programmes = Device.fromHome(R.id.home_btn_feature4, F4Activity.class);
		list = (ListView) programmes.findViewById(R.id.list);
		// The list is filled after the screen starts, so without this wait the tests could find no
		// adapter yet.
		Device.waitUntil(() -> list.getAdapter() != null);
	}

	@After
	public void tearDown() {
		Device.settle();
	}

	Program open(int row) {
		// The row view comes from the adapter, so the click reaches whatever the adapter holds at
		// that position, which after a search is a filtered row.
		list.getAdapter().getView(row, null, list).performClick();
		return Device.follow(programmes, Program.class);
	}

	static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void programmesAreListedAndSearchKeepsNamesStartingWithTheTypedText() {
		// The unfiltered list keeps the order in which the programmes arrive.
		assertEquals(Arrays.asList("Morning Coffee", "City Lights", "Match Day", "Cooking Corner"), Device.rows(list));

		((EditText) programmes.findViewById(R.id.EditText01)).setText("mA");
		// Matching ignores case and looks only at the start of a name: "mA" finds one programme,
		// and "c" finds the two names that begin with C but not the one whose C starts its second
		// word.
		assertEquals(Arrays.asList("Match Day"), Device.rows(list));
		((EditText) programmes.findViewById(R.id.EditText01)).setText("c");
		assertEquals(Arrays.asList("City Lights", "Cooking Corner"), Device.rows(list));
		((EditText) programmes.findViewById(R.id.EditText01)).setText("news");
		// Text that starts no name leaves the list with no rows.
		assertEquals(0, Device.rows(list).size());
	}

	@Test
	public void aFilteredRowOpensItsOwnProgramme() {
		((EditText) programmes.findViewById(R.id.EditText01)).setText("coo");
		// Row 0 is now the first filtered row, so it opens Cooking Corner and not the first
		// programme of the full list.
		Program program = open(0);
		assertEquals("Cooking Corner", text(program, R.id.text1_p));
		// The air times come as one text with a newline after each entry, so splitting on runs of
		// newlines gives one item per time.
		assertEquals(Arrays.asList("Tuesday at 13:00", "Thursday at 13:00", "Saturday at 11:00"),
				Arrays.asList(text(program, R.id.time_p).split("\n+")));
	}

	@Test
	public void programmeShowsItsDetailsAndOpensTrailerAndEpisodes() {
		Program program = open(0);
		assertEquals("Morning Coffee", text(program, R.id.text1_p));
		assertEquals("Guests and the day's headlines over breakfast.", text(program, R.id.text2_p));
		assertEquals("Category : Talk show", text(program, R.id.categoryName_p));
		assertEquals("First Aired : 2009-09-07", text(program, R.id.startAiring_p));
		assertEquals("Last Aired : 2013-06-28", text(program, R.id.stopAiring_p));
		assertEquals(View.VISIBLE, program.findViewById(R.id.stopAiring_p).getVisibility());
		// Only the first air time is checked; more follow after its newline.
		assertTrue(text(program, R.id.time_p).startsWith("Monday at 08:00\n"));
		// The picture arrives after the screen is shown, so the test waits for a drawable instead
		// of reading it at once.
		Device.waitUntil(() -> ((ImageView) program.findViewById(R.id.image1_p)).getDrawable() != null);

		Device.tap(program, R.id.watch_trailer_p);
		// getNextStartedActivity takes the intent off the queue, so the read after the second tap
		// gets the episodes intent and not the trailer's again.
		Intent trailer = shadowOf(program).getNextStartedActivity();
		assertEquals(Video.class.getName(), trailer.getComponent().getClassName());
		assertEquals("http://config.example/trailers/morning.mp4", trailer.getStringExtra("video"));

		Device.tap(program, R.id.watch_previous_episode_p);
		Intent episodes = shadowOf(program).getNextStartedActivity();
		assertEquals(EpisodesList.class.getName(), episodes.getComponent().getClassName());
		// The episodes address is the config's episodes prefix followed by the programme's id.
		assertEquals("http://config.example/getProgFullDetails.aspx?progId=11", episodes.getStringExtra("episode"));
		assertEquals("Morning Coffee", episodes.getStringExtra("title"));
	}

	@Test
	public void programmeWithoutLastAiredDateHidesThatLine() {
		Program program = open(1);
		assertEquals("City Lights", text(program, R.id.text1_p));
		// A programme without a last-aired date drops that line instead of showing an empty label.
		assertEquals(View.GONE, program.findViewById(R.id.stopAiring_p).getVisibility());
	}

	@Test
	public void episodesShowNewestFirstAndEachTabItsOwnList() {
		Program program = open(0);
		Device.tap(program, R.id.watch_previous_episode_p);
		EpisodesList episodes = Device.follow(program, EpisodesList.class);
		ListView newest = (ListView) episodes.findViewById(R.id.list_newest_episodes_e);
		ListView viewed = (ListView) episodes.findViewById(R.id.list_most_viewed_episode_e);
		assertEquals("Morning Coffee", text(episodes, R.id.text1_e));
		assertEquals(Arrays.asList("2013-05-14", "2013-05-13", "2013-05-10"), Device.rows(newest));
		assertEquals(View.VISIBLE, newest.getVisibility());
		assertEquals(View.GONE, viewed.getVisibility());
		// Colour of the tab that starts selected, kept to check that the other tab takes it after
		// the switch.
		int selected = ((TextView) episodes.findViewById(R.id.NewestEpisode_e)).getCurrentTextColor();

		Device.tap(episodes, R.id.MostViewedEpisode_e);
		assertEquals(View.GONE, newest.getVisibility());
		assertEquals(View.VISIBLE, viewed.getVisibility());
		// In this catalogue the most-viewed order is the reverse of the newest order, so the check
		// also shows that the second list is not a copy of the first.
		assertEquals(Arrays.asList("2013-05-10", "2013-05-13", "2013-05-14"), Device.rows(viewed));
		assertEquals(selected, ((TextView) episodes.findViewById(R.id.MostViewedEpisode_e)).getCurrentTextColor());
		// The tab no longer selected goes back to the screen's color field.
		assertEquals(episodes.color, ((TextView) episodes.findViewById(R.id.NewestEpisode_e)).getCurrentTextColor());
		assertEquals(View.VISIBLE, episodes.findViewById(R.id.arrow_down_view).getVisibility());
		assertEquals(View.GONE, episodes.findViewById(R.id.arrow_right_view).getVisibility());
		assertEquals(View.VISIBLE, episodes.findViewById(R.id.arrow_right_new).getVisibility());

		// The clicked row's video address joins the episode's folder and file name.
		viewed.getAdapter().getView(0, null, viewed).performClick();
		assertEquals("http://config.example/videos/morning/ep101.mp4", Device.started(episodes).getStringExtra("video"));
	}

	@Test
	public void programmeWithoutEpisodesSaysTryLaterAndCloses() {
		Program program = open(2);
		Device.tap(program, R.id.watch_previous_episode_p);
		EpisodesList episodes = Device.follow(program, EpisodesList.class);
		// A programme with no episodes gets a message dialog, and its episodes screen finishes
		// itself.
		assertEquals("Please try Later", Device.dialogMessage());
		assertTrue(episodes.isFinishing());
	}

	@Test
	public void theEpisodeScreenCallsThePlatformsCreation() {
		// The platform throws SuperNotCalledException when onCreate leaves mCalled clear.
		Episode episode = Robolectric.buildActivity(Episode.class, new Intent()).create().get();
		// mCalled is private to the platform's activity, so it is read by reflection.
		assertTrue((Boolean) ReflectionHelpers.getField(episode, "mCalled"));
	}

	@Test
	public void handlersKeepAirTimesPerProgrammeAndEpisodeGroupsInDocumentOrder() throws Exception {
		// The prefix given to the handler, here "I", is put before each MainPic value, giving
		// "Ia", "Ib" and "Ic".
		HomeAndGridsTest.parse(new MyXMLHandler("I"), "<Programs><Program Name='A' MainPic='a' Id='1' Trailer='t'>"
				+ "<AirTime Day='Monday' Time='8'/><AirTime Day='Friday' Time='9'/></Program>"
				+ "<Program Name='B' MainPic='b' Id='2' Trailer='u'/><Program Name='C' MainPic='c' Id='3' Trailer='v'>"
				+ "<AirTime Day='Sunday' Time='7'/></Program></Programs>");
		// Keys are positions in the document, "0" to "2", not the Id attributes 1 to 3; each time
		// becomes "Day at Time" plus a newline, in element order, and programme B, with no
		// AirTime, has no key.
		assertEquals(Arrays.asList("Monday at 8\n", "Friday at 9\n"), MyXMLHandler.sitesList.time.get("0"));
		assertEquals(null, MyXMLHandler.sitesList.time.get("1"));
		assertEquals(Arrays.asList("Sunday at 7\n"), MyXMLHandler.sitesList.time.get("2"));
		assertEquals(Arrays.asList("Ia", "Ib", "Ic"), MyXMLHandler.sitesList.getMainPic());

		// Episodes are grouped by element name in document order, so the two NewestEpisode entries
		// stay together although a MostLikedEpisode comes between them.
		HomeAndGridsTest.parse(new MyXMLHandlerEpisode("I"), "<Program>"
				+ "<NewestEpisode PublisheDate='12/05/2013 10:30:00' Folder='f/' VideoUrl='1.mp4' PictureUrl='p1'/>"
				+ "<MostLikedEpisode PublisheDate='11/05/2013 09:00:00' Folder='g/' VideoUrl='2.mp4' PictureUrl='p2'/>"
				+ "<NewestEpisode PublisheDate='11/05/2013 09:00:00' Folder='g/' VideoUrl='2.mp4' PictureUrl='p2'/></Program>");
		// sitesList is static, so it holds the result of the latest parse.
		SitesListEpisode groups = MyXMLHandlerEpisode.sitesList;
		// Only the date part before the space is kept from PublisheDate.
		assertEquals(Arrays.asList("12/05/2013", "11/05/2013"), groups.publishDate.get("NewestEpisode"));
		// Each video address is Folder followed by VideoUrl.
		assertEquals(Arrays.asList("f/1.mp4", "g/2.mp4"), groups.videoUrl.get("NewestEpisode"));
		// Picture addresses get the handler's prefix in front and a fixed 60 by 60 size after.
		assertEquals(new ArrayList<>(Arrays.asList("Ip2&width=60&height=60")), groups.pictureUrl.get("MostLikedEpisode"));
		// A group with no elements has no key at all.
		assertEquals(null, groups.publishDate.get("MostViewedEpisode"));
	}
}
