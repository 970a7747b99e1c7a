/*
 * Shows one article from a tab's article list and lets the user swipe to the neighbouring
 * articles. onCreate reads the chosen index and tab index from the intent extras, loads that tab's
 * list through Utility and gives the article's blog name to the tab's activity group as a title.
 * onResume sends a view-tracking event and then calls refresh, which rebuilds the single page
 * shown in the ViewFlipper. Gestures on a page call showNextArticle, showPrevArticles or
 * changeScreenMode, which keep currentArticleIndex, currentArticle and the title in step. tabIndex
 * (0 to 6) picks which activity group receives back navigation and title updates.
 */
package com.zensazo.android.cbsi.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.activity.group.PopularActivityGroup;
import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.common.FriendlyScrollView;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.gesture.BlogPostGestureDetector;
import com.zensazo.android.cbsi.domain.Article;
import com.zensazo.android.techrepublic.R;
import com.tealium.library.Tealium;

import java.util.HashMap;
import java.util.List;

public class BlogPostActivity extends TrackingAwareActivity
{
	private static final String uniqueId = "com.zensazo.android.bnet.activity.BlogPostActivity";
	private ViewFlipper viewFlipper;
	private Animation translateLeftIn;
	private Animation translateLeftOut;
	private Animation translateRightIn;
	private Animation translateRightOut;
	/**
	 * Article list for the tab, fetched once in onCreate; every index used in this class points
	 * into it.
	 */
	private List<Article> belongArticles;
	private View currentBlogPostView;
	private LayoutInflater inflater;
	/**
	 * Flipped by changeScreenMode on every call, so it tracks whether full-screen mode is on.
	 */
	public boolean isFullScreen = false;
	/**
	 * Index into belongArticles of the article on screen; it is -1 until onCreate reads it from
	 * the extras.
	 */
	private int currentArticleIndex = -1;
	/**
	 * Chooses the activity group in back, addCurrentTitleStr and setCurrentTitleStr; a value
	 * outside 0 to 6 matches no case, so those calls do nothing.
	 */
	private int tabIndex = -1;
	private String fromScreenUid = "";
	private Article currentArticle;
	/**
	 * One detector is shared by every page that getBlogPostView builds; its callbacks pass swipes
	 * and the screen-mode toggle to this activity's methods.
	 */
	private GestureDetector gestureDetector = new GestureDetector(new BlogPostGestureDetector()
	{
		@Override
		public void showNext()
		{
			showNextArticle();
		}

		@Override
		public void showPrev()
		{
			showPrevArticles();
		}

		@Override
		public void changeScreenMode()
		{
			BlogPostActivity.this.changeScreenMode();
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.blog_post);

		Utility.trackPageView("/BlogPost");
		Utility.onFlurryPageView();
		inflater = LayoutInflater.from(this);
		Utility.removeSearchBarLayout();
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras must not return null here; a missing KEY_SELECT_INDEX or KEY_TAB_INDEX reads
		// as 0, and a missing KEY_FROM_SCREEN_UID reads as null.
		currentArticleIndex = bundle.getInt("KEY_SELECT_INDEX");
		tabIndex = bundle.getInt("KEY_TAB_INDEX");
		fromScreenUid = bundle.getString("KEY_FROM_SCREEN_UID");
		belongArticles = Utility.getBelongArticlesRecord(tabIndex);
		// The selected index must lie inside the tab's list, or get throws.
		currentArticle = belongArticles.get(currentArticleIndex);
		Utility.setBlogPostInstance(BlogPostActivity.this, tabIndex);
		Utility.addAdLayout();
		// Runs after currentArticle is set, because it reads that article's blog name.
		addCurrentTitleStr();
		Utility.setTitle(currentArticle.getBlogName());
		translateLeftIn = AnimationUtils.loadAnimation(this, R.anim.blog_post_translate_left_in);
		translateLeftOut = AnimationUtils.loadAnimation(this, R.anim.blog_post_translate_left_out);
		translateRightIn = AnimationUtils.loadAnimation(this, R.anim.blog_post_translate_right_in);
		translateRightOut = AnimationUtils.loadAnimation(this, R.anim.blog_post_translate_right_out);
		// The flipper is still empty at this point; refresh in onResume adds the first page.
		viewFlipper = (ViewFlipper) findViewById(R.id.view_flipper);
	}

	public static String getUniqueId()
	{
		return uniqueId;
	}

	public Article getCurrentArticle()
	{
		return currentArticle;
	}

	/**
	 * Builds a new page for one article: a scroll view that uses the shared gesture detector and
	 * wraps an inflated layout whose id is set to the article index. The title and byline are
	 * rendered from HTML, the body is loaded into a WebView, and text sizes and colours follow the
	 * font_size and high_contrast preferences.
	 */
	private View getBlogPostView(int articleIndex)
	{
		Article article = belongArticles.get(articleIndex);
		FriendlyScrollView scrollView = new FriendlyScrollView(this);
		scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		scrollView.setGestureDetector(gestureDetector);
		LinearLayout blogPostView = (LinearLayout) inflater.inflate(R.layout.blog_post_view, null);
		blogPostView.setId(articleIndex);
		scrollView.addView(blogPostView);

		TextView blogPostNameTextView = (TextView) blogPostView.findViewById(R.id.blog_post_name);
		TextView blogPostInfoTextView = (TextView) blogPostView.findViewById(R.id.blog_post_info);
		blogPostNameTextView.setText(Html.fromHtml(article.getTitle()));

		if (article.getAuthorName() == null || article.getAuthorName().length() == 0)
		{
			// With no author the byline reads "- | " and then the publish time, set as plain text
			// and not parsed as HTML.
			blogPostInfoTextView.setText("- | " + article.getPublishTime());
		}
		else
		{
			blogPostInfoTextView.setText(Html.fromHtml(article.getAuthorName() + " | " + article.getPublishTime()));

		}

		String data = article.getContent();

		if (data == null || data.length() == 0)
		{
			data = article.getSummary();
		}

		// Preferences are read through the MainTab instance, so that instance must exist when a
		// page is built.
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainTab.getInstance());

		// style values depend on the large-font and high-contrast preferences
		float font_size = prefs.getBoolean("font_size", false) ? 22.5f : 18f;
		String font_color = prefs.getBoolean("high_contrast", false) ? "#000;" : "#383D4A;";
		String background_color = prefs.getBoolean("high_contrast", false) ? "#FFFFFF;" : "#d9d9d9;";

		// Float concatenation prints the defaults as
		// "font-size:18.0px;color:#383D4A;background-color:#d9d9d9;". With both preferences on the
		// result is "font-size:22.5px;color:#000;background-color:#FFFFFF;".
		String customStyles = "font-size:" + font_size + "px;color:" + font_color + "background-color:" + background_color;

		// replace the default blog content style
		data = data.replace("font-size:18px;color:#383D4A;background-color:#d9d9d9;", customStyles);

		// keep images inside the view width and wrap long inline text
		String image_fix = "<html><head><style type='text/css'>img {max-width: 100%; height: auto;} i, b, u, pre {word-wrap: break-word;}</style></head><body>";
		// Only an exact "<html><body>" opening is replaced, so content without it loads without
		// the image and wrapping styles.
		data = data.replace("<html><body>", image_fix);

		String mimeType = "text/html";

		String encoding = "utf-8";

		WebView blogPostContent = (WebView) blogPostView.findViewById(R.id.blog_post_content);
		// A transparent WebView lets the wrapper backgrounds set below show through.
		blogPostContent.setBackgroundColor(Color.TRANSPARENT);
		blogPostContent.loadDataWithBaseURL("about:blank", data, mimeType, encoding, "");
		blogPostContent.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false leaves the touch unconsumed, so the WebView still gets its own
				// handling of the event.
				return false;
			}
		});

		// set the font-size, main color of stuff
		float font_multiplier = prefs.getBoolean("font_size", false) ? 1.25f : 1.0f;

		boolean high_contrast = prefs.getBoolean("high_contrast", false);

		// With the large-font preference the title is 24 × 1.25 = 30sp and the byline is 14 × 1.25
		// = 17.5sp; without it they stay at 24sp and 14sp.
		blogPostNameTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * font_multiplier);
		blogPostInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * font_multiplier);

		LinearLayout blog_wrapper = (LinearLayout) blogPostView.findViewById(R.id.blog_wrapper);
		LinearLayout blog_web_wrapper = (LinearLayout) blogPostView.findViewById(R.id.blog_web_wrapper);

		// High contrast gives black text on white across the page and both wrappers; otherwise the
		// resource palette of blue-black, gray and gray_bg is used.
		if (high_contrast)
		{
			blogPostNameTextView.setTextColor(getResources().getColor(R.color.black));
			blogPostInfoTextView.setTextColor(getResources().getColor(R.color.black));
			blog_wrapper.setBackgroundColor(getResources().getColor(R.color.white));
			blog_web_wrapper.setBackgroundColor(getResources().getColor(R.color.white));
			blogPostView.setBackgroundColor(getResources().getColor(R.color.white));
		}
		else
		{
			blogPostNameTextView.setTextColor(getResources().getColor(R.color.blue_black));
			blogPostInfoTextView.setTextColor(getResources().getColor(R.color.gray));
			blog_wrapper.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			blog_web_wrapper.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			blogPostView.setBackgroundColor(getResources().getColor(R.color.gray_bg));
		}

		return scrollView;
	}

	@Override
    protected void onResume() {
	    super.onResume();
		
		// Tracking data for the article view; screenName is the article link with the site host
		// prefix removed, so getLink must not return null.
		final HashMap<String, String> utag_data = new HashMap<String, String>() {{	
			put("siteCode","techrepublic");
			put("sitePrimaryRsid", "cbsitechrepublicapp");
			put("siteType", "native app");
			put("siteSection", "editorial");			
			put("siteHier", "editorial");
			put("pageType", "article");
			
			put("screenName", currentArticle.getLink().replace("http://www.techrepublic.com",""));
			put("articleAuthorName", currentArticle.getAuthorName());
			put("articleId", currentArticle.getId());
			put("articleTitle", currentArticle.getTitle());
			put("assetBuyingCycle", "investigate");
		}};
		// getBlogName must not return null here; blogName is added only when it is non-empty.
		if(!currentArticle.getBlogName().isEmpty()){
			utag_data.put("blogName", currentArticle.getBlogName());
		}
		Tealium.track(this, utag_data, "view");

		// The page is rebuilt on every resume, so preference changes show once the user returns.
		refresh();
    }
	
	/**
	 * Drops every page and shows only the current article, with no animation.
	 */
	public void refresh()
	{
		viewFlipper.removeAllViews();
		viewFlipper.clearAnimation();
		currentBlogPostView = getBlogPostView(currentArticleIndex);
		viewFlipper.addView(currentBlogPostView);
	}

	public void showNextArticle()
	{
		// At the last article nothing happens, and no ad is shown or requested.
		if (currentArticleIndex < belongArticles.size() - 1)
		{
			MainTab.getInstance().showInterstitialAd();
			Utility.requestBannerAd();

			// Removing the oldest child first keeps at most two pages: after showNext the flipper
			// holds the outgoing page and the incoming one.
			if (viewFlipper.getChildCount() > 1)
			{
				viewFlipper.removeViewAt(0);
			}
			viewFlipper.setInAnimation(translateRightIn);
			viewFlipper.setOutAnimation(translateLeftOut);
			viewFlipper.addView(getBlogPostView(currentArticleIndex + 1));
			// The new page was appended last, so showNext moves onto it.
			viewFlipper.showNext();
			// The index changes only after the page is built, since getBlogPostView takes the
			// target index as an argument.
			currentArticleIndex = currentArticleIndex + 1;
			currentArticle = belongArticles.get(currentArticleIndex);
			setCurrentTitleStr();
			Utility.setTitle(currentArticle.getBlogName());
		}
	}

	/**
	 * Mirrors showNextArticle for index - 1; the page is still appended and reached with showNext,
	 * and only the animations are reversed.
	 */
	public void showPrevArticles()
	{
		if (currentArticleIndex > 0)
		{
			MainTab.getInstance().showInterstitialAd();
			Utility.requestBannerAd();

			if (viewFlipper.getChildCount() > 1)
			{
				viewFlipper.removeViewAt(0);
			}
			viewFlipper.setInAnimation(translateLeftIn);
			viewFlipper.setOutAnimation(translateRightOut);
			viewFlipper.addView(getBlogPostView(currentArticleIndex - 1));
			viewFlipper.showNext();
			currentArticleIndex = currentArticleIndex - 1;
			currentArticle = belongArticles.get(currentArticleIndex);
			setCurrentTitleStr();
			Utility.setTitle(currentArticle.getBlogName());
		}
	}

	/**
	 * Leaving full screen also sends the current blog name to the tab group and the title bar
	 * again; entering full screen leaves the title alone.
	 */
	public void changeScreenMode()
	{
		if (isFullScreen)
		{
			isFullScreen = !isFullScreen;
			Utility.returnNormalScreenMode();
			setCurrentTitleStr();
			Utility.setTitle(currentArticle.getBlogName());
		}
		else
		{
			isFullScreen = !isFullScreen;
			Utility.setFullScreenMode();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean handled = false;
		// Back is always consumed and sent to the tab's group; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			back();
			handled = true;
		}
		else
		{
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	/**
	 * Passes back navigation to the activity group chosen by tabIndex; any other value does
	 * nothing, even though onKeyDown still reports the key as handled.
	 */
	public void back()
	{
		switch (tabIndex)
			{
				case 0:
					LatestActivityGroup.getGroup().back();
					break;
				case 1:
					SectionsActivityGroup.getGroup().back();
					break;
				case 2:
					BlogsActivityGroup.getGroup().back();
					break;
				case 3:
					MoreActivityGroup.getGroup().back();
					break;
				case 4:
					MarketsActivityGroup.getGroup().back();
					break;
				case 5:
					PopularActivityGroup.getGroup().back();
					break;
				case 6:
					AuthorsActivityGroup.getGroup().back();
					break;
			}

	}

	/**
	 * Called once, from onCreate; later article changes go through setCurrentTitleStr instead.
	 */
	private void addCurrentTitleStr()
	{
		switch (tabIndex)
			{
				case 0:
					LatestActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
				case 1:
					SectionsActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
				case 2:
					BlogsActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
				case 3:
					MoreActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
				case 4:
					MarketsActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
				case 5:
					PopularActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
				case 6:
					AuthorsActivityGroup.getGroup().addTitleStr(currentArticle.getBlogName());
					break;
			}

	}

	private void setCurrentTitleStr()
	{
		switch (tabIndex)
			{
				case 0:
					LatestActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
				case 1:
					SectionsActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
				case 2:
					BlogsActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
				case 3:
					MoreActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
				case 4:
					MarketsActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
				case 5:
					PopularActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
				case 6:
					AuthorsActivityGroup.getGroup().setCurrentTitleStr(currentArticle.getBlogName());
					break;
			}

	}

	/**
	 * Starts the analytics session that onStop ends.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		Utility.startFlurrySession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		Utility.endFlurrySession(this);
	}

}
