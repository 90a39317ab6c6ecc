/*
 * Stand-in for the UPnP library that maps a port on the home router (a device), which no registry
 * serves.
 */
package org.teleal.cling;

import org.teleal.cling.controlpoint.ControlPoint;

public interface UpnpService {
	ControlPoint getControlPoint();

	void shutdown();
}
