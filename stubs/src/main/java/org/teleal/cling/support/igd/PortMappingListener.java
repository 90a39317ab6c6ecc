/*
 * Stand-in for the UPnP library's listener that maps a port on each gateway found; none is found
 * here.
 */
package org.teleal.cling.support.igd;

import org.teleal.cling.support.model.PortMapping;

public class PortMappingListener {
	/**
	 * The mapping is ignored.
	 */
	public PortMappingListener(PortMapping mapping) {
	}
}
