/*
 * Keeps the app user's registration record in a local SQLite table, tbl_user, which onCreate
 * builds and onUpgrade rebuilds. chkUser and updateUser use the handle that open() stores, so
 * open() must run first. insertUserInfo fetches its own writable handle, and close() releases the
 * stored one.
 */
package com.belsalin.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBController extends SQLiteOpenHelper {
	/**
	 * Handle shared by chkUser, updateUser and insertUserInfo; it is null until open() or
	 * insertUserInfo runs.
	 */
	private SQLiteDatabase sqliteDB;
	public DBController(Context applicationcontext, String db_name, SQLiteDatabase.CursorFactory factory, int db_version) {
		super(applicationcontext, db_name, factory, db_version);
	}
	@Override
	public void onCreate(SQLiteDatabase database) {
		String query;
		// This column order fixes the cursor indexes callers read: reg_id is 0, reg_type 1 and
		// reg_studname 11.
		query = "create table tbl_user(reg_id long,reg_type,school_id,school_name,reg_name text,reg_email text,reg_mobno text,reg_status text,reg_std text," +
				"reg_sec text,reg_dept text,reg_studname text)";
		database.execSQL(query);
	}
	public void open()
	{
		this.sqliteDB = this.getWritableDatabase();
	}
	@Override
	public void close()
	{
		if(sqliteDB!=null)
		{
			sqliteDB.close();
		}
	}
	public Cursor chkUser(String qry)
	{
		// The argument follows the table name, so a blank string selects every row; the caller
		// must close the returned cursor.
		Cursor cursor = this.sqliteDB.rawQuery("select * from tbl_user "+qry, null);
		cursor.moveToFirst();		
		return cursor;
	}
	public void updateUser(String status,String reg_id)
	{
		// Only reg_status changes, for rows matched by reg_id through bound arguments.
		this.sqliteDB.execSQL("update tbl_user set reg_status=? where reg_id=?", new Object[] { status, reg_id });
	}
	public long insertUserInfo(String reg_id,String reg_type,String school_id,String school_name,
			String reg_name,String reg_email,String reg_mobno,String reg_status,
			String reg_std,String reg_sec,String reg_dept,String reg_studname)
	{	
	    ContentValues contentValues = new ContentValues();
	    this.sqliteDB = this.getWritableDatabase(); 
	    contentValues.put("reg_id",reg_id);
	    contentValues.put("reg_type",reg_type);
	    contentValues.put("school_id",school_id);
	    contentValues.put("school_name",school_name);
	    contentValues.put("reg_name",reg_name);
	    contentValues.put("reg_email",reg_email);
	    contentValues.put("reg_mobno",reg_mobno);
	    contentValues.put("reg_status",reg_status);
	    contentValues.put("reg_studname",reg_studname);
	    contentValues.put("reg_std",reg_std);   
	    contentValues.put("reg_sec",reg_sec);
	    contentValues.put("reg_dept",reg_dept);
	    // Returns the new row id, or -1 on failure.
	    return this.sqliteDB.insert("tbl_user", null, contentValues);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String query; 
		// Upgrading discards every stored row.
		query = "DROP TABLE IF EXISTS tbl_user";
		db.execSQL(query);
		onCreate(db);	
	}
}
