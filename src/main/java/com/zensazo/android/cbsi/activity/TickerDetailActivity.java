/*
 * Shows the stock quote for one symbol in the Markets tab. onCreate reads the symbol, sets the
 * title, hides MainTab's tab bar, ad and search bar, and then calls refresh. refresh fetches the
 * quote on a background thread through Utility.getTickerFromServer and stores it in ticker. If
 * that thread is still the current request, it signals showTickerHandler, which closes the dialog
 * and fills the text and MainTab's stock bar.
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
import com.zensazo.android.cbsi.domain.Ticker;
import com.zensazo.android.techrepublic.R;

/**
 * The quote of the ticker symbol typed in MainTab's search bar, in the Markets tab. A symbol the
 * server does not know is said so on the screen.
 */
public class TickerDetailActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.TickerDetailActivity";
	private String symbol;
	private Ticker ticker;
	private TextView detailText;

	public static String getUniqueId() {
		return uniqueId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.quote_detail);
		// 4 is the Markets tab, the index Utility.getGroup maps to MarketsActivityGroup.
		setTabIndex(4);
		// getExtras() is null when the intent carries no extras, so the caller must always put
		// KEY_TICKER_SYMBOL.
		symbol = getIntent().getExtras().getString("KEY_TICKER_SYMBOL");
		Utility.trackPageView("/TickerDetail");
		MarketsActivityGroup.getGroup().addTitleStr(symbol);
		Utility.setTitle(symbol);
		MainTab.getInstance().getTabWidget().setVisibility(View.GONE);
		Utility.removeAdLayout();
		Utility.removeSearchBarLayout();
		detailText = (TextView) findViewById(R.id.quote_detail_text);
		refresh();
	}

	/**
	 * The Handler is built with the activity, so its messages run on the main thread, where the
	 * views may be changed.
	 */
	private Handler showTickerHandler = new Handler() {
		public void handleMessage(Message msg) {
			dismissDownloadDialog();
			// ticker is null when the request failed, and Utility has then already posted the
			// error screen message. It is also null when the server's answer held no quote.
			if (ticker == null) {
				detailText.setText(getString(R.string.ticker_not_found, symbol));
				return;
			}
			detailText.setText(getString(R.string.ticker_detail, ticker.getCompanyName(), ticker.getTickerSymbol(),
					ticker.getExchangeName(), ticker.getUpdateTime(), ticker.getCurrentPrice(), ticker.getChange(),
					ticker.getPercentChange(), ticker.getTodayOpen(), ticker.getTodayHigh(), ticker.getTodayLow(),
					ticker.getVolume(), ticker.getPrevVolume(), ticker.getWeeksHigh(), ticker.getWeeksLow(),
					ticker.getPrevClose(), ticker.getShareOutstanding()));
			Utility.addStockBarLayout(getString(R.string.stock_bar, ticker.getShortCompanyName(),
					ticker.getCurrentPrice(), ticker.getChange(), ticker.getPercentChange()));
		}
	};

	@Override
	public void refresh() {
		super.refresh();
		showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
		currentThread = new Thread() {
			public void run() {
				// Each run claims currentThreadId. A later refresh replaces it, and then this
				// older thread posts nothing, so only the newest request updates the screen.
				currentThreadId = this.getId();
				ticker = Utility.getTickerFromServer(symbol, TickerDetailActivity.this, currentThreadId);
				if (currentThreadId == this.getId()) {
					showTickerHandler.sendEmptyMessage(0);
				}
			}
		};
		currentThread.start();
	}

	@Override
	protected void back() {
		MarketsActivityGroup.getGroup().back();
	}
}
