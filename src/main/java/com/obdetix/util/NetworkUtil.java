/*
 * Reports whether an active, available network exists. It returns false when the connectivity
 * service is missing or there is no active network.
 */
package com.obdetix.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {
	public static boolean isNetworkAvailable(Context context) {
    	ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    	 if (cm == null) {
    		 return false;
         }else{
             NetworkInfo activeInfo = cm.getActiveNetworkInfo();
             return activeInfo != null && activeInfo.isAvailable();
         }
    }
}
