/*
 * Keeps a fixed pool of direct byte buffers and hands them out as IHttpBuffer objects. getBuffer
 * claims the first free buffer under putLock, and waits on notFull when every buffer is in use.
 * recycle clears a buffer's in-use flag and wakes one waiter. Each buffer from getBuffer must be
 * recycled, or callers block once all count buffers are held.
 */
package com.autonavi.ae.bl.impl;

import com.autonavi.ae.bl.net.IHttpBuffer;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public final class HttpBufferRepository {
	private final ReentrantLock putLock = new ReentrantLock();
	private final Condition notFull = putLock.newCondition();
	private final List<RecyclerBuffer> mBuffers;
	private final int mBufferSize;

	/**
	 * All count buffers are allocated up front, each with capacity bufferSize. With count 0, every
	 * getBuffer call blocks until the thread is interrupted.
	 */
	public HttpBufferRepository(int count, int bufferSize) {
		super();
		mBufferSize = bufferSize;
		mBuffers = new ArrayList<HttpBufferRepository.RecyclerBuffer>(count);
		for (int i = 0; i < count; i++) {
			mBuffers.add(new RecyclerBuffer());
		}
	}

	/**
	 * Takes putLock because Condition.signal may only be called while its lock is held.
	 */
	private void signalNotFull() {
		putLock.lock();
		try {
			notFull.signal();
		} finally {
			putLock.unlock();
		}
	}

	public final IHttpBuffer getBuffer() throws InterruptedException {
		// Scan and wait under the same lock so that a buffer is handed out only once
		// and a recycle between the scan and the wait is not missed.
		putLock.lockInterruptibly();
		try {
			while (true) {
				for (RecyclerBuffer buffer : mBuffers) {
					if (!buffer.mIsUsing) {
						buffer.mIsUsing = true;
						return buffer;
					}
				}
				notFull.await();
			}
		} finally {
			putLock.unlock();
		}
	}

	/**
	 * Returns null for any IHttpBuffer that this class did not create, such as a SimpleBuffer.
	 */
	public final ByteBuffer getByteBuffer(IHttpBuffer httpBuffer) {
		if (httpBuffer instanceof RecyclerBuffer) {
			return ((RecyclerBuffer) httpBuffer).getByteBuffer();
		}
		return null;
	}

	private class RecyclerBuffer implements IHttpBuffer {
		/**
		 * Volatile because recycle and the accessors read or write it without taking putLock.
		 */
		private volatile boolean mIsUsing = false;
		private ByteBuffer mByteBuffer;

		private RecyclerBuffer() {
			mByteBuffer = ByteBuffer.allocateDirect(mBufferSize);
		}

		@Override
		public byte[] getBytes() {
			if (!mIsUsing) {
				throw new IllegalStateException("buffer is recycle!");
			}
			return mByteBuffer.array();
		}

		@Override
		public int getLength() {
			if (!mIsUsing) {
				throw new IllegalStateException("buffer is recycle!");
			}
			return mByteBuffer.limit();
		}

		@Override
		public Object getPtr() {
			return getByteBuffer();
		}

		@Override
		public void recycle() {
			// The flag is cleared before the signal, so the woken getBuffer scan finds this buffer
			// free.
			mIsUsing = false;
			signalNotFull();
		}

		ByteBuffer getByteBuffer() {
			if (!mIsUsing) {
				throw new IllegalStateException("buffer is recycle!");
			}
			return mByteBuffer;
		}
	}
}
