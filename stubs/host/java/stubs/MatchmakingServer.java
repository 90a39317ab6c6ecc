/*
 * Stand-in for the game's online matchmaking server, which can't be had here. It speaks what
 * LSOGateway expects: "hello=world" answers "world"; a POST registers a device (level, port,
 * device id, version) at the address it came from and answers with an empty body; a poll answers
 * with nothing, or with the endpoint of another device waiting for the same level, pairing the
 * two so that only the one told dials; "nuke" forgets all.
 *
 * On its own: java -cp target/classes:target/test-classes stubs.MatchmakingServer [port]
 * and point the game at it with -Dlso.url=http://127.0.0.1:PORT/matchmaking
 */
package stubs;

import com.galrinix.common.Endpoint;
import com.galrinix.common.Protocol;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MatchmakingServer {
	private final HttpServer server;
	/** Devices waiting for a partner, by their level. */
	private final List<Waiting> waiting = new ArrayList<Waiting>();

	private static class Waiting {
		final String level;
		final Endpoint endpoint;

		Waiting(String level, Endpoint endpoint) {
			this.level = level;
			this.endpoint = endpoint;
		}
	}

	public MatchmakingServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/matchmaking", this::handle);
		server.start();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/matchmaking";
	}

	public void stop() {
		server.stop(0);
	}

	private synchronized void handle(HttpExchange exchange) throws IOException {
		boolean post = "POST".equals(exchange.getRequestMethod());
		Map<String, String> query = parse(post ? new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)
				: exchange.getRequestURI().getRawQuery());
		String answer = "";
		if ("world".equals(query.get("hello"))) {
			answer = "world";
		} else if (query.containsKey("nuke")) {
			waiting.clear();
		} else {
			Endpoint device = new Endpoint(Long.parseLong(query.get(Protocol.deviceIdParameterName)),
					query.get(Protocol.versionParameterName), exchange.getRemoteAddress().getAddress(),
					Integer.parseInt(query.get(Protocol.portParameterName)));
			String level = query.get(Protocol.levelParameterName);
			if (post) {
				remove(device);
				waiting.add(new Waiting(level, device));
			} else {
				for (Waiting other : waiting) {
					if (other.level.equals(level) && !same(other.endpoint, device)) {
						// Paired: this device dials, the other waits for the call.
						remove(device);
						waiting.remove(other);
						answer = other.endpoint.toString();
						break;
					}
				}
			}
		}
		byte[] body = answer.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}

	/** One device is one address and port: devices in one process share a device id. */
	private static boolean same(Endpoint a, Endpoint b) {
		return a.getAddress().equals(b.getAddress()) && a.getPort() == b.getPort();
	}

	private void remove(Endpoint device) {
		waiting.removeIf(w -> same(w.endpoint, device));
	}

	private static Map<String, String> parse(String form) {
		Map<String, String> result = new HashMap<String, String>();
		if (form != null && !form.isEmpty()) {
			for (String pair : form.split("&")) {
				String[] kv = pair.split("=", 2);
				result.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
						kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
			}
		}
		return result;
	}

	public static void main(String[] args) throws IOException {
		MatchmakingServer server = new MatchmakingServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println("Matchmaking stand-in at " + server.url());
	}
}
