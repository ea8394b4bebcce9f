/*
 * Immutable segment value that Dao writes to and builds from rows. Every field is set once by the
 * constructor and only read through getters; positions are longs while the completed size is an
 * int.
 */
package com.fenredor.app;

/**
 * 一个下载分段的记录：线程ID、起止位置、已完成大小和下载地址
 */
public class DownloadInfo {
	private int threadId;
	private long startPos;
	private long endPos;
	private int compeleteSize;
	private String url;

	public DownloadInfo(int threadId, long startPos, long endPos,
			int compeleteSize, String url) {
		this.threadId = threadId;
		this.startPos = startPos;
		this.endPos = endPos;
		this.compeleteSize = compeleteSize;
		this.url = url;
	}

	public int getThreadId() {
		return threadId;
	}

	public long getStartPos() {
		return startPos;
	}

	public long getEndPos() {
		return endPos;
	}

	public int getCompeleteSize() {
		return compeleteSize;
	}

	public String getUrl() {
		return url;
	}
}
