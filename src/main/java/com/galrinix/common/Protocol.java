/*
 * Holds the key strings for the port, endpoint, level, device id and version parameters as
 * implicitly static constants.
 */
package com.galrinix.common;

/**
 * Exchanged protocol details.
 */
public interface Protocol {
	
	final String portParameterName = "port";
	final String endpointParameterName = "endpoint";
	final String levelParameterName = "level";
	final String deviceIdParameterName = "deviceid";
	final String versionParameterName = "version";

}
