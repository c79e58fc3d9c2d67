package host;

import com.galmera.rpc.RpcRequest;
import com.galmera.rpc.RpcResponse;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Stand-in for the forum's RPC server, which can't be had: HTTP on 127.0.0.1 at a port that the
 * system picks, serving every service under /forum/. It reads each POSTed RpcRequest and answers
 * with an RpcResponse: OK when the request carries the user and password that the server was
 * started with, REFUSED otherwise. Any other path gets 404.
 */
public class ForumServer {

    public static final int OK = 0;
    public static final int REFUSED = 1;

    private final HttpServer _server;

    /** The last request that arrived. */
    public volatile RpcRequest lastRequest;

    /** When set, served in place of the RpcResponse. */
    public volatile Object answer;

    public ForumServer(final String userID, final String password) throws IOException {
        _server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        _server.createContext("/forum/", exchange -> {
            try {
                lastRequest = (RpcRequest) new ObjectInputStream(exchange.getRequestBody()).readObject();
            } catch (ClassNotFoundException e) {
                throw new IOException(e);
            }
            boolean known = userID.equals(lastRequest.getUserID())
                    && password.equals(lastRequest.getPassWord());
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(answer != null ? answer : new RpcResponse(known ? OK : REFUSED));
            out.close();
            exchange.sendResponseHeaders(200, bytes.size());
            exchange.getResponseBody().write(bytes.toByteArray());
            exchange.close();
        });
        _server.start();
    }

    /** The base URL of the services, which a service name follows. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + _server.getAddress().getPort() + "/forum/";
    }

    public void stop() {
        _server.stop(0);
    }
}
