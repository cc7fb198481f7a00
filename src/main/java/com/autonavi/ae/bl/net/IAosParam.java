package com.autonavi.ae.bl.net;

/**
 * Aos请求的自定义参数接口，外部可以通过实现该接口修改Aos请求的参数和域名
 * @ingroup AutonaviFramework_bl_net
 */
public interface IAosParam {
	/**
	 * 根据Aos请求URL切换目标的回调，可以通过该回调修改指定URL的参数和域名
	 * @param url 本次请求的URL
	 * @return 参数和域名切换指示，如果不改变请返回null
	 */
	public NetworkParams getNetworkParams(String url);

	/**
	 * 获取csid
	 * @return csid
	 */
	public String getCsid();
}
