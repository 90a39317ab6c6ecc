/*
 * Contract for opening a server socket peers can reach, plus teardown.
 */
package common.net;

import java.io.IOException;
import java.net.ServerSocket;

public interface IReachableSocketCreator {
	ServerSocket getReachableSocket() throws IOException;
	boolean canCreateReachableSocket();
	void shutdown();
}
