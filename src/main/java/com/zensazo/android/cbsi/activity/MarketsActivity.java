/*
 * Lists one row per market quote and loads the quotes from the server on a background thread.
 * listData and listAdapter back a list whose rows show name, price and change; refresh() fetches
 * the markets, passes them to setTemporaryListData and messages refreshListHandler with the
 * fetching thread's id. A tapped row passes its position to MarketDetailActivity, which reads the
 * same listData through getInstance(), so the position only holds while the list is unchanged.
 */
package com.zensazo.android.cbsi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Market;
import com.zensazo.android.techrepublic.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Root of the Markets tab (4): one quote per market, fetched from the server. A tap opens the
 * market's detail; MainTab's search bar looks up a ticker symbol.
 */
public class MarketsActivity extends CustomActivity {
	private static final String uniqueId = "com.zensazo.android.bnet.activity.MarketsActivity";
	private static MarketsActivity instance;

	public static String getUniqueId() {
		return uniqueId;
	}

	public static MarketsActivity getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.markets);
		setTabIndex(4);
		// Set before any row can be tapped, since MarketDetailActivity reads this instance's
		// listData.
		instance = this;
		Utility.trackPageView("/Markets");
		// On the Markets root the stock bar of a detail screen is cleared and the ticker search
		// bar is shown instead.
		Utility.removeStockBarLayout();
		Utility.addSearchBarLayout();
		MarketsActivityGroup.getGroup().addTitleStr("Markets");
		Utility.setTitle("Markets");
		listView = (ListView) findViewById(R.id.markets_list);
		// Starts empty, so the adapter reports zero rows until the first download arrives.
		listData = new ArrayList<Market>();
		listAdapter = new BaseAdapter() {
			public int getCount() {
				return listData.size();
			}

			public Object getItem(int position) {
				return listData.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A row is inflated only when no recycled view is offered; a recycled row keeps
				// its views and is refilled below.
				if (convertView == null) {
					convertView = LayoutInflater.from(MarketsActivity.this).inflate(R.layout.market_list_item, null);
				}
				Market market = (Market) listData.get(position);
				((TextView) convertView.findViewById(R.id.market_list_item_name)).setText(market.getMarketName());
				((TextView) convertView.findViewById(R.id.market_list_item_price)).setText(market.getCurrentPrice());
				((TextView) convertView.findViewById(R.id.market_list_item_change)).setText(
						getString(R.string.quote_change, market.getChange(), market.getPercentChange()));
				return convertView;
			}
		};
		listView.setAdapter(listAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(MarketsActivity.this, MarketDetailActivity.class);
				intent.putExtra("KEY_SELECT_INDEX", position);
				Utility.startActivityFromGroup(intent, MarketDetailActivity.getUniqueId(), 4);
			}
		});
		// The first download starts as soon as the screen is built.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		showDownloadDialog(getResources().getString(R.string.download_dialog_msg));
		currentThread = new Thread() {
			public void run() {
				currentThreadId = this.getId();
				List<Market> markets = Utility.getMarketsFromServer(MarketsActivity.this, currentThreadId);
				// Only the newest refresh publishes: a later call replaces currentThreadId, so an
				// older thread's markets are ignored, and a null result leaves the list as it was.
				if (markets != null && currentThreadId == this.getId()) {
					setTemporaryListData(markets);
					Bundle data = new Bundle();
					// The fetching thread's id travels with the message to the handler on the main
					// thread.
					data.putLong("KEY_THREAD_ID", this.getId());
					android.os.Message msg = refreshListHandler.obtainMessage();
					msg.setData(data);
					refreshListHandler.sendMessage(msg);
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
