/*
 * Abstract request base that links the Request interface to listener notification; it holds the
 * parsed response, the worker running it and a cancel flag. Subclasses supply the body bytes and
 * parse the reply bytes into response. Prepare, progress and deliverResult forward to the
 * listeners, passing response, which stays null unless a subclass sets it while parsing.
 */
package com.telvalin.lease.callback;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseRequest<Response>extends Observable<Response> implements Request {
	protected Response response;
    protected HttpWorker worker;
    protected boolean cancelled;

	public BaseRequest(Listener<Response> listener){
		addListener(listener);
	}
	@Override
	public Priority getPriority() {
		return Priority.DEFAULT;
	}

	@Override
	public void onProgress(long current, long total) {
		notifyProgress(current, total);
	}

	@Override
	public void setWorker(HttpWorker worker){
		this.worker=worker;

	}
	
	@Override
	public void deliverResult(Result result){
		notifyResult(response,result);
	}

	@Override
	public void writeBody(OutputStream os) throws Exception {
		// A null body writes nothing, leaving an empty POST.
		byte[] data = buildBody();
		if (data != null) {
			os.write(data);
		}
	}

	@Override
	public boolean parseStream(InputStream is) {
		// DOWNLOAD requests fail with PARSE_ERROR unless a subclass overrides this.
		return false;
	}
	
	protected final HashMap<String,List<String>> responseHeaders=new HashMap<String, List<String>>();
	
	@Override
	public boolean storeHeaders(Map<String, List<String>> headers) {
		// Clearing first makes the map hold only the latest response's headers.
		responseHeaders.clear();
		responseHeaders.putAll(headers);
		return true;
	}

    @Override
    public boolean onBytes(byte[] data) {
        boolean result = false;
        try {
            // Any throwable from parsing, runtime errors included, becomes false, which the worker
            // reports as PARSE_ERROR.
            result = parseBody(data);
        } catch (Throwable ignored) {
        }
        return result;
    }

	protected abstract boolean parseBody(byte[] data) throws Exception;

	protected abstract byte[] buildBody() throws Exception;

	@Override
	public RequestType getType() {
		return RequestType.NORMAL;
	}

	@Override
	public InputStream getBodyStream() {
		return null;
	}

	@Override
	public String getMethod() {
		return "POST";
	}

	@Override
	public String getContentType() {
		return "application/json";
	}

	@Override
	public long getContentLength() {
		return 0;
	}

	@Override
	public Map<String,String> getHeaders() {
		return null;
	}

	public void prepare() {
		notifyStart();
    }

    @Override
    public void cancel() {
        // The flag is set before disconnecting so the worker, seeing the resulting I/O failure,
        // reports CANCEL rather than FAILED.
        cancelled = true;
        if (worker != null) {
            worker.cancel();
        }
    }

    @Override
    public boolean isCancelled() {
        return cancelled;
    }

}
