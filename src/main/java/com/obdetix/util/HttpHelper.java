/*
 * Sends HTTP requests to the backend and returns the response body as text. postRequest sends an
 * empty POST and postForm sends UTF-8 form fields. A failed request returns "netError", and a
 * response without an entity returns null. uploadFile sends one multipart part and reports only
 * "Success" or "Error". Each call creates its own client and shuts it down before returning.
 */
package com.obdetix.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;

public class HttpHelper {
	/**
	 * Rebuilds the text line by line with "\n" after each line, so CRLF becomes LF and the result
	 * always ends in a newline when it is not empty. It decodes with the platform default charset
	 * and always closes the stream.
	 */
	private static String readStream(InputStream is) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try {
			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}
		} catch (IOException e) {
			e.printStackTrace();
			// 读到一半断开：不把残缺的内容当作完整结果
			return "netError";
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Uses a 15-second timeout for both connecting and reading. The stack trace is printed only
	 * when a network is active, but "netError" is returned either way.
	 */
	public static String postRequest(String url, Context caller) {
		String result = null;
		HttpParams httpParams = new BasicHttpParams();

		// connection timeout
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);

		// socket timeout
		HttpConnectionParams.setSoTimeout(httpParams, 15000);

		HttpClient client = new DefaultHttpClient(httpParams);

		HttpPost post = new HttpPost(url);

		try {
			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();
			if (resEntity != null) {
				result = readStream(resEntity.getContent());
			}
		} catch (Exception e) {
			if (NetworkUtil.isNetworkAvailable(caller)) {
	    		e.printStackTrace();
	    	}
			result = "netError";
		}
		client.getConnectionManager().shutdown();

		return result;
	}    
	
	
	/**
	 * Uses a 60-second timeout for both connecting and reading. Params are sent as a UTF-8
	 * url-encoded body.
	 */
	public static String postForm(String url, Context caller,
			List<NameValuePair> params) {
		String result = null;
		HttpParams httpParams = new BasicHttpParams();

		// connection timeout
		HttpConnectionParams.setConnectionTimeout(httpParams, 60000);

		// socket timeout
		HttpConnectionParams.setSoTimeout(httpParams, 60000);

		HttpClient client = new DefaultHttpClient(httpParams);

		HttpPost post = new HttpPost(url);
		try {

			post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

			HttpResponse response = client.execute(post);
			HttpEntity resEntity = response.getEntity();

			if (resEntity != null) {
				result = readStream(resEntity.getContent());
			}
		} catch (Exception e) {
			NetworkUtil.isNetworkAvailable(caller);
			result = "netError";
			
		}
		client.getConnectionManager().shutdown();

		return result;
	}

	
	/**
	 * Empty or null data returns "Error" before any connection is opened.
	 */
	public static String uploadFile(String serverURL, byte[] bmpData, String filePath, String type) {
		if (bmpData == null || bmpData.length == 0) {
    		Log.v("Caller", "data is null, cannot upload the bitmap.");
    		return "Error";
    	}

		String result = "Error";
		String BOUNDARY = "******";
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";
		HttpURLConnection conn = null;

		try {

			URL url = new URL(serverURL);

			conn = (HttpURLConnection) url.openConnection();

			// Chunked streaming sends the body as it is written instead of buffering it all to
			// compute a length.
			conn.setChunkedStreamingMode(128 * 1024);

			conn.setDoInput(true);

			conn.setDoOutput(true);

			conn.setUseCaches(false);

			conn.setRequestMethod("POST");

			conn.setRequestProperty("Connection", "Keep-Alive");

			conn.setRequestProperty("Charset", "UTF-8");

			conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary="
					+ BOUNDARY);

			DataOutputStream outputSteam = new DataOutputStream(conn
					.getOutputStream());

			StringBuilder sb = new StringBuilder();

			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);

			// The part's filename is the last path segment joined to type by "$". Example:
			// "/sdcard/a/head.jpg" with type "1" gives "head.jpg$1".
			sb.append("Content-Disposition: form-data; "
					+ "name=\"uploadedfile\"; filename=\""
					+ filePath.substring(filePath.lastIndexOf("/") + 1) + "$" + type
					+ "\"" + LINE_END);

			sb.append(LINE_END);

			outputSteam.writeBytes(sb.toString());

			outputSteam.write(bmpData);

			outputSteam.writeBytes(LINE_END);

			// The closing boundary is the boundary followed by "--", which ends the multipart
			// body.
			outputSteam.writeBytes(PREFIX + BOUNDARY + PREFIX + LINE_END);

			outputSteam.flush();

			outputSteam.close();

			// 服务器收下文件才算成功
			result = conn.getResponseCode() == HttpURLConnection.HTTP_OK ? "Success" : "Error";

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}

		return result;
	}
}
