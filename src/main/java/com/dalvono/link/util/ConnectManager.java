/*
 * Wraps HttpURLConnection for plain GET and POST calls that return the body as a UTF-8 string, and
 * for a streamed download to a file. Each call opens its own connection through open, which sets
 * the same timeouts. Each call disconnects in a finally block. Failures are logged and turned into
 * a null return, or into a deleted file for a download, so callers never see an IOException.
 */
package com.dalvono.link.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP helper: requests return the response body, or null when the request fails.
 */
public class ConnectManager {

	/**
	 * In milliseconds, applied separately to connecting and to each read.
	 */
	private static final int TIMEOUT = 10000;

	/**
	 * The context is not used, and the body is fetched by request.
	 */
	public static String getHttp(Context context, String url) {
		return request(url, "GET");
	}

	public static String post(Context context, String url) {
		return request(url, "POST");
	}

	/**
	 * Streams the body into file, reporting bytes so far and the content length through callBack;
	 * a failed download leaves no file.
	 */
	public static void getDownLoad(CallBack callBack, String url, File file) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, "GET");
			// This call starts the request. It is -1 when the server sends no length, and that -1
			// then reaches callBack as total.
			long total = conn.getContentLengthLong();
			long current = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(file);
			try {
				byte[] buffer = new byte[4096];
				int read;
				while ((read = in.read(buffer)) != -1) {
					out.write(buffer, 0, read);
					current += read;
					// Called after every chunk. For example, a 10000-byte body gives 4096, 8192
					// and then 10000.
					callBack.onCallBack(current, total);
				}
			} finally {
				out.close();
				in.close();
			}
		} catch (IOException e) {
			LogCat.e("ConnectManager", url + " " + e);
			// Removes the partly written file so no truncated copy remains.
			file.delete();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String request(String url, String method) {
		HttpURLConnection conn = null;
		try {
			conn = open(url, method);
			// Any status other than 200, including other 2xx codes, yields null without reading
			// the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int read;
			while ((read = in.read(buffer)) != -1) {
				body.write(buffer, 0, read);
			}
			in.close();
			return body.toString("UTF-8");
		} catch (IOException e) {
			LogCat.e("ConnectManager", url + " " + e);
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/**
	 * Nothing is sent here: the request goes out on the first call that needs the response.
	 */
	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(TIMEOUT);
		conn.setReadTimeout(TIMEOUT);
		conn.setRequestMethod(method);
		return conn;
	}
}
