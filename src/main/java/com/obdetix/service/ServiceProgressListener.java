/*
 * Drives the download notification (id 100, the same id the service and handler use) from download
 * callbacks. Each progress value redraws a 0–100 bar with a percent label. Completion hides the
 * bar and rings the default sound; when the saved file passes UpdateService.isValidApk, it also
 * posts message 0 so that UpdateHandler installs it.
 */
package com.obdetix.service;

import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.obdetix.R;
import com.obdetix.util.DownloadListener;

class ServiceProgressListener implements DownloadListener {

	final UpdateService service;

	ServiceProgressListener(UpdateService updateService) {
		this.service = updateService;
	}

	@Override
	public void onProgress(int progress) {
		// 更新 service 中的 notification
		service.notification.contentView = new RemoteViews(service.getApplication()
				.getPackageName(), R.layout.app_upgrade_notification); // 布局文件
		service.notification.contentView.setProgressBar(
				R.id.app_upgrade_progressbar, 100, progress, false);
		service.notification.contentView.setTextViewText(
				R.id.app_upgrade_progresstext, progress + "%");

		service.notificationManager.notify(100, service.notification);
	}

	@Override
	public void onComplete() {
		service.notification.contentView = new RemoteViews(service.getApplication().getPackageName(),
				R.layout.app_upgrade_notification); // 布局文件
		service.notification.contentView.setViewVisibility(R.id.app_upgrade_progressbar,
				View.GONE);

		service.notification.defaults = android.app.Notification.DEFAULT_SOUND; // 播放默认提示音
		service.notification.contentIntent = service.pendingIntent;
		service.notification.contentView.setTextViewText(R.id.app_upgrade_progresstext,
				"下载完成。");
		service.notificationManager.notify(100, service.notification);
		
		if ( service.apkFile.exists() && service.apkFile.isFile() && service.isValidApk(service.apkFile.getPath())){
			Message msg = service.handler.obtainMessage();
			msg.what = 0;
			service.handler.sendMessage(msg);		
		}
		// Runs whether or not the file passed the check, so the finished notice is removed right
		// after it is shown.
		service.notificationManager.cancel(100); // 通知栏上有则取消
	}

}
