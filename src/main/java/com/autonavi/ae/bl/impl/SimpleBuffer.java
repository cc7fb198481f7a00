/*
 * Wraps a caller-supplied byte array as an IHttpBuffer with no pooling. getPtr returns null and
 * recycle does nothing.
 */
package com.autonavi.ae.bl.impl;

import com.autonavi.ae.bl.net.IHttpBuffer;

public class SimpleBuffer implements IHttpBuffer {
	private final byte[] mBytes;
	private final int mLength;

	public SimpleBuffer(byte[] bytes) {
		mBytes = bytes;
		// A null array gives length 0.
		mLength = null == mBytes ? 0 : mBytes.length;
	}

	public SimpleBuffer(byte[] bytes, int ltgth) {
		mBytes = bytes;
		// The length is used as given and is not checked against bytes.length.
		mLength = ltgth;
	}

	@Override
	public byte[] getBytes() {
		return mBytes;
	}

	@Override
	public int getLength() {
		return mLength;
	}

	@Override
	public Object getPtr() {
		return null;
	}

	@Override
	public void recycle() {

	}
}
