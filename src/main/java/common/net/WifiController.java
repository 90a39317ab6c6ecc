/*
 * Wraps the system WifiManager for Wi-Fi status checks and for a multicast lock that lets the
 * device receive multicast traffic.
 */
package common.net;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.google.inject.Inject;
import com.google.inject.Singleton;

@Singleton
public class WifiController {
	private final WifiManager manager;
	private WifiManager.MulticastLock mLock;
	
	@Inject
	public WifiController(Context context) {
		this.manager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	}
	
	public void enableMulticast() {
		mLock = manager.createMulticastLock("last_stand_mcast");
		mLock.acquire();
	}
	
	public WifiManager getManager() {
		return manager;
	}

	public boolean isWifiConnected() {
		// A network id of -1 means Wi-Fi is on but not associated with a network.
		return manager.isWifiEnabled() && manager.getConnectionInfo().getNetworkId() != -1;
	}

	public void disableMulticast() {
		if (mLock != null && mLock.isHeld()) {
			mLock.release();
		}
	}
}
