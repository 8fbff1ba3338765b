/*
 * Downloads a URL into a file over HTTP and can resume a partial download with a Range request.
 * The size of the existing file sets the resume offset. A 206 reply is appended to the file and a
 * 200 reply overwrites it. Progress goes to the listener after each buffer is written, and
 * onComplete fires only after the streams are closed. Any failure, including a status other than
 * 200 or 206, is rethrown unchecked.
 */
package com.obdetix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class FileDownloader {	
	/**
	 * Returns the number of bytes written in this call, not the total file size.
	 */
	public static long downloadFile(String url, File toFile, boolean isRecover, DownloadListener listener) {
		try {
			// This stays -1 unless the status is accepted, which is how a rejected reply is
			// detected once the streams are closed.
			long downloadSize = -1;
			int range = 0;

			if (!isRecover && toFile.exists() && toFile.isFile()) {
				toFile.delete();
			}

			if (isRecover && toFile.exists() && toFile.exists()) {
				FileInputStream temp = null;
				try {
					// 如果要下载的文件已存在，通过available方法断点续传
					temp = new FileInputStream(toFile);
					range = temp.available();
				} finally {
					if (temp != null) {
						temp.close();
					}
				}
			}

			// 请求建立一个从后面到最后是数据
			HttpGet get = new HttpGet(url);

			if (range > 0) {
				get.addHeader("RANGE", "bytes=" + range + "-");
			}
			// new DefaultHttpClient同样先创建http参数
			HttpParams httpParams = new BasicHttpParams();

			// 建立连接的超时
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			// 获取响应的超时
			HttpConnectionParams.setSoTimeout(httpParams, 40000);

			HttpClient client = new DefaultHttpClient(httpParams);

			InputStream is = null;
			FileOutputStream fos = null;
			try {
				HttpResponse response = client.execute(get);
				// 服务器返回文件存在时的返回码，续传时为206（只发剩余部分）
				int status = response.getStatusLine().getStatusCode();
				// If the server ignores the range and answers 200, the append flag is false and
				// the file is rewritten from the start.
				if (status == HttpStatus.SC_OK || status == HttpStatus.SC_PARTIAL_CONTENT) {
					is = response.getEntity().getContent();
					// For a 206 reply this is the length of the remaining part, so progress is
					// measured against that part. Example: 4096 of 16384 bytes gives 25.
					long fileSize = response.getEntity().getContentLength();
					Header contentEncoding = response
							.getFirstHeader("Content-Encoding");
					// 是服务器端经过gzip压缩
					if (contentEncoding != null
							&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
						is = new GZIPInputStream(is);
					}

					// 打开文件输出流，服务器只发剩余部分（206）时设定第二个参数为true，接在已有文件后面
					fos = new FileOutputStream(toFile, status == HttpStatus.SC_PARTIAL_CONTENT);

					byte buf[] = new byte[8 * 1024];
					int actualSize = 0;

					downloadSize = 0;

					// 开始下载
					while ((actualSize = is.read(buf)) > 0) {
						fos.write(buf, 0, actualSize);
						fos.flush();
						downloadSize += actualSize;

						// 长度未知（-1）时不报进度；gzip时长度是压缩后的，进度最多100
						if (listener != null && fileSize > 0) {
							listener.onProgress((int) Math.min(100, (downloadSize * 100) / fileSize));
						}
					}
				}
			} finally {
				if (fos != null) {
					fos.close();
				}
				if (is != null) {
					is.close();
				}
				client.getConnectionManager().shutdown();
			}

			// A 200 or 206 reply with an empty body leaves this at 0, which counts as success.
			if (downloadSize < 0) {
				throw new Exception("Download file fail: " + url);
			}

			if (listener != null) {
				listener.onComplete();
			}

			return downloadSize;
		} catch (Throwable t) {
			throw FileDownloader.<RuntimeException>sneakyThrow(t);
		}
	}

	// 不声明受检异常而原样抛出
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable t) throws T {
		// The unchecked cast is erased at runtime, so the original Throwable is thrown unchanged
		// without a checked-exception declaration.
		throw (T) t;
	}
}
