/*
 * Opens News from home after a fresh install and waits until 15 articles are bound; the tests then
 * load more up to 30, go back to 15 in three ways, and check row styling and the article screen.
 * waitForArticles compares the list's wrapped adapter with news.adapter, because the list wraps it
 * with its header and each reload sets a new one. Some checks build screens or adapters directly,
 * or feed strings to the shaping and article handlers.
 */
package com.ValteBex.mtvapplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import stub.HostTestRunner;

/** The news list with refresh, pull-to-refresh and load more, and an article. */
@RunWith(HostTestRunner.class)
public class NewsTest {
	News news;
	PullToRefreshListView list;

	@Before
	public void setUp() throws Exception {
		Device.install();
		news = Device.fromHome(R.id.home_btn_feature5, News.class);
		list = (PullToRefreshListView) news.findViewById(R.id.list_news);
		waitForArticles(15);
	}

	@After
	public void tearDown() {
		Device.settle();
	}

	void waitForArticles(int count) {
		// The wrapped-adapter check makes the count the one the list shows, not that of an adapter
		// News has built but not yet set.
		Device.waitUntil(() -> list.getAdapter() != null && news.adapter != null && news.adapter.getCount() == count
				&& ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter() == news.adapter);
	}

	View row(int position) {
		// Binds a fresh row with nothing to reuse; position counts adapter rows, without the
		// header.
		return news.adapter.getView(position, null, list);
	}

	static TextView text(View row, int id) {
		return (TextView) row.findViewById(id);
	}

	@Test
	public void newsShowsTheFirstPageAndLoadMoreAppendsTheNext() {
		assertTrue(((TextView) news.findViewById(R.id.news_day)).getText().toString().startsWith("Updated "));
		View first = row(0);
		assertEquals("23:59", text(first, R.id.news_time).getText().toString());
		// Titles pass through ArabicUtilities.reshape, so the expected text is shaped the same
		// way.
		assertEquals(ArabicUtilities.reshape("parliament meets on the ٢٠١٣ budget"), text(first, R.id.text).getText().toString());
		assertEquals(Color.rgb(255, 0, 0), text(first, R.id.text).getCurrentTextColor());
		assertEquals("Short summary ١ of the story.", text(first, R.id.desc).getText().toString());
		// The first row's title is red and the second's blue, so the colour is chosen per article.
		assertEquals(Color.rgb(0, 80, 155), text(row(1), R.id.text).getCurrentTextColor());
		Device.waitUntil(() -> ((ImageView) first.findViewById(R.id.image)).getDrawable() != null);

		Device.tap(news, R.id.load_more);
		waitForArticles(30);
		assertEquals("Short summary ١٦ of the story.", text(row(15), R.id.desc).getText().toString());
		Device.idle();
		// Without a layout pass, getFirstVisiblePosition would not reflect the selection set after
		// loading.
		list.layout(0, 0, 480, 800);
		// Load more keeps the reader in place: the first visible position is the first new
		// article, 15, plus the header.
		assertEquals(15 + list.getHeaderViewsCount(), list.getFirstVisiblePosition());
	}

	@Test
	public void refreshButtonPullAndHeaderTapReloadTheFirstPage() {
		Device.tap(news, R.id.load_more);
		waitForArticles(30);
		Device.tap(news, R.id.refresh_news);
		// The refresh button drops the second page and goes back to the first 15 articles.
		waitForArticles(15);

		Device.tap(news, R.id.load_more);
		waitForArticles(30);
		// Passing minus the header count cancels the header count setSelection adds, so position
		// 0, the header, is shown and the drag starts at the top.
		list.setSelection(-list.getHeaderViewsCount());
		list.layout(0, 0, 480, 800);
		long now = SystemClock.uptimeMillis();
		// A drag from y 10 to y 400 is 390 px, more than the header's height, so ACTION_UP starts
		// a refresh.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, 100, 400, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 200, MotionEvent.ACTION_UP, 100, 400, 0));
		waitForArticles(15);

		Device.tap(news, R.id.load_more);
		waitForArticles(30);
		// Position 0 of the list's own adapter is the header, and tapping it refreshes as well.
		list.getAdapter().getView(0, null, list).performClick();
		waitForArticles(15);
	}

	@Test
	public void onlyARowWithMoreOpensItsArticle() {
		View plain = row(2);
		// A row without more hides image_more, and a tap on it starts nothing.
		assertEquals(View.GONE, plain.findViewById(R.id.image_more).getVisibility());
		plain.performClick();
		assertEquals(null, org.robolectric.Shadows.shadowOf(news).getNextStartedActivity());

		View more = row(0);
		assertEquals(View.VISIBLE, more.findViewById(R.id.image_more).getVisibility());
		more.performClick();
		Article article = Device.follow(news, Article.class);
		TextView title = (TextView) article.findViewById(R.id.title_article);
		Device.waitUntil(() -> title.getText().length() > 0);
		assertEquals(ArabicUtilities.reshape("parliament meets on the ٢٠١٣ budget"), title.getText().toString());
		// The description ends with a newline, a date label, and the date and time run together.
		assertEquals("full story ١: the details, with quotes and ٢ figures.\ndate:٢٠١٣-٠٥-١٤٢٣:٥٩",
				((TextView) article.findViewById(R.id.description_article)).getText().toString());
		Device.waitUntil(() -> ((ImageView) article.findViewById(R.id.image_news)).getDrawable() != null);
	}

	@Test
	public void aRecycledRowForAnArticleWithoutAPictureShowsNone() {
		View first = row(0);
		String picture = (String) first.findViewById(R.id.image).getTag();
		Device.waitUntil(() -> ((ImageView) first.findViewById(R.id.image)).getDrawable() != null);
		// Two rows: the first reuses the picture already fetched, the second has an empty picture
		// address.
		NewsLazyAdapter adapter = new NewsLazyAdapter(news, new String[] { picture, "" }, new String[] { "a", "b" },
				new String[] { "1", "2" }, new String[] { "10:00_false_false", "11:00_false_false" }, "i", "a", new String[] { "", "" });
		// The row bound at 0 is passed back as convertView for row 1, as a scrolling list would;
		// it must come back without the first row's picture.
		View recycled = adapter.getView(1, adapter.getView(0, first, list), list);
		assertNull(((ImageView) recycled.findViewById(R.id.image)).getDrawable());
	}

	@Test
	public void aFailingFeedIsTriedTwiceMoreThenSaysErrorInLink() {
		News failing = Device.open(News.class, new Intent().putExtra("news", "http://config.example/missing?start=0&end=0")
				.putExtra("article", "a").putExtra("images", "i"));
		// The error dialog shows only after the retries; count records them, 2 here.
		Device.waitUntil(() -> Device.dialogMessage().equals("Error in link please try later"));
		assertEquals(2, failing.count);
	}

	@Test
	public void arabicTextIsShapedAndArticleTagsStripped() throws Exception {
		String shaped = ArabicUtilities.reshape("mtv أخبار 12");
		assertTrue(shaped.startsWith("mtv "));
		assertTrue(shaped.endsWith(" 12"));
		// Latin text and digits stay as they are; every character between them must lie in U+FE70
		// to U+FEFF, the Arabic presentation forms, which shows the letters were joined.
		for (char c : shaped.substring(4, shaped.length() - 3).toCharArray())
			assertTrue(Integer.toHexString(c), c >= 0xFE70 && c <= 0xFEFF);

		HomeAndGridsTest.parse(new ArticleXMLHandler(), "<Article Title='a &quot;b&quot;' Description='&lt;p&gt;x &lt;b&gt;y&lt;/b&gt;&lt;/p&gt;'"
				+ " Date='2013-05-14 10:00' MainPicUrl='u'/>");
		// Each quote character in the title becomes a space.
		assertEquals("a  b ", ArticleXMLHandler.getSitesList().getTitle());
		// Tags are stripped from the description, then a newline, a Date label and the date
		// without its space are appended.
		assertEquals("x y\nDate:2013-05-1410:00", ArticleXMLHandler.getSitesList().getDescription());
		assertEquals("u", ArticleXMLHandler.getSitesList().getMainPicUrl());
	}
}
