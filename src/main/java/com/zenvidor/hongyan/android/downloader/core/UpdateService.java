/*
 * Runs a started service that downloads one file from a URL passed in the start intent into a
 * hongyan_download folder on external storage, showing progress in a custom notification.
 * onStartCommand reads the extras, builds the file paths and notification, then starts a worker
 * thread running DownloadTask. That worker calls download, which streams the body to disk and
 * refreshes the notification as the percentage grows. The outcome is posted to the handler as
 * message what 0 (done), 1 (failed) or 2 (file already present). The fields are set on the main
 * thread and then read by the worker.
 */
package com.zenvidor.hongyan.android.downloader.core;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.zenvidor.hongyan.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载更新服务
 */
public class UpdateService extends Service {

	private String url;
	private int titleId = 0;
	private File downloadDir = null;
	File downloadFile = null;
	NotificationManager notificationManager = null;
	int notificationId;
	String fileName;
	Notification notification = null;
	Intent intent = null;
	PendingIntent pendingIntent = null;
	Notification.Builder builder;

	/**
	 * Outcome messages from the worker thread go to this UpdateHandler, built with a reference to
	 * this service.
	 */
	private Handler handler = new UpdateHandler(this);

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Without a url extra the service returns 0 and starts no download.
		this.url = intent == null ? null : intent.getStringExtra("url");
		if (url == null) {
			return 0;
		}
		// The name is the text after the last slash, so "a/b/app.apk" gives "app.apk".
		fileName = url.substring(url.lastIndexOf("/") + 1);

		titleId = intent.getIntExtra("titleId", 0);
		// Defaults to -1 when the extra is absent; the same id is used to notify and to cancel.
		notificationId = intent.getIntExtra("notification_id", -1);
		// 判断SD卡是否存在
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			// Both paths stay null when storage is not mounted, so the worker's exists() call
			// throws and it reports message 1.
			downloadDir = new File(Environment.getExternalStorageDirectory(), "hongyan_download");
			downloadFile = new File(downloadDir.getPath(), fileName);
		}
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();

		this.intent = new Intent(this, unuseActivity.class);
		pendingIntent = PendingIntent.getActivity(this, 0, this.intent, 0);

		builder = new Notification.Builder(this);
		builder.setSmallIcon(R.drawable.hongyan_icon);
		builder.setContentIntent(pendingIntent);

		notification = builder.getNotification();
		notification.tickerText = "开始下载";
		notification.contentView = new RemoteViews(getPackageName(), R.layout.download_notification);

		// Indeterminate until download sets a real percentage.
		notification.contentView.setProgressBar(R.id.progressbar, 100, 0, true);
		notification.contentView.setTextViewText(R.id.title, fileName);
		notification.contentView.setImageViewResource(R.id.icon, R.drawable.hongyan_icon);

		new Thread(new DownloadTask()).start();
		Toast.makeText(this, "开始下载", Toast.LENGTH_LONG).show();
		return super.onStartCommand(intent, flags, startId);
	}

	// 内部类，下载任务，实现Runnable接口
	class DownloadTask implements Runnable {
		// 准备一个空消息
		Message message = handler.obtainMessage();;

		@Override
		public void run() {
			// 消息值默认为0
			message.what = 0;
			// A message is sent only when download returns more than zero bytes, so an empty body
			// produces no message.
			try {
				// 判读下载目录是否存在，不存在则创建一个
				if (!downloadDir.exists()) {
					downloadDir.mkdirs();
				}
				// 判断下载的目标文件是否存在,不存在则创建一个
				if (!downloadFile.exists()) {
					downloadFile.createNewFile();
					// 项通知栏发出 正在更新的通知

					notificationManager.notify(notificationId, notification);

					// 开始下载文件，第一个参数是下载路径，第二个参数是下载的目的地
					if (download(url, downloadFile) > 0) {
						// 下载成功，发送消息0
						handler.sendMessage(message);
					}
				} else {
					// 下载的文件已经存在了就发送消息2给主线程
					message.what = 2;
					handler.sendMessage(message);
				}
			} catch (Exception e) {
				e.printStackTrace();
				// 下载失败，删除未完成的文件，发送消息1
				if (downloadFile != null && downloadFile.exists()) {
					// Removes a partial file so that a retry is not reported as already existing
					// (message 2).
					downloadFile.delete();
				}
				message.what = 1;
				handler.sendMessage(message);
			}
		}
	}

	/**
	 * 根据传递的文件下载路径下载新版本的更安装包
	 * 
	 * @param urlString
	 *            新版本文件下载路径
	 * @param file
	 *            下载文件存放路径
	 * @return 已下载的字节数
	 * @throws Exception
	 *             服务器返回404或读写失败时抛出
	 */
	public double download(String urlString, File file) throws Exception {
		HttpURLConnection urlConn = null;
		FileOutputStream output = null;
		double downloadSize = 0;// 下载量
		int length;
		InputStream input = null;
		int totalSize = 0;
		byte bytes[] = null;
		// 下载路径
		URL url = new URL(urlString);
		try {
			// 强转URL
			urlConn = (HttpURLConnection) url.openConnection();
			// 设置从服务器读取数据的浏览器标识
			urlConn.setRequestProperty("User-Agent", "PacificHttpClient");
			// 设置超时时间
			urlConn.setConnectTimeout(10 * 1000);
			// 设置读取数据超时时间
			urlConn.setReadTimeout(20 * 1000);
			// 获取下载文件的大小（KB）
			totalSize = urlConn.getContentLength() / 1024;

			// Only 404 is checked here; other failures surface as exceptions from the stream
			// calls.
			if (urlConn.getResponseCode() == 404) {
				throw new Exception("fail!");
			}
			// 获取InputStream
			input = urlConn.getInputStream();
			// 构建一个新的文件流对象
			output = new FileOutputStream(file, false);
			// 新建一个缓存
			bytes = new byte[4096];
			// Percentage example: with a total of 2048 KB and 524288 bytes read, 512 KB * 100 /
			// 2048 = 25.
			int percent = 0;
			// 上次更新通知时记录的进度，每前进5%才刷新一次通知
			int lastPercent = 0;
			// 开始下载文件
			while ((length = (input.read(bytes))) > 0) {
				output.write(bytes, 0, length);
				// 累加下载量
				downloadSize += length;
				// 计算进度
				percent = totalSize > 0 ? (int) ((downloadSize / 1024) * 100.0 / totalSize) : 0;
				// lastPercent rises by 5 per refresh, not to the actual percent. The first chunk
				// always refreshes (lastPercent is still 0); after that a refresh needs percent
				// above lastPercent + 5, which limits how often notify runs.
				if (lastPercent != 0 && (percent - 5) <= lastPercent) {
					continue;
				}
				lastPercent += 5;
				// 将进度设定到Notification
				notification.contentView.setProgressBar(R.id.progressbar, 100, percent, false);
				notification.contentView.setTextViewText(R.id.percent, percent + "%");

				notificationManager.notify(notificationId, notification);

			}
		} finally {
			// Runs on success and on failure; output is closed last so every written byte is
			// flushed before the size is returned.
			if (urlConn != null) {
				urlConn.disconnect();
			}
			if (input != null) {
				input.close();
			}
			if (output != null) {
				output.close();
			}
		}
		return downloadSize;
	}

	@Override
	public void onDestroy() {
		// 取消通知栏
		notificationManager.cancel(notificationId);
		// Cancelling removes the progress notification when the service stops.
		super.onDestroy();
	};

}
