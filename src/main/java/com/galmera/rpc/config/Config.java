/*
 * Connection settings that cannot change after construction: a base URL, version code, user and
 * password chosen per client, plus an encoding, content type and timeout that every instance
 * shares as constants.
 */
package com.galmera.rpc.config;

/**
 * Where the rpc services are and who calls them. baseUrl is followed directly by a service name,
 * so it ends with "/".
 */
public class Config {
	private static final String ENCODING = "UTF-8";
	/**
	 * Names Java serialization, which matches the Serializable request and response classes.
	 */
	private static final String CONTENT_TYPE = "application/x-java-serialized-object";
	private static final int CONNECTION_TIME_OUT = 30000;

	private String _baseUrl;
	private int _versionCode;
	private String _userID;
	private String _password;

	public Config(String baseUrl, int versionCode, String userID, String password) {
		_baseUrl = baseUrl;
		_versionCode = versionCode;
		_userID = userID;
		_password = password;
	}

	public String getBaseUrl() {
		return _baseUrl;
	}

	public int getVerionCode() {
		return _versionCode;
	}

	public String getUserID() {
		return _userID;
	}

	public String getPassword() {
		return _password;
	}

	public String getEncoding() {
		return ENCODING;
	}

	public String getContentType() {
		return CONTENT_TYPE;
	}

	public int getConnectionTimeOut() {
		return CONNECTION_TIME_OUT;
	}
}
