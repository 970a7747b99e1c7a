/*
 * Parses a JSON search response into Article objects and passes them to the activity's handlers.
 * initParsing reads the top-level object, builds an article for each single-digit key and records
 * numFound as the found count. It then picks one of three dispatches based on the show-more and
 * refresh flags. Every dispatch, errors included, first checks that this handler's thread id still
 * matches the activity's current one, so answers to superseded requests are dropped. Results
 * travel as data stored on the activity plus a Message that carries only the thread id.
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

public class ArticlesHandler {

    /**
     * Sent with errors so the receiver can tell which tab failed.
     */
    private int tabIndex = -1;
    private long threadId = -1;
    
    /**
     * Stays true until the first parse that is not a show-more, so the first load refreshes the
     * list and later loads update it.
     */
    private boolean refreshJudgment = true;
    /**
     * When set, every parse takes the view-more path and the refresh flag is left unconsumed.
     */
    private boolean showMoreJudgment = false;
    /**
     * Chooses between the latest and popular handlers for refresh and update; the view-more path
     * ignores it.
     */
    private boolean orderByLatestJudgment = true;
    
    /**
     * Both lists receive every parsed article and nothing in this class clears them, so on a
     * reused handler they grow with each call to initParsing.
     */
    private List<Article> articles;
    private List<Article> articlesEvery;
    private Article article;
    private StringBuffer buf = new StringBuffer();

    private CustomActivity instance;

    public ArticlesHandler(int tabIndex, long threadId, CustomActivity instance) {
        this.tabIndex = tabIndex;
        this.threadId = threadId;
        this.instance = instance;
        this.articles = new ArrayList<Article>();
        this.articlesEvery = new ArrayList<Article>();
    }

    public List<Article> getParsedData() {
        return articles;
    }    

    /**
     * The Boolean is unboxed on assignment, so passing null throws a NullPointerException.
     */
    public void setShowMoreJudgment(Boolean showMoreJudgment) {
        this.showMoreJudgment = showMoreJudgment;
    }
    
    public void setOrderByLatestJudgment(Boolean orderByLatestJudgment) {
        this.orderByLatestJudgment = orderByLatestJudgment;
    }

    /**
     * Call once per response body; the stream is read here but not closed.
     */
    public void initParsing(InputStream data) {
        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data));

            // The response must be a JSON object. Any read error lands in the catch and stops
            // parsing.
            reader.beginObject();
            while (reader.hasNext()) {
                String key = reader.nextName();
                // String.matches tests the whole key, so this branch takes the one-character keys
                // 0 through 9, and longer keys reach skipValue.
                if (key.matches("[0-9]")) {
                    Article article = generateArticle(reader);
                    articles.add(article);
                    articlesEvery.add(article);
                } 
                else if (key.equals("numFound") && reader.peek() == JsonToken.NUMBER) {
                    instance.setFoundCount(reader.nextInt());
                }
                else if (key.equals("numFound") && reader.peek() == JsonToken.STRING && reader.peek() != JsonToken.NULL) {
                    // A non-numeric string makes Integer.valueOf throw, and the catch turns that
                    // into a 500 error.
                    instance.setFoundCount(Integer.valueOf(reader.nextString()));
                }
                else 
                {
                    reader.skipValue();
                }
            }
        } catch (Exception e) {
            Utility.log("deteced error!!!" + e.getMessage());
            // A malformed or cut-off answer is shown as a server error, and nothing read is passed on.
            dealWithError(500);
            return;
        }
        Utility.log("parsed elements: " + articles.size());
        
        // Show more wins over the other two. Otherwise the refresh runs once, and later parses
        // update and then show more, so both stored lists get pushed.
        if(showMoreJudgment) {
            showMore();
        }
        else if(refreshJudgment) {
            doRefresh();
            refreshJudgment = false;
        } else {
            doUpdate();
            showMore();
        }
    }    

    /**
     * Reads one article object field by field; unknown fields and null values fall to skipValue so
     * the reader stays in step. typeLabel, typeName, dateCreated, slug and vanityUrl are read only
     * to be logged, and each author name part may be a string or an array of strings.
     */
    private Article generateArticle(JsonReader reader) throws IOException {
        
        Article article = new Article();

        String author_name = "";
        String author_lastname = "";

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                article.setId(reader.nextString());
                Utility.log("parsing id " + article.getId());
            } 
            else if (name.equals("title") && reader.peek() != JsonToken.NULL) {
                article.setTitle(reader.nextString());
                Utility.log("parsing title " + " " + article.getTitle()); 
            } 
            else if (name.equals("description") && reader.peek() != JsonToken.NULL) {
                article.setSummary(reader.nextString());
                Utility.log("parsing description " + article.getSummary()); 
            } 
            else if (name.equals("image") && reader.peek() != JsonToken.NULL) {
                article.setImageLink(reader.nextString());
                Utility.log("parsing image " + article.getImageLink());
            }
            else if (name.equals("typeLabel") && reader.peek() != JsonToken.NULL) {
                Utility.log("typeLabel: " + reader.nextString());
            }
            else if (name.equals("typeName") && reader.peek() != JsonToken.NULL) {
                Utility.log("typeName " + reader.nextString()); 
            } 
            else if (name.equals("dateCreated") && reader.peek() != JsonToken.NULL) {
                Utility.log("dateCreated " + reader.nextString()); 
            }
            else if (name.equals("body") && reader.peek() != JsonToken.NULL) {
                article.setContent(reader.nextString());
                Utility.log("parsing body " + article.getContent());
            } 
            else if (name.equals("date_published") && reader.peek() != JsonToken.NULL) {
                article.setPublishTime(reader.nextString());
                Utility.log("parsing date " + article.getPublishTime());
            }
            else if (name.equals("blog_title") && reader.peek() != JsonToken.NULL) {
                article.setBlogName(reader.nextString());
                Utility.log("parsing blog " + article.getBlogName());
            }  
            else if (name.equals("slug") && reader.peek() != JsonToken.NULL) {
                Utility.log("slug: " + reader.nextString());
            }                  
            else if (name.equals("vanityUrl") && reader.peek() != JsonToken.NULL) {
                Utility.log("vanityUrl: " + reader.nextString());
            }
            else if (name.equals("link") && reader.peek() != JsonToken.NULL) {
                article.setLink(reader.nextString());
                Utility.log("parsing link " + article.getLink());
            }
            else if (name.equals("author_first_name") && reader.peek() != JsonToken.NULL) {
                // Array parts are joined with single spaces, so ["Ann","Marie"] gives "Ann Marie".
                // A non-string element makes nextString throw, which aborts the whole parse.
                if(reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        if(author_name.equals("")) {
                           author_name = reader.nextString();
                        } else {
                           author_name += " " +reader.nextString();
                        }
                    }
                    reader.endArray();
                } else if(reader.peek() == JsonToken.STRING) {
                    author_name = reader.nextString();
                } else {
                    // Numbers or objects here are skipped, which leaves that name part empty.
                    reader.skipValue();
                }
            }
            else if (name.equals("author_last_name") && reader.peek() != JsonToken.NULL) {
                if(reader.peek() == JsonToken.BEGIN_ARRAY) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        if(author_lastname.equals("")) {
                           author_lastname = reader.nextString();
                        } else {
                           author_lastname += " " + reader.nextString();
                        }
                    }
                    reader.endArray();
                } else if(reader.peek() == JsonToken.STRING) {
                    author_lastname = reader.nextString();
                } else {
                    reader.skipValue();
                }
            }
            else 
            {
                reader.skipValue();
            }
        }
        reader.endObject();
        // The two parts are always joined with a space: "Ann" and "Lee" give "Ann Lee", and a
        // missing last name gives "Ann " while no names at all give a lone space.
        article.setAuthorName(author_name + " " + author_lastname);
        
        Utility.log("parsing author " + article.getAuthorName());
        
        return article;
    }
    
    /**
     * The list is stored on the activity before the message is sent, so the data is in place by
     * the time the message can be handled.
     */
    private void doRefresh() {
        if(threadId == instance.getCurrentThreadId()) {
            instance.setTemporaryListData(articles);
            Bundle data = new Bundle();
            data.putLong("KEY_THREAD_ID", threadId);
            
            if(orderByLatestJudgment) {
                Message msg = instance.refreshListHandler.obtainMessage();
                msg.setData(data);
                instance.refreshListHandler.sendMessage(msg);    
            } else {
                Message msg = instance.refreshPopularListHandler.obtainMessage();
                msg.setData(data);
                instance.refreshPopularListHandler.sendMessage(msg);           
            }
        }
    }
    
    /**
     * Works like doRefresh but sends to the update handlers; the receiver tells refresh and update
     * apart only by which handler gets the message.
     */
    private void doUpdate() {
        Utility.log("doing update!!!");
        
        if(threadId == instance.getCurrentThreadId()) {
            instance.setTemporaryListData(articles);
            Bundle data = new Bundle();
            data.putLong("KEY_THREAD_ID", threadId);
            
            if(orderByLatestJudgment) {
                Message msg = instance.updateListHandler.obtainMessage();
                msg.setData(data);
                instance.updateListHandler.sendMessage(msg); 
            } else {
                Message msg = instance.updatePopularListHandler.obtainMessage();
                msg.setData(data);
                instance.updatePopularListHandler.sendMessage(msg);           
            }
        }
    }
    
    /**
     * Passes articlesEvery rather than articles, and always uses the single view-more handler
     * whatever the ordering flag says.
     */
    private void showMore() {
        Utility.log("calling show more!!!!");
        
        if(threadId == instance.getCurrentThreadId()) {
            Utility.log("Init calling show more!!!!");
            instance.setTemporaryListDataForViewMore(articlesEvery);
            Bundle data = new Bundle();
            data.putLong("KEY_THREAD_ID", threadId);

            Message msg = instance.updateListForViewMoreHandler.obtainMessage();
            msg.setData(data);
            instance.updateListForViewMoreHandler.sendMessage(msg); 
        }
    }
    
    /**
     * Public, so code outside the parser can report an error code through the same path.
     */
    public void dealWithError(int errorCode) {
        
        if(threadId == instance.getCurrentThreadId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ERROR_CODE", errorCode);
            bundle.putInt("KEY_TAB_INDEX", tabIndex);
            
            Message m = instance.showErrorHandler.obtainMessage();
            m.setData(bundle);
            instance.showErrorHandler.sendMessage(m);
            
            // Tracking and analytics events are recorded only when the thread id still matches.
            Utility.trackEvent("Error", "occurred", errorCode + " error", 1);
            Utility.onFlurryError("" + errorCode, "Error occurred", "" + errorCode);
        }
    }
}
