/*
 * Adapts an InputStream to ReadableByteChannel by reading into a temporary array and then copying
 * that array into the destination buffer.
 */
package com.autonavi.ae.bl.impl;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.ReadableByteChannel;

/**
 * 从InputStream创建ReadableByteChannel
 */
public class InputStreamChannel implements ReadableByteChannel {

	private InputStream mInputStream;

	public InputStreamChannel(InputStream inputStream) {
		mInputStream = inputStream;
	}

	@Override
	public int read(ByteBuffer dst) throws IOException {
		int totalCount = 0;
		if (dst != null) {
			// Fills up to dst's capacity, ignoring its position and limit. For example, with
			// capacity 8, reads of 5 and then 3 return 8.
			int capacity = dst.capacity();
			byte[] temp = new byte[capacity];
			while (true) {
				int readCount = mInputStream.read(temp, totalCount, capacity - totalCount);
				// A zero or negative read ends the loop. If nothing has been read yet, that value
				// is returned, such as -1 at end of stream.
				if (readCount <= 0) {
					if (0 == totalCount) {
						totalCount = readCount;
					}
					break;
				}
				totalCount += readCount;
				if (totalCount >= capacity) {
					break;
				}
			}
			((Buffer) dst).clear();
			// dst is cleared first and flipped afterwards, so it holds only the bytes from 0 to
			// totalCount, ready to read.
			if (totalCount > 0) {
				dst.put(temp, 0, totalCount);
			}
			((Buffer) dst).flip();
		} else {
			totalCount = -1;
		}
		return totalCount;
	}

	@Override
	public boolean isOpen() {
		// Always reports open, even after close.
		return true;
	}

	@Override
	public void close() throws IOException {
		mInputStream.close();
	}
}
