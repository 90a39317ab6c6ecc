/*
 * Stand-in for the UPnP library's service, which no registry serves. There is no router here: a
 * search finds no gateway, so the listener's port mapping is never made.
 */
package org.teleal.cling;

import org.teleal.cling.android.AndroidUpnpServiceConfiguration;
import org.teleal.cling.controlpoint.ControlPoint;
import org.teleal.cling.support.igd.PortMappingListener;

public class UpnpServiceImpl implements UpnpService {
	private final ControlPoint controlPoint = new ControlPoint() {
		@Override
		public void search() {
			System.out.println("UPnP: no gateway device found");
		}
	};

	/**
	 * Both arguments are ignored; no network transport starts, so this never throws
	 * InitializationException.
	 */
	public UpnpServiceImpl(AndroidUpnpServiceConfiguration configuration, PortMappingListener listener) {
	}

	@Override
	public ControlPoint getControlPoint() {
		return controlPoint;
	}

	@Override
	public void shutdown() {
	}
}
