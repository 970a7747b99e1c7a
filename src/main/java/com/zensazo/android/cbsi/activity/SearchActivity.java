/*
 * Runs a keyword search inside whichever tab group opened it, given by the KEY_TAB_INDEX extra. It
 * shows the outcome in one list view that swaps between three adapters: article results,
 * suggestions for the typed text and a single no-result row. A submitted term goes through
 * startSearch and refresh to a background thread calling Utility.doSearch, while showMore asks
 * Utility.doSearchMore for the rows after those already shown. Each keystroke schedules
 * autoSuggest, whose thread calls Utility.autoSuggest, and the public handlers let other code push
 * suggestions or a no-result state onto this screen. Every job replaces the shared currentThread
 * and passes its thread id along.
 */
package com.zensazo.android.cbsi.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.zensazo.android.cbsi.activity.group.AuthorsActivityGroup;
import com.zensazo.android.cbsi.activity.group.BlogsActivityGroup;
import com.zensazo.android.cbsi.activity.group.LatestActivityGroup;
import com.zensazo.android.cbsi.activity.group.MarketsActivityGroup;
import com.zensazo.android.cbsi.activity.group.MoreActivityGroup;
import com.zensazo.android.cbsi.activity.group.PopularActivityGroup;
import com.zensazo.android.cbsi.activity.group.SectionsActivityGroup;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.controls.adapter.ArticlesListAdapter;
import com.zensazo.android.cbsi.controls.adapter.AutoSuggestListAdapter;
import com.zensazo.android.techrepublic.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends CustomActivity{
	/**
	 * Set to the most recently created screen in onCreate; getInstance returns null until then.
	 */
	private static SearchActivity instance;
	private static final String uniqueId = "com.zensazo.android.bnet.activity.SearchActivity";
	public static String getUniqueId(){
		return uniqueId;
	}
	private BaseAdapter autoSuggestListAdapter;
	private BaseAdapter noResultListAdapter;
	private List<String> autoSuggestStrs;
	public EditText searchEdit;
	public Button searchBtn;
	/**
	 * True while the field holds the gray "Search" placeholder instead of user text; in that state
	 * typing asks for no suggestions and the button starts no search.
	 */
	public boolean showDefaultWord = true;
	/**
	 * The last submitted term; while it is empty, refresh and showMore fetch nothing.
	 */
	public String keywords = "";
	/**
	 * Text at the latest change, read by autoSuggest only when its posted runnable runs.
	 */
	private String suggestKeywords;
	/**
	 * True while the suggestion adapter is in the list view; refresh and showMore clear it when
	 * they put the results adapter back, which also cancels a suggestion request still waiting in
	 * the queue.
	 */
	private boolean isShowSuggestList = false;
	public static SearchActivity getInstance(){
		return instance;
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		instance = this;
		Utility.trackPageView("/Search");
		Utility.onFlurryPageView();
		Utility.removeSearchBarLayout();
		Intent intent = getIntent();
		// getInt returns 0 when the key is absent, so a missing index acts as tab 0 in back() and
		// addCurrentTitleStr(); the intent must still carry an extras bundle.
		tabIndex = intent.getExtras().getInt("KEY_TAB_INDEX");
		
		Utility.setSearchInstance(this, tabIndex);
		this.setTabIndex(tabIndex);
		Utility.addAdLayout();
		
		addCurrentTitleStr();
		
		Utility.setTitle("Search");
		
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchBtn = (Button)findViewById(R.id.search_btn);
		listView = (ListView) findViewById(R.id.search_list);
		listView.setDivider(null);

		listData = new ArrayList<>();
		// Built after tabIndex is read, so the results adapter gets the right tab.
		listAdapter = new ArticlesListAdapter(this,listData, tabIndex, getUniqueId());
		listView.setAdapter(listAdapter);
		listView.setOnScrollListener(new AbsListView.OnScrollListener(){
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				((ArticlesListAdapter)listAdapter).initCurrentSelItemUI();
			}
		});
		autoSuggestStrs = new ArrayList<String>();
		// The adapter shares autoSuggestStrs, so autoSuggest and updateSuggestList change its rows
		// by editing this list and then notifying it.
		autoSuggestListAdapter = new AutoSuggestListAdapter(this, autoSuggestStrs);
		// Single-row adapter shown when a search returns nothing
		noResultListAdapter = new BaseAdapter(){
			public int getCount() {
				return 1;
			}

			public Object getItem(int position) {
				return null;
			}
			public long getItemId(int position) {
				return 0;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				return LayoutInflater.from(SearchActivity.this).inflate(R.layout.no_result_list_item, null);
			}
		};
		setDetails();
	}
	private void setDetails(){
		// Swap the placeholder hint text in and out as the field gains or loses focus
		searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			public void onFocusChange(View v, boolean hasFocus) {
				if(hasFocus){
					showSoftInput();
					if(showDefaultWord){
						showDefaultWord = false;
						searchEdit.setText("");
						searchEdit.setTextColor(getResources().getColor(R.color.black));
					}
				}else{
					hideSoftInput();
					if(searchEdit.getText().toString().equals("")){
						showDefaultWord = true;
						searchEdit.setText("Search");
						searchEdit.setTextColor(getResources().getColor(R.color.gray_text));
					}
				}
			}
		});
		
		if(!showDefaultWord){
			searchEdit.setText(keywords);
			searchEdit.setSelection(keywords.length());
			searchEdit.setTextColor(getResources().getColor(R.color.black));
		}
		searchEdit.clearFocus();
		
		searchEdit.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typed text, not the placeholder, shows the server's suggestions for it. They are
				// asked for after this event, unless it started a search (a tapped suggestion).
				if(!showDefaultWord && s.length() > 0){
					suggestKeywords = s.toString();
					isShowSuggestList = true;
					listView.setAdapter(autoSuggestListAdapter);
					listView.post(new Runnable(){
						public void run(){
							if(isShowSuggestList){
								autoSuggest();
							}
						}
					});
				}
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// This local shadows the keywords field; startSearch stores the value there.
				String keywords = searchEdit.getText().toString();
				if(!showDefaultWord){
					// Placeholder text or an empty field starts nothing, e.g. tapping the button
					// while the gray "Search" shows does nothing.
					if((keywords != null) && (keywords.length() > 0)){
						startSearch(keywords);
					}
				}
			}
		});
		// Focus ends on the button, so the field starts unfocused and the keyboard stays hidden
		// until the user taps it.
		searchBtn.requestFocus();
	}
	protected void back() {
		// Taking focus from the field makes its focus listener hide the keyboard before the group
		// goes back.
		searchBtn.requestFocus();
		// Same 0 to 6 mapping as addCurrentTitleStr; any other index does nothing, so both
		// switches must change together.
		switch(tabIndex){
		case 0:
			LatestActivityGroup.getGroup().back();break;
		case 1:
			SectionsActivityGroup.getGroup().back();break;
		case 2:
			BlogsActivityGroup.getGroup().back();break;
		case 3:
			MoreActivityGroup.getGroup().back();break;
		case 4:
			MarketsActivityGroup.getGroup().back();break;
		case 5:
			PopularActivityGroup.getGroup().back();break;
		case 6:
			AuthorsActivityGroup.getGroup().back();break;
		default:
		}
	}
	private void addCurrentTitleStr(){
		switch(tabIndex){
		case 0:
			LatestActivityGroup.getGroup().addTitleStr("Search");break;
		case 1:
			SectionsActivityGroup.getGroup().addTitleStr("Search");break;
		case 2:
			BlogsActivityGroup.getGroup().addTitleStr("Search");break;
		case 3:
			MoreActivityGroup.getGroup().addTitleStr("Search");break;
		case 4:
			MarketsActivityGroup.getGroup().addTitleStr("Search");break;
		case 5:
			PopularActivityGroup.getGroup().addTitleStr("Search");break;
		case 6:
			AuthorsActivityGroup.getGroup().addTitleStr("Search");break;
		default:
		}
	}
	public void refresh(){
		super.refresh();
		hideSoftInput();
		if(isShowSuggestList){
			isShowSuggestList = false;
			listView.setAdapter(listAdapter);
		}
		// A new search always starts at offset 0, and the worker closes the dialog once
		// Utility.doSearch returns.
		if(keywords.length() > 0){
			showDownloadDialog(getResources().getString(R.string.search_dialog_msg));
			currentThread = new Thread(){
				public void run(){
					currentThreadId = this.getId();
					Utility.doSearch(0, tabIndex, SearchActivity.this, keywords, currentThreadId);
					dismissDownloadDialog();
				}
			};
			currentThread.start();
		}else{
			if(!showDefaultWord){
				// Clearing a typed but unsubmitted term sends an empty text change, which the
				// watcher ignores, so no suggestion request follows.
				searchEdit.setText("");
			}
		}
	}
	public void showMore() {
		if ((currentThread != null) && (currentThread.isAlive())) {
			currentThread.interrupt();
		}
		// After the interrupt the stored id matches no thread until the new worker records its
		// own.
		currentThreadId = -1L;
		// Keep a copy of the current results while the next page loads
		if (temporaryListDataForViewMore == null) {
			temporaryListDataForViewMore = new ArrayList<>();
		}else{
			temporaryListDataForViewMore.clear();
		}
		for(int i=0;i<listData.size();i++){
			temporaryListDataForViewMore.add(listData.get(i));
		}
		hideSoftInput();
		if(isShowSuggestList){
			isShowSuggestList = false;
			listView.setAdapter(listAdapter);
		}
		if(keywords.length() > 0){
			showDownloadDialog(getResources().getString(R.string.search_dialog_msg));
			currentThread = new Thread(){
				public void run(){
					currentThreadId = this.getId();
					// The offset is the number of rows listed when the worker runs, e.g. 20 shown
					// results ask for rows from 20 on.
					Utility.doSearchMore(listData.size(),tabIndex, SearchActivity.this,keywords,currentThreadId);
					dismissDownloadDialog();
				}
			};
			currentThread.start();
		}else{
			if(!showDefaultWord){
				searchEdit.setText("");
			}
		}
	}
	public Handler updateSuggestListHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Once a search has swapped its results in, temporaryListData is the search's.
			if(isShowSuggestList){
				updateSuggestList();
			}
			// The adapter is notified even when nothing was appended.
			autoSuggestListAdapter.notifyDataSetChanged();
		}
	};
	public Handler noResultFoundHandler = new Handler(){
		public void handleMessage(Message msg){
			super.handleMessage(msg);
			// Replaces whichever adapter is showing, results or suggestions, with the single
			// no-result row.
			listView.setAdapter(noResultListAdapter);
		}
	};
	public void autoSuggest(){
		if ((currentThread != null) && (currentThread.isAlive())) {
			currentThread.interrupt();
		}
		// Suggestions for the previous text are dropped and the list invalidated before the new
		// request starts.
		autoSuggestStrs.clear();
		autoSuggestListAdapter.notifyDataSetInvalidated();
		currentThread = new Thread(){
			public void run(){
				currentThreadId = this.getId();
				Utility.autoSuggest(tabIndex, SearchActivity.this, suggestKeywords,currentThreadId);
			}
		};
		currentThread.start();
	}
	// Appends only the suggestions that are not yet in the list
	public void updateSuggestList(){
		// Starts at the count already shown, e.g. with 3 suggestions listed and 5 entries in
		// temporaryListData it adds entries 3 and 4; every entry is cast to String.
		for(int i=autoSuggestStrs.size();i<temporaryListData.size();i++){
			autoSuggestStrs.add((String)(temporaryListData.get(i)));
		}
		
	}
	public void startSearch(String searchStr) {
		Utility.trackEvent("Search bar", "interaction", searchStr, 1);
		Utility.onFlurryEvent("Search bar interaction", "Keywords", searchStr);
		// Stored before refresh, whose worker thread reads this field.
		keywords = searchStr;
		refresh();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Session start and end follow the screen's visibility, one call in onStart and one in
		// onStop.
		Utility.startFlurrySession(this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		Utility.endFlurrySession(this);
	}
	public void showSoftInput(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
		imm.showSoftInput(searchEdit, 0);
	}
	public void hideSoftInput(){
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);    
		imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
	}

}
