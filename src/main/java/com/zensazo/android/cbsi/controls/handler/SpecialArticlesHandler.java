/*
 * Reads a JSON object of articles from a stream with Gson's JsonReader and hands the result to a
 * CustomActivity through its message handlers. initParsing walks the top-level keys, turning each
 * single-digit key's object into an Article via generateArticle and passing numFound to the
 * activity as the found count. It then picks one of three deliveries: showMore, doRefresh on the
 * first parse, or doUpdate followed by showMore on later parses with the same instance. Every
 * delivery, and dealWithError, first compares the stored thread id with the activity's current one
 * and does nothing if they differ, so results of a superseded request are dropped.
 */
package com.zensazo.android.cbsi.controls.handler;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.zensazo.android.cbsi.activity.CustomActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Article;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * This class implements a handler to parse special articles
 * 
 */
public class SpecialArticlesHandler {
	/**
	 * Both lists receive every parsed article and neither is cleared, so reusing one handler for
	 * several streams makes them grow with each call.
	 */
	private List<Article> articles;
	private List<Article> articlesEvery; //this variable stores every article parsed
	private Article article;

	private boolean in_main_title = false;

	private boolean in_entry = false;
	private boolean in_post_id = false;
	private boolean in_title = false;
	private boolean in_author_name = false;
	private boolean in_published = false;
	private boolean in_summary = false;
	private boolean in_content = false;
	private boolean in_link = false;
	private boolean in_total_posts = false;
	
	/**
	 * threadId is compared with the activity's current thread id before anything is posted, and
	 * tabIndex is sent along with errors.
	 */
	private int tabIndex = -1;
	private long threadId = -1;

	private String blogName = "";
	private CustomActivity instance;
	private StringBuffer buf;
	/**
	 * Starts true so the first successful initParsing calls doRefresh; it is then set false and
	 * later calls on this instance take the doUpdate path.
	 */
	private boolean refreshJudgment;
	/**
	 * When true, initParsing delivers only through showMore and leaves refreshJudgment unchanged.
	 */
	private boolean showMoreJudgment;
	/**
	 * Chooses the latest-list handlers (true, the default) or the popular-list handlers in
	 * doRefresh and doUpdate.
	 */
	private boolean orderByLatestJudgment;
	
	/**
	 * Constructor to initialize variables.
	 * @param tabIndex tab index value
	 * @param threadId thread identification
	 * @param instance instance of CustomActivity
	 */
	public SpecialArticlesHandler(int tabIndex, long threadId,
			CustomActivity instance) {
		super();

		this.tabIndex = tabIndex;
		this.threadId = threadId;
		this.instance = instance;
		
		buf = new StringBuffer();
		refreshJudgment = true;
		showMoreJudgment = false;
		orderByLatestJudgment = true;

		articles = new ArrayList<Article>();
		articlesEvery = new ArrayList<Article>();

		in_main_title = false;

		in_entry = false;
		in_post_id = false;
		in_title = false;
		in_author_name = false;
		in_published = false;
		in_summary = false;
		in_content = false;
		in_link = false;
		in_total_posts = false;
		this.blogName = "";

	}

	/**
	 * Get parsed record data as a list of articles.
	 * @return list of article objects
	 */
	public List<Article> getParsedData() {
		return this.articles;
	}
	
	public void setShowMoreJudgment(Boolean input) {
		showMoreJudgment = input;
	}
	
	public void setOrderByLatestJudgment(Boolean input) {
		orderByLatestJudgment = input;
	}
	
	/**
	 * Parse the JSON stream and pass the articles on to the activity.
	 * @param parseStream InputStream to parse
	 */
	public void initParsing(InputStream parseStream) {
    	try {
    	// The reader uses the platform default charset and is not closed here, so the stream stays
    	// the caller's to close.
    	JsonReader jsonReader = new JsonReader(new InputStreamReader(parseStream));
			jsonReader.beginObject();
								
			while (jsonReader.hasNext()){
				String key = jsonReader.nextName();
				
				// Only a key of exactly one digit counts as an article, so "0" to "9" are read and
				// a key like "12" falls through to skipValue.
				if(key.matches("[0-9]")) {
					Article article = generateArticle(jsonReader);	
					
					articles.add(article);
					articlesEvery.add(article);
				} else if (key.equals("numFound") && jsonReader.peek() == JsonToken.NUMBER) {
					instance.setFoundCount(jsonReader.nextInt());
				} else if (key.equals("numFound") && jsonReader.peek() == JsonToken.STRING && jsonReader.peek() != JsonToken.NULL) {
					instance.setFoundCount(Integer.valueOf(jsonReader.nextString()));
				} else {
					// Skipping the value keeps the reader positioned on the next key.
					jsonReader.skipValue();
				}
			}
				
    	} catch(Exception e) {
    		// Any failure, such as malformed JSON, an unexpected token or a bad count, stops the
    		// loop and is shown as a server error. Articles read before that point are not passed on.
    		Utility.log("deteced error!!!" + e.getMessage());
    		dealWithError(500);
    		return;
    	}
		
		Utility.log("parsed elements: " + articles.size());
		
		// showMore wins if requested; otherwise the first parse replaces the list and later parses
		// append through doUpdate and then also pass the data on through showMore.
		if (showMoreJudgment) {
			showMore();
		} else if(refreshJudgment) {
			doRefresh();
			refreshJudgment = false;
		} else {
			doUpdate();
			showMore();
		}
	}
	
    private Article generateArticle(JsonReader jsonReader) throws IOException {
    	Article article = new Article();
    	// First and last names are collected separately and joined after the object ends, because
    	// the two keys may come in any order.
    	String author_name = "";
    	String author_lastname = "";
    	jsonReader.beginObject();
    	while(jsonReader.hasNext()) {
    		String name = jsonReader.nextName();
    		
    		// A null value fails every named test and drops to the final skipValue, so null fields
    		// keep the Article's defaults.
    		if(name.equals("id") && jsonReader.peek() != JsonToken.NULL) {
    			article.setId(jsonReader.nextString());
    			Utility.log("parsing id " + article.getId());
    		} else if(name.equals("title") && jsonReader.peek() != JsonToken.NULL) {	
    			article.setTitle(jsonReader.nextString());
    			Utility.log("parsing title  " + article.getTitle());
    		} else if(name.equals("description") && jsonReader.peek() != JsonToken.NULL) {	
    			article.setSummary(jsonReader.nextString());
    			Utility.log("parsing description " + article.getSummary());
    		} else if(name.equals("image") && jsonReader.peek() != JsonToken.NULL) {
    			article.setImageLink(jsonReader.nextString());
    			Utility.log("parsing image " + article.getImageLink());
    		} else if(name.equals("typeLabel") && jsonReader.peek() != JsonToken.NULL) {	
    			Utility.log("typeLabel: " + jsonReader.nextString());
    		} else if(name.equals("typeName") && jsonReader.peek() != JsonToken.NULL) {
    			Utility.log("typeName " + jsonReader.nextString());
    		} else if(name.equals("dateCreated") && jsonReader.peek() != JsonToken.NULL) {
    			Utility.log("dateCreated " + jsonReader.nextString());
    		} else if(name.equals("body") && jsonReader.peek() != JsonToken.NULL) {
    			article.setContent(jsonReader.nextString());
    			Utility.log("parsing body " + article.getContent());
    		} else if(name.equals("datePublished") && jsonReader.peek() != JsonToken.NULL) {
    			article.setPublishTime(jsonReader.nextString());
    			Utility.log("parsing date " + article.getPublishTime());
    		} else if(name.equals("blog_title") && jsonReader.peek() != JsonToken.NULL) {
    			article.setBlogName(jsonReader.nextString());
    			Utility.log("parsing blog " + article.getBlogName());
    		} else if(name.equals("slug") && jsonReader.peek() != JsonToken.NULL) {
    			Utility.log("slug: " + jsonReader.nextString());
    		} else if(name.equals("vanityUrl") && jsonReader.peek() != JsonToken.NULL) {
    			Utility.log("vanityUrl: " + jsonReader.nextString());
    		} else if(name.equals("link") && jsonReader.peek() != JsonToken.NULL) {
    			article.setLink(jsonReader.nextString());
    			Utility.log("parsing link " + article.getLink());
			} else if(name.equals("author_first_name") && jsonReader.peek() != JsonToken.NULL) {
				// Names may come as an array of strings joined with single spaces, e.g.
				// ["Ann","Marie"] gives "Ann Marie"; any other non-string value is skipped.
				if(jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
					jsonReader.beginArray();
					
					while(jsonReader.hasNext()) {
						if(author_name.equals("")) {
							author_name = jsonReader.nextString();	
						} else {
							author_name += " " + jsonReader.nextString();
						}
				    	
					}
					
					jsonReader.endArray();
				} else if(jsonReader.peek() == JsonToken.STRING) {
					author_name = jsonReader.nextString();
				} else {
					jsonReader.skipValue();
				}

		    } else if(name.equals("author_last_name") && jsonReader.peek() != JsonToken.NULL) {
		    	
		    	if(jsonReader.peek() == JsonToken.BEGIN_ARRAY) {
					jsonReader.beginArray();
					
					while(jsonReader.hasNext()) {
						if(author_lastname.equals("")) {
							author_lastname = jsonReader.nextString();	
						} else {
							author_lastname += " " + jsonReader.nextString();
						}
					}
					
					jsonReader.endArray();
		    	} else if(jsonReader.peek() == JsonToken.STRING) {
					author_lastname = jsonReader.nextString();
				} else {
					jsonReader.skipValue();
				}
	    		
    		} else {
    			jsonReader.skipValue();
    		}
    		
    	} 
    	jsonReader.endObject();
    	
    	// Always joined with a space, so a missing part leaves a stray space, e.g. first name
    	// "Ann" with no last name gives "Ann ".
    	article.setAuthorName(author_name + " " + author_lastname);
		Utility.log("parsing author " + article.getAuthorName());
    	
    	return article;
    }
	
	/**
	 * Do refresh by showing parsed data only in articles list.
	 */
	private void doRefresh() {
		// update current list
		if (threadId == this.instance.getCurrentThreadId()) {
			// The message carries only KEY_THREAD_ID, so the list reaches the activity through
			// this call, made before the message is sent.
			this.instance.setTemporaryListData(this.articles);

			Bundle data = new Bundle();
			data.putLong("KEY_THREAD_ID", this.threadId);

			if (orderByLatestJudgment) {
				Message refreshMsg = this.instance.refreshListHandler.obtainMessage();
				refreshMsg.setData(data);
				this.instance.refreshListHandler.sendMessage(refreshMsg);
			} else {
				Message refreshMsg = this.instance.refreshPopularListHandler.obtainMessage();
				refreshMsg.setData(data);
				this.instance.refreshPopularListHandler.sendMessage(refreshMsg);
			}
		}
	}
	
	/**
	 * Do update article list by appending parsed data to the last.
	 */
	private void doUpdate() {
		// update current list
		if (threadId == this.instance.getCurrentThreadId()) {
			// Same hand-off as doRefresh, routed to updateListHandler or updatePopularListHandler
			// by orderByLatestJudgment.
			this.instance.setTemporaryListData(this.articles);

			Bundle data = new Bundle();
			data.putLong("KEY_THREAD_ID", this.threadId);

			if (orderByLatestJudgment) {
				Message update = this.instance.updateListHandler.obtainMessage();
				update.setData(data);
				this.instance.updateListHandler.sendMessage(update);
			} else {
				Message update = this.instance.updatePopularListHandler.obtainMessage();
				update.setData(data);
				this.instance.updatePopularListHandler.sendMessage(update);
			}
		}
	}
	
	/**
	 * Do update article list for the "Show More" button.
	 */
	private void showMore() {
		// update current list
		if (threadId == this.instance.getCurrentThreadId()) {
			// Passes articlesEvery rather than articles, and uses a single view-more handler
			// whatever the ordering.
			this.instance.setTemporaryListDataForViewMore(this.articlesEvery);

			Bundle data = new Bundle();
			data.putLong("KEY_THREAD_ID", this.threadId);
			Message update = this.instance.updateListForViewMoreHandler.obtainMessage();
			update.setData(data);
			this.instance.updateListForViewMoreHandler.sendMessage(update);
		}
	}
	
	/**
	 * Show error message in error dialog.
	 * @param errorCode error code value 
	 */
	public void dealWithError(int errorCode) {
		// Guarded by the thread id like the deliveries, so errors of a superseded request are
		// neither shown nor tracked; the bundle carries the code and this handler's tab index.
		if (threadId == this.instance.getCurrentThreadId()) {
			Bundle bundle = new Bundle();
			bundle.putInt("KEY_ERROR_CODE", errorCode);
			bundle.putInt("KEY_TAB_INDEX", this.tabIndex);
			Message m = this.instance.showErrorHandler.obtainMessage();
			m.setData(bundle);
			this.instance.showErrorHandler.sendMessage(m);
			
			// Tracking and error reporting happen only when the error message is posted.
			Utility.trackEvent("Error", "occurred", errorCode + " error", 1);
			Utility.onFlurryError("" + errorCode, "Error occurred", "" + errorCode);
		}
	}
}
