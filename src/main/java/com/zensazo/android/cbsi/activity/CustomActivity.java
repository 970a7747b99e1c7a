/*
 * Base activity for the article-list screens, which download on a background thread and apply the
 * results on the UI thread. A worker fills temporaryListData or temporaryListDataForViewMore, then
 * posts a Message whose Bundle carries KEY_THREAD_ID to one of the handlers. Each list handler
 * applies the data only if that id equals currentThreadId, so results from an interrupted or
 * replaced thread are dropped. The update methods append only the tail of the temporary list past
 * the current list size, so the temporary list must begin with the items already shown. Subclasses
 * supply refresh, showMore and back.
 */
package com.zensazo.android.cbsi.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.techrepublic.R;

import java.util.List;

@SuppressLint("HandlerLeak")
public class CustomActivity extends TrackingAwareActivity {
	/**
	 * Backing list of the main adapter; it only grows by copying the tail of a temporary list into
	 * it, or is cleared on a full refresh.
	 */
	public BaseAdapter listAdapter;
	public List listData;
	public BaseAdapter popularListAdapter;
	public List popularListData;
	/* current thread id */
	public long currentThreadId = -1;
	/* current thread */
	public Thread currentThread;	
	/* valid when starts to download */
	public List temporaryListData;
	/* valid when starts to download */
	public List temporaryListDataForViewMore;

	public ListView listView;
	public ProgressDialog downloadDialog;
	public boolean isOrderByLatest = true;
	private int foundCount = 0;

	protected int tabIndex;

	public long getCurrentThreadId() {
		return currentThreadId;
	}

	protected void setCurrentThreadId(int currentThreadId) {
		this.currentThreadId = currentThreadId;
	}

	protected void setTabIndex(int tabIndex) {
		this.tabIndex = tabIndex;
	}

	public void setFoundCount(int count) {
		foundCount = count;
	}

	public int getFoundCount() {
		return foundCount;
	}
	
	public void setTemporaryListData(List list) {
		temporaryListData = list;
	}
	
	@SuppressWarnings("unchecked")
	public void setTemporaryListDataForViewMore(List addTemporaryListData) {
		Utility.log("setting the temporary list");
		for(int j = 0; j < addTemporaryListData.size(); j++) {
			temporaryListDataForViewMore.add(addTemporaryListData.get(j));
		}
	}

	/* handler to update ui after downloading data */
	public Handler updateListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			long tid = b.getLong("KEY_THREAD_ID");
			// Bundle.getLong gives 0 when the key is absent, and showMore sets currentThreadId to
			// -1, so messages sent before the new worker records its id are ignored.
			if (currentThreadId == tid) {
				updateListData();
				listAdapter.notifyDataSetChanged();
			}
		}
	};

	/* handler to update ui after downloading data for view more*/
	public Handler updateListForViewMoreHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			long tid = b.getLong("KEY_THREAD_ID");
			// The view-more list already starts with a copy of listData, so only the newly
			// downloaded items get appended here.
			if (currentThreadId == tid) {
				//put the temporary list into the listData
				updateListDataForViewMore();
				Utility.log("UPDATING THE LIST!!!!!!!");
                listAdapter.notifyDataSetChanged();
			}
		}
	};
	
	/* handler to update ui after downloading data */
	public Handler refreshListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			long tid = b.getLong("KEY_THREAD_ID");
			if (currentThreadId == tid) {
				// A full refresh clears first so updateListData copies the whole temporary list
				// from index 0, then invalidates instead of just notifying a change.
				listData.clear();
				updateListData();
				listAdapter.notifyDataSetInvalidated();
			}
		}
	};

	/* handler to update ui after downloading data */
	public Handler updatePopularListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			long tid = b.getLong("KEY_THREAD_ID");
			if (currentThreadId == tid) {
				updatePopularListData();
				popularListAdapter.notifyDataSetChanged();
			}
		}
	};

	/* handler to update ui after downloading data */
	public Handler refreshPopularListHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			long tid = b.getLong("KEY_THREAD_ID");
			if (currentThreadId == tid) {
				popularListData.clear();
				updatePopularListData();
				popularListAdapter.notifyDataSetInvalidated();
			}
		}
	};
	
	/* handler to show error msg */
	public Handler showErrorHandler = new Handler() {
		// Unlike the list handlers this one does not check the thread id; it records the tab that
		// failed and opens ErrorActivity in that tab's group, passing the message Bundle as
		// extras.
		public void handleMessage(Message msg) {
			Utility.setErrorCausedScreenRecord(CustomActivity.this, tabIndex);
			Intent intent = new Intent(CustomActivity.this, ErrorActivity.class);
			intent.putExtras(msg.getData());
			Utility.startActivityFromGroup(intent, ErrorActivity.getUniqueId(), tabIndex);
		}
	};

	/**
	 * Copies indices listData.size() to len-1; for example with 10 items shown and 25 downloaded,
	 * items 10 to 24 are added, and if the temporary list is not longer nothing changes.
	 */
	public void updateListData() {
		dismissDownloadDialog();
		int len = temporaryListData.size();

		for (int i = listData.size(); i < len; i++) {
			listData.add(temporaryListData.get(i));
		}
	}
	
	public void updateListDataForViewMore() {
        dismissDownloadDialog();
        int len = temporaryListDataForViewMore.size();

        for (int i = listData.size(); i < len; i++) {
            listData.add(temporaryListDataForViewMore.get(i));
        }
	}

	/**
	 * Same tail copy as updateListData but into the popular list, still reading from
	 * temporaryListData.
	 */
	public void updatePopularListData() {
		dismissDownloadDialog();
		int len = temporaryListData.size();

		for (int i = popularListData.size(); i < len; i++) {
			popularListData.add(temporaryListData.get(i));
		}
	}

	protected void showDownloadDialog(String message) {
		// The dialog is attached to the parent activity, the group hosting this screen, and is
		// kept so dismissDownloadDialog can close it later.
		downloadDialog = ProgressDialog.show(this.getParent(), this
				.getResources().getString(R.string.download_dialog_title),
				message);
	}
	
	protected void dismissDownloadDialog() {
		// It is called from both the worker and the handlers, so the isShowing check skips a
		// second dismiss and the null check covers calls before any dialog was shown.
		if(downloadDialog != null && downloadDialog.isShowing()) {
			downloadDialog.dismiss();
		}
	}
	
	public void refresh() {
		// Interrupt only asks the old worker to stop and does not wait; the thread-id check in the
		// handlers is what keeps its late results out.
		if (currentThread != null && currentThread.isAlive()) {
			currentThread.interrupt();
		}
	}

	public void showMore() {
	}

	public void showListByLatest() {
	}

	public void showListMostPopular() {
	}

	protected void back() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// A repeat count of 0 lets a held Back key trigger back() only once; returning true
		// consumes the key so the default Back behaviour does not run.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			back();
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}

}
