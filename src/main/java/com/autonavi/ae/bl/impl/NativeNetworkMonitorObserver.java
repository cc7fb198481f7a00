/*
 * Forwards network status changes to a native method, passing the previous status, the current
 * status and the mShadow handle.
 */
package com.autonavi.ae.bl.impl;

import com.autonavi.ae.bl.net.INetworkMonitorObserver;

/**
 * @ingroup AutonaviFramework_bl_net
 * @brief 网络变化回调
 */
class NativeNetworkMonitorObserver implements INetworkMonitorObserver {
	/**
	 * Native C++层引用
	 */
	private long mShadow;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.autonavi.ae.bl.net.INetworkMonitorObserver#
	 * onNetworkStatusChanged(int, int)
	 */
	@Override
	public void onNetworkStatusChanged(int previou, int current) {
		// No Java code in this class assigns mShadow, so the native call receives whatever value
		// is set outside it, or 0.
		nativeNetworkStatusChanged(previou, current, mShadow);
	}

	native private void nativeNetworkStatusChanged(int previous, int current, long object);
}
