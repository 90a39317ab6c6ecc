/*
 * Stand-in for the UPnP library's control point, which no registry serves.
 */
package org.teleal.cling.controlpoint;

public interface ControlPoint {
	/** Looks for UPnP devices on the network. */
	void search();
}
