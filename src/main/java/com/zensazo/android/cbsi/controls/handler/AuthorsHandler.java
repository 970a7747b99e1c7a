/*
 * Parses a JSON response whose "data" array holds author objects, replaces the stored authors in
 * the local database with them and notifies the activity. startParsing builds a fresh list on
 * every call and gives each author a random local id and its name. The first successful call
 * refreshes, and later calls update. Database writes and notifications are skipped when the
 * handler's thread id no longer matches the activity's current one.
 */
package com.zensazo.android.cbsi.controls.handler;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.zensazo.android.cbsi.activity.CustomActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Author;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class AuthorsHandler {

    private long threadId = -1;

    private boolean in_facet = false;
    private boolean refreshJudgment = true;

    private List<Author> authors;
    private Author author;
    private StringBuffer buf = new StringBuffer();

    private CustomActivity instance;

    public AuthorsHandler(long threadId, CustomActivity instance) {
        this.threadId = threadId;
        this.instance = instance;
    }

    /**
     * Returns null until startParsing has run, because the list is created there.
     */
    public List<Author> getParsedData() {
        return authors;
    }

    public void startParsing(InputStream data) {

        // A new list on each call means a second parse does not repeat earlier authors.
        authors = new ArrayList<Author>();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data));
            
            // A top-level value that is not an object, or a "data" value that is not an array,
            // throws into the catch.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("data")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Author author = generateAuthor(reader);
                        authors.add(author);
                    }
                    reader.endArray();
                } 
                else 
                {
                    reader.skipValue();
                }
            }            
            
            // Dispatch sits inside the try, so a parse error sends only the error. The first
            // successful call refreshes and later ones update.
            if (refreshJudgment) {
                doRefresh();
                refreshJudgment = false;
            } else {
                doUpdate();
            }
        } catch (Exception e) {
            Utility.log("deteced error!!!" + e.getMessage());
            // A malformed or cut-off answer is shown as a server error.
            dealWithError(500);
        }
        // Runs after both success and error, logging however many authors were read before any
        // failure.
        Utility.log("parsed elements: " + authors.size());
    }
    
    private Author generateAuthor(JsonReader reader) throws IOException{
        
        Author author = new Author();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            
            // A null id is skipped, so that author keeps whatever default id Author gives it.
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                
                // the server id is skipped; a random local id is used instead
                reader.nextString();

                // nextDouble returns a value in [0, 1), so ids fall between 0 and 1234566; for
                // example, 0.5 gives 617283.
                long range = 1234567L;
                Random r = new Random(); 
                double randomdouble = r.nextDouble(); 
                long randomLong = (long) (randomdouble * range);

                author.setAuthorDBId(randomLong);
                Utility.log("AuthorId: " + author.getAuthorDBId());
            } 
            else if (name.equals("authorName") && reader.peek() != JsonToken.NULL) {
                author.setAuthorName(reader.nextString());
                Utility.log("Author name: " + author.getAuthorName());
            }
            else
            {
                reader.skipValue();
            }
        }
        reader.endObject();  
        
        return author;
    }
    
    /**
     * Deletes every stored author before adding the new list, so the database holds exactly the
     * last parsed result.
     */
    private void doRefresh() {
        if(threadId == instance.getCurrentThreadId()) {
            instance.setTemporaryListData(authors);
            Utility.deleteAllAuthorsFromDB(instance);
            Utility.addAuthorsToDB(instance, authors);
            Bundle data = new Bundle();
            data.putLong("KEY_THREAD_ID", threadId);
            
            Message msg = instance.refreshListHandler.obtainMessage();
            msg.setData(data);
            instance.refreshListHandler.sendMessage(msg);
        }
    }
    
    /**
     * Performs the same database replacement as doRefresh and differs only in the handler that
     * receives the message.
     */
    private void doUpdate() {
        if(threadId == instance.getCurrentThreadId()) {
            instance.setTemporaryListData(authors);
            Utility.deleteAllAuthorsFromDB(instance);
            Utility.addAuthorsToDB(instance, authors);
            Bundle data = new Bundle();
            data.putLong("KEY_THREAD_ID", threadId);
            
            Message msg = instance.updateListHandler.obtainMessage();
            msg.setData(data);
            instance.updateListHandler.sendMessage(msg); 
        }
    }
    
    public void dealWithError(int errorCode) {
        
        if(threadId == instance.getCurrentThreadId()) {
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_ERROR_CODE", errorCode);
            // Every author error uses this fixed tab index rather than a value from the
            // constructor.
            bundle.putInt("KEY_TAB_INDEX", 6);
            
            Message m = instance.showErrorHandler.obtainMessage();
            m.setData(bundle);
            instance.showErrorHandler.sendMessage(m);
            
            Utility.trackEvent("Error", "occurred", errorCode + " error", 1);
            Utility.onFlurryError("" + errorCode, "Error occurred", "" + errorCode);
        }
    }
}
