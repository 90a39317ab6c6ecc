/*
 * Guice wiring for online matchmaking: chooses the HTTP client, socket creator, device id and
 * version implementations, and the server URL.
 */
package common.net;

import android.content.Context;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;

import common.lib.AndroidVersionProvider;
import common.lib.IVersionProvider;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class LSOModule extends AbstractModule {
	public static final String LSO_ONLINE_URL = "http://matchmaking-service.example/matchmaking";
	/** Points the client at another matchmaking server. */
	public static final String LSO_URL_PROPERTY = "lso.url";
	private Context context;
	
	public LSOModule(Context context) {
		this.context = context;
	}

	@Override
	protected void configure() {
		// The Context is bound only when one is given, so a null module leaves types that inject
		// it, such as WifiController, unresolvable.
		if (context != null) {
		    bind(Context.class).toInstance(context);
		}
		
		bind(HttpClient.class).to(DefaultHttpClient.class);
		bind(IReachableSocketCreator.class).to(PortforwardingSocketCreator.class);
		// The URL is read from the lso.url system property when the module configures, falling
		// back to the built-in default.
		bind(String.class).annotatedWith(Names.named("lsoUrl")).toInstance(System.getProperty(LSO_URL_PROPERTY, LSO_ONLINE_URL));
		bind(IDeviceIdentifier.class).to(AndroidDeviceIdentifier.class);
		bind(IVersionProvider.class).to(AndroidVersionProvider.class);
	}
}
