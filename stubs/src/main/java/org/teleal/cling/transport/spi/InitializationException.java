/*
 * Stand-in for the UPnP library's failure to start its network transport.
 */
package org.teleal.cling.transport.spi;

public class InitializationException extends RuntimeException {
}
