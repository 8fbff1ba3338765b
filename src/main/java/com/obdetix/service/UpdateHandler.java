/*
 * Shows download results on the thread it was built on. Message 0 toasts success and installs
 * UpdateService.apkFile, -1 toasts failure and removes notification 100, and any other code is
 * ignored.
 */
package com.obdetix.service;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class UpdateHandler extends Handler {
	
	final UpdateService service;

	UpdateHandler(UpdateService updateService) {
		this.service = updateService;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what){
		case 0: // success
			Toast.makeText(service.getApplicationContext(), "安装文件下载成功", Toast.LENGTH_LONG).show();
			service.installApk(service.apkFile);
			break;
		case -1: // fail
			Toast.makeText(service.getApplicationContext(), "安装文件下载失败", Toast.LENGTH_LONG).show();
			service.notificationManager.cancel(100);
			break;
		}
	}

}
