/*
 * Keeps daily usage statistics in three tables of one per-user SQLite file. The common table holds
 * one row per day with several counters, click holds one tally per day and click id, and open
 * holds one row per recorded open time. Counters use read-then-write inside a transaction: query
 * today's row, insert it with 1 if absent, otherwise write back the stored value plus one. Loaders
 * read whole tables into upload objects, and deletes follow a successful upload or a purge of old
 * rows. Query and update methods catch and drop exceptions, so callers see failure only as false,
 * an empty list or null.
 */
package com.renvanex.nb.report;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.renvanex.nb.util.AppInfo;
import com.renvanex.nb.util.TimeUtil;

import java.util.ArrayList;

public class StatDatabase {

	static String encodedString = "ywDol1FXcxFYYxd2Sz/hI/6OXtfto39h";
	/**
	 * One accessor per table, each opened by StatTable through StatDbHelper's stat.db for the
	 * given uid.
	 */
	StatTable commonTable;
	StatTable openTable;
	StatTable clickTable;

	public StatDatabase(Context context, long uid) {
		// StatTable skips opening its helper when uid is 0.
		commonTable = new StatTable("common", context, uid, 1);
		clickTable = new StatTable("click", context, uid, 1);
		openTable = new StatTable("open", context, uid, 1);
	}

	/**
	 * Reads every common row into ConnectStats by column position, so it depends on StatDbHelper's
	 * column order: date, open_count, connect_count, connect_succ_count, sendmsg_count,
	 * recmsg_count, connect_max_count. open_count at position 1 lands in startCount. On an empty
	 * table the list is empty. If an error occurs partway, the rows read so far are still
	 * returned.
	 */
	public ArrayList loadCommonRecords() {
		ArrayList records = new ArrayList();
		
		Cursor cursor = null;
		try {
			cursor = commonTable.queryWhere(null, null, null);
			if (cursor == null || !cursor.moveToFirst()){
				return records;
			}
			
			do {
				ConnectStats stats = new ConnectStats();
				stats.date = cursor.getInt(0);
				stats.startCount = cursor.getInt(1);
				stats.connectCount = cursor.getInt(2);
				stats.connectSuccCount = cursor.getInt(3);
				stats.sendMsgCount = cursor.getInt(4);
				stats.recMsgCount = cursor.getInt(5);
				stats.connectMaxCount = cursor.getInt(6);
				records.add(stats);
			} while (cursor.moveToNext());
			
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return records;
	}
	
	/**
	 * Called after a day's row has been uploaded. Returns true only if at least one row matched
	 * that day.
	 */
	public boolean deleteCommonByDate(int date) {
		boolean result = false;
		String where = "date = " + date;
		try {
			if (commonTable.deleteRows(where) > 0){
				result = true;
			}
		} catch (Exception e) {
			
		}
		return result;
	}
	
	/**
	 * Returns null when the table is empty or unreadable, which the uploader takes as nothing to
	 * send. Otherwise it returns every stored open time in cursor order.
	 */
	public UploadIds loadOpenRecords() {
		UploadIds uploadIds = null;
		Cursor cursor = null;
		try {
			cursor = openTable.queryWhere(null, null, null);
			
			if (cursor == null || cursor.getCount() == 0 ){
				return uploadIds;
			}
			uploadIds = new UploadIds();
			uploadIds.ids = new ArrayList<>();
			if (cursor.moveToFirst()){
				do{
					int date = cursor.getInt(0);
					uploadIds.ids.add(date);
				}while(cursor.moveToNext());
			}
			
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return uploadIds;
	}
	
	/**
	 * Each open becomes a separate row, so two opens with the same time give two rows. The
	 * transaction is committed even when the insert call returns 0, in which case the result is
	 * false.
	 */
	public boolean insertOpenRecord(int date) {
		boolean result = false;
		try {
			openTable.beginTransaction();
			ContentValues newRow = new ContentValues();
			newRow.put("date", date);
			if (openTable.insertAndGetId(newRow) != 0) {
				result = true;
			}
			openTable.setTransactionSuccessful();
		} catch (Exception e) {
			
		} finally {
			openTable.endTransaction();
		}
		return result;
	}
	
	/**
	 * Returns null for an empty or unreadable table. Otherwise it returns a batch with one record
	 * per (date, click_id, count) row.
	 */
	public ClickBatch loadClickRecords() {
		ClickBatch clickBatch = null;
		Cursor cursor = null;
		try {
			cursor = clickTable.queryWhere(null, null, null);
			
			if (cursor == null || cursor.getCount() == 0 ){
				return clickBatch;
			}
			clickBatch = new ClickBatch();
			clickBatch.records = new ArrayList<>();
			if (cursor.moveToFirst()){
				do{
					ClickRecord record = new ClickRecord();
					record.date = cursor.getInt(0);
					record.clickId = cursor.getInt(1);
					record.count = cursor.getInt(2);
					clickBatch.records.add(record);
				}while(cursor.moveToNext());
			}
			
		} catch (Exception e) {
			
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return clickBatch;
	}
	
	/**
	 * Keeps the largest value seen today. If today's row is missing, it is created with only date
	 * and connect_max_count set. An existing row is updated only when the new value is bigger.
	 * Example: stored 5, value 7 writes 7 and returns true; value 3 writes nothing and returns
	 * false.
	 */
	public boolean updateConnectMax(int connectMax){
		boolean result = false;
		Cursor cursor = null;
		try {
			commonTable.beginTransaction();
			
			int today = TimeUtil.todayDateNumber();
			
			String where = "date = " + today;
			
			cursor = commonTable.queryWhere(null, where, null);
			
			ContentValues newRow = new ContentValues();
			
			if (cursor == null || cursor.getCount() == 0) {
				newRow.put("date", today);
				newRow.put("connect_max_count", connectMax);
				if (commonTable.insertAndGetId(newRow) != 0){
					result = true;
				}
			} else if (cursor.moveToFirst()){
				// Position 6 is connect_max_count in the full-row query.
				int maxCount = cursor.getInt(6);
				if (connectMax > maxCount){
					newRow.put("connect_max_count", connectMax);
					result = commonTable.update(where, newRow);
				}
			}
			
			// Marked successful even when nothing was written, so the transaction always commits
			// unless an exception skipped this line.
			commonTable.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			commonTable.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return result;
	}
	
	/**
	 * The where clause "1" matches every row. An already empty table therefore returns false.
	 */
	public boolean clearOpenRecords() {
		boolean result = false;
		try {
			if (openTable.deleteRows("1") > 0){
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * Keeps one row per day and click id. Example: the first click of id 3 today inserts count 1;
	 * the second reads 1 and writes 2.
	 */
	public boolean recordClick(int clickId) {
		boolean result = false;
		Cursor cursor = null;
		try {
			clickTable.beginTransaction();
			
			int today = TimeUtil.todayDateNumber();
			
			String where = "date = " + today + " AND click_id = " + clickId;
			
			cursor = clickTable.queryWhere(null, where, null);
			
			ContentValues newRow = new ContentValues();
			
			if (cursor == null || cursor.getCount() == 0) {
				newRow.put("date", today);
				newRow.put("click_id", clickId);
				newRow.put("count", 1);
				if (clickTable.insertAndGetId(newRow) != 0){
					result = true;
				}
			} else if (cursor.moveToFirst()){
				int count = cursor.getInt(2) + 1;
				newRow.put("count", count);
				result = clickTable.update(where, newRow);
			}
			
			clickTable.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			clickTable.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}
	
	public boolean clearClickRecords() {
		boolean result = false;
		try {
			if (clickTable.deleteRows("1") > 0){
				result = true;
			}
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * columnIndex must be columnName's position in the full-row query, because the current value
	 * is read by position. For example, open_count is 1 and recmsg_count is 5. A new day's row
	 * gets 1 in that column, and other counters stay unset.
	 */
	private boolean incrementColumn(String columnName, int columnIndex) {
		boolean result = false;
		Cursor cursor = null;
		try {
			commonTable.beginTransaction();
			
			int today = TimeUtil.todayDateNumber();
			
			String where = "date = " + today;
			
			cursor = commonTable.queryWhere(null, where, null);
			
			ContentValues newRow = new ContentValues();
			
			if (cursor == null || cursor.getCount() == 0) {
				newRow.put("date", today);
				newRow.put(columnName, 1);
				if (commonTable.insertAndGetId(newRow) != 0){
					result = true;
				}
			} else if (cursor.moveToFirst()){
				int openCount = cursor.getInt(columnIndex) + 1;
				newRow.put(columnName, openCount);
				result = commonTable.update(where, newRow);
			}
			
			commonTable.setTransactionSuccessful();
		} catch (Exception e) {
		} finally {
			commonTable.endTransaction();
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	public boolean incrementOpenCount() {
		return incrementColumn("open_count", 1);
	}
	
	public boolean incrementConnectCount() {
		return incrementColumn("connect_count", 2);
	}
	
	public boolean incrementConnectSuccCount() {
		return incrementColumn("connect_succ_count", 3);
	}
	
	public boolean incrementSendMsgCount() {
		return incrementColumn("sendmsg_count", 4);
	}
	
	public boolean incrementRecvMsgCount() {
		return incrementColumn("recmsg_count", 5);
	}

	/**
	 * Deletes rows strictly below each cutoff, so a common or click row dated exactly today minus
	 * 14 is kept. Each table has its own try so a failure on one does not stop the others.
	 */
	public void purgeOldRecords() {
		int currentDate = TimeUtil.todayDateNumber();
		// keep two weeks, counted in days
		int deleteBeforeDate = currentDate - 14;
		String where = "date < " + deleteBeforeDate;
		try {
			commonTable.deleteRows(where);
		} catch (Exception e) {
		}

		// keep two weeks, counted in seconds
		int deleteOpenBeforeDate = AppInfo.currentTimeSeconds() - 1209600;
		where = "date < " + deleteOpenBeforeDate;
		try {
			openTable.deleteRows(where);
		} catch (Exception e) {
		}
		
		// Click rows hold the same day numbers as common rows, so they share the 14-day cutoff.
		int deleteClickBeforeDate = currentDate - 14;
		where = "date < " + deleteClickBeforeDate;
		try {
			clickTable.deleteRows(where);
		} catch (Exception e) {
		}
	}

}
