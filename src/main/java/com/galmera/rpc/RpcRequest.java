/*
 * A Serializable request whose service name is fixed at construction, while the version, user and
 * password stay 0 or null until their setters run.
 */
package com.galmera.rpc;

import java.io.Serializable;

/**
 * A call to one service; the channel stamps it with the client's version, user and password.
 */
public class RpcRequest implements Serializable {
	/**
	 * Fixed at 1 so that a peer with the same class can read the serialized request.
	 */
	private static final long serialVersionUID = 1L;

	private String _serviceName;
	private int _version;
	private String _userID;
	private String _passWord;

	public RpcRequest(String serviceName) {
		_serviceName = serviceName;
	}

	public String getServiceName() {
		return _serviceName;
	}

	public int getVersion() {
		return _version;
	}

	public void setVersion(int version) {
		_version = version;
	}

	public String getUserID() {
		return _userID;
	}

	public void setUserID(String userID) {
		_userID = userID;
	}

	public String getPassWord() {
		return _passWord;
	}

	public void setPassWord(String passWord) {
		_passWord = passWord;
	}
}
