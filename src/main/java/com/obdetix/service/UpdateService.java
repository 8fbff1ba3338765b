/*
 * Downloads and installs an update APK for this same app, taken from the "downloadUrl" intent
 * extra. onStartCommand installs a valid cached copy at once. Otherwise it shows a progress
 * notification (id 100) and starts DownloadThread, which fills apkFile and reports through
 * ServiceProgressListener and UpdateHandler. Those three helpers share this service's
 * package-visible fields, which onStartCommand sets before the thread starts.
 */
package com.obdetix.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.obdetix.R;
import com.obdetix.imageloader.StorageUtils;
import com.obdetix.util.DownloadListener;

import java.io.File;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;

public class UpdateService extends Service {

	String downloadUrl = null;
	NotificationManager notificationManager = null;
	Notification notification = null;
	PendingIntent pendingIntent = null;
	File apkDir=null, apkFile= null;
	/**
	 * Bound to the looper of the thread that creates the service, the main thread for a started
	 * Service, so its messages run where Toast and startActivity may be called.
	 */
	Handler handler = new UpdateHandler(this);
	DownloadListener progressListener = new ServiceProgressListener(this);

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A sticky restart after the system killed the service hands no intent, so no URL: stop.
		if (intent == null) {
			stopSelf();
			return START_NOT_STICKY;
		}
		downloadUrl = intent.getStringExtra("downloadUrl");
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
        	
         	apkDir = new File(StorageUtils.getAppStorageDir("apks"));
           
            if (apkDir.exists()){
               	File file = new File(apkDir.getPath() + "/" + URLEncoder.encode(downloadUrl));
               	
               	if ( file.exists() && file.isFile() && isValidApk(file.getPath())){
               		installApk(file);
               		stopSelf();
               		return super.onStartCommand(intent, flags, startId);
               	}
            }
           
        	// No valid cached APK, so this sets up the notification state that DownloadThread and
        	// ServiceProgressListener use before the thread starts.
        	notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	        notification = new Notification();

	        notification.contentView = new RemoteViews(getApplication().getPackageName(), R.layout.app_upgrade_notification); // 布局文件
	        Intent notificationIntent = new Intent();
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        notificationIntent.setClass(getApplication().getApplicationContext(), UpdateService.class);
	        pendingIntent = PendingIntent.getActivity(UpdateService.this, R.string.app_name, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        notification.icon = R.drawable.ic_logo;
	        notification.tickerText = "开始下载";
	        notification.contentIntent = pendingIntent;
	        notification.contentView.setProgressBar(R.id.app_upgrade_progressbar, 100, 0, false);
	        notification.contentView.setTextViewText(R.id.app_upgrade_progresstext, "0%");
            // Clearing first drops any notice left by an earlier run before the 0% one is posted.
            notificationManager.cancel(100); // 通知栏上有则取消
	        notificationManager.notify(100, notification); // 刚开始时就显示progress 0%
	        
			new DownloadThread(this).start();
        }
		return super.onStartCommand(intent, flags, startId);
	}


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	// 安装Apk应用
	public void installApk(File file){
	    Uri uri = Uri.fromFile(file);
	    Intent intent = new Intent(Intent.ACTION_VIEW);
	    // Needed to start an activity from a Service context, which has no task of its own.
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    intent.setDataAndType(uri, "application/vnd.android.package-archive");
	    startActivity(intent);
	}

	/**
	 * True only if the archive parses, names this app's package and is signed by exactly the same
	 * set of certificates as the installed app; any exception gives false.
	 */
	public boolean isValidApk(String path){
		boolean flag=false;
		try{
			PackageManager pm = getPackageManager();
			PackageInfo pkgInfo = pm.getPackageArchiveInfo(path, PackageManager.GET_ACTIVITIES | PackageManager.GET_SIGNATURES);
			
			if (pkgInfo != null && getPackageName().equals(pkgInfo.packageName)
					&& pkgInfo.signatures != null && pkgInfo.signatures.length > 0){
				PackageInfo ownInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
				if (ownInfo != null && ownInfo.signatures != null)
					flag = sameSigners(ownInfo.signatures, pkgInfo.signatures);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		return flag;
	}

	private static boolean sameSigners(Signature[] a, Signature[] b){
		// Order and duplicates are ignored: {A,B} matches {B,A}, while {A} does not match {A,B}.
		return new HashSet<Signature>(Arrays.asList(a)).equals(new HashSet<Signature>(Arrays.asList(b)));
	}

}
