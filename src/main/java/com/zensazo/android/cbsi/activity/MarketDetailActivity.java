/*
 * Shows one market's full quote, taken by position from the Markets list, and can fetch it again
 * on a background thread. onCreate reads the chosen entry from MarketsActivity's listData, so that
 * screen must exist and its list must still hold the index. showMarket() fills the detail text and
 * the stock bar from the market field, and refresh() replaces that field with the fetched market
 * of the same name and has the handler redraw.
 */
package com.zensazo.android.cbsi.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Market;
import com.zensazo.android.techrepublic.R;

import java.util.List;

/**
 * Every field of one market's quote, opened from the Markets list. The tab bar and the ad area
 * give way to the stock bar; MarketsActivityGroup's back() restores them.
 */
public class MarketDetailActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.MarketDetailActivity";
	private static MarketDetailActivity instance;
	private Market market;
	private TextView detailText;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static MarketDetailActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quote_detail);
		setTabIndex(4);
		instance = this;
		// KEY_SELECT_INDEX is the tapped row's position; position 2 picks listData.get(2).
		market = (Market) MarketsActivity.getInstance().listData.get(getIntent().getExtras().getInt("KEY_SELECT_INDEX"));
		Utility.trackPageView("/MarketDetail");
		MarketsActivityGroup.getGroup().addTitleStr(market.getMarketName());
		Utility.setTitle(market.getMarketName());
		MainTab.getInstance().getTabWidget().setVisibility(View.GONE);
		Utility.removeAdLayout();
		Utility.removeSearchBarLayout();
		detailText = (TextView) findViewById(R.id.quote_detail_text);
		showMarket();
	}

	private void showMarket() {
		detailText.setText(getString(R.string.market_detail, market.getMarketName(), market.getUpdateTime(),
				market.getCurrentPrice(), market.getChange(), market.getPercentChange(), market.getTodayOpen(),
				market.getTodayHigh(), market.getTodayLow(), market.getVolume(), market.getWeeksHigh(),
				market.getWeeksLow(), market.getPrevClose()));
		Utility.addStockBarLayout(getString(R.string.stock_bar, market.getMarketName(), market.getCurrentPrice(),
				market.getChange(), market.getPercentChange()));
	}

	/**
	 * Created with the activity on the main thread, so handleMessage runs there and the views are
	 * touched off the download thread.
	 */
	private Handler showMarketHandler = new Handler() {
		public void handleMessage(Message msg) {
			showMarket();
		}
	};

	/** Fetches the markets again and shows this one's new quote. */
	@Override
	public void refresh() {
		super.refresh();
		showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
		currentThread = new Thread() {
			public void run() {
				currentThreadId = this.getId();
				List<Market> markets = Utility.getMarketsFromServer(MarketDetailActivity.this, currentThreadId);
				// Results are dropped when the download returned null or when a later refresh has
				// replaced currentThreadId, so an older fetch cannot overwrite a newer one.
				if (markets != null && currentThreadId == this.getId()) {
					for (Market fetched : markets) {
						// Markets are matched by name, not position; if no fetched market has this
						// name, the old quote stays on screen.
						if (fetched.getMarketName().equals(market.getMarketName())) {
							market = fetched;
							showMarketHandler.sendEmptyMessage(0);
						}
					}
				}
				// Reached on every path, including failed or superseded fetches.
				dismissDownloadDialog();
			}
		};
		currentThread.start();
	}

	@Override
	protected void back() {
		MarketsActivityGroup.getGroup().back();
	}
}
