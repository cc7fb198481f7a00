/*
 * Immutable outcome handed to listeners, created only by the package-private factories. Each
 * factory fixes a ResultCode and a message; failed carries the caller's text, such as an HTTP
 * status or "PARSE_ERROR".
 */
package com.telvalin.lease.callback;

public class Result{

	private final ResultCode code;
	private final String message;

	private Result(ResultCode code,String message){
		this.code=code;
		this.message=message;
	}


	static Result success(){
		return new Result(ResultCode.SUCCESS,"NET_SUCCESS");
	}
	static Result failed(String message){
		return new Result(ResultCode.FAILED,message);
	}

    static Result tokenError() {
        return new Result(ResultCode.TOKEN_ERROR, "TOKEN_ERROR");
    }
	static Result cancelled(){
		return new Result(ResultCode.CANCEL,"NET_CANCEL");
	}

	public ResultCode getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

}
