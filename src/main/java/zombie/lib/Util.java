/*
 * Holds static helpers for networking and streams. getLocalIpAddress relies on
 * getNetworkInterface, which honours the INTERFACE_PROPERTY system property before it searches the
 * interfaces itself. inputStreamToString reads a stream to its end and decodes the bytes as UTF-8.
 */
package zombie.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

public abstract class Util {
	/**
	 * Names the network interface to play on; unset, the first interface that is up and not the
	 * loopback is taken.
	 */
	public static final String INTERFACE_PROPERTY = "zombie.net.interface";

	/**
	 * This device's IPv4 address on its network, or null when there is none.
	 */
	public static InetAddress getLocalIpAddress() {
		NetworkInterface ni = getNetworkInterface();
		if (ni != null) {
			// Returns the first IPv4 address in enumeration order and passes over IPv6 addresses.
			for (InetAddress address : Collections.list(ni.getInetAddresses())) {
				if (address instanceof Inet4Address) return address;
			}
		}
		return null;
	}

	/**
	 * The interface that INTERFACE_PROPERTY names, else the first one up with an IPv4 address
	 * that is not the loopback; null when there is none.
	 */
	public static NetworkInterface getNetworkInterface() {
		String name = System.getProperty(INTERFACE_PROPERTY);
		try {
			// A named interface is returned as it is found, even if it is down or has no IPv4
			// address, and null comes back when no interface has that name.
			if (name != null) return NetworkInterface.getByName(name);
			for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (ni.isUp() && !ni.isLoopback()) {
					for (InetAddress address : Collections.list(ni.getInetAddresses())) {
						if (address instanceof Inet4Address) return ni;
					}
				}
			}
		} catch (SocketException e) {
			// A failure to list the interfaces is printed and then treated as having no interface.
			e.printStackTrace();
		}
		return null;
	}

	public static String inputStreamToString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		// Reads in 1024-byte blocks until the end of the stream. The bytes are decoded only at the
		// end, so a character split across two blocks still decodes. The stream is left open.
		for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
			out.write(buffer, 0, read);
		}
		return out.toString("UTF-8");
	}
}
