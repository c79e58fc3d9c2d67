/*
 * Sends an RPC request as a Java-serialized object in an HTTP POST to the configured base URL plus
 * the service name, and reads the reply back as a serialized RpcResponse. The constructor builds
 * one HTTP client from Config. Each invokeBlockingRPC call stamps version and credentials from
 * that Config onto the request, streams it through RpcHttpContentProducer, and decodes the body
 * with RpcResponseInputStream, which refuses classes outside an allowed set. Connections are never
 * reused, so each call opens its own.
 */
package com.galmera.rpc.http;

import com.galmera.logger.LoggerFactory;
import com.galmera.rpc.RpcChannel;
import com.galmera.rpc.RpcRequest;
import com.galmera.rpc.RpcResponse;
import com.galmera.rpc.config.Config;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentProducer;
import org.apache.http.entity.EntityTemplate;
import org.apache.http.impl.NoConnectionReuseStrategy;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;

/**
 * 
 * a rpc channel implemented for http connection type.
 * 
 *
 */
public class RpcHttpChannel implements RpcChannel {

	/**
	 * Inner static class to implement ContentProducer interface,
	 * it will convert the rpc request object to stream.
	 *
	 */
	static class RpcHttpContentProducer implements ContentProducer {
		/**
		 * The request is serialized only when the client writes the body, so setters called on it
		 * before execute still take effect.
		 */
		private final RpcRequest _request;

		public RpcHttpContentProducer(RpcRequest request) {
			_request = request;
		}

		public void writeTo(OutputStream outputstream) throws IOException {
			// The flush pushes out bytes ObjectOutputStream has buffered; the underlying stream is
			// left open for the HTTP client to manage.
			ObjectOutputStream stream = new ObjectOutputStream(outputstream);
			stream.writeObject(_request);
			stream.flush();
		}
	}

	/**
	 * Inner static class to read the rpc response from stream,
	 * it will resolve only the rpc classes and the java.lang and java.util ones they hold.
	 *
	 */
	static class RpcResponseInputStream extends ObjectInputStream {
		public RpcResponseInputStream(InputStream in) throws IOException {
			super(in);
		}

		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc)
				throws IOException, ClassNotFoundException {
			// Resolves first, then judges the innermost element type, so an array such as
			// String[][] is checked as String; primitives pass, as do classes under
			// com.galmera.rpc. and those directly in java.lang or java.util, while subpackages
			// like java.util.concurrent are rejected because the package prefix must match
			// exactly.
			Class<?> type = super.resolveClass(desc);
			Class<?> element = type;
			while (element.isArray()) {
				element = element.getComponentType();
			}
			String name = element.getName();
			// For java.util.HashMap this gives java.util.; a class in the default package has no
			// dot, so -1 + 1 = 0 yields an empty prefix and the class is rejected.
			String packageName = name.substring(0, name.lastIndexOf('.') + 1);
			if (!element.isPrimitive() && !name.startsWith("com.galmera.rpc.")
					&& !packageName.equals("java.lang.") && !packageName.equals("java.util.")) {
				throw new InvalidClassException(name, "not a rpc response class");
			}
			return type;
		}
	}
	
	protected Config _config;
	
	protected String _baseServices;

	protected DefaultHttpClient _client;
	
	public RpcHttpChannel(Config config) throws URISyntaxException {
		_config = config;
		
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params,
				_config.getEncoding());
		HttpConnectionParams.setConnectionTimeout(params,
				config.getConnectionTimeOut());
		HttpConnectionParams.setTcpNoDelay(params, true);

		_baseServices = config.getBaseUrl();

		_client = new DefaultHttpClient(params);
		// Disables connection reuse, so every request runs on a fresh connection.
		_client.setReuseStrategy(new NoConnectionReuseStrategy());
		LoggerFactory.logger.info(RpcHttpChannel.class,"create rpc http channel instance,base url:"+_baseServices);
	}

	@Override
	public RpcResponse invokeBlockingRPC(RpcRequest request)
			throws URISyntaxException,IOException,ClassNotFoundException {
		// Plain concatenation: no separator is inserted between the base URL and the service name.
		URI uri  = new URI(_baseServices + request.getServiceName());
		LoggerFactory.logger.info(RpcHttpChannel.class, "invoke rpc call to url:"+uri.toString());
		request.setVersion(_config.getVerionCode());
		request.setUserID(_config.getUserID());
		request.setPassWord(_config.getPassword());
		
		HttpPost post = new HttpPost(uri);
		RpcHttpContentProducer producer = new RpcHttpContentProducer(request);
		EntityTemplate entity = new EntityTemplate(producer);
		entity.setContentType(_config.getContentType()); 
		entity.setContentEncoding(_config.getEncoding());
		entity.setChunked(false);
		post.setEntity(entity);
		HttpResponse response = _client.execute(post);
		StatusLine httpStatus = response.getStatusLine();
		if (httpStatus.getStatusCode() != HttpStatus.SC_OK) {
			LoggerFactory.logger.error(RpcHttpChannel.class, "invoke rpc response failed " +
					"code and reason:["+httpStatus.getStatusCode()+"] "+httpStatus.getReasonPhrase());
			// The error body is consumed before throwing so the connection's resources are
			// released.
			EntityUtils.consume(response.getEntity());
			throw new IOException("HTTP Response code: "
					+ httpStatus.getStatusCode() + " - "
					+ httpStatus.getReasonPhrase());
		}
		InputStream stream = null;
		RpcResponse rpcResponse =null;
		try {
			stream = response.getEntity().getContent();
			ObjectInputStream ois = new RpcResponseInputStream(stream);
			// A class outside the allowed set raises InvalidClassException here; the finally block
			// still closes the stream.
			rpcResponse = (RpcResponse) ois.readObject();
			LoggerFactory.logger.info(RpcHttpChannel.class, 
					"invoke rpc call success response return code:"+rpcResponse.getReturnCode());
		} finally {
			if (stream != null)
				try {
					stream.close();
				} catch (IOException ioe) {
				}
		}
		return rpcResponse;
	}
}
