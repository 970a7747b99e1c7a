/*
 * Stores blogs as name and directory pairs in one SQLite table keyed by the autoincrement
 * blog_db_id column. Writes open a writable database into the shared db field, run one statement
 * and call closeDB, while select returns an open cursor over every row. Any non-null database is
 * sent through the instrumentation wrapper's static methods. The sponsored flag of Blog is not
 * among the columns, so it is never stored.
 */
package com.zensazo.android.cbsi.controls.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zensazo.android.cbsi.domain.Blog;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class BlogDBManager extends SQLiteOpenHelper {

	// Debugging Info
	private static final String TAG = "BlogDBManager";
	/**
	 * A higher value makes the helper run onUpgrade, which drops and recreates the table, so all
	 * saved blogs are lost.
	 */
	private static final int DATABASE_VERSION = 1;
	
	// Database Info
	private static final String DATABASE_NAME = "tech_republic_blogs_db_new";
	private static final String TABLE_NAME = "tech_republic_blogs_table_new";
	
	// Column Names
	private static final String BLOG_DB_ID = "blog_db_id";
	private static final String BLOG_NAME = "blog_name";
	private static final String BLOG_DIRECTORY = "blog_directory";
	
	private SQLiteDatabase db = null;
		
	public BlogDBManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + 
	BLOG_DB_ID + " INTEGER primary key autoincrement, " +
		  BLOG_NAME + " text, " + 
		  BLOG_DIRECTORY + " text)";

		
		// instanceof holds for any non-null db, so the wrapper call is the one taken.
		if (!(db instanceof SQLiteDatabase))
			db.execSQL(CREATE_TABLE);
		else
			SQLiteInstrumentation.execSQL(db, CREATE_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String DROP_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

		if (!(db instanceof SQLiteDatabase))
			db.execSQL(DROP_TABLE);
		else
			SQLiteInstrumentation.execSQL(db, DROP_TABLE);
		
		onCreate(db);
	}
	
	/**
	 * Gives null after logging if the open or the query throws. Otherwise the caller owns the
	 * returned cursor and must close it, and db stays open until closeDB.
	 */
	public Cursor select() {
		Cursor cursor = null;
        try {
        		this.db = this.getReadableDatabase();
        		cursor = !(this.db instanceof SQLiteDatabase) ? this.db.query(TABLE_NAME,
                        null, null, null, null, null, null) : SQLiteInstrumentation
                		.query(this.db, TABLE_NAME, null,
                				null, null, null, null, null);
        }
        catch(Exception ex) {
        		Log.e(TAG, "==========>" + ex.toString());
        }
        
        return cursor;
    }
	   
	public long insert(Blog blog) {
		// Overwritten by the insert's result; the blog_db_id value itself comes from
		// autoincrement, not from blog.
		long rowId = -1;
		
		this.db = this.getWritableDatabase();
	
    		ContentValues cv = new ContentValues();
    		cv.put(BLOG_NAME, blog.getBlogName());
    		cv.put(BLOG_DIRECTORY, blog.getBlogDirectory());
    		rowId = !(this.db instanceof SQLiteDatabase) ? this.db.insert(TABLE_NAME, null, cv) :
    			SQLiteInstrumentation.insert(this.db, TABLE_NAME, null, cv);
    		
    		closeDB();

    		return rowId;
    }
	
	public void delete(long id) {
		this.db = this.getWritableDatabase();
		 
	    	String where = BLOG_DB_ID + " = ?";
	    	String[] whereValue = { Long.toString(id) };
	    
	    	if (!(this.db instanceof SQLiteDatabase))
	    		this.db.delete(TABLE_NAME, where, whereValue);
	    	else
	    		SQLiteInstrumentation.delete(this.db, TABLE_NAME, where, whereValue);
	    	
	    	closeDB();      
	}
	
	public void update(Blog blog) {
		this.db = this.getWritableDatabase();
		 
	    	String where = BLOG_DB_ID + " = ?";
	    	// Both name and directory are rewritten on the row whose blog_db_id equals
	    	// blog.getBlogDBId(), and an unset id of 0 matches no row.
	    	String[] whereValues = { Long.toString(blog.getBlogDBId()) };
	    
	    	ContentValues cv = new ContentValues();
	    		cv.put(BLOG_NAME, blog.getBlogName());
	    		cv.put(BLOG_DIRECTORY, blog.getBlogDirectory());
	    
	    	if (!(this.db instanceof SQLiteDatabase))
	    		this.db.update(TABLE_NAME, cv, where, whereValues);
	    	else
	    		SQLiteInstrumentation.update(this.db, TABLE_NAME, cv, where, whereValues);
	    	
	        closeDB();

	}
	
	/**
	 * Needs db set by an earlier call on this object; afterwards db is null again.
	 */
	public void closeDB() {
		this.db.close();
		this.db = null;
	}
}
