/*
 * Stand-in for the UPnP library's port mapping description, which no registry serves.
 */
package org.teleal.cling.support.model;

public class PortMapping {
	public enum Protocol {
		TCP
	}

	/**
	 * All four arguments are discarded.
	 */
	public PortMapping(int port, String internalClient, Protocol protocol, String description) {
	}
}
