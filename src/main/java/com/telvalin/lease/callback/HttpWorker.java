/*
 * Runs one Request synchronously over HttpURLConnection on the calling thread: run2 notifies
 * start, execute performs the exchange, and the Result goes back through deliverResult. execute
 * opens the connection, applies timeouts and headers, writes any POST body, checks the status code
 * and hands the body to the request for parsing. It checks for cancellation before writing, before
 * reading the status and after parsing. A 401 clears the stored token and phone number, stops
 * timers and broadcasts "token error". The connection field is shared with cancel, which may run
 * on another thread.
 */
package com.telvalin.lease.callback;

import android.content.Intent;
import android.text.TextUtils;

import com.telvalin.lease.LogUtils;
import com.telvalin.lease.YCKApplication;
import com.telvalin.lease.telvalin.AppPreferences;
import com.telvalin.lease.telvalin.net.RequestManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * 负责实际向服务器发送请求并解析返回值
 */
class HttpWorker {

	private static class ProgressHolder {
		long progress;

		public long getProgress() {
			return progress;
		}

		public void setProgress(long progress) {
			this.progress = progress;
		}
	}

	/**
	 * The worker registers itself so the request's cancel can disconnect this connection.
	 */
	HttpWorker(Request request) {
		this.request = request;
		this.request.setWorker(this);
	}

	private Request request;
	private HttpURLConnection connection;
	private long copyStream(InputStream is, OutputStream os) throws IOException {
		return copyStreamWithProgress(is, os, null);
	}
	/**
	 * 将is中数据赋值到os中
	 * 
	 * @param is
	 *        输入流
	 * @param os
	 *        输出流
	 * @return 输出流的大小
	 * @throws IOException
	 */
	private long copyStreamWithProgress(InputStream is, OutputStream os, ProgressHolder progressHolder) throws IOException {
		byte[] buffer = new byte[4096];
		int length;
		long totalLength = 0L;
		// The loop ends at end of stream or as soon as the request is cancelled, returning the
		// bytes copied so far. For example, a 10000-byte body read in full 4096-byte chunks
		// records 4096, 8192, then 10000.
		while (-1 != (length = is.read(buffer)) && !request.isCancelled()) {
			os.write(buffer, 0, length);
			totalLength += length;
			if (progressHolder != null) {
				progressHolder.setProgress(totalLength);
			}
		}
		return totalLength;
	}

	private volatile boolean cancelled;
	private void startProgressReporter(final ProgressHolder holder, final long total) {
		new Thread(new Runnable() {
			long progress;

			private boolean shouldReport() {
				return !cancelled && !request.isCancelled();
			}

			public void run() {
				while (shouldReport()) {
					progress = holder.getProgress();
					// Progress is capped at total, so a holder value of 5000 with total 4000
					// reports 4000. The thread wakes once a second until the worker flag or the
					// request's cancel flag is set.
					progress = progress > total ? total : progress;
					request.onProgress(progress, total);
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException ignored) {
					}
				}
			}
		}).start();
	}

	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void writeRequestBody(OutputStream os) throws Exception {
		if (request.getType() == RequestType.UPLOAD) {
			InputStream is = request.getBodyStream();
			try {
				ProgressHolder holder = new ProgressHolder();
				long total = request.getContentLength();
				startProgressReporter(holder, total);
				copyStreamWithProgress(is, os, holder);
				request.onProgress(total, total);
			} finally {
				// Setting the flag in finally stops the reporter thread whether the copy finished
				// or threw.
				cancelled = true;
				closeQuietly(is);
			}
		} else {
			request.writeBody(os);
		}
		os.flush();
	}

	private void applyHeaders(HttpURLConnection connection, Map<String, String> headers) {
		if (headers != null) {
			for (Map.Entry<String, String> entry : headers.entrySet()) {
				connection.setRequestProperty(entry.getKey(), entry.getValue());
			}
		}
	}

	private boolean readResponse(InputStream is) throws IOException {
		boolean result = false;
		if (request.getType() == RequestType.DOWNLOAD) {
			result = request.parseStream(is);
		} else {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			try {
				copyStream(is, os);
				// Non-download bodies are buffered whole in memory before onBytes sees them.
				result = request.onBytes(os.toByteArray());
			} finally {
				closeQuietly(os);
			}
		}
		return result;
	}

	private void disableKeepAliveOnOldDevices() {
		if (android.os.Build.VERSION.SDK_INT < 8) {
			System.setProperty("http.keepAlive", "false");
		}
	}

	private Result execute() {
		try {
			disableKeepAliveOnOldDevices();

			String url = request.getUrl();
			connection = (HttpURLConnection) new URL(url).openConnection();

			// URLs containing either name get a 5-second connect timeout and others 20 seconds;
			// reads always allow 20 seconds.
			if (url.contains("checkCodeIsActivate") || url.contains("getUserGuideInfo")){
				connection.setConnectTimeout(5000);
			}else {
				connection.setConnectTimeout(20000);
			}
			connection.setReadTimeout(20000);
			applyHeaders(connection, request.getHeaders());
			String contentType = request.getContentType();
			if (!TextUtils.isEmpty(contentType)) {
				connection.setRequestProperty("Content-Type", contentType);
			}

			if (request.isCancelled()) {
				return Result.cancelled();
			}
			String method = request.getMethod();
			if ("POST".equalsIgnoreCase(method)) {
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				if (request.getType() == RequestType.UPLOAD) {
					// Chunked mode with the default chunk size streams the upload instead of
					// buffering it all to compute a length.
					connection.setChunkedStreamingMode(0);
				}
				OutputStream os = new BufferedOutputStream(connection.getOutputStream());
				writeRequestBody(os);
			} else if (!"GET".equalsIgnoreCase(method)) {
				// Methods other than GET or POST throw here and end up as FAILED through the
				// catch.
				throw new IllegalArgumentException();
			}

			if (request.isCancelled()) {
				return Result.cancelled();
			}

			int responseCode = connection.getResponseCode();
			LogUtils.logVerbose("responseCode = " + responseCode);
			if (responseCode == 401){
				AppPreferences.getInstance().setToken("");
				AppPreferences.getInstance().setPhoneNum("");
				RequestManager.getInstance().cancelAllTimers();
                com.telvalin.lease.YCKApplication.getApp().sendBroadcast(new Intent().setAction("token error"));
                return Result.tokenError();
			}
			InputStream inputstream = new BufferedInputStream(connection.getInputStream());
			if (responseCode < 200 || responseCode > 299) {
				return Result.failed(responseCode + " " + connection.getResponseMessage());
			}
			request.storeHeaders(connection.getHeaderFields());


			boolean result = readResponse(inputstream);
			if (request.isCancelled()) {
				return Result.cancelled();
			}
			if (result) {
				return Result.success();
			}
			return Result.failed("PARSE_ERROR");
		} catch (Throwable t) {
			// Cancel is checked first because cancel disconnects the connection, making pending
			// I/O throw; that case reports CANCEL, not an error.
			if (request.isCancelled()) {
				return Result.cancelled();
			}

			// An exception with exactly this message gets the same handling as a 401 response.
			if("No authentication challenges found".equals(t.getMessage())){
				AppPreferences.getInstance().setToken("");
				AppPreferences.getInstance().setPhoneNum("");
				RequestManager.getInstance().cancelAllTimers();
				com.telvalin.lease.YCKApplication.getApp().sendBroadcast(new Intent().setAction("token error"));
				return Result.tokenError();
			}
			// For example, a read timeout gives "java.net.SocketTimeoutException" followed by its
			// message.
			return Result.failed(t.getClass().getName() + ' ' + t.getMessage());
		} finally {
			// Disconnect runs on every return path, including the early cancel returns.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	void run2() {
		request.prepare();
		Result r = execute();
		// Listeners receive onStart and onResult on this thread, which RequestQueue starts for
		// each request.
		request.deliverResult(r);
	}

	public void cancel(){
		if(connection!=null){
			try{
				connection.disconnect();
			}catch(Exception e){
				
			}
		}
	}
}
