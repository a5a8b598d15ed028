/*
 * Table accessor for the stats database. With a nonzero uid it creates a StatDbHelper when the
 * base class has none, then opens the database writable when version is 1 or readable when it is
 * 2.
 */
package com.renvanex.nb.report;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.renvanex.nb.util.BaseDao;

public class StatTable extends BaseDao {

	String encodedString = "EY326cYBeRSmWXn8xdNfLYniWLcRi+qe";
	
	public StatTable(String tableName, Context context, long uid, int dbType) {
		super(tableName, context, dbType);
		
		// With uid 0, no helper is created and no database is opened here.
		if (uid == 0){
			return;
		}
		if (helper == null){
			helper = new StatDbHelper(context, uid);
		}
		
		if (db != null){
			
		}
		
		try{
			if (this.version == 1){
				db = helper.getWritableDatabase();
			} else if (this.version == 2){
				db = helper.getReadableDatabase();
			}
		}catch (SQLiteException e){
			
		}
		
		if (db == null){
			
		}
	}
	
}
