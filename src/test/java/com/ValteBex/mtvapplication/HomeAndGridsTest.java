/*
 * Each test starts on a freshly installed app launched through Splash to the home screen, and
 * tearDown waits for picture fetches to end. Tests drive screens through Device: they tap home
 * buttons, follow the started intent, read list rows as joined text and call the player's prepared
 * and error listeners directly on the shadow video view. The grid handlers are also fed small XML
 * strings through a SAX reader to check how they prefix and group fields. The expected daily rows
 * come from a fixed week table picked by today's date.
 */
package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.StringReader;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowVideoView;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import stub.HostTestRunner;

/** The home screen, the live stream, the daily and weekly grids and the player. */
@RunWith(HostTestRunner.class)
public class HomeAndGridsTest {
	/**
	 * The home screen reached in setUp; tests that need another starting state build their own
	 * screen.
	 */
	HomeActivity home;

	@Before
	public void setUp() throws Exception {
		Device.install();
		home = Device.launch();
	}

	@After
	public void tearDown() {
		// Runs after a failing test as well, so the next test's install starts with no fetch
		// thread still running.
		Device.settle();
	}

	@Test
	public void eachHomeButtonOpensItsScreenWithTheEndpoints() {
		// buttons, screens and extras are index-aligned: the third button must open weekly with
		// the weekly, images and trailers extras.
		int[] buttons = { R.id.home_btn_feature1, R.id.home_btn_feature2, R.id.home_btn_feature3, R.id.home_btn_feature4,
				R.id.home_btn_feature5, R.id.home_btn_feature6 };
		Class<?>[] screens = { F1Activity.class, F2Activity.class, weekly.class, F4Activity.class, News.class, MReporter.class };
		String[][] extras = { { "liveStreaming" }, { "daily", "images", "trailers" }, { "weekly", "images", "trailers" },
				{ "episodes", "replay", "images", "trailers" }, { "news", "article", "images" }, { "uploadUrl" } };
		// Each intent is read but not followed, so home stays the current screen for the next
		// button.
		for (int i = 0; i < buttons.length; i++) {
			Device.tap(home, buttons[i]);
			Intent intent = shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// Every listed extra must point at the stub's http host or, for the live stream, its
			// rtsp host; a missing extra fails with a NullPointerException rather than the
			// assertion.
			for (String key : extras[i])
				assertEquals(key, true, intent.getStringExtra(key).startsWith("http://config.example/")
						|| intent.getStringExtra(key).startsWith("rtsp://config.example:1935/"));
		}
	}

	@Test
	public void homeWithoutSplashLoadsTheConfigItself() throws Exception {
		// A second install clears the state Splash would have set, so HomeActivity opened bare
		// must load the config on its own; the wait ends when daily points at the host this route
		// serves, unlike the one setUp's launch stored.
		Device.install();
		HomeActivity alone = Device.open(HomeActivity.class, new Intent());
		Device.waitUntil(() -> HomeActivity.daily.startsWith("http://config.broadcaster.example/"));
		Device.tap(alone, R.id.home_btn_feature2);
		assertEquals("http://config.broadcaster.example/getVideoGrid.aspx?isDaily=1",
				shadowOf(alone).getNextStartedActivity().getStringExtra("daily"));
	}

	@Test
	public void offlineEveryHomeButtonShowsTheAlert() {
		// Covers a mobile network that is present but disconnected, and a device with no mobile
		// network info at all.
		for (boolean mobileRadio : new boolean[] { true, false }) {
			Device.offline(mobileRadio);
			HomeActivity offline = Device.open(HomeActivity.class, new Intent());
			for (int id : new int[] { R.id.home_btn_feature1, R.id.home_btn_feature4, R.id.home_btn_feature6 }) {
				// Resetting before each tap makes dialogMessage read this tap's dialog, not an
				// earlier one.
				org.robolectric.shadows.ShadowDialog.reset();
				Device.tap(offline, id);
				assertEquals("You are not Connected to the internet", Device.dialogMessage());
				assertNull(shadowOf(offline).getNextStartedActivity());
			}
		}
	}

	@Test
	public void liveStreamPlaysTheConfiguredAddressOncePrepared() {
		Device.tap(home, R.id.home_btn_feature1);
		F1Activity live = Device.follow(home, F1Activity.class);
		ShadowVideoView player = shadowOf((android.widget.VideoView) live.findViewById(R.id.surface_view));
		assertEquals("rtsp://config.example:1935/live/channel", player.getVideoPath());

		// Only after prepared may the spinner and placeholder hide and playback start.
		playsOncePrepared(live, player, R.id.progressbar_live, R.id.image_live);
	}

	@Test
	public void liveStreamWithoutAnAddressPlaysTheFallbackAndAnErrorHidesTheSpinner() {
		F1Activity live = Device.open(F1Activity.class, new Intent().putExtra("liveStreaming", ""));
		ShadowVideoView player = shadowOf((android.widget.VideoView) live.findViewById(R.id.surface_view));
		// An empty liveStreaming extra falls back to a fixed address.
		assertEquals("http://clients.l1ve.tv/bolt/multi_bit.m3u8", player.getVideoPath());

		// The error listener is called directly with what 1; the screen must then hide the spinner
		// and show its placeholder image.
		player.getOnErrorListener().onError(null, 1, 0);
		assertEquals(View.GONE, live.findViewById(R.id.progressbar_live).getVisibility());
		assertEquals(View.VISIBLE, live.findViewById(R.id.image_live).getVisibility());
	}

	@Test
	public void liveStreamIsSetUpOnceAndAgainOnReturn() {
		// Built step by step instead of with setup, so the view can be captured right after create
		// and compared after the later lifecycle calls.
		ActivityController<F1Activity> screen = Robolectric.buildActivity(F1Activity.class,
				new Intent().putExtra("liveStreaming", "rtsp://config.example:1935/live/channel")).create();
		View player = screen.get().findViewById(R.id.surface_view);
		screen.start().postCreate(null).resume();
		// The same VideoView instance after start, postCreate and resume shows that the screen did
		// not build its layout a second time.
		assertSame(player, screen.get().findViewById(R.id.surface_view));

		// After leaving and coming back, the player must still hold the configured address.
		screen.pause().stop().restart().start().resume();
		assertEquals("rtsp://config.example:1935/live/channel",
				shadowOf((android.widget.VideoView) screen.get().findViewById(R.id.surface_view)).getVideoPath());
	}

	@Test
	public void streamScreensStartedWithoutExtrasPlayTheirDefault() {
		F1Activity live = Device.open(F1Activity.class, new Intent());
		assertEquals("http://clients.l1ve.tv/bolt/multi_bit.m3u8",
				shadowOf((android.widget.VideoView) live.findViewById(R.id.surface_view)).getVideoPath());
		// Both copies ignore the intent and play a fixed rtsp address, read through the URI string
		// rather than the path.
		for (Class<? extends android.app.Activity> copy : Arrays.asList(CopyOfF1Activity.class, Copy_2_of_F1Activity.class)) {
			android.app.Activity screen = Device.open(copy, new Intent());
			assertEquals("rtsp://temp.delivery.l1vn.com:1935/intingest/_definst_/mtvLebanon@300",
					shadowOf((android.widget.VideoView) screen.findViewById(R.id.surface_view)).getVideoURIString());
		}
	}

	@Test
	public void dailyGridShowsTodaysProgrammesAndPlaysATrailer() {
		Device.tap(home, R.id.home_btn_feature2);
		F2Activity daily = Device.follow(home, F2Activity.class);
		ListView list = (ListView) daily.findViewById(R.id.list);
		// The adapter is set only once the feed is parsed, so its presence marks the load as done.
		Device.waitUntil(() -> list.getAdapter() != null);

		List<String> expected = todaysRows();
		assertEquals(expected, Device.rows(list));
		View screen = daily.getWindow().getDecorView();
		// Measuring and laying out at 480 by 800 makes the list create child views; without it the
		// child count would be 0.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		assertEquals(true, list.getHeight() > 0 && list.getChildCount() > 0);
		View row = list.getAdapter().getView(0, null, list);
		// ImageLoader tags the image view with its address before fetching, so the tag shows which
		// picture the row asked for.
		String picture = (String) row.findViewById(R.id.image).getTag();
		assertEquals(true, picture.startsWith("http://config.example/getImage.aspx?imageName="));
		// A drawable appears only after the fetch returns to the UI thread and passes the tag
		// check.
		Device.waitUntil(() -> ((android.widget.ImageView) row.findViewById(R.id.image)).getDrawable() != null);

		row.performClick();
		Video video = Device.follow(daily, Video.class);
		ShadowVideoView player = shadowOf((android.widget.VideoView) video.findViewById(R.id.surface_view_v));
		assertEquals(true, player.getVideoURIString().startsWith("http://config.example/trailers/"));
		playsOncePrepared(video, player, R.id.progressbar_trailer, R.id.image_trailer);
	}

	/** The grid loaded once from home, then opened again on a feed that fails: its list is empty. */
	static <T extends android.app.Activity> T failingAfterALoad(int button, Class<T> screen, int list, String feed) {
		// A good load comes first, so an empty list on the failing open shows the earlier rows
		// were not carried over.
		T loaded = Device.fromHome(button, screen);
		Device.waitUntil(() -> ((ListView) loaded.findViewById(list)).getAdapter() != null);

		T failing = Device.open(screen, new Intent().putExtra(feed, "http://config.example/missing")
				.putExtra("images", "i").putExtra("trailers", "t"));
		// A fixed pause rather than a wait, because success here means nothing appears; one second
		// gives the failed fetch time to end.
		Device.pause(1000);
		assertEquals(0, Device.rows((ListView) failing.findViewById(list)).size());
		return failing;
	}

	@Test
	public void aFailingDailyFeedLeavesAnEmptyList() {
		failingAfterALoad(R.id.home_btn_feature2, F2Activity.class, R.id.list, "daily");
		// DashboardActivity's shared progress dialog must be dismissed once the fetch fails.
		assertFalse(DashboardActivity.progressDialog.isShowing());
	}

	@Test
	public void aFailingWeeklyFeedLeavesAnEmptyListThatEachDayKeeps() {
		weekly week = failingAfterALoad(R.id.home_btn_feature3, weekly.class, R.id.list_w, "weekly");
		// Each day tab reads that day's rows again; after a failed feed every day must stay empty.
		for (int day : new int[] { R.id.Mon, R.id.Tue, R.id.Wed, R.id.Thu, R.id.Fri, R.id.Sat, R.id.Sun }) {
			Device.tap(week, day);
			assertEquals(0, Device.rows((ListView) week.findViewById(R.id.list_w)).size());
		}
	}

	@Test
	public void weeklyGridShowsMondayFirstAndEachTappedDay() {
		Device.tap(home, R.id.home_btn_feature3);
		weekly week = Device.follow(home, weekly.class);
		ListView list = (ListView) week.findViewById(R.id.list_w);
		Device.waitUntil(() -> list.getAdapter() != null);
		// Monday is shown first whatever today is; weekly rows put a space after the newline,
		// while daily rows do not.
		assertEquals(Arrays.asList("Morning Coffee\n 08:00", "City Lights\n 20:30"), Device.rows(list));

		Device.tap(week, R.id.Sat);
		assertEquals(Arrays.asList("Cooking Corner\n 11:00", "Match Day\n 21:00"), Device.rows(list));
		assertEquals("Saturday", ((TextView) week.findViewById(R.id.week_day_weekly)).getText().toString());
		int[] days = { R.id.Mon, R.id.Tue, R.id.Wed, R.id.Thu, R.id.Fri, R.id.Sat, R.id.Sun };
		// Only the tapped day carries colPressed; the other six must carry colNotPressed.
		for (int day : days)
			assertEquals(day == R.id.Sat ? week.colPressed : week.colNotPressed,
					((ColorDrawable) week.findViewById(day).getBackground()).getColor());
	}

	@Test
	public void gridHandlersPrefixPicturesAndTrailersAndGroupByWeekDay() throws Exception {
		// The daily name is Name, newline, Time; the picture gets the image base in front and a 60
		// by 60 size query after; the trailer gets the trailer base in front.
		parse(new DailyXMLHandler("I", "T"), "<Programs><Program Name='News' Time='20:00' MainPic='p' Trailer='t.mp4'/></Programs>");
		assertEquals(Arrays.asList("News\n20:00"), DailyXMLHandler.sitesList.getName());
		assertEquals(Arrays.asList("Ip&width=60&height=60"), DailyXMLHandler.sitesList.getMainPic());
		assertEquals(Arrays.asList("Tt.mp4"), DailyXMLHandler.sitesList.getTrailer());

		// Programmes are grouped by WeekDay in document order, so Tue gets A then C, and Mon gets
		// only B.
		parse(new WeeklyXMLHandler("I", "T"), "<Programs><Program WeekDay='Tue' Name='A' Time='1' MainPic='a' Trailer='a'/>"
				+ "<Program WeekDay='Mon' Name='B' Time='2' MainPic='b' Trailer='b'/><Program WeekDay='Tue' Name='C' Time='3' MainPic='c' Trailer='c'/></Programs>");
		assertEquals(Arrays.asList("A\n 1", "C\n 3"), WeeklyXMLHandler.sitesList.publishDate.get("Tue"));
		// subList(1, 2) picks the second Tue entry, C's trailer with the T base in front.
		assertEquals(Arrays.asList("Tc"), WeeklyXMLHandler.sitesList.videoUrl.get("Tue").subList(1, 2));
		assertEquals(Arrays.asList("Ib&width=60&height=60"), WeeklyXMLHandler.sitesList.pictureUrl.get("Mon"));
	}

	/** Once the player reports it is prepared, the spinner and the placeholder hide and playback starts. */
	static void playsOncePrepared(android.app.Activity screen, ShadowVideoView player, int spinner, int placeholder) {
		// The listener gets a null player, so the screen must do its work without using the
		// MediaPlayer argument.
		player.getOnPreparedListener().onPrepared(null);
		assertEquals(View.GONE, screen.findViewById(spinner).getVisibility());
		assertEquals(View.GONE, screen.findViewById(placeholder).getVisibility());
		// START shows that the screen called start on the video view.
		assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
	}

	static void parse(DefaultHandler handler, String xml) throws Exception {
		// A plain SAX parser sends the handler the same events a feed would; the handlers keep
		// their results in static sitesList fields, read right after parse returns.
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		reader.setContentHandler(handler);
		reader.parse(new InputSource(new StringReader(xml)));
	}

	/** Today's rows from the catalogue, as the daily grid should show them. */
	static List<String> todaysRows() {
		// Today's short English day name, such as Mon or Sat, picks the table row, so the device
		// clock decides which two programmes are expected.
		String today = LocalDate.now().getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.ENGLISH);
		String[][] week = { { "Mon", "Morning Coffee\n08:00", "City Lights\n20:30" }, { "Tue", "Morning Coffee\n08:00", "Cooking Corner\n13:00" },
				{ "Wed", "Morning Coffee\n08:00", "City Lights\n20:30" }, { "Thu", "Morning Coffee\n08:00", "Cooking Corner\n13:00" },
				{ "Fri", "Morning Coffee\n08:00", "Match Day\n21:00" }, { "Sat", "Cooking Corner\n11:00", "Match Day\n21:00" },
				{ "Sun", "Match Day\n18:00", "City Lights\n20:30" } };
		for (String[] day : week)
			if (day[0].equals(today))
				return Arrays.asList(day[1], day[2]);
		// Reached only if no row matches; the message names today's day.
		throw new AssertionError(today);
	}
}
