/*
 * TOKEN_ERROR follows a 401, after the stored token and phone were cleared.
 */
package com.telvalin.lease.callback;

public enum ResultCode {
	 SUCCESS,
     FAILED,
     CANCEL,
     TOKEN_ERROR
}
