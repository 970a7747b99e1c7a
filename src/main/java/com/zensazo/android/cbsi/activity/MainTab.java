package com.zensazo.android.cbsi.activity;

import android.app.TabActivity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.activity.group.PopularActivityGroup;
import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.activity.group.SettingsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.BuildConfig;
import com.zensazo.android.techrepublic.R;

import java.util.Arrays;

/**
 * The app's frame: a title bar with search and refresh, the ticker search bar and the stock bar of
 * the Markets screens, the tab contents, the banner and the tab bar. Each tab hosts one activity
 * group; the tab bar shows the first four and the More screen reaches the rest.
 */
public class MainTab extends TabActivity {
	private static MainTab instance;
	private static final int VISIBLE_TAB_COUNT = 4;
	private static final Class<?>[] TAB_GROUPS = { LatestActivityGroup.class, SectionsActivityGroup.class,
			BlogsActivityGroup.class, MoreActivityGroup.class, MarketsActivityGroup.class,
			PopularActivityGroup.class, AuthorsActivityGroup.class, SettingsActivityGroup.class };

	TabHost tabHost;
	int lastTabIndex = -1;

	public LinearLayout titleBarLayout;
	public TextView titleText;
	public LinearLayout searchBarLayout;
	public TextView stockBarText;
	public LinearLayout adLayout;
	public PublisherAdView adView;
	private PublisherInterstitialAd interstitial;

	public static MainTab getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main_tab);
		// Set first: the groups started below reach this frame through getInstance().
		instance = this;
		tabHost = getTabHost();

		titleBarLayout = (LinearLayout) findViewById(R.id.title_bar);
		titleText = (TextView) findViewById(R.id.title_text);
		searchBarLayout = (LinearLayout) findViewById(R.id.search_bar);
		stockBarText = (TextView) findViewById(R.id.stock_bar);
		adLayout = (LinearLayout) findViewById(R.id.ad_layout);

		adView = new PublisherAdView(this);
		adView.setAdUnitId(BuildConfig.AD_UNIT_ID);
		adView.setAdSizes(AdSize.BANNER);
		adView.setAdListener(new MainTabAdListener(this));
		adLayout.addView(adView);

		setTitleBarButtons();
		setSearchBar();
		setAllowLandscape();

		String[] tabNames = getResources().getStringArray(R.array.tab_names);
		LayoutInflater inflater = LayoutInflater.from(this);
		for (int i = 0; i < tabNames.length; i++) {
			TextView indicator = (TextView) inflater.inflate(R.layout.tab_indicator, getTabWidget(), false);
			indicator.setText(tabNames[i]);
			tabHost.addTab(tabHost.newTabSpec(tabNames[i]).setIndicator(indicator)
					.setContent(new Intent(this, TAB_GROUPS[i])));
			// The tab view carries its index for MainTabClickListener.
			View tabView = getTabWidget().getChildTabViewAt(i);
			tabView.setTag(Integer.valueOf(i));
			tabView.setOnClickListener(new MainTabClickListener(this));
			if (i >= VISIBLE_TAB_COUNT) {
				tabView.setVisibility(View.GONE);
			}
		}
		lastTabIndex = tabHost.getCurrentTab();

		tabHost.setOnTabChangedListener(new MainTabChangeListener(this) {
			@Override
			public void onTabChanged(String tabId) {
				super.onTabChanged(tabId);
				// The ticker search bar belongs to the Markets tab's first screen, and the More and
				// Help screens show no ad area.
				String screen = Utility.getGroup(tabHost.getCurrentTab()).getCurrentUniqueId();
				if (screen.equals(MarketsActivity.getUniqueId())) {
					Utility.addSearchBarLayout();
				} else {
					Utility.removeSearchBarLayout();
				}
				if (screen.equals(MoreActivity.getUniqueId()) || screen.equals(HelpActivity.getUniqueId())) {
					Utility.removeAdLayout();
				}
			}
		});

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		int startingTab = Arrays.asList(tabNames).indexOf(prefs.getString("starting_tab", tabNames[0]));
		// The first tab is on screen; the tab change below moves the index with it.
		Utility.currentTabIndex = 0;
		if (startingTab > 0) {
			tabHost.setCurrentTab(startingTab);
		} else {
			Utility.requestBannerAd();
		}
	}

	private void setTitleBarButtons() {
		Button searchBtn = (Button) findViewById(R.id.title_search_btn);
		searchBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The search screen takes part in the navigation of tabs 0 to 6.
				if (Utility.currentTabIndex < 7) {
					Utility.trackEvent("Button usage", "Click", "Search Button", 1);
					Intent intent = new Intent(MainTab.this, SearchActivity.class);
					intent.putExtra("KEY_TAB_INDEX", Utility.currentTabIndex);
					Utility.startActivityFromGroup(intent, SearchActivity.getUniqueId(), Utility.currentTabIndex);
				}
			}
		});
		Button refreshBtn = (Button) findViewById(R.id.title_refresh_btn);
		refreshBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Utility.trackEvent("Button usage", "Click", "Refresh Button", 1);
				Utility.getGroup(Utility.currentTabIndex).refresh();
			}
		});
	}

	/** The Markets root's ticker lookup: the symbol opens its quote in the Markets tab. */
	private void setSearchBar() {
		final EditText tickerEdit = (EditText) findViewById(R.id.ticker_edit);
		Button tickerBtn = (Button) findViewById(R.id.ticker_btn);
		tickerBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				String symbol = tickerEdit.getText().toString().trim();
				if (symbol.length() > 0) {
					Intent intent = new Intent(MainTab.this, TickerDetailActivity.class);
					intent.putExtra("KEY_TICKER_SYMBOL", symbol);
					Utility.startActivityFromGroup(intent, TickerDetailActivity.getUniqueId(), 4);
				}
			}
		});
	}

	/** The back key reaches the frame when no view of the tab's screen holds the focus. */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Utility.getGroup(tabHost.getCurrentTab()).back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/** Brings the tab back to its first screen. */
	public void resetTab(int index) {
		Utility.getGroup(index).returnToInitialScreen();
	}

	/** Applies the allow_landscape setting at once. */
	public void setAllowLandscape() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		setRequestedOrientation(prefs.getBoolean("allow_landscape", false)
				? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	/** The screen-change interstitial, shown as soon as it loads. */
	public void showInterstitialAd() {
		interstitial = new PublisherInterstitialAd(this);
		interstitial.setAdUnitId(BuildConfig.AD_UNIT_ID_INTERSTITIAL_SCREENCHANGE);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Utility.logAds("received screen change interstitial");
				interstitial.show();
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				Utility.logAds("failed receiving screen change interstitial " + errorCode);
			}
		});
		interstitial.loadAd(new PublisherAdRequest.Builder().build());
	}
}
