package com.autonavi.ae.bl.net;

/**
 * Http请求接口
 */
public interface IHttpNetwork {
	/**
	 * Http请求接口
	 *
	 * @param request
	 *            待发超的Http请求
	 * @param callback
	 *            请求回调
	 * @return 返回本次请求的id，通过该id可以取消本次请求，当网络模块内部出错时，返回错误码的相反数
	 */
	public int send(HttpRequest request, IHttpResponseCallback callback);

	/**
	 * Http请求接口，并指定该请求所属的Group
	 *
	 * @param request
	 *            待发超的Http请求
	 * @param callback
	 *            请求回调
	 * @param groupid
	 *            所在的Group
	 * @return 返回本次请求的id，通过该id可以取消本次请求，当网络模块内部出错时，返回错误码的相反数
	 */
	public int send(HttpRequest request, IHttpResponseCallback callback, int groupid);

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
