package com.telvalin.lease.callback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * Contract HttpWorker drives: prepare, write the body, store headers, parse the body, then
 * deliverResult.
 */
public interface Request {

	/**
	 * 请求优先级
	 */
	public Priority getPriority();

	/**
	 * 进度事件通知
	 * 
	 * @param current
	 *        当前进度
	 * @param total
	 *        总进度
	 */
	public void onProgress(long current, long total);

	public void setWorker(HttpWorker worker);

	public void deliverResult(Result result);

	/**
	 * Used only for non-UPLOAD POST requests; UPLOAD streams getBodyStream instead.
	 */
	public void writeBody(OutputStream os) throws Exception;

	/**
	 * Used only for DOWNLOAD requests; returning false makes the result PARSE_ERROR.
	 */
	public boolean parseStream(InputStream is);

	public boolean storeHeaders(Map<String, List<String>> headers);

	/**
	 * 处理返回结果
	 * 
	 * @param data
	 * @return 返回值为true表示处理成功，否则返回false
	 */
	public boolean onBytes(byte[] data);

	/**
	 * 获取请求类型
	 *
	 * @return 返回请求类型
	 * @see RequestType
	 */
	public RequestType getType();

	public InputStream getBodyStream();
    /**
     * 获取http请求的方法，为GET或者POST方法
     * @return 返回http请求的方法
     */
	public String getMethod();
    /**
     * 获取请求的数据类型
     * @return 返回请求的数据类型
     */
	public String getContentType();

	/**
	 * For UPLOAD this is the total passed to progress; the actual bytes sent come from the stream.
	 */
	public long getContentLength();
	
	public Map<String,String> getHeaders();

	public String getUrl();
	
	public void prepare();

	public void cancel();

	public boolean isCancelled();
}
