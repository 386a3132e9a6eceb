/*
 * Downloads an APK over HTTP on a worker thread into external storage and reports progress,
 * completion or failure in one custom-layout notification with id 0. onCreate builds the
 * notification, creates the Handler, then starts run() on a new thread. run posts messages with
 * what 1, 2 or 3 to that Handler, so every notification change happens on the Handler's thread.
 * The static URL and Context are shared state: setURL and setContext (or bindService) must be
 * called before the service starts, because run opens strUrl and every PendingIntent is built from
 * con.
 */
package com.bellalin.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.RemoteViews;

import com.bellalin.activity.MainActivity;
import com.bellalin.activity.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateService extends Service implements Runnable {
	private NotificationManager manager;
	private Notification notification;
	private Handler handler;
	/**
	 * Byte count reported by the server, set by run before any progress message is sent and used
	 * as the divisor for every percentage.
	 */
	private float maxLength;
	private static String strUrl;
	private int progress;
	private static final float MB = 1048576f;
	private File file = null;
	private static Context con ;
	
	@Override
	public void onCreate() {
		
		manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification(R.drawable.ic_launcher, "开始下载",
				System.currentTimeMillis());

		notification.contentView = new RemoteViews(getApplication()
				.getPackageName(), R.layout.notification);
		notification.contentView.setProgressBar(R.id.pb, 100, 0, false);
		notification.contentView.setTextViewText(R.id.tv_tittle, "正在下载");
		notification.contentView.setTextViewText(R.id.tv_progress, "0%");
		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		// Tapping the notification during the download opens MainActivity; the static con must
		// already be set here.
		notification.contentIntent = PendingIntent
				.getActivity(con, 0, intent, 0);
		
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		manager.notify(0, notification);

		// The Handler must exist before the thread starts, because run posts to it from the first
		// chunk onward.
		handler = new Handler() {

			// 1: progress update, 2: download finished, 3: download failed
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
	
					 // Example: arg1 = 524288 and maxLength = 2097152 give 0.25 * 100 = 25, so the
					 // bar shows 25, the title shows 0.5M/2.0M and the label shows 25%.
					 notification.contentView.setProgressBar(R.id.pb, 100, 
							  (int) ((msg.arg1 / maxLength) * 100),false);
					 notification.contentView.setTextViewText(R.id.tv_tittle,
							 "正在下载（" + getFloat(msg.arg1 / MB) + "M/" + getFloat(maxLength / MB) + "M）");
					 notification.contentView.setTextViewText(R.id.tv_progress, (int) (((msg.arg1 / maxLength) * 100)) + "%");
					  manager.notify(0, notification);
					break;
			
				case 2:
					
					// The field is set only here, so getAPKFile returns null until a download
					// completes.
					file = (File)msg.obj;
					
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setDataAndType(Uri.fromFile(file),
												"application/vnd.android.package-archive");
					notification.contentView.setTextViewText(R.id.tv_tittle,
					"“爱电影”下载完毕，点击安装！");
					PendingIntent pendingIntent = PendingIntent.getActivity(con,
					0, intent, 0);
					// Replacing contentIntent makes a tap open the package installer on the
					// downloaded file instead of MainActivity, and FLAG_AUTO_CANCEL then dismisses
					// the notification.
					notification.contentIntent = pendingIntent;
					manager.notify(0, notification);
					stopService(con);
					break;
				case 3:
					notification.contentView.setTextViewText(R.id.tv_tittle, "“爱电影”下载失败");
					manager.notify(0, notification);
					stopService(con);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}

		};
		Thread thread = new Thread(this);
		thread.start();
		super.onCreate();
	}

	@Override
	public void onDestroy() {
		stopService(con);
		super.onDestroy();
	}

	@Override
	public void run() {
		try {
			// When external storage isn't mounted, run sends no message, so the notification keeps
			// its initial 0% state.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				String path = Environment.getExternalStorageDirectory() + "/WirelessCity/download/" ;
				URL url = new URL(strUrl);
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setConnectTimeout(1000*5);
				maxLength = conn.getContentLength();
				InputStream is = conn.getInputStream();
				File f = new File(path);
				if (!f.exists()) {
					f.mkdirs();
				}
				// This local shadows the field; the file reaches the field only through the what-2
				// message.
				File file = new File(path, "爱电影.apk");

				FileOutputStream fos = new FileOutputStream(file);
				BufferedInputStream bis = new BufferedInputStream(is);
				int len;
				int total = 0;
				// read may fill less than the 100 KiB buffer, so only len bytes are written and
				// counted.
				byte[] buffer = new byte[100 * 1024];
				while ((len = bis.read(buffer)) != -1) {
					fos.write(buffer, 0, len);
					total += len;
					// The half-second pause after each chunk paces both the reading and the
					// progress notifications.
					Thread.sleep(500);
					Message msg = handler.obtainMessage();
					msg.what = 1;
					msg.arg1 = total;
					handler.sendMessage(msg);
				}

				fos.close();
				bis.close();
				is.close();
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = file;							
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, from opening the URL to writing the file, becomes a what-3 failure
			// message.
			handler.sendEmptyMessage(3);
		}

	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Only stores the static Context, exactly as setContext does; nothing is bound.
	 */
	public void bindService(Context con) {

		UpdateService.con = con;

	}

	public void stopService(Context con) {
		Intent stopService = new Intent(
				"com.bellalin.service.UpdateService");
		// A service Intent must name its class (Android 5.0 refuses one that gives only an action).
		stopService.setClass(con, UpdateService.class);
		con.stopService(stopService);
	}

	protected void installApk(File file) 
	{
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file),
								"application/vnd.android.package-archive");
									
			PendingIntent pendingIntent = PendingIntent.getActivity(con, 0,
								intent, 0);
								
	}

	public File getAPKFile()
	{
		return file;
	}
	public static void setURL(String url) {
		strUrl = url;
	}

	public static void setContext(Context con)
	{
		UpdateService.con = con;

	}
	/**
	 * Rounds half up to two decimals through BigDecimal before the value goes into the title; for
	 * example, 1.23456f becomes 1.23.
	 */
	public float getFloat(float a) {
		BigDecimal b1 = new BigDecimal(a);
		return b1.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
	}
}
