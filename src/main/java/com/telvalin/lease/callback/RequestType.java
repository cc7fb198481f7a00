/*
 * NORMAL writes through writeBody and passes the whole buffered response to onBytes.
 */
package com.telvalin.lease.callback;

public enum RequestType{
	NORMAL,
	UPLOAD,//请求体由getBodyStream提供，并上报进度
	DOWNLOAD//响应流交由parseStream处理
}
