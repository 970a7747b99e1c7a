/*
 * Parses a JSON response whose "data" array holds blog objects, replaces the stored blogs in the
 * local database and notifies the activity. initParsing builds a fresh list on every call and maps
 * each object to a blog with a random local id, a name from title and a directory from slug. The
 * first successful call refreshes, and later calls update. Database writes and notifications
 * happen only while the handler's thread id matches the activity's current one.
 */
package com.zensazo.android.cbsi.controls.handler;

import android.os.Bundle;
import android.os.Message;

import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.zensazo.android.cbsi.activity.CustomActivity;
import com.zensazo.android.cbsi.common.Utility;
import com.zensazo.android.cbsi.domain.Blog;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class BlogsHandler {

    private long threadId = -1;

    private boolean in_doc = false;
    private boolean in_blog_name = false;
    private boolean in_blog_directory = false;
    private boolean refreshJudgment = true;

    private List<Blog> blogs;
    private Blog blog;
    private StringBuffer buf = new StringBuffer();

    private CustomActivity instance;

    public BlogsHandler(long threadId, CustomActivity instance) {
        this.threadId = threadId;
        this.instance = instance;
    }

    /**
     * Returns null until initParsing has run, because the list is created there.
     */
    public List<Blog> getParsedData() {
        return blogs;
    }

    public void initParsing(InputStream data) {

        // A new list on each call means repeated parses do not pile up blogs.
        blogs = new ArrayList<Blog>();

        try {
            JsonReader reader = new JsonReader(new InputStreamReader(data));
            
            // A non-object top level or a non-array "data" value throws into the catch.
            reader.beginObject();
            while (reader.hasNext()) {
                String name = reader.nextName();
                if (name.equals("data")) {
                    reader.beginArray();
                    while (reader.hasNext()) {
                        Blog blog = generateBlog(reader);
                        blogs.add(blog);
                    }
                    reader.endArray();
                } 
                else 
                {
                    reader.skipValue();
                }
            }            
            
            // Inside the try, so a parse error sends only the error. The first success refreshes
            // and later ones update.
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
        // Runs on both success and error, so after a failure it logs how many blogs were read
        // before it.
        Utility.log("parsed elements: " + blogs.size());
    }
    
    private Blog generateBlog(JsonReader reader) throws IOException{
        
        Blog blog = new Blog();

        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            
            if (name.equals("id") && reader.peek() != JsonToken.NULL) {
                
                // the server id is skipped; a random local id is used instead
                reader.nextString();
                
                // nextDouble returns a value in [0, 1), so ids fall between 0 and 1234566; for
                // example, 0.25 gives 308641.
                long range = 1234567L;
                Random r = new Random(); 
                double randomdouble = r.nextDouble(); 
                long randomLong = (long) (randomdouble * range);

                blog.setBlogDBId(randomLong);
                Utility.log("blogId: " + blog.getBlogDBId());

            } 
            else if (name.equals("title") && reader.peek() != JsonToken.NULL) {

                blog.setBlogName(reader.nextString());
                Utility.log("blog name: " + blog.getBlogName());

            } 
            else if (name.equals("slug") && reader.peek() != JsonToken.NULL) {

                // The slug is stored as the blog directory.
                blog.setBlogDirectory(reader.nextString());
                Utility.log("blog directory: " + blog.getBlogDirectory());

            }
            else
            {
                reader.skipValue();
            }
        }
        reader.endObject();  
        
        return blog;
    }
    
    private Long convertToLong(String idStr){
        
        String newStr = idStr.replace("a", "11").replace("b", "12").replace("c", "13")
                .replace("d", "14").replace("e", "15").replace("f", "16").replace("-", "0");
        
        Long newLong = Long.valueOf(newStr);
        
        return newLong;
    }
    
    /**
     * Clears every stored blog before adding the new list, so the database mirrors the latest
     * parse.
     */
    private void doRefresh() {
        if(threadId == instance.getCurrentThreadId()) {
            instance.setTemporaryListData(blogs);
            Utility.deleteAllBlogsFromDB(instance);
            Utility.addBlogsToDB(instance, blogs);
            Bundle data = new Bundle();
            data.putLong("KEY_THREAD_ID", threadId);
        
            Message msg = instance.refreshListHandler.obtainMessage();
            msg.setData(data);
            instance.refreshListHandler.sendMessage(msg);
        }
    }

    /**
     * Performs the same database replacement as doRefresh, but the message goes to the update
     * handler.
     */
    private void doUpdate() {
        if(threadId == instance.getCurrentThreadId()) {
            instance.setTemporaryListData(blogs);
            Utility.deleteAllBlogsFromDB(instance);
            Utility.addBlogsToDB(instance, blogs);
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
            // Every blog error uses this fixed tab index.
            bundle.putInt("KEY_TAB_INDEX", 2);
            
            Message m = instance.showErrorHandler.obtainMessage();
            m.setData(bundle);
            instance.showErrorHandler.sendMessage(m);
            
            Utility.trackEvent("Error", "occurred", errorCode + " error", 1);
            Utility.onFlurryError("" + errorCode, "Error occurred", "" + errorCode);
        }
    }
}
