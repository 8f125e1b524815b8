package com.daltevan.android.common.http;

import android.os.Handler;
import android.os.Looper;

import com.daltevan.android.common.context.LosApp;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

import unnamed.ActivityCallback;
import unnamed.DownloadCallback;
import unnamed.Logger;
import unnamed.NetworkUtil;
import unnamed.ResponseCallback;
import unnamed.UploadProgressListener;

/**
 * HTTP client of the app. Relative URLs are resolved against LosApp's host URL. Every method but
 * request() finishes, callback included, before it returns. On HTTP 200 the callback's onSuccess
 * gets the body, otherwise onFailure gets an error text; what the hook returns then goes to the
 * callback's callingActivity on the UI thread.
 */
public final class HttpUtil {

	private static final int TIMEOUT = 15000;
	private static final String CHARSET = "UTF-8";
	private static final String BOUNDARY = "----LosFormBoundary7d4a6d158c9";
	private static final String UPLOAD_URL = "file/upload.action";

	private static Handler mainHandler;

	private HttpUtil() {
	}

	public static void post(String url, Parameter params, ResponseCallback callback) {
		send(url, toMap(params, null), null, false, callback);
	}

	public static void postForm(String url, List<BasicNameValuePair> params, ResponseCallback callback) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (params != null) {
			for (BasicNameValuePair pair : params) {
				values.put(pair.getName(), pair.getValue() == null ? "" : pair.getValue());
			}
		}
		send(url, values, null, false, callback);
	}

	public static void postWithFiles(String url, Parameter params, HashMap<String, String> entries,
			HashMap<String, File> files, ResponseCallback callback) {
		send(url, toMap(params, entries), files, false, callback);
	}

	/**
	 * @param multipart true sends multipart/form-data even when no file is attached
	 */
	public static void postWithFiles(String url, Parameter params, HashMap<String, String> entries,
			HashMap<String, File> files, ResponseCallback callback, boolean multipart) {
		send(url, toMap(params, entries), files, multipart, callback);
	}

	public static void postEntries(String url, Parameter params, HashMap<String, String> entries,
			HashMap<String, File> files, ResponseCallback callback) {
		send(url, toMap(params, entries), files, false, callback);
	}

	/**
	 * Like post, but on a worker thread: returns at once.
	 */
	public static void request(final String url, final Parameter params, final ResponseCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				post(url, params, callback);
			}
		}, "HttpUtil.request").start();
	}

	/**
	 * Posts the file as the multipart part "file" to the upload URL.
	 *
	 * @return the server's reply (URL of the stored file), "fail_nonexistence" when the file is
	 *         missing, "fail_net_no_good" when there is no network or the request fails
	 */
	public static String uploadFile(File file, UploadProgressListener listener) {
		if (file == null || !file.isFile()) {
			return "fail_nonexistence";
		}
		if (!NetworkUtil.isNetworkAvailable()) {
			return "fail_net_no_good";
		}
		HashMap<String, File> files = new HashMap<String, File>();
		files.put("file", file);
		HttpURLConnection connection = null;
		try {
			connection = open(UPLOAD_URL);
			writeMultipart(connection, new LinkedHashMap<String, String>(), files, listener);
			int code = connection.getResponseCode();
			String body = read(code == HttpURLConnection.HTTP_OK ? connection.getInputStream()
					: connection.getErrorStream());
			if (code != HttpURLConnection.HTTP_OK) {
				Logger.warn(HttpUtil.class, "upload of " + file + ": HTTP " + code + " " + body);
				return "fail_net_no_good";
			}
			return body.trim();
		} catch (IOException e) {
			Logger.error(HttpUtil.class, "upload of " + file + " failed", e);
			return "fail_net_no_good";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Saves the reply of a GET to target, reporting the percent done; 100 when complete.
	 */
	public static void downloadFile(String url, File target, DownloadCallback callback) {
		HttpURLConnection connection = null;
		InputStream in = null;
		OutputStream out = null;
		try {
			connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + connection.getResponseCode());
			}
			long total = connection.getContentLength();
			in = connection.getInputStream();
			out = new FileOutputStream(target);
			byte[] buffer = new byte[8192];
			long done = 0;
			int reported = -1;
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
				done += n;
				int percent = total > 0 ? (int) Math.min(99, done * 100 / total) : 0;
				if (percent != reported) {
					reported = percent;
					callback.onDownloadProgress(percent);
				}
			}
			out.close();
			out = null;
			callback.onDownloadProgress(100);
		} catch (IOException e) {
			Logger.error(HttpUtil.class, "download of " + url + " failed", e);
			callback.onDownloadFailed();
		} finally {
			closeQuietly(in);
			closeQuietly(out);
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Absolute http(s) URLs are used as they are; others are relative to the host URL.
	 */
	static String resolve(String url) {
		if (url.startsWith("http://") || url.startsWith("https://")) {
			return url;
		}
		if (url.startsWith("/")) {
			url = url.substring(1);
		}
		return LosApp.getInstance().getHostUrl() + url;
	}

	/**
	 * Parameter values as text (nulls left out), then the entries, which win on a clash.
	 */
	private static Map<String, String> toMap(Parameter params, Map<String, String> entries) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, Object> entry : params.getParams().entrySet()) {
				if (entry.getValue() != null) {
					values.put(entry.getKey(), entry.getValue().toString());
				}
			}
		}
		if (entries != null) {
			for (Map.Entry<String, String> entry : entries.entrySet()) {
				if (entry.getValue() != null) {
					values.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return values;
	}

	private static void send(String url, Map<String, String> values, Map<String, File> files,
			boolean multipart, ResponseCallback callback) {
		int code = -1;
		String body = null;
		String error;
		HttpURLConnection connection = null;
		try {
			connection = open(url);
			if (multipart || (files != null && !files.isEmpty())) {
				writeMultipart(connection, values, files, null);
			} else {
				byte[] form = encodeForm(values).getBytes(CHARSET);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				connection.setFixedLengthStreamingMode(form.length);
				OutputStream out = connection.getOutputStream();
				out.write(form);
				out.close();
			}
			code = connection.getResponseCode();
			if (code == HttpURLConnection.HTTP_OK) {
				body = read(connection.getInputStream());
				error = null;
			} else {
				error = "HTTP " + code + " " + read(connection.getErrorStream());
			}
		} catch (IOException e) {
			Logger.error(HttpUtil.class, "request " + url + " failed", e);
			code = -1;
			error = e.toString();
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
		if (callback == null) {
			return;
		}
		final Object result;
		final boolean success;
		if (code == HttpURLConnection.HTTP_OK) {
			result = callback.onSuccess(body);
			success = isSuccess(result, body);
		} else {
			Logger.warn(HttpUtil.class, url + ": " + error);
			result = callback.onFailure(error);
			success = false;
		}
		final ActivityCallback target = callback.callingActivity;
		if (target != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (success) {
						target.onSuccess(result);
					} else {
						target.onFailure(result);
					}
				}
			});
		}
	}

	/**
	 * Parsed objects (models, ids, lists), "success" and the server's "+1000" are successes. The
	 * body handed back unchanged (an error code such as "-1100", or a reply that did not parse),
	 * "fail" and null are failures; any other text the parser extracted is a success.
	 */
	private static boolean isSuccess(Object result, String body) {
		if (result == null) {
			return false;
		}
		if (!(result instanceof String)) {
			return true;
		}
		if ("success".equals(result) || "+1000".equals(result)) {
			return true;
		}
		return !"fail".equals(result) && !result.equals(body);
	}

	/**
	 * Runs at once on the UI thread, else posts without waiting, so a worker that reads its
	 * buffers right after the call never blocks on the UI thread.
	 */
	private static void runOnUiThread(Runnable runnable) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			runnable.run();
			return;
		}
		synchronized (HttpUtil.class) {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		}
		mainHandler.post(runnable);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
		connection.setConnectTimeout(TIMEOUT);
		connection.setReadTimeout(TIMEOUT);
		connection.setDoOutput(true);
		connection.setUseCaches(false);
		connection.setRequestMethod("POST");
		return connection;
	}

	private static String encodeForm(Map<String, String> values) throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=')
					.append(URLEncoder.encode(entry.getValue(), CHARSET));
		}
		return sb.toString();
	}

	/**
	 * Writes text parts, then file parts (each under its original file name), with a fixed length
	 * so that the progress follows the bytes actually sent.
	 */
	private static void writeMultipart(HttpURLConnection connection, Map<String, String> values,
			Map<String, File> files, UploadProgressListener listener) throws IOException {
		ByteArrayOutputStream head = new ByteArrayOutputStream();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			head.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes(CHARSET));
			head.write(entry.getValue().getBytes(CHARSET));
			head.write("\r\n".getBytes(CHARSET));
		}
		long length = head.size();
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				length += filePartHead(entry).length + entry.getValue().length() + 2;
			}
		}
		byte[] tail = ("--" + BOUNDARY + "--\r\n").getBytes(CHARSET);
		length += tail.length;

		connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		connection.setFixedLengthStreamingMode(length);
		OutputStream out = connection.getOutputStream();
		long sent = 0;
		int reported = -1;
		head.writeTo(out);
		sent += head.size();
		byte[] buffer = new byte[8192];
		if (files != null) {
			for (Map.Entry<String, File> entry : files.entrySet()) {
				byte[] fileHead = filePartHead(entry);
				out.write(fileHead);
				sent += fileHead.length;
				InputStream in = new FileInputStream(entry.getValue());
				try {
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
						sent += n;
						if (listener != null) {
							int percent = (int) (sent * 100 / length);
							if (percent != reported) {
								reported = percent;
								listener.onProgress(percent);
							}
						}
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
				sent += 2;
			}
		}
		out.write(tail);
		out.close();
		if (listener != null && reported != 100) {
			listener.onProgress(100);
		}
	}

	private static byte[] filePartHead(Map.Entry<String, File> part) throws UnsupportedEncodingException {
		return ("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + part.getKey()
				+ "\"; filename=\"" + part.getValue().getName()
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(CHARSET);
	}

	private static String read(InputStream in) throws IOException {
		if (in == null) {
			return "";
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			return bytes.toString(CHARSET);
		} finally {
			in.close();
		}
	}

	private static void closeQuietly(java.io.Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				Logger.warn(HttpUtil.class, e.toString());
			}
		}
	}
}
