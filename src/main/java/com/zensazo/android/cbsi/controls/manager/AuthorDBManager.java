/*
 * Stores author names in one SQLite table, keyed by the autoincrement author_db_id column. Each
 * write method opens a writable database into the shared db field, runs one statement and calls
 * closeDB. select opens a readable database and hands back a live cursor without closing it. Any
 * non-null database is routed through the instrumentation wrapper's static methods.
 */
package com.zensazo.android.cbsi.controls.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.zensazo.android.cbsi.domain.Author;
import com.newrelic.agent.android.instrumentation.SQLiteInstrumentation;

public class AuthorDBManager extends SQLiteOpenHelper {
	
	// Debugging Info
	private static final String TAG = "AuthorDBManager";
	/**
	 * Raising this makes the helper call onUpgrade; for example, going from 1 to 2 gives
	 * onUpgrade(db, 1, 2), which drops the table with every stored author.
	 */
	private static final int DATABASE_VERSION = 1;
	
	// Database Info
	private static final String DATABASE_NAME = "tech_republic_authors_db";
	private static final String TABLE_NAME = "tech_republic_authors_table";
	
	// Column Names
	private static final String AUTHOR_DB_ID = "author_db_id";
	private static final String AUTHOR_NAME = "author_name";
	
	private SQLiteDatabase db = null;
	
	public AuthorDBManager(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " (" + 
	AUTHOR_DB_ID + " INTEGER primary key autoincrement, " +
		  AUTHOR_NAME + " text)";

		// A non-null db always passes instanceof, so the wrapper branch runs.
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
	 * Returns all rows and columns in no set order, or null after logging if opening or querying
	 * throws. The cursor and database stay open, so the caller closes the cursor and may then call
	 * closeDB.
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
	   
	public long insert(Author author) {
		long rowId = -1;
		
		this.db = this.getWritableDatabase();
	
    		ContentValues cv = new ContentValues();
    		cv.put(AUTHOR_NAME, author.getAuthorName());
    		rowId = !(this.db instanceof SQLiteDatabase) ? this.db.insert(TABLE_NAME, null, cv) :
    			SQLiteInstrumentation.insert(this.db, TABLE_NAME, null, cv);
    		
    		closeDB();

    		return rowId;
    }
	
	public void delete(long id) {
		this.db = this.getWritableDatabase();
		 
	    	String where = AUTHOR_DB_ID + " = ?";
	    	// For example, id 7 removes the row whose author_db_id is 7, and an id with no row
	    	// removes nothing.
	    	String[] whereValue = { Long.toString(id) };
	    
	    	if (!(this.db instanceof SQLiteDatabase))
	    		this.db.delete(TABLE_NAME, where, whereValue);
	    	else
	    		SQLiteInstrumentation.delete(this.db, TABLE_NAME, where, whereValue);
	    	
	    	closeDB();      
	}
	
	public void update(Author author) {
		this.db = this.getWritableDatabase();
		 
	    	String where = AUTHOR_DB_ID + " = ?";
	    	// An Author whose id was never set carries 0, which matches no row because
	    	// autoincrement ids start at 1.
	    	String[] whereValues = { Long.toString(author.getAuthorDBId()) };
	    
	    	ContentValues cv = new ContentValues();
		cv.put(AUTHOR_NAME, author.getAuthorName());
	    
	    	if (!(this.db instanceof SQLiteDatabase))
	    		this.db.update(TABLE_NAME, cv, where, whereValues);
	    	else
	    		SQLiteInstrumentation.update(this.db, TABLE_NAME, cv, where, whereValues);
	    	
	        closeDB();
	}
	
	/**
	 * Only valid after another method has set db; it closes that handle and clears the field.
	 */
	public void closeDB() {
		db.close();
        db = null;
	}
}
