/*
 * Downloads one task's URL into a temporary file on a single-thread executor, resuming with an
 * HTTP Range header from the saved byte count, then renames the temp file to the task's final
 * path. The worker reports by sending numbered messages (0 start, 1 paused, 2 progress, 3 failure,
 * 4 finish) to a Handler bound to the thread that built the engine, which calls the listeners
 * there. Sizes and flags are shared between the worker and the caller's thread. Progress reaches
 * the database only when retry is enabled, and the finish callback lets the owner drop the engine.
 */
package com.evrovan.baby.download;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.evrovan.baby.util.ErrorStatus;
import com.evrovan.baby.util.StoragePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.http.conn.ConnectTimeoutException;

/**
 * 下载引擎
 */
public class DownloadEngin {
    /**
     * This engine's own temp path, set once in the constructor from its task's file name.
     */
    private final String currentFilePath;// 临时下载文件路径
    private static final String downloadDir = StoragePaths.getApkTempDir();// 下载目录
    /**
     * Both timeouts are in milliseconds, so 30 seconds for connecting and 30 seconds for each
     * read.
     */
    private final int connectTimeout = 30000;
    private final int readTimeout = 30000;
    /**
     * Gates both retrying failed attempts and saving progress to the database; when false, a
     * failure or pause also resets the downloaded count to 0.
     */
    private boolean retryEnabled = false;// 默认不重试
    private DownloadInfoStore infoStore;// 数据库对象，用于保存或删除下载信息
    private HashMap<String, DownloadTaskListener> listeners;// 下载引擎包含多个监听器
    private FinishCallback finishCallback;// 完成回调对象
    private long totalSize = 0, downloadedSize = 0;// totalSize文件总大小 downloadedSize已下载大小
    /**
     * run resets retryCount to 0, and any path that should end the attempt loop sets it to
     * maxRetries.
     */
    private int retryCount = 0, maxRetries = 3;// retryCount重试次数 maxRetries最大重试次数
    private EngineHandler handler;
    private DownloadItem task;// DownloadItem封装下载信息
    private DownloadRunnable downloadRunnable;
    private boolean downloading = false;//下载引擎是否正在运行
    private ThreadPoolExecutor executor;// 线程池
    private final int maxThreads = 1;// 最大开启线程数
    private final String getMethodName = "GET";

    class DownloadRunnable implements Runnable {
        private URL url;
        private HttpURLConnection urlConn;
        private InputStream inputStream;
        private RandomAccessFile localFile;
        /**
         * Starts at -1 so the first computed percentage, even 0, is greater and triggers a
         * progress message.
         */
        private int progress = -1;// 下载进度
        private boolean isdownloading = true;//下载线程是否正在运行

        public DownloadRunnable() {

        }

        @Override
        public void run() {
            // The loop makes at most three attempts; success, a stop, or a failure without retry
            // ends it by setting the count to the limit.
            retryCount = 0;
            while (retryCount < maxRetries) {
                try {
                    // Sizes already match from a saved record, e.g. 4096 of 4096 bytes, so nothing
                    // is fetched and a progress message is sent instead of a finish.
                    if (downloadedSize == totalSize && totalSize > 0) {
                        //已下载情况
                        downloading = false;
                        Message msg = Message.obtain();
                        msg.what = 2;
                        msg.arg1 = 100;
                        handler.sendMessage(msg);
                        retryCount = maxRetries;
                        downloadRunnable = null;
                        return;
                    }
                    // A fresh connection is opened for each attempt because releaseResourse
                    // disconnects the previous one in the finally block.
                    configUrlConnection();
                    if (totalSize < 1) {
                        //以前的文件不存在
                        openConnention();
                    } else {
                        File file = new File(currentFilePath);
                        if (file.exists()) {
                            // Seeking to downloadedSize and requesting bytes from that same offset
                            // keep file and stream aligned, e.g. 1000 saved bytes give Range
                            // bytes=1000- and writing resumes at byte 1000.
                            localFile = new RandomAccessFile(currentFilePath, "rwd");
                            localFile.seek(downloadedSize);
                            urlConn.setRequestProperty("Range", "bytes=" + downloadedSize + "-");//断点续传
                        } else {
                            // The temp file is gone, so the saved sizes are cleared and the
                            // download restarts from byte 0.
                            totalSize = 0;
                            downloadedSize = 0;
                            saveProgress();
                            openConnention();
                        }
                    }
                    // 开始连接inputStream
                    inputStream = urlConn.getInputStream();
                    // 开始读写
                    byte[] buffer = new byte[4096];
                    int length = 0;
                    // The stop flag is checked after each read returns; a chunk read after a stop
                    // is dropped rather than written.
                    while ((length = inputStream.read(buffer)) != -1) {
                        // 状态条件判断，下载没有取消
                        if (!isdownloading) {
                            break;
                        }
                        // 追加字节码到本地文件
                        localFile.write(buffer, 0, length);
                        // 这里一定要保存当前已经下载的位置并且通过handler发送消息到消息队列更新状态
                        downloadedSize += length;
                        // Whole percent, e.g. 2048 of 4096 bytes gives 50; a message is sent only
                        // when the percentage rises, not for every 4096-byte chunk.
                        int pro = (int) (downloadedSize * 100 / totalSize);
                        if (pro > progress) {
                            progress = pro;
                            handler.sendEmptyMessage(2);
                        }
                    }
                    // 下载完成 重命名文件
                    if (downloadedSize == totalSize) {
                        // 下载完成后立马重命名文件，清除记录，重置状态
                        if(finalizeFile()){
                        	handler.sendEmptyMessage(4);
						}else{
							// 删除文件
	                    	File file = new File(currentFilePath);
	                    	// If the rename fails, the temp file is deleted and a failure (3) is
	                    	// sent instead of a finish (4).
	                    	file.delete();
	                    	Message msg = Message.obtain();
	                    	msg.what = 3;
	                    	msg.obj = ErrorStatus.ERROR_FILE_RENAME_FAIL;
							handler.sendMessage(msg);
						}
                        //完成后，清空数据库记录
                        infoStore.delete(task.getTaskId());
                        downloadRunnable = null;
                        downloading = false;
                    }
                    retryCount = maxRetries;
                } catch (Exception e) {
                    handleException(e);
                } finally {
                    releaseResourse();
                }
            }
        }

        private void configUrlConnection() {
            try {
                url = new URL(task.getUrl());
                urlConn = (HttpURLConnection) url.openConnection();
                urlConn.setConnectTimeout(connectTimeout);
                urlConn.setReadTimeout(readTimeout);
                urlConn.setDoInput(true);
                urlConn.setUseCaches(false);
				urlConn.setRequestMethod(getMethodName);
            } catch (IOException e) {
                e.printStackTrace();
                handleError(e);
                try {
                    urlConn.disconnect();
                } catch (Exception e2) {
                    e2.printStackTrace();
                    handleError(e);
                }
            }
        }

        /**
         * 释放资源
         */
        private void releaseResourse() {
            // Runs in run's finally block after every attempt, so the next retry starts with a new
            // connection and file handle.
            try {
                if (urlConn != null) {
                    urlConn.disconnect();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
                if (localFile != null) {
                    localFile.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
                handleError(e);
            }
        }

        private void handleException(Exception e) {
            //防止手动停止称作异常
            if (isdownloading) {
                // With retry on, the third failure saves progress and releases the runnable, while
                // earlier failures let the loop try again; each failure still sends a failure
                // message (3).
                if (retryEnabled) {
                    retryCount++;
                    if (retryCount >= maxRetries) {
                        if (totalSize > 0) {
                            saveProgress();
                        }
                        executor.remove(downloadRunnable);
                        downloadRunnable = null;
                        downloading = false;
                    }
                }else{
					// Without retry, one failure ends the run and the next start begins again from
					// byte 0.
					downloadedSize = 0;
					retryCount = maxRetries;
					downloading = false;
					downloadRunnable = null;
				}
                handleError(e);
            } else {
                retryCount = maxRetries;
            }
            e.printStackTrace();
        }

        /**
         * 暂停下载
         */
        public void stopDownLoad() {
            // The worker sees this flag on its next loop pass; the pause message (1) is queued at
            // once, not after the worker has stopped.
            isdownloading = false;
            retryCount = maxRetries;
            // 记录当前位置
            if (totalSize > 0) {
                saveProgress();
            }
            handler.sendEmptyMessage(1);
        }

        /**
         * 连接处理 处理链接，文件名，大小等 ，同时构造本地文件
         */
        private void openConnention() {
            // getContentLength returns -1 when the length is unknown; in that case no local file
            // is made and no size is recorded.
            long tempSize = urlConn.getContentLength();
            if (tempSize > 0) {
                try {
                    // 创建下载目录
                	StoragePaths.ensureDirectory(downloadDir);
                    // "rwd" makes each content write reach storage before returning; the file is
                    // then sized to the full content length up front.
                    localFile = new RandomAccessFile(currentFilePath, "rwd");
                    // 预设文件长度
                    localFile.setLength(tempSize);
                    // 更新item的fileSize
                    task.setFileSize(tempSize);
                    totalSize = tempSize;
                    // 存储下载信息
                    if (isdownloading) {
                        saveProgress();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    handleError(e);
                }
            }
        }
    }

    /**
     * Seeds the sizes from the task, so an item carrying saved sizes resumes; isWifiContinue
     * writes the record at once (only with retry on). task is assigned before currentFilePath
     * because the path is built from its file name.
     */
    public DownloadEngin(Context context, DownloadItem task,
                         boolean retryEnabled, boolean isWifiContinue) {
        this.retryEnabled = retryEnabled;
        initThreadPool();
        initHandler();
        totalSize = task.getFileSize();
        downloadedSize = task.getDownloadedSize();
        infoStore = new DownloadInfoStore(context);
        listeners = new HashMap<>();
        this.task = task;
        currentFilePath = downloadDir + "/" + this.task.getFileName();
        if (isWifiContinue) {
            saveProgress();
        }
    }

    private void initHandler() {
        if (handler == null) {
            // Handler() binds to the Looper of the constructing thread, so listener callbacks run
            // on that thread, and the engine must be built on a thread that has a Looper.
            handler = new EngineHandler(this);
        }
    }

    private void initThreadPool() {
        if (executor == null) {
            // One thread with an unbounded queue: a runnable started after a stop waits until the
            // stopped one has left its read, so two never write the same file at once.
            executor = new ThreadPoolExecutor(maxThreads, maxThreads, 30L,
                    TimeUnit.SECONDS, new LinkedBlockingDeque<Runnable>());
        }
    }

    public String getTaskId() {
        return task.getTaskId();
    }

    /**
     * Does nothing while a runnable exists. Each start queues the start message (0); the runnable
     * resets the retry count when it begins to run.
     */
    public void start() {
        if (downloadRunnable == null) {
            downloading = true;
            // Message 0 is queued before the runnable runs, so a listener added on the handler's
            // thread right after start still receives onStart.
            handler.sendEmptyMessage(0);
            downloadRunnable = new DownloadRunnable();
            executor.execute(downloadRunnable);
        }
    }

    public void stop() {
        if (downloadRunnable != null) {
            downloading = false;
            downloadRunnable.stopDownLoad();
            // remove drops the runnable only while it is still queued; one that is already running
            // exits through its stop flag.
            executor.remove(downloadRunnable);
            downloadRunnable = null;
        }
    }

    public void addListener(String key, DownloadTaskListener listener) {
        if (listener == null) {
            // A null listener removes the entry; each key holds one listener, so adding under an
            // existing key replaces it.
            removeListener(key);
        } else {
            listeners.put(key, listener);
        }
    }

    public void removeListener(String key) {
        if (listeners.containsKey(key)) {
            listeners.remove(key);
        }
    }

    // 完成回调 用于从下载管理器列表中移除当前下载引擎
    public interface FinishCallback {
		void onFinished(String taskID);
    }

    public void setFinishCallback(FinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public DownloadItem getTask() {
        // Copies the live byte count into the item first, so listeners always see the current
        // progress.
        task.setDownloadedSize(downloadedSize);
        return task;
    }

    public void setRetryEnabled(boolean retryEnabled) {
        this.retryEnabled = retryEnabled;
    }

    /**
     * MalformedURLException and the other IOException subclasses are tested before IOException.
     */
    private void handleError(Exception e) {
        Message msg = Message.obtain();
        msg.what = 3;
        if (e instanceof MalformedURLException) {
            msg.obj = ErrorStatus.ERROR_URL_FORM_ERROR;
            task.setErrorStatus(ErrorStatus.ERROR_URL_FORM_ERROR);
        } else if (e instanceof FileNotFoundException) {
            msg.obj = ErrorStatus.ERROR_FILE_NOT_FOUND;
            task.setErrorStatus(ErrorStatus.ERROR_FILE_NOT_FOUND);
        } else if (e instanceof ConnectTimeoutException) {
            msg.obj = ErrorStatus.ERROR_CONNECT_TIME_OUT;
            task.setErrorStatus(ErrorStatus.ERROR_CONNECT_TIME_OUT);
        } else if (e instanceof SocketTimeoutException) {
            msg.obj = ErrorStatus.ERROR_SOCKET_TIME_OUT;
            task.setErrorStatus(ErrorStatus.ERROR_SOCKET_TIME_OUT);
        } else if (e instanceof IOException) {
            msg.obj = ErrorStatus.ERROR_IO_EXCEPTION;
            task.setErrorStatus(ErrorStatus.ERROR_IO_EXCEPTION);
        } else {
            msg.obj = ErrorStatus.ERROR_UNKNOWN;
            task.setErrorStatus(ErrorStatus.ERROR_UNKNOWN);
        }
        handler.sendMessage(msg);
    }

    private void saveProgress() {
        if(retryEnabled){
        	task.setDownloadedSize(downloadedSize);
        	infoStore.save(task);
        }
    }

    private void notifyStart() {
        if (!listeners.isEmpty()) {
        	for (DownloadTaskListener listener : listeners.values()) {
                listener.onStart(getTask());
            }
        }
    }

    private void notifyProgress() {
        if (!listeners.isEmpty()) {
            for (DownloadTaskListener listener : listeners.values()) {
                listener.onProgress(getTask(), retryEnabled);
            }
        }
    }

    private void notifyPaused() {
        // Without retry a pause discards progress, and listeners receive the reset count of 0.
        if (!retryEnabled) {
            downloadedSize = 0;
        }
        if (!listeners.isEmpty()) {
        	for (DownloadTaskListener listener : listeners.values()) {
                listener.onPaused(getTask(), retryEnabled);
            }
        }
    }

    private void notifyFailure() {
        if (!listeners.isEmpty()) {
            for (DownloadTaskListener listener : listeners.values()) {
                listener.onFailure(getTask());
            }
        }
    }

    private void notifyFinish() {
        if (!listeners.isEmpty()) {
        	for (DownloadTaskListener listener : listeners.values()) {
                listener.onFinish(getTask());
            }
        }
        // The callback runs after the listeners, so they see the finished task before the owner
        // drops this engine.
        if (finishCallback != null) {
            finishCallback.onFinished(task.getTaskId());
        }
    }
    
    /**
     * 重命名文件
     * @return 是否重命名成功
     */
    public boolean finalizeFile(){
    	// The final path replaces any existing file; its directory is the text before the last
    	// '/', e.g. /dir/app.apk gives /dir.
    	String str_file = task.getFilePath();
		File file = new File(str_file);
		if(file.exists()){
			file.delete();
		}
		File temp = new File(currentFilePath);
		String str_dir = str_file.substring(0, str_file.lastIndexOf("/"));
		File dir = new File(str_dir);
		if(!dir.exists()){
			dir.mkdirs();
		}
		//是否重命名成功
		return temp.renameTo(file);
    }

    private static class EngineHandler extends Handler {

        private WeakReference<DownloadEngin> engineRef;

        EngineHandler(DownloadEngin de) {
            super();
            engineRef = new WeakReference<DownloadEngin>(de);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The weak reference lets a discarded engine be collected; messages that arrive after
            // that are ignored.
            DownloadEngin engin = engineRef.get();
            if (engin == null || msg == null) {
                return;
            }
            if (msg.what == 0) {
                engin.notifyStart();
            } else if (msg.what == 1) {
                engin.notifyPaused();
            } else if (msg.what == 2) {
                engin.notifyProgress();
            } else if (msg.what == 3) {
                engin.notifyFailure();
            } else if (msg.what == 4) {
                engin.notifyFinish();
            }
        }
    }
}
