/*
 * Talks HTTP to the matchmaking server at one URL. register POSTs this device's level, listening
 * port, device id and version, pollForMatch and lsoReachable send GET queries, and nuke sends a
 * bare GET. register(port, level) must come first, since it stores the level and port that every
 * later default query reads, reRegister and pollForMatch included. Replies are judged by body
 * length: register wants none, while GETs turn a positive-length body into a string and anything
 * else into null.
 */
package common.net;

import com.galrinix.common.Endpoint;
import com.galrinix.common.Level;
import com.google.inject.Inject;
import com.google.inject.name.Named;

import common.lib.IVersionProvider;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

import zombie.lib.Lists;
import zombie.lib.Util;

public class LSOGateway {
	private final HttpClient client;
	private final String lsoUrl;
	private final long deviceId;
	private final String version;
	/**
	 * Null until register(port, level) runs; pollForMatch checks it, and getDefaultParameters
	 * would fail on it.
	 */
	private Level level;
	private int port;

	@Inject
	public LSOGateway(HttpClient client, @Named("lsoUrl")String lsoUrl, IDeviceIdentifier deviceIdentifier, IVersionProvider versioner) {
		this.client = client;
		this.lsoUrl = lsoUrl;
		this.deviceId = deviceIdentifier.identify();
		this.version = versioner.getVersionString();
	}

	public void register(int port, Level level) throws IOException {
		this.port = port;
		this.level = level;
		register();
	}

	public void reRegister() throws IOException {
		register();
	}

	/**
	 * The server signals acceptance with an empty body; any body is printed and turned into an
	 * IOException. A ClientProtocolException is rethrown unchecked rather than as an IOException.
	 */
	private void register() throws IOException {
		HttpPost post = new HttpPost(lsoUrl);
		post.setEntity(new UrlEncodedFormEntity(getDefaultParameters(), "UTF-8"));

		try {
			HttpResponse response = client.execute(post);
			HttpEntity entity = response.getEntity();
			if (entity.getContentLength() != 0) {
				System.out.println(Util.inputStreamToString(entity.getContent()));
				throw new IOException("Expected no response");
			}
			entity.consumeContent();
		} catch (ClientProtocolException e) {
			throw new RuntimeException(e);
		} 
	}

	public void nuke() throws IOException {
		doGet(Lists.of(new BasicNameValuePair("nuke", "em")));
	}

	public Endpoint pollForMatch() throws IOException {
		// Guards against polling before register, which would leave no level or port to send.
		if (level == null) {
			throw new IllegalStateException();
		}

		String result = doGet(getDefaultParameters());
		// A null answer means no match yet; otherwise the body text is handed to Endpoint's
		// constructor.
		return result == null ? 
				null : 
					new Endpoint(result);
	}
	
	public boolean lsoReachable() {
		boolean success = false;
		try {
			// True only when the body is exactly world; a failed request counts as unreachable.
			success = "world".equals(doGet(Lists.of(new BasicNameValuePair("hello","world"))));
		}
		catch (IOException e) {
		}
		return success;
	}

	
	private String doGet(List<BasicNameValuePair> parameters) throws IOException {
		HttpGet get = new HttpGet(lsoUrl + "?" + URLEncodedUtils.format(parameters, "utf-8"));
		HttpResponse response = client.execute(get);
		HttpEntity entity = response.getEntity();
		String result;
		// A length of 0, or -1 when the server sends none, yields null; the content is still
		// consumed in both branches.
		if (entity.getContentLength() > 0) {
			byte[] buff = new byte[(int) entity.getContentLength()];
			// The body may arrive in several reads; readFully waits for all of it.
			new DataInputStream(entity.getContent()).readFully(buff);
			entity.consumeContent();
			// Decoded with the platform default charset.
			result = new String(buff);
		} else {
			entity.consumeContent();
			result = null;
		}
		return result;		
	}

	private List<BasicNameValuePair> getDefaultParameters() {
		List<BasicNameValuePair> result = new ArrayList<BasicNameValuePair>();
		result.add(new BasicNameValuePair("level", level.name()));
		result.add(new BasicNameValuePair("port", String.valueOf(port)));
		result.add(new BasicNameValuePair("deviceid", String.valueOf(deviceId)));
		result.add(new BasicNameValuePair("version", String.valueOf(version)));
		return result;
	}
}
