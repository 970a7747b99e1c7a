/*
 * Drives the article list screens (Latest, Popular, a section's listing, blogs and authors)
 * against the app's HTTP test server and checks titles, paging and stored data. Each test starts
 * the app with AppDriver.launch, picks a tab by index, waits for a list to fill and reads titles
 * through AppDriver.articleTitles. The section test swaps in a server whose data lines are
 * rewritten, then restores the usual server in a finally block. The blog tests share the
 * TECH_REPUBLIC_BLOGS_REFRESH preference, whose stored date decides whether blogs come from the
 * server or from the database.
 */
package com.zensazo.android.cbsi;

import static com.zensazo.android.cbsi.AppDriver.articleTitles;
import static com.zensazo.android.cbsi.AppDriver.idleUntil;
import static com.zensazo.android.cbsi.AppDriver.row;
import static com.zensazo.android.cbsi.AppDriver.tap;
import static com.zensazo.android.cbsi.AppDriver.title;
import static com.zensazo.android.cbsi.AppDriver.waitForRows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.AuthorListingActivity;
import com.zensazo.android.cbsi.activity.AuthorsActivity;
import com.zensazo.android.cbsi.activity.BlogListingActivity;
import com.zensazo.android.cbsi.activity.BlogsActivity;
import com.zensazo.android.cbsi.activity.LatestActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.PopularActivity;
import com.zensazo.android.cbsi.activity.SectionListingActivity;
import com.zensazo.android.cbsi.activity.SectionsActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.manager.BlogDBManager;
import com.zensazo.android.cbsi.domain.Blog;
import com.zensazo.android.techrepublic.R;

import mobileapi.MobileApiServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

public class ArticleListsTest extends AppTest {
	/**
	 * Set by each test from AppDriver.launch, and used to reach the tab host and the title bar's
	 * refresh button.
	 */
	private MainTab mainTab;


	@Test
	public void latestPagesOnWithShowMoreAndRefreshReplacesTheList() {
		mainTab = AppDriver.launch();
		ListView list = (ListView) LatestActivity.getInstance().findViewById(R.id.latest_list);
		// 11 rows are the first page's 10 articles plus a trailing Show more row, which
		// articleTitles leaves out, so it returns 10 titles.
		waitForRows(list, 11);
		List<String> titles = articleTitles(list);
		assertEquals(10, titles.size());
		assertEquals("Network switches get faster uplinks", titles.get(0));
		assertEquals("Software testing with fewer flaky runs", titles.get(9));
		// the last row is "Show more"
		tap(row(list, 10));
		// Each Show more adds a page of 10: 11 rows become 21 (20 articles plus Show more), and
		// the first 10 titles stay in place.
		waitForRows(list, 21);
		assertEquals(titles, articleTitles(list).subList(0, 10));
		tap(row(list, 20));
		// The third page holds only 7 articles (20 + 7 = 27), so after it the list has 27 rows and
		// no Show more row.
		idleUntil("all 27 articles", () -> articleTitles(list).size() == 27);
		assertEquals("no Show more row once all are shown", 27, list.getAdapter().getCount());

		// Refresh drops the extra pages: the list goes back to 11 rows with the same first ten
		// titles.
		mainTab.findViewById(R.id.title_refresh_btn).performClick();
		idleUntil("the first page again", () -> list.getAdapter().getCount() == 11);
		assertEquals(titles, articleTitles(list));
	}

	@Test
	public void popularListsTheMostReadFirst() {
		mainTab = AppDriver.launch();
		// Tab index 5 holds Popular, which orders articles by reads.
		mainTab.getTabHost().setCurrentTab(5);
		ListView list = (ListView) PopularActivity.getInstance().findViewById(R.id.popular_list);
		waitForRows(list, 11);
		assertEquals("Popular", title());
		assertEquals(Arrays.asList("Cloud outage hits three regions", "Cloud security checklist for new projects"),
				articleTitles(list).subList(0, 2));
	}

	@Test
	public void aSectionListsItsTenLatestOrMostPopular() throws Exception {
		// 13 articles in Cloud: the security articles join it
		MobileApiServer moved = AppDriver.useEditedData(
				line -> line.startsWith("article|") ? line.replace("|security|", "|cloud|") : line);
		// The edited server is stopped and the usual one restored even when an assertion fails, so
		// the next test never reads the edited data.
		try {
			sectionListing();
		} finally {
			moved.stop();
			AppDriver.useStandInServer();
		}
	}

	/**
	 * Opens Cloud (row 1 of the five sections) and checks that both sort options cap the listing
	 * at 10 rows with no Show more row, although the edited data gives Cloud 13 articles.
	 */
	private void sectionListing() {
		mainTab = AppDriver.launch();
		mainTab.getTabHost().setCurrentTab(1);
		ListView sections = (ListView) SectionsActivity.getInstance().findViewById(R.id.sections_list);
		assertEquals(5, sections.getAdapter().getCount());
		tap(row(sections, 1));
		SectionListingActivity listing = SectionListingActivity.getInstance();
		assertEquals("Cloud", title());
		ListView list = (ListView) listing.findViewById(R.id.section_content_list);
		waitForRows(list, 1);
		List<String> latest = articleTitles(list);
		assertEquals("Cloud servers with custom chips arrive", latest.get(0));
		assertEquals("ten rows and no Show more row", 10, list.getAdapter().getCount());
		assertEquals(10, latest.size());

		// The Popular option swaps the list's adapter for popularListAdapter, which loads its own
		// page of results.
		listing.findViewById(R.id.section_listing_sort_option_popular).performClick();
		assertSame(listing.popularListAdapter, list.getAdapter());
		waitForRows(list, 1);
		assertEquals("Cloud outage hits three regions", articleTitles(list).get(0));
		assertEquals(10, list.getAdapter().getCount());
		assertEquals(10, articleTitles(list).size());

		// the latest list is kept: switching back shows it without a new fetch
		listing.findViewById(R.id.section_listing_sort_option_latest).performClick();
		assertSame(listing.listAdapter, list.getAdapter());
		assertEquals(latest, articleTitles(list));
	}

	@Test
	public void blogsComeFromTheServerAreStoredAndOpenTheirListing() {
		mainTab = AppDriver.launch();
		mainTab.getTabHost().setCurrentTab(2);
		ListView blogs = (ListView) BlogsActivity.getInstance().findViewById(R.id.blogs_list);
		waitForRows(blogs, 5);
		// After the fetch, the blogs are in the database and today's date from
		// Utility.getCurrentDate is saved in the refresh preference.
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(5, Utility.getBlogsFromDB(context).size());
		assertEquals(Utility.getCurrentDate(), context.getSharedPreferences("TECH_REPUBLIC_BLOGS_REFRESH", 0)
				.getString("TECH_REPUBLIC_BLOGS_REFRESH_TIME", ""));

		tap(row(blogs, 1));
		assertEquals("Security Desk", title());
		ListView list = (ListView) BlogListingActivity.getInstance().findViewById(R.id.blog_content_list);
		waitForRows(list, 1);
		assertEquals("Security alerts flood small IT teams", articleTitles(list).get(0));
	}

	@Test
	public void blogsStoredTodayAreShownFromTheDatabase() {
		// One blog is seeded in the database and the blogs are marked as refreshed today; the list
		// then shows only that blog and not the five from the server, so the database is read
		// instead of fetching.
		Context context = RuntimeEnvironment.getApplication();
		Blog stored = new Blog();
		stored.setBlogName("Stored Blog");
		stored.setBlogDirectory("stored-blog");
		new BlogDBManager(context).insert(stored);
		context.getSharedPreferences("TECH_REPUBLIC_BLOGS_REFRESH", 0).edit()
				.putString("TECH_REPUBLIC_BLOGS_REFRESH_TIME", Utility.getCurrentDate()).commit();

		mainTab = AppDriver.launch();
		mainTab.getTabHost().setCurrentTab(2);
		ListView blogs = (ListView) BlogsActivity.getInstance().findViewById(R.id.blogs_list);
		assertEquals(1, blogs.getAdapter().getCount());
		assertEquals("Stored Blog", ((Blog) blogs.getAdapter().getItem(0)).getBlogName());
	}

	@Test
	public void authorsComeFromTheServerAreStoredAndOpenTheirListing() {
		mainTab = AppDriver.launch();
		// Tab index 6 is Authors; its six authors are also saved to the database.
		mainTab.getTabHost().setCurrentTab(6);
		assertEquals("Authors", title());
		ListView authors = (ListView) AuthorsActivity.getInstance().findViewById(R.id.authors_list);
		waitForRows(authors, 6);
		assertEquals(6, Utility.getAuthorsFromDB(RuntimeEnvironment.getApplication()).size());

		tap(row(authors, 0));
		assertEquals("Marta Quillfeather", title());
		ListView list = (ListView) AuthorListingActivity.getInstance().findViewById(R.id.author_listing_list);
		waitForRows(list, 1);
		// an author's listing starts with the most read
		assertEquals("Cloud outage hits three regions", articleTitles(list).get(0));
	}
}
