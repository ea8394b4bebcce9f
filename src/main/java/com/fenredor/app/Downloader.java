/*
 * Downloads one URL into a local file by byte ranges, saving each range's progress through Dao and
 * reporting it to a Handler as messages with what 1, obj the URL and arg1 the bytes done.
 * getDownloaderInfors must run first: it either preallocates the file and saves fresh range
 * records, or reloads saved records and posts current progress. download() then starts a MyThread
 * per record, and each thread streams its range into the file through load. The volatile state and
 * runId fields are shared with the worker threads: pause() makes the workers stop after their next
 * chunk, and a new download() run makes older threads quit.
 */
package com.fenredor.app;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class Downloader {
	private static final int PAUSE =3;
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int DOWNLOADING_WAIT = 4;
	/**
	 * Written by callers and by worker threads and read by both, so it is volatile; load checks it
	 * after every chunk.
	 */
	private volatile int state = INIT;
	/**
	 * A run counter: each MyThread stores the value current when it is built, and load stops a
	 * thread whose stored value no longer matches.
	 */
	private volatile int runId = 0;
	private Context context;
	private int threadcount;
	private Handler mHandler;
	private List<DownloadInfo> infos;
	private List<MyThread> myThread = new ArrayList<MyThread>();
	public String urlstr;
	public String localfile;
	public long fileSize;
	public boolean bwifi;
	public long loaderId = 0;
	public String packageName;
	/*
	 * 构造方法
	 * urlstr 下载路径
	 * localfile 保存路径
	 * threadcount 下载线程数（实际固定为1）
	 * mHandler 消息处理的handler   
	 * fileSize 文件大小  
	 * packageName 包名
	 */
	public Downloader (String urlstr, String localfile, int threadcount,
			Context context, Handler mHandler,long fileSize,String packageName) {
		this.urlstr = urlstr;
		this.localfile = localfile;
		// The threadcount argument is ignored, so a first download always has exactly one range
		// covering the whole file.
		this.threadcount = 1;
		this.mHandler = mHandler;
		this.context = context;
		this.fileSize = fileSize;
		this.packageName = packageName;
		Log.d("fenredor11", "fileSize="+fileSize);
	}
	
	public boolean isdownloading(){
		return state == DOWNLOADING;
	}
	
	public boolean isPause(){
		return state == PAUSE;
	}
	
	public boolean isWait(){
		return state == DOWNLOADING_WAIT;
	}

	public void setWifi(boolean wifi) {
		bwifi = wifi;
	}

	//获取文件大小，下载文件
	public LoadInfo getDownloaderInfors() {
		if (isFirst(urlstr)) {
			//init主要是创建文件，并把空间预留出来
			Log.v("fenredor11","isFirst");
			init();
			//计算每个线程下载多少
			long range = fileSize / (threadcount);
			infos = new ArrayList<DownloadInfo>();
			for (int i = 0; i < threadcount - 1; i++) {
				//创建多线程下载文件
				DownloadInfo info = new DownloadInfo(i, i * range, (i + 1)
						* range, 0, urlstr);
				infos.add(info);
			}
			//创建最后一个个多线程下载文件
			DownloadInfo info = new DownloadInfo(threadcount - 1,
					(threadcount - 1) * range, fileSize, 0, urlstr);
			infos.add(info);
			//在数据库列表写入下载信息
			Dao.getInstance(context).saveInfos(infos);
			Log.d("fenredor11", "fileSize="+fileSize);
			return new LoadInfo(fileSize, 0, urlstr);
		} else {
			//若重复下载，下载已有的数据库内容
			infos = Dao.getInstance(context).getInfos(urlstr);
			Log.v("fenredor11","not isFirst size="+ infos.size());
			// These are int sums because the progress value travels in Message.arg1.
			int size = 0;
			int compeleteSize = 0;
			//获取完成情况以显示进度条
			for (DownloadInfo info : infos) {
				compeleteSize += info.getCompeleteSize();
				size+=info.getEndPos()-info.getStartPos(); 
			}
			// Same shape as the progress messages from load, but arg2 stays 0 here.
			Message message = Message.obtain();
			message.what = 1;
			message.obj = urlstr;
			message.arg1 = compeleteSize;
			Log.d("fenredor11", "length="+compeleteSize+" fileSize="+size);
			mHandler.sendMessage(message);
			Log.d("fenredor11", "fileSize="+size);
			return new LoadInfo(size, compeleteSize, urlstr);
		}
	}
	
	//在本地创建一个与下载文件同样大小的文件
	private void init() {
		try {
			URL url = new URL(urlstr);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(5 * 1000);
			connection.setRequestMethod("GET");
			File file = new File(localfile);
			if (!file.exists()) {
				file.getParentFile().mkdirs();
				file.createNewFile();
			}
			RandomAccessFile accessFile = new RandomAccessFile(file, "rwd");
			// Opening in "rwd" mode and setting the length preallocates fileSize bytes, so later
			// seeks past the current end land inside the file.
			accessFile.setLength(fileSize);
			accessFile.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//检查文件是否是第一次下载
	public boolean isFirst(String urlstr) {
		boolean ret = false;
		File file1 = new File(localfile);
		if(file1.exists() == false){
			ret = true;
		}else{
			// An existing file more than 1 MiB larger than fileSize is deleted; fileSize 5,000,000
			// means a limit of 6,048,576 bytes. The result still comes from Dao in this branch.
			if (file1.length() > fileSize+1024*1024)
				file1.delete();
			ret = Dao.getInstance(context).isHasInfors(urlstr);
		}
		return ret;
	}

	/*
	 * 以多线程的形式下载文件
	 */
	public void download() {
		//若在下载，直接返回，无需下。
		if (infos != null&&state != DOWNLOADING) {
			// Needs getDownloaderInfors first so infos is set. State is set before threads start,
			// so a repeat call while downloading does nothing. After a pause, a call starts new
			// threads from the compeleteSize saved through Dao.
			state = DOWNLOADING;
			runId++;
			// Records are re-read so that a resume starts from the compeleteSize last saved by
			// load rather than from stale values in memory.
			infos = Dao.getInstance(context).getInfos(urlstr);
			for (int i = 0; i < infos.size(); i++) {
				DownloadInfo info = infos.get(i);
				if (info.getUrl().equals(urlstr)) {
					MyThread tmpMyThread = new MyThread(info.getThreadId(), info.getStartPos(),
							info.getEndPos(), info.getCompeleteSize(), info.getUrl());
					myThread.add(tmpMyThread);
					tmpMyThread.start();
				}
			}
		}
	}
	
	//得到下载完成部分文件大小
	public long getSize(){
		// Returns the compeleteSize of the last record for this URL, which is the whole file's
		// progress when there is one range; infos must already be set.
		long ret = 0;
		for (int i = 0; i < infos.size(); i++) {
			DownloadInfo info = infos.get(i);
			if (info.getUrl().equals(urlstr)) {
				ret = info.getCompeleteSize();
			}
		}
		return ret;
	}

	/*
	 * 下载
	 * int:线程ID
	 * long:线程下载任务长度
	 * URL:URL
	 * startPos:开始位置
	 * compeleteSize:完毕大小
	 * @return:下载完毕的大小，暂停时为-1
	 */
	private int load(int threadID, long threadLength, URL url, long startPos,
			int compeleteSize) {
		HttpURLConnection connection = null;
		RandomAccessFile randomAccessFile = null;
		InputStream is = null;
		try {
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setRequestMethod("GET");
			// Resumes at startPos plus bytes done; for example startPos 0 and 4096 done sends
			// "bytes=4096-". The seek below targets the same offset, so server data and file
			// position agree.
			if (compeleteSize > 0) {
				connection.setRequestProperty("Range", "bytes=" + (startPos + compeleteSize) + "-");
			}
			//读写方式打开
			randomAccessFile = new RandomAccessFile(localfile,
					"rwd");
			//定位至正确的下载位置
			randomAccessFile.seek(startPos + compeleteSize);
			is = connection.getInputStream();
			// 40 KiB read buffer.
			byte[] buffer = new byte[5 * 8 * 1024];
			int length = -1;
			long start = System.currentTimeMillis();
			boolean bDownLoadFinsh = false;
			int nLen = 0;
			while ((length = is.read(buffer)) != -1) {
				//下载部分数据至本地
				randomAccessFile.write(buffer, 0, length);
				compeleteSize += length;
				nLen = (int) (threadLength);
				//更新下载数据至数据库
				Dao.getInstance(context).updataInfos(threadID,
						compeleteSize, urlstr);
				//把下载情况发送给主对象
				long end = System.currentTimeMillis();
				Message message = Message.obtain();
				message.what = 1;
				message.obj = urlstr;
				message.arg1 = compeleteSize;
				// arg2 carries the range length, cast to int like arg1.
				message.arg2 = nLen;
				Log.d("fenredor11", "compeleteSize="+compeleteSize);
				mHandler.sendMessage(message);
				bDownLoadFinsh = true;
				// A pause, or a newer download() run, stops this thread after the chunk just
				// written and returns -1; finally closes the resources again.
				if(state == PAUSE || ((MyThread) Thread.currentThread()).myRunId != runId){
					randomAccessFile.close();
					is.close();
					connection.disconnect();
					return -1;
				}
			}
			//下载完毕后，发送下载完成的消息
			if(bDownLoadFinsh){
				Message message = Message.obtain();
				message.what = 1;
				message.obj = urlstr;
				message.arg1 = (int) threadLength;
				message.arg2 = (int) threadLength;
				Log.d("fenredor11", "compeleteSize="+compeleteSize);
				mHandler.sendMessage(message);
			}
			randomAccessFile.close();
			is.close();
			connection.disconnect();
		} catch (Exception e) {
			e.printStackTrace();
			// Only a failing thread from the current run that is still downloading resets state to
			// INIT, so a stale thread cannot undo a pause or a newer run.
			if (state == DOWNLOADING && ((MyThread) Thread.currentThread()).myRunId == runId) {
				state = INIT;
			}
		} finally {
			closeQuietly(randomAccessFile);
			closeQuietly(is);
			if (connection != null) {
				connection.disconnect();
			}
		}
		return compeleteSize;

	}
	
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public class MyThread extends Thread {
		/**
		 * The initializer runs during construction, capturing the runId that download() has just
		 * incremented.
		 */
		private final int myRunId = runId;
		private int threadId;
		private long startPos;
		private long endPos;
		private int compeleteSize;
		private String urlstr;

		public MyThread(int threadId, long startPos, long endPos,
				int compeleteSize, String urlstr) {
			this.threadId = threadId;
			this.startPos = startPos;
			this.endPos = endPos;
			this.compeleteSize = compeleteSize;
			this.urlstr = urlstr;
		}

		@Override
		public void run() {
			URL url;
			try {
				// 计算出每个线程执行份额
				long allLength = endPos - startPos;
				// 得到自己的下载份额
				int nTemp = compeleteSize;
				url = new URL(urlstr);
				 // The returned count or -1 is not used; progress has already gone out through Dao
				 // and the Handler.
				 load(threadId, allLength, url, startPos, nTemp);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void delete(String urlstr) {
		Dao.getInstance(context).delete(urlstr);
	}

	public void pause() {
		// Only sets the flag; workers react after their current read returns.
		state = PAUSE;
	}
	
	public void reset() {
		state = INIT;
	}
	
	public void setWait() {
		state = DOWNLOADING_WAIT;
	}

}
