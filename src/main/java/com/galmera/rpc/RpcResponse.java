/*
 * A Serializable result that carries only an integer return code, set once in the constructor.
 */
package com.galmera.rpc;

import java.io.Serializable;

public class RpcResponse implements Serializable {
	private static final long serialVersionUID = 1L;

	private int _returnCode;

	public RpcResponse(int returnCode) {
		_returnCode = returnCode;
	}

	public int getReturnCode() {
		return _returnCode;
	}
}
