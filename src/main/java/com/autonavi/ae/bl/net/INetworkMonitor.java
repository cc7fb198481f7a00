package com.autonavi.ae.bl.net;

/*
 * 网络监听服务类
 * @ingroup AutonaviFramework_bl_net
 */
public interface INetworkMonitor {
	/**
	 * 网络状态信息：未知网络
	 */
	int NETWORK_STATUS_UNKNOWN = 0;
	/**
	 * 网络状态信息：网络不可达
	 */
	int NETWORK_STATUS_NOT_REACHABLE = 1;
	/**
	 * 网络状态信息：WiFi网络可达
	 */
	int NETWORK_STATUS_WIFI = 2;
	/**
	 * 网络状态信息：2G网络可达
	 */
	int NETWORK_STATUS_2G = 3;
	/**
	 * 网络状态信息：3G网络可达
	 */
	int NETWORK_STATUS_3G = 4;
	/**
	 * 网络状态信息：4G网络可达
	 */
	int NETWORK_STATUS_4G = 5;

	/**
	 * 获取当前的状态信息
	 * 
	 * @return 当前的网络状态，取值可以为:NETWORK_STATUS_UNKNOWN、
	 *         NETWORK_STATUS_NOT_REACHABLE、NETWORK_STATUS_WIFI、
	 *         NETWORK_STATUS_2G、NETWORK_STATUS_3G、NETWORK_STATUS_4G;
	 */
	public int getCurrentStatus();

	/**
	 * 添加观察器对象
	 * 
	 * @param observer
	 *            监听器对象
	 */
	public void addObserver(INetworkMonitorObserver observer);

	/**
	 * 移除观察器对象
	 * 
	 * @param observer
	 *            监听器对象
	 */
	public void removeObserver(INetworkMonitorObserver observer);
}
