/*
 * Static helpers that the screens share. Most work on the single MainTab instance: they show or
 * hide its title, ad, search and stock bars, start screens inside the tab groups, and keep per-tab
 * records in arrays indexed by tab. The server calls run on the caller's background thread.
 * request sends a GET to the mobile API base URL, and the XML goes to a SAX handler. A failure
 * becomes an error code, passed to the handler's dealWithError or to showError, which posts only
 * while the thread id still matches the activity's current one. The rest formats numbers and
 * dates, reads and writes the blog and author caches, and logs.
 */
package com.zensazo.android.cbsi.common;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.zensazo.android.cbsi.activity.BlogPostActivity;
import com.zensazo.android.cbsi.activity.CustomActivity;
import com.zensazo.android.cbsi.activity.MainTab;
import com.zensazo.android.cbsi.activity.SearchActivity;
import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.activity.group.CustomActivityGroup;
import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.activity.group.PopularActivityGroup;
import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.activity.group.SettingsActivityGroup;
import com.zensazo.android.cbsi.controls.handler.ArticlesHandler;
import com.zensazo.android.cbsi.controls.handler.AuthorsHandler;
import com.zensazo.android.cbsi.controls.handler.AutoSuggestHandler;
import com.zensazo.android.cbsi.controls.handler.BlogsHandler;
import com.zensazo.android.cbsi.controls.handler.MarketHandler;
import com.zensazo.android.cbsi.controls.handler.SpecialArticlesHandler;
import com.zensazo.android.cbsi.controls.handler.TickerHandler;
import com.zensazo.android.cbsi.controls.manager.AuthorDBManager;
import com.zensazo.android.cbsi.controls.manager.BlogDBManager;
import com.zensazo.android.cbsi.domain.Article;
import com.zensazo.android.cbsi.domain.Author;
import com.zensazo.android.cbsi.domain.Blog;
import com.zensazo.android.cbsi.domain.Market;
import com.zensazo.android.cbsi.domain.Section;
import com.zensazo.android.cbsi.domain.Ticker;
import com.zensazo.android.techrepublic.BuildConfig;
import com.zensazo.android.techrepublic.R;

import org.xml.sax.helpers.DefaultHandler;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.xml.parsers.SAXParserFactory;

/**
 * Static helpers shared by every screen: MainTab's chrome, navigation inside the tab groups, the
 * per-tab records, the mobile API requests and number and date formatting.
 */
public class Utility {
	private static final String TAG = "TechRepublic";
	private static final String ADS_TAG = "TechRepublicAds";
	/**
	 * Each record array has 8 slots: tab indexes 0 to 6 plus the Settings tab that getGroup's
	 * default covers. An index outside 0..7 throws ArrayIndexOutOfBoundsException in the record
	 * getters and setters.
	 */
	private static final int TAB_COUNT = 8;

	/** Index of the tab on screen, set by MainTabChangeListener and the screens that switch tabs. */
	public static int currentTabIndex = 0;

	/**
	 * Each slot holds the screen last registered for that tab, or null. initDataWhenClose clears
	 * every slot.
	 */
	private static BlogPostActivity[] blogPostInstances = new BlogPostActivity[TAB_COUNT];
	private static SearchActivity[] searchInstances = new SearchActivity[TAB_COUNT];
	private static CustomActivity[] errorCausedScreens = new CustomActivity[TAB_COUNT];
	private static List<?>[] belongArticlesRecords = new List<?>[TAB_COUNT];
	/**
	 * Built lazily by getSectionsRecord and kept until initDataWhenClose sets it back to null.
	 */
	private static List<Section> sections;

	/**
	 * Like the other chrome helpers, this needs MainTab.getInstance() to be set and must run on
	 * the UI thread, because it changes views.
	 */
	public static void setTitle(String title) {
		MainTab.getInstance().titleText.setText(title);
	}

	public static void addAdLayout() {
		MainTab.getInstance().adLayout.setVisibility(View.VISIBLE);
	}

	public static void removeAdLayout() {
		MainTab.getInstance().adLayout.setVisibility(View.GONE);
	}

	public static void addSearchBarLayout() {
		MainTab.getInstance().searchBarLayout.setVisibility(View.VISIBLE);
	}

	public static void removeSearchBarLayout() {
		MainTab.getInstance().searchBarLayout.setVisibility(View.GONE);
	}

	/**
	 * The text is set before the bar is shown. removeStockBarLayout only hides the bar, so the old
	 * text stays until the next call.
	 */
	public static void addStockBarLayout(String text) {
		MainTab.getInstance().stockBarText.setText(text);
		MainTab.getInstance().stockBarText.setVisibility(View.VISIBLE);
	}

	public static void removeStockBarLayout() {
		MainTab.getInstance().stockBarText.setVisibility(View.GONE);
	}

	/** Hides the title bar, the tab bar and the ad area, so an article fills the screen. */
	public static void setFullScreenMode() {
		MainTab mainTab = MainTab.getInstance();
		mainTab.titleBarLayout.setVisibility(View.GONE);
		mainTab.getTabWidget().setVisibility(View.GONE);
		mainTab.adLayout.setVisibility(View.GONE);
	}

	public static void returnNormalScreenMode() {
		MainTab mainTab = MainTab.getInstance();
		mainTab.titleBarLayout.setVisibility(View.VISIBLE);
		mainTab.getTabWidget().setVisibility(View.VISIBLE);
		mainTab.adLayout.setVisibility(View.VISIBLE);
	}

	/** Every screen follows the allow_landscape setting. */
	public static void setCurrentScreenOrientation(String uniqueId) {
		MainTab.getInstance().setAllowLandscape();
	}

	public static void requestBannerAd() {
		logAds("requesting banner ad");
		// Each call builds a new, empty PublisherAdRequest and loads it into MainTab's ad view.
		MainTab.getInstance().adView.loadAd(new PublisherAdRequest.Builder().build());
	}

	/**
	 * 0 Latest, 1 Sections, 2 Blogs, 3 More, 4 Markets, 5 Popular, 6 Authors. Every other value,
	 * negative ones included, gives Settings.
	 */
	public static CustomActivityGroup getGroup(int tabIndex) {
		switch (tabIndex) {
		case 0:
			return LatestActivityGroup.getGroup();
		case 1:
			return SectionsActivityGroup.getGroup();
		case 2:
			return BlogsActivityGroup.getGroup();
		case 3:
			return MoreActivityGroup.getGroup();
		case 4:
			return MarketsActivityGroup.getGroup();
		case 5:
			return PopularActivityGroup.getGroup();
		case 6:
			return AuthorsActivityGroup.getGroup();
		default:
			return SettingsActivityGroup.getGroup();
		}
	}

	/**
	 * Starts the screen inside the tab's group and pushes its window. The started screen adds its
	 * own title to the group.
	 */
	public static void startActivityFromGroup(Intent intent, String uniqueId, int tabIndex) {
		CustomActivityGroup group = getGroup(tabIndex);
		// With FLAG_ACTIVITY_CLEAR_TOP, LocalActivityManager finishes an activity already running
		// under this id and starts a new one. A screen reopened with new extras therefore runs
		// onCreate again instead of being kept as it was.
		View view = group.getLocalActivityManager()
				.startActivity(uniqueId, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
				.getDecorView();
		// The tag keeps the screen's id with its window.
		view.setTag(uniqueId);
		group.replaceView(view);
		setCurrentScreenOrientation(uniqueId);
	}

	public static void setErrorCausedScreenRecord(CustomActivity activity, int tabIndex) {
		// Overwrites the tab's previous record. Passing null clears it.
		errorCausedScreens[tabIndex] = activity;
	}

	public static CustomActivity getErrorCausedScreenRecord(int tabIndex) {
		return errorCausedScreens[tabIndex];
	}

	public static void setBlogPostInstance(BlogPostActivity activity, int tabIndex) {
		blogPostInstances[tabIndex] = activity;
	}

	public static BlogPostActivity getBlogPostInstance(int tabIndex) {
		return blogPostInstances[tabIndex];
	}

	public static void setSearchInstance(SearchActivity activity, int tabIndex) {
		searchInstances[tabIndex] = activity;
	}

	public static SearchActivity getSearchInstance(int tabIndex) {
		return searchInstances[tabIndex];
	}

	/** The list an article was opened from; the reader swipes through it. */
	public static void setBelongArticlesRecord(List<?> articles, int tabIndex) {
		belongArticlesRecords[tabIndex] = articles;
	}

	/**
	 * The array holds List<?>, so this cast is unchecked: a list of other elements fails only when
	 * an element is read as an Article.
	 */
	@SuppressWarnings("unchecked")
	public static List<Article> getBelongArticlesRecord(int tabIndex) {
		return (List<Article>) belongArticlesRecords[tabIndex];
	}

	public static List<Section> getSectionsRecord() {
		// The three arrays are read in parallel by index, so section_infos and section_keys need
		// at least as many entries as section_names. Every section gets the same icon.
		if (sections == null) {
			Resources res = MainTab.getInstance().getResources();
			String[] names = res.getStringArray(R.array.section_names);
			String[] infos = res.getStringArray(R.array.section_infos);
			String[] keys = res.getStringArray(R.array.section_keys);
			sections = new ArrayList<Section>();
			for (int i = 0; i < names.length; i++) {
				sections.add(new Section(names[i], infos[i], R.drawable.section_icon, keys[i]));
			}
		}
		return sections;
	}

	/**
	 * Wires a listing's Latest / Most popular buttons. The chosen button is marked and the other
	 * one switches the order.
	 */
	public static void setSortOptionsLayout(final CustomActivity activity, final Button popularBtn,
			final Button latestBtn) {
		// Marks the current order once at the start, so the buttons match isOrderByLatest before
		// any tap.
		markSortOption(activity, popularBtn, latestBtn);
		popularBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A tap on the order already chosen does nothing, so the list is not reloaded. The
				// flag is flipped before markSortOption because that method reads it.
				if (activity.isOrderByLatest) {
					activity.isOrderByLatest = false;
					markSortOption(activity, popularBtn, latestBtn);
					activity.showListMostPopular();
				}
			}
		});
		latestBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (!activity.isOrderByLatest) {
					activity.isOrderByLatest = true;
					markSortOption(activity, popularBtn, latestBtn);
					activity.showListByLatest();
				}
			}
		});
	}

	private static void markSortOption(CustomActivity activity, Button popularBtn, Button latestBtn) {
		// Example: with isOrderByLatest true, Latest turns blue with white text and Most popular
		// turns gray with blue-black text.
		Button chosen = activity.isOrderByLatest ? latestBtn : popularBtn;
		Button other = activity.isOrderByLatest ? popularBtn : latestBtn;
		chosen.setSelected(true);
		chosen.setBackgroundColor(activity.getResources().getColor(R.color.blue));
		chosen.setTextColor(activity.getResources().getColor(R.color.white));
		other.setSelected(false);
		other.setBackgroundColor(activity.getResources().getColor(R.color.gray_bg));
		other.setTextColor(activity.getResources().getColor(R.color.blue_black));
	}

	/** Forgets every screen record, before the app closes or starts again. */
	public static void initDataWhenClose() {
		// The tab index goes back to 0, the first tab.
		currentTabIndex = 0;
		for (int i = 0; i < TAB_COUNT; i++) {
			blogPostInstances[i] = null;
			searchInstances[i] = null;
			errorCausedScreens[i] = null;
			belongArticlesRecords[i] = null;
		}
		sections = null;
	}

	/** The system property mobileapi.base.url when set, else the build's server. */
	public static String getMobileApiBaseUrl() {
		// Request paths begin with "/", so the base is joined to them as it stands.
		return System.getProperty("mobileapi.base.url", BuildConfig.MOBILEAPI_BASE_URL);
	}

	/** Thrown for an answer other than 200; the status goes to the error screen. */
	private static class HttpStatusException extends IOException {
		final int status;

		HttpStatusException(int status) {
			super("HTTP " + status);
			this.status = status;
		}
	}

	/** The status for the error screen: the HTTP status, or 0 when there was no connection. */
	private static int errorCodeOf(IOException e) {
		log("request failed: " + e);
		// Example: a 404 answer gives 404, while a timeout or an unknown host gives 0.
		return e instanceof HttpStatusException ? ((HttpStatusException) e).status : 0;
	}

	private static InputStream request(String pathAndQuery) throws IOException {
		log("GET " + pathAndQuery);
		// The URL is the base plus the path and query exactly as given, so callers encode the
		// query values first.
		HttpURLConnection connection = (HttpURLConnection) new URL(getMobileApiBaseUrl() + pathAndQuery)
				.openConnection();
		// 15 seconds for connecting and for each read. A timeout surfaces as an IOException, which
		// errorCodeOf turns into 0.
		connection.setConnectTimeout(15000);
		connection.setReadTimeout(15000);
		// The request is sent here. Only 200 is accepted, so a 204 or 304 also throws. The caller
		// owns the returned stream and must close it.
		int status = connection.getResponseCode();
		if (status != HttpURLConnection.HTTP_OK) {
			connection.disconnect();
			throw new HttpStatusException(status);
		}
		return connection.getInputStream();
	}

	private static String encode(String value) throws IOException {
		// Form encoding: "a b&c" becomes "a+b%26c".
		return URLEncoder.encode(value, "UTF-8");
	}

	/** The SAX handlers match localName, so the parser is namespace aware. */
	private static void parseXml(InputStream stream, DefaultHandler handler) throws Exception {
		// A new factory and parser are made for each call. The finally closes the stream even when
		// parsing throws, and the parse exception still reaches the caller.
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		try {
			factory.newSAXParser().parse(stream, handler);
		} finally {
			stream.close();
		}
	}

	/** Latest (tab 0) or Popular (tab 5), by the activity's order. */
	public static void getArticlesFromServers(int offset, CustomActivity activity, long threadId) {
		// offset pages the list. showMore is false for the first page and true for a further page,
		// which getMoreArticlesFromServers requests.
		getSpecialArticles(offset, activity, threadId, false);
	}

	public static void getMoreArticlesFromServers(int offset, CustomActivity activity, long threadId) {
		getSpecialArticles(offset, activity, threadId, true);
	}

	private static void getSpecialArticles(int offset, CustomActivity activity, long threadId,
			boolean showMore) {
		// The order picks both the tab index given to the handler (0 for latest, 5 for popular)
		// and the path, e.g. "/articles/popular?offset=20".
		SpecialArticlesHandler handler = new SpecialArticlesHandler(activity.isOrderByLatest ? 0 : 5,
				threadId, activity);
		handler.setShowMoreJudgment(showMore);
		// try-with-resources closes the stream after initParsing. An IOException from the request
		// or the read goes to dealWithError with the status, or with 0.
		try (InputStream stream = request((activity.isOrderByLatest ? "/articles/latest" : "/articles/popular")
				+ "?offset=" + offset)) {
			handler.initParsing(stream);
		} catch (IOException e) {
			handler.dealWithError(errorCodeOf(e));
		}
	}

	public static void getSectionListingFromServers(Section section, CustomActivity activity, long threadId) {
		// Tab indexes 1, 2 and 6 are the Sections, Blogs and Authors tabs in getGroup.
		getListingFromServers("section", section.getSectionKey(), 1, activity, threadId);
	}

	public static void getBlogListingFromServers(String directory, CustomActivity activity, long threadId) {
		getListingFromServers("blog", directory, 2, activity, threadId);
	}

	public static void getAuthorListingFromServers(String name, CustomActivity activity, long threadId) {
		getListingFromServers("author", name, 6, activity, threadId);
	}

	/** One page of a section, blog or author, in the activity's order. */
	private static void getListingFromServers(String filter, String value, int tabIndex,
			CustomActivity activity, long threadId) {
		// Example: filter "blog", value "tech news" and the popular order request
		// "/articles?blog=tech+news&order=popular". No offset is sent.
		ArticlesHandler handler = new ArticlesHandler(tabIndex, threadId, activity);
		handler.setOrderByLatestJudgment(activity.isOrderByLatest);
		try (InputStream stream = request("/articles?" + filter + "=" + encode(value) + "&order="
				+ (activity.isOrderByLatest ? "latest" : "popular"))) {
			handler.initParsing(stream);
		} catch (IOException e) {
			handler.dealWithError(errorCodeOf(e));
		}
	}

	public static void doSearch(int offset, int tabIndex, SearchActivity activity, String keywords,
			long threadId) {
		search(offset, tabIndex, activity, keywords, threadId, false);
	}

	public static void doSearchMore(int offset, int tabIndex, SearchActivity activity, String keywords,
			long threadId) {
		search(offset, tabIndex, activity, keywords, threadId, true);
	}

	private static void search(int offset, int tabIndex, SearchActivity activity, String keywords,
			long threadId, boolean showMore) {
		// Unlike the listings, a search passes the caller's own tab index to the handler.
		ArticlesHandler handler = new ArticlesHandler(tabIndex, threadId, activity);
		handler.setShowMoreJudgment(showMore);
		try (InputStream stream = request("/search?q=" + encode(keywords) + "&offset=" + offset)) {
			handler.initParsing(stream);
		} catch (IOException e) {
			handler.dealWithError(errorCodeOf(e));
			// The error path has already run, so the no-result check is skipped.
			return;
		}
		// No result is reported only for a first page that parsed empty, and only if no newer
		// request has replaced this thread. An empty further page posts nothing.
		if (!showMore && handler.getParsedData().isEmpty() && threadId == activity.getCurrentThreadId()) {
			activity.noResultFoundHandler.sendMessage(activity.noResultFoundHandler.obtainMessage());
		}
	}

	public static void autoSuggest(int tabIndex, SearchActivity activity, String keywords, long threadId) {
		// Suggestions are parsed by parseXml here rather than through the handler's initParsing.
		AutoSuggestHandler handler = new AutoSuggestHandler(tabIndex, threadId, activity);
		try {
			parseXml(request("/suggest?q=" + encode(keywords)), handler);
		} catch (IOException e) {
			// Connection and status failures give the status or 0. The IOException catch has to
			// come first: placed after the wider Exception catch, it would already be covered and
			// would not compile.
			handler.dealWithError(errorCodeOf(e));
		} catch (Exception e) {
			log("suggestions not read: " + e);
			// Any other failure, such as malformed XML or a parser that cannot be made, is
			// reported as 500.
			handler.dealWithError(500);
		}
	}

	public static void getBlogsFromServer(CustomActivity activity, long threadId) {
		BlogsHandler handler = new BlogsHandler(threadId, activity);
		try (InputStream stream = request("/blogs")) {
			handler.initParsing(stream);
		} catch (IOException e) {
			handler.dealWithError(errorCodeOf(e));
		}
	}

	public static void getAuthorsFromServer(CustomActivity activity, long threadId) {
		AuthorsHandler handler = new AuthorsHandler(threadId, activity);
		try (InputStream stream = request("/authors")) {
			// This handler's entry point is startParsing, whereas the other list requests call
			// initParsing.
			handler.startParsing(stream);
		} catch (IOException e) {
			handler.dealWithError(errorCodeOf(e));
		}
	}

	/**
	 * The quotes of the markets in the resources that the server has (Markets tab, 4); null when a
	 * request failed, whose error is then shown.
	 */
	public static List<Market> getMarketsFromServer(CustomActivity activity, long threadId) {
		// symbols and names are parallel arrays, so names needs at least as many entries as
		// symbols.
		String[] symbols = activity.getResources().getStringArray(R.array.market_symbols);
		String[] names = activity.getResources().getStringArray(R.array.market_names);
		List<Market> markets = new ArrayList<Market>();
		// One request per symbol, made one after another on the calling thread.
		for (int i = 0; i < symbols.length; i++) {
			MarketHandler handler = new MarketHandler();
			if (!getQuote("/quotes/market?symbol=", symbols[i], handler, activity, threadId)) {
				// The first failed request ends the loop and drops the markets already read.
				// getQuote has already posted its error.
				return null;
			}
			// A symbol whose answer parsed to no market is skipped, so the list can be shorter
			// than the symbols. With three symbols and an empty second answer, two markets come
			// back.
			if (handler.getParsedData() != null) {
				handler.getParsedData().setMarketName(names[i]);
				markets.add(handler.getParsedData());
			}
		}
		return markets;
	}

	public static Ticker getTickerFromServer(String symbol, CustomActivity activity, long threadId) {
		TickerHandler handler = new TickerHandler();
		// Returns null both when the request failed, with its error already posted, and when the
		// answer held no ticker.
		return getQuote("/quotes/ticker?symbol=", symbol, handler, activity, threadId) ? handler.getParsedData() : null;
	}

	private static boolean getQuote(String path, String symbol, DefaultHandler handler,
			CustomActivity activity, long threadId) {
		try {
			parseXml(request(path + encode(symbol)), handler);
			return true;
		} catch (IOException e) {
			// An IOException gives the status or 0 through errorCodeOf. Parse and parser setup
			// failures fall to the next catch and give 500.
			showError(activity, threadId, 4, errorCodeOf(e));
		} catch (Exception e) {
			log("quote not read: " + e);
			showError(activity, threadId, 4, 500);
		}
		return false;
	}

	/** Sends the error screen's extras to the activity, as the handlers' dealWithError does. */
	private static void showError(CustomActivity activity, long threadId, int tabIndex, int errorCode) {
		// A result from a thread that the activity no longer counts as current is dropped, so an
		// old request cannot show an error over a newer one.
		if (threadId == activity.getCurrentThreadId()) {
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_ERROR_CODE", errorCode);
			bundle.putInt("KEY_TAB_INDEX", tabIndex);
			Message m = activity.showErrorHandler.obtainMessage();
			m.setData(bundle);
			activity.showErrorHandler.sendMessage(m);
			// The event label is the code, e.g. "404 error", or "0 error" when there was no
			// connection.
			trackEvent("Error", "occurred", errorCode + " error", 1);
		}
	}

	/** The date the Blogs and Authors caches are kept for, e.g. "2026-12-17". */
	public static String getCurrentDate() {
		// Locale.US keeps the digits ASCII on any device. The date is taken in the device's time
		// zone.
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

	public static List<Blog> getBlogsFromDB(Context context) {
		List<Blog> blogs = new ArrayList<Blog>();
		BlogDBManager manager = new BlogDBManager(context);
		// A null cursor gives an empty list. Rows are read by column position, not by column name.
		Cursor cursor = manager.select();
		if (cursor != null) {
			// columns in table order: id, name, directory
			while (cursor.moveToNext()) {
				Blog blog = new Blog();
				blog.setBlogDBId(cursor.getLong(0));
				blog.setBlogName(cursor.getString(1));
				blog.setBlogDirectory(cursor.getString(2));
				blogs.add(blog);
			}
			cursor.close();
			manager.closeDB();
		}
		return blogs;
	}

	/**
	 * One insert per blog, in list order. Nothing here checks for rows already stored.
	 */
	public static void addBlogsToDB(Context context, List<Blog> blogs) {
		BlogDBManager manager = new BlogDBManager(context);
		for (Blog blog : blogs) {
			manager.insert(blog);
		}
	}

	/**
	 * Reads every row through getBlogsFromDB, then deletes the rows one by one by database id.
	 */
	public static void deleteAllBlogsFromDB(Context context) {
		BlogDBManager manager = new BlogDBManager(context);
		for (Blog blog : getBlogsFromDB(context)) {
			manager.delete(blog.getBlogDBId());
		}
	}

	public static List<Author> getAuthorsFromDB(Context context) {
		// Read the same way as getBlogsFromDB, with two columns.
		List<Author> authors = new ArrayList<Author>();
		AuthorDBManager manager = new AuthorDBManager(context);
		Cursor cursor = manager.select();
		if (cursor != null) {
			// columns in table order: id, name
			while (cursor.moveToNext()) {
				Author author = new Author();
				author.setAuthorDBId(cursor.getLong(0));
				author.setAuthorName(cursor.getString(1));
				authors.add(author);
			}
			cursor.close();
			manager.closeDB();
		}
		return authors;
	}

	public static void addAuthorsToDB(Context context, List<Author> authors) {
		// One insert per author, in list order. Nothing here checks for rows already stored.
		AuthorDBManager manager = new AuthorDBManager(context);
		for (Author author : authors) {
			manager.insert(author);
		}
	}

	public static void deleteAllAuthorsFromDB(Context context) {
		// Deletes each stored author by the id that getAuthorsFromDB read.
		AuthorDBManager manager = new AuthorDBManager(context);
		for (Author author : getAuthorsFromDB(context)) {
			manager.delete(author.getAuthorDBId());
		}
	}

	/** A quote's update time, "2026-12-17T15:30:00", as "Dec 17, 2026 3:30 PM"; other text as is. */
	public static String getDateStr(String time) {
		try {
			// Both patterns use the device's time zone, so the clock time is not shifted. parse
			// reads from the start and ignores trailing text, so a trailing zone letter is
			// dropped. A null time throws NullPointerException from trim.
			Date date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).parse(time.trim());
			return new SimpleDateFormat("MMM d, yyyy h:mm a", Locale.US).format(date);
		} catch (ParseException e) {
			return time;
		}
	}

	/** "1234567" gives "1,234,567"; text that is no number is returned as is. */
	public static String formatLongNumber(String number) {
		try {
			// Example: " -1234 " gives "-1,234". "12.5", or a value beyond the long range, throws
			// NumberFormatException and is returned unchanged. null throws NullPointerException.
			return new DecimalFormat("#,##0", new DecimalFormatSymbols(Locale.US)).format(Long.parseLong(number.trim()));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	/** "12345.6789" gives "12,345.68"; text that is no number is returned as is. */
	public static String formatDoubleNumber(String number) {
		try {
			// DecimalFormat rounds half to even, so "0.125" gives "0.12". Exponents parse as well:
			// "1e3" gives "1,000.00".
			return new DecimalFormat("#,##0.00", new DecimalFormatSymbols(Locale.US)).format(Double.parseDouble(number.trim()));
		} catch (NumberFormatException e) {
			return number;
		}
	}

	public static void log(String msg) {
		// Logs at debug level under TAG. logAds uses ADS_TAG, so ad messages can be filtered on
		// their own.
		Log.d(TAG, msg);
	}

	public static void logAds(String msg) {
		Log.d(ADS_TAG, msg);
	}

	// No analytics package is part of the app: page views, events and sessions are logged.

	public static void startTracker(Context context) {
		log("tracker started");
	}

	public static void trackPageView(String page) {
		log("page view " + page);
	}

	public static void trackEvent(String category, String action, String label, int value) {
		log("event " + category + " / " + action + " / " + label + " / " + value);
	}

	public static void onFlurryPageView() {
		log("flurry page view");
	}

	public static void onFlurryEvent(String event) {
		log("flurry event " + event);
	}

	public static void onFlurryEvent(String event, String key, String value) {
		log("flurry event " + event + " " + key + "=" + value);
	}

	public static void onFlurryError(String errorId, String message, String errorClass) {
		log("flurry error " + errorId + " " + message + " " + errorClass);
	}

	public static void startFlurrySession(Context context) {
		// Logs the context's simple class name with the session start.
		log("flurry session start " + context.getClass().getSimpleName());
	}

	public static void endFlurrySession(Context context) {
		log("flurry session end " + context.getClass().getSimpleName());
	}
}
