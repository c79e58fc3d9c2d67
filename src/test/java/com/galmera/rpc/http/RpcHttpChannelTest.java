/*
 * Drives RpcHttpChannel against a local ForumServer that knows one user and password, and checks
 * what reaches the server and what comes back: the stamped request, a refusal for another user, a
 * reply of the wrong class and a wrong path.
 */
package com.galmera.rpc.http;

import static org.junit.Assert.assertEquals;

import com.galmera.rpc.RpcRequest;
import com.galmera.rpc.config.Config;

import host.ForumServer;

import java.io.IOException;
import java.io.InvalidClassException;
import java.net.URI;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RpcHttpChannelTest {

    private final ForumServer _server;

    /**
     * JUnit builds a new instance for each test, so every test gets its own server, which stop()
     * shuts down afterwards.
     */
    public RpcHttpChannelTest() throws IOException {
        _server = new ForumServer("alice", "pw");
    }

    @After
    public void stop() {
        _server.stop();
    }

    private int call(String baseUrl, String user) throws Exception {
        // The version 7 and the password are fixed here so the first test can find them on the
        // request the server received.
        Config config = new Config(baseUrl, 7, user, "pw");
        return new RpcHttpChannel(config).invokeBlockingRPC(new RpcRequest("topics")).getReturnCode();
    }

    @Test
    public void postsTheStampedRequestAndReturnsTheResponse() throws Exception {
        assertEquals(ForumServer.OK, call(_server.getBaseUrl(), "alice"));
        assertEquals("topics", _server.lastRequest.getServiceName());
        assertEquals(7, _server.lastRequest.getVersion());
        assertEquals("alice", _server.lastRequest.getUserID());
        assertEquals("pw", _server.lastRequest.getPassWord());
    }

    @Test
    public void anotherUserIsRefused() throws Exception {
        assertEquals(ForumServer.REFUSED, call(_server.getBaseUrl(), "mallory"));
    }

    @Test(expected = InvalidClassException.class)
    public void anAnswerOfAnotherClassIsNotRead() throws Exception {
        // A URI is serializable but is not an RpcResponse; the channel is expected to refuse it
        // with InvalidClassException.
        _server.answer = new URI("topics");
        call(_server.getBaseUrl(), "alice");
    }

    @Test(expected = IOException.class)
    public void aPathOutsideTheServicesThrows() throws Exception {
        // This changes the URL only if the base URL contains "/forum/"; otherwise the call would
        // reach the real services and the test would fail.
        call(_server.getBaseUrl().replace("/forum/", "/nothing/"), "alice");
    }
}
