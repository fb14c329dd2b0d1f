/*
 * Reads a single download's row from the given DownloadManager. Each query filters by id and reads
 * only the first row, and the cursor is closed on every path, including a return or an exception.
 * Callers therefore get either a value or the not-found result.
 */
package com.ab.lcb.utils;

import android.app.DownloadManager;
import android.database.Cursor;

/**
 * 查询DownloadManager中下载任务的信息
 */
public class DownloadUtils {

	private DownloadManager downloadManager;

	public DownloadUtils(DownloadManager downloadManager) {
		this.downloadManager = downloadManager;
	}

	/**
	 * 获取下载任务的状态(DownloadManager.STATUS_*)，没有该任务时返回-1
	 */
	public int getStatusById(long downloadId) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		try {
			// A null cursor and an empty result both fall through to the not-found return below.
			if (c != null && c.moveToFirst()) {
				return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return -1;
	}

	/**
	 * 获取下载任务某一列的值，没有该任务时返回null
	 */
	public String getString(long downloadId, String columnName) {
		DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
		Cursor c = downloadManager.query(query);
		try {
			if (c != null && c.moveToFirst()) {
				return c.getString(c.getColumnIndex(columnName));
			}
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return null;
	}
}
