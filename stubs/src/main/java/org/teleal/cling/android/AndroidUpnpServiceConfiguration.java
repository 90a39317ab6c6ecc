/*
 * Stand-in for the UPnP library's Android configuration, which no registry serves.
 */
package org.teleal.cling.android;

import android.net.wifi.WifiManager;

public class AndroidUpnpServiceConfiguration {
	/**
	 * The WifiManager is ignored.
	 */
	public AndroidUpnpServiceConfiguration(WifiManager manager) {
	}
}
