/*
 * Finds a peer on the local network by multicast: each side repeatedly sends its listening address
 * and random nonce to a fixed group and port, and reads what others sent. Its own echoed message
 * is recognised by its nonce and skipped. When a foreign message arrives, the side with the
 * greater nonce opens a TCP connection to the other's address, and the other side returns null, so
 * only one connection is made between the pair.
 */
package common.net;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.io.Serializable;
import java.net.DatagramPacket;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import zombie.lib.Util;

public class SessionStarter {
	private static final int PORT = 56402;
	private static final InetAddress GROUP;
	/**
	 * Only these class names may be resolved when reading a datagram; anything else, and any
	 * proxy, aborts deserialization.
	 */
	private static final Set<String> DISCOVERY_CLASSES = new HashSet<String>(Arrays.asList(
			DiscoveryMessage.class.getName(),
			UUID.class.getName(),
			SocketAddress.class.getName(),
			InetSocketAddress.class.getName(),
			InetAddress.class.getName(),
			Inet4Address.class.getName(),
			Inet6Address.class.getName(),
			byte[].class.getName()));

	private final UUID nonce;

	static {
		try {
			GROUP = InetAddress.getByName("239.255.255.250");
		} catch (UnknownHostException e) {
			// getByName on a literal address only parses it; the catch satisfies the checked
			// exception and keeps GROUP final.
			throw new RuntimeException();
		}
	}

	public SessionStarter(NonceGenerator generator) {
		nonce = generator.getNonce();
	}

	public Socket initiateSession(SocketAddress localAddress) throws IOException {
		Socket result = null;
		
		// Closed however the search ends, which also leaves the group and frees the port.
		try (MulticastSocket broadCaster = new MulticastSocket(PORT)) {
			NetworkInterface networkInterface = Util.getNetworkInterface();
			broadCaster.setNetworkInterface(networkInterface);
			broadCaster.joinGroup(new InetSocketAddress(GROUP, PORT), networkInterface);

			DiscoveryMessage ourMessage = new DiscoveryMessage(localAddress, nonce);
			// Up to 30 rounds; each round without a foreign message sleeps 500 ms, giving at most
			// 15 s of sleeping plus any time blocked in receive.
			for (int attempts = 0; attempts < 30; attempts++) {
				sendMessage(broadCaster, ourMessage);
				
				DiscoveryMessage theirMessage = receiveMessage(broadCaster);
				if (theirMessage == null || theirMessage.nonce.equals(nonce)) {
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
					}
					continue;
				}
				// UUID.compareTo returns -1, 0 or 1, comparing the high and then the low 64 bits
				// as signed values; equal nonces were filtered out above.
				if (ourMessage.nonce.compareTo(theirMessage.nonce) == 1) {		
					result = new Socket();
					System.out.println("************ connecting" + theirMessage.myAddress.toString());
					result.connect(theirMessage.myAddress);
				}
				break;
			}
		}
		return result;
	}

	private static class DiscoveryMessage implements Serializable {
		/**
		 * Both ends must carry the same value, or reading the message fails.
		 */
		private static final long serialVersionUID = -5907501341408578770L;

		public final SocketAddress myAddress;
		public final UUID nonce;
		public DiscoveryMessage(SocketAddress myAddress, UUID nonce) {
			super();
			this.myAddress = myAddress;
			this.nonce = nonce;
		}		
	}

	private void sendMessage(MulticastSocket socket, Object message) throws IOException {
		ByteArrayOutputStream bi = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bi);
		oos.writeObject(message);

		byte[] data = bi.toByteArray();

		DatagramPacket pack = new DatagramPacket(data, data.length, GROUP, PORT);
		socket.send(pack);
	}

	private DiscoveryMessage receiveMessage(MulticastSocket socket) throws IOException {
		// A datagram longer than 1000 bytes is truncated and would not deserialize; reading the
		// whole buffer works because the stream stops at the object's end.
		byte[] buff = new byte[1000];
		DatagramPacket whatsThereDatagram = new DatagramPacket(buff, buff.length);
		socket.receive(whatsThereDatagram);
		ByteArrayInputStream bi = new ByteArrayInputStream(buff);
		ObjectInputStream ois = new ObjectInputStream(bi) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
				if (!DISCOVERY_CLASSES.contains(desc.getName())) {
					throw new InvalidClassException(desc.getName(), "Unexpected class in discovery message");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Unexpected proxy class in discovery message");
			}
		};
		try {
			return (DiscoveryMessage) ois.readObject();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}
}
