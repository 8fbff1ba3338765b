/*
 * Runs the APK fetch off the main thread for UpdateService, reading and filling that service's
 * package-visible fields. It installs a cached file that passes isValidApk; otherwise it downloads
 * into that file and reports a failure as message -1 to the service handler. It then stops the
 * service.
 */
package com.obdetix.service;

import android.os.Environment;
import android.os.Message;

import com.obdetix.imageloader.StorageUtils;
import com.obdetix.util.FileDownloader;

import java.io.File;
import java.net.URLEncoder;

class DownloadThread extends Thread {
	
	final UpdateService service;

	DownloadThread(UpdateService updateService) {
		this.service = updateService;
	}
	@Override
	public void run() {
		if ( Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) ){
						
        	// onStartCommand sets this before starting the thread; it is rebuilt here only if it
        	// is still null.
        	if (service.apkDir==null)
        		service.apkDir = new File(StorageUtils.getAppStorageDir("apks"));
        	
           	// If the folder can neither be found nor made, nothing is fetched and no message is
           	// sent.
           	if (service.apkDir.exists() || service.apkDir.mkdirs()){
           		
               	service.apkFile = new File( service.apkDir.getPath() + "/" + URLEncoder.encode(service.downloadUrl));
               	if ( service.apkFile.exists()
   						&& service.apkFile.isFile() && service.isValidApk(service.apkFile.getPath()) ){
               		service.installApk(service.apkFile);
               	}
               	else{
	           		try{
	    				FileDownloader
	    						.downloadFile(service.downloadUrl, service.apkFile, false, service.progressListener);
	           		}catch(Exception e){
	    				Message msg = service.handler.obtainMessage();
	    				msg.what = -1;
	    				service.handler.sendMessage(msg);
	    				
	    				e.printStackTrace();    				
	    			}
	           	}
               	
           	}
		}
		service.stopSelf();
	}

}
