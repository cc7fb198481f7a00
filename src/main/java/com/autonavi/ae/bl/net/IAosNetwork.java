package com.autonavi.ae.bl.net;

/**
 * Aos接口
 * @ingroup AutonaviFramework_bl_net
 * @brief Aos网络请求
 */
public interface IAosNetwork {
	/**
	 * Aos请求接口，入参为AosRequest，接口内部完成对AosRequest的加密切换器、域名切换和添加请求参数
	 *
	 * @param request
	 *            待发超的Aos请求
	 * @param callback
	 *            请求回调
	 * @return 返回本次请求的id，通过该id可以取消本次请求，当网络模块内部出错时，返回错误码的相反数
	 */
	public int send(AosRequest request, IHttpResponseCallback callback);

	/**
	 * Aos请求接口，入参为AosRequest，接口内部完成对AosRequest的加密切换器、域名切换和添加请求参数，并制定请求所属的Group
	 *
	 * @param request
	 *            待发超的Aos请求
	 * @param callback
	 *            请求回调
	 * @param groupid
	 *            制定本次请求，所属的group
	 * @return 返回本次请求的id，通过该id可以取消本次请求，当网络模块内部出错时，返回错误码的相反数
	 */
	public int send(AosRequest request, IHttpResponseCallback callback, int groupid);

	/**
	 * 取消网络请求
	 * 
	 * @param requestid
	 *            所要取消的请求id
	 */
	public void cancel(int requestid);

	/**
	 * 取消某个group里所有的网络请求
	 * 
	 * @param groupid
	 *            所要取消的group id
	 */
	public void cancelGroup(int groupid);
}
