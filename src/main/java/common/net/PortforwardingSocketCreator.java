/*
 * Opens server sockets and asks the local router over UPnP to forward their port, reusing one port
 * number for the life of this singleton. Reachability is judged by Wi-Fi connection through
 * WifiController, and shutdown stops the current UPnP service.
 */
package common.net;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.teleal.cling.UpnpService;
import org.teleal.cling.UpnpServiceImpl;
import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.support.igd.PortMappingListener;
import org.teleal.cling.support.model.PortMapping;
import org.teleal.cling.transport.spi.InitializationException;

import zombie.lib.Util;

@Singleton
public class PortforwardingSocketCreator implements IReachableSocketCreator {
	private UpnpService upnpService;
	private int usePort = -1;
	private WifiController controller;
	
	@Inject
	public PortforwardingSocketCreator(WifiController controller) {
		this.controller = controller;
	}
	
	@Override
	public ServerSocket getReachableSocket() throws IOException {
	    ServerSocket ret;
	    // The first call binds any free port and remembers it; later calls rebind that same port,
	    // with address reuse set before binding so a port still in TIME_WAIT can be taken again.
	    if (usePort == -1) {
    		ret = new ServerSocket(0);
    		usePort = ret.getLocalPort();
    	}
    	else {
    		ret = new ServerSocket();
    		ret.setReuseAddress(true);
    		ret.bind(new InetSocketAddress(usePort));    		
    	}
		
		try {
			forwardFreePort(ret.getLocalPort());
		} catch (InitializationException e) {
			ret.close();
			IOException exc = new IOException();
			exc.initCause(e);
			throw exc;
		}
		return ret;
	}


	@Override
	public boolean canCreateReachableSocket() {
		return controller.isWifiConnected();
	}

	/**
	 * Each call replaces the previous UPnP service; the new one's mapping listener handles the
	 * mapping for this port once the search finds a gateway.
	 */
	private void forwardFreePort(int port) {		
		PortMapping desiredMapping = new PortMapping(
				port,
				Util.getLocalIpAddress().getHostAddress(),
				PortMapping.Protocol.TCP,
				"Last Stand Online");

		if (upnpService != null) {
			upnpService.shutdown();
		}
		upnpService = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(controller.getManager()),
				new PortMappingListener(desiredMapping));
		upnpService.getControlPoint().search();
	}

	@Override
	public void shutdown() {
		if (upnpService != null) {
			upnpService.shutdown();
			upnpService = null;
		}
	}
}
