package host;

import com.galmera.logger.AndroidLogger;
import com.galmera.logger.LoggerFactory;
import com.galmera.rpc.RpcRequest;
import com.galmera.rpc.RpcResponse;
import com.galmera.rpc.config.Config;
import com.galmera.rpc.http.RpcHttpChannel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The rpc library's example, run on Robolectric as the app is: one call to the stand-in forum
 * server. Run: mvn test -Dtest=RpcExample
 */
@RunWith(RobolectricTestRunner.class)
public class RpcExample {

    @Test
    public void call() throws Exception {
        LoggerFactory.setLogger(new AndroidLogger());
        ForumServer server = new ForumServer("guest", "secret");
        try {
            Config config = new Config(server.getBaseUrl(), 1, "guest", "secret");
            RpcResponse response = new RpcHttpChannel(config).invokeBlockingRPC(new RpcRequest("login"));
            System.out.println("return code: " + response.getReturnCode());
        } finally {
            server.stop();
        }
    }
}
