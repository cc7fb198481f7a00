package com.autonavi.ae.bl.net;

/**
 * @ingroup AutonaviFramework_bl_net
 * @brief 网络请求回调
 */
public interface IHttpResponseCallback {
	/**
	 * 网络请求开始回调，在收到HTTP包头时执行，可以在该函数里面拿到HTTP包头中的各个参数
	 * 
	 * @param response
	 *            该次请求的应答
	 */
	public void onReceiveHeader(HttpResponse response);

	/**
	 * 小包流写接口，网络库不对流做缓存，所以调用回调必须负责对流的读写
	 * 
	 * @param response
	 *            该次请求的应答
	 */
	public void onReceiveBody(HttpResponse response);

	/**
	 * 请求成功的回调
	 * 
	 * @param response
	 *            该次请求的应答
	 */
	public void onSuccess(HttpResponse response);

	/**
	 * 请求失败的回调，包含错误码和错误描述
	 * 
	 * @param response
	 *            该次请求的应答
	 */
	public void onFailed(HttpResponse response);

	/**
	 * 请求取消的回调，执行后，该回调不再会执行onFailed，或者onSuccess
	 * 
	 * @param response
	 *            该次请求的应答
	 */
	public void onCanceled(HttpResponse response);
}
