package com.renvanex.nb.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据表操作基类
 */

public abstract class BaseDao {
	protected SQLiteDatabase db;
	protected SQLiteOpenHelper helper;
	// 最后一次打开查询的cursor
	protected Cursor lastCursor;
	private String cipherText = "nlrEA0A0Ct6ZN8n/iMX1QQ==";

	protected String tableName = null;
	protected Context context = null;
	protected int version = 0;

	public BaseDao(String tableName, Context context, int version) {
		this.tableName = tableName;

		this.version = version;
	}

	/**
	 * 删除满足条件的数据，返回删除的条数 whereSql 不带where 如： deletemark = 1
	 */
	public int deleteRows(String whereSql) {
		if (db == null) {
			return 0;
		}
		return db.delete(tableName, whereSql, null);
	}

	/**
	 * 查询返回一个cursor，记录查询到的最新cursor，在close时释放
	 */
	public Cursor query(String columns[]) {
		if (db == null) {
			return null;
		}
		this.lastCursor = db.query(tableName, columns, null, null, null, null,
				null);
		return this.lastCursor;
	}

	/**
	 * 带排序
	 */
	public Cursor queryOrdered(String columns[], String orderBy) {
		if (db == null) {
			return null;
		}
		this.lastCursor = db.query(tableName, columns, null, null, null, null,
				orderBy);
		return this.lastCursor;
	}

	/**
	 * 带条件
	 */
	public Cursor queryWhere(String columns[], String whereSql, String orderBy) {
		if (db == null) {
			return null;
		}
		this.lastCursor = db.query(tableName, columns, whereSql, null, null,
				null, orderBy);
		return this.lastCursor;
	}

	/**
	 * 关闭cursor和数据库连接
	 */
	public void close() {
		if (lastCursor != null) {
			lastCursor.close();
			lastCursor = null;
		}
		if (db != null) {
			db.close();
			db = null;
		}
		if (helper != null) {
			helper.close();
			helper = null;
		}
	}

	/**
	 * 插入数据
	 * 
	 * @return 成功返回true
	 */
	public boolean insert(ContentValues values) {
		if (db == null) {
			return false;
		}
		long id = db.insert(tableName, null, values);
		return id > 0L;
	}

	/**
	 * 更新数据
	 * 
	 * @return 有数据被更新时返回true
	 */
	public boolean update(String where, ContentValues values) {
		if (db == null) {
			return false;
		}

		int result = db.update(tableName, values, where, null);
		return result > 0;
	}

	/**
	 * 插入数据返回 该行的rowId
	 */
	public long insertAndGetId(ContentValues values) {
		if (db == null) {
			return -1;
		}

		return db.insert(tableName, null, values);
	}

	/**
	 * 启动一个事务
	 */
	public void beginTransaction() {
		if (db != null) {
			db.beginTransaction();
		}
	}

	/**
	 * 设置事务成功
	 */
	public void setTransactionSuccessful() {
		if (db != null) {
			db.setTransactionSuccessful();
		}
	}

	/**
	 * 结束事务
	 */
	public void endTransaction() {
		if (db != null) {
			try {
				db.endTransaction();
			} catch (Exception e) {

			}
		}
	}
}
