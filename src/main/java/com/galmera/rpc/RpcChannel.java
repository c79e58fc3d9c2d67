/*
 * A synchronous call contract: the caller's thread gets the response back directly or receives one
 * of the listed exceptions.
 */
package com.galmera.rpc;

import java.io.IOException;
import java.net.URISyntaxException;

/**
 * Carries one RpcRequest to its service and brings back the RpcResponse.
 */
public interface RpcChannel {
	RpcResponse invokeBlockingRPC(RpcRequest request)
			throws URISyntaxException, IOException, ClassNotFoundException;
}
