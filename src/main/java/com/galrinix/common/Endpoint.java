/*
 * Describes a network peer by device id, address, port and version, and converts it to and from
 * the pipe-separated text "address|port|deviceId|version". The string constructor parses exactly
 * what toString writes, while the other constructor trims the version at its last dot. Two
 * endpoints are equal when address and port both match, or when their device ids match alone.
 */
package com.galrinix.common;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.List;

public class Endpoint {
	
	/**
	 * Escaped because String.split takes a regular expression, and a bare pipe would match the
	 * empty string between every character.
	 */
	private static final String SEPARATOR = "\\|";
	
	private final long deviceId;
    private final InetAddress address;
    private final int port;
    private final String version;

    public Endpoint(final long deviceId, final String version, final InetAddress address, final int port) {
    	this.deviceId = deviceId;
        this.address = address;
        this.port = port;
        // Keeps the text before the last dot, so "1.2.3" becomes "1.2"; a version with no dot
        // makes lastIndexOf return -1 and substring throws.
        this.version = version.substring(0, version.lastIndexOf("."));
    }

    public Endpoint(String parseFrom) {
        List<String> splits = Arrays.asList(parseFrom.split(SEPARATOR));
        // Exactly four fields are required, in the order toString writes them.
        if (splits.size() != 4) {
            throw new IllegalArgumentException();
        }
		try {
			this.address = InetAddress.getByName(splits.get(0));
		} catch (UnknownHostException e) {
			throw new RuntimeException(e);
		}
        this.port = Integer.parseInt(splits.get(1));
        this.deviceId = Long.parseLong(splits.get(2));
        this.version = splits.get(3);
    }
    
    public long getDeviceId() {
        return this.deviceId;
    }

    public InetAddress getAddress() {
        return this.address;
    }

    public int getPort() {
        return this.port;
    }
    
    public String getVersion() {
    	return this.version;
    }
    
    @Override
    public String toString() {
        return new StringBuilder()
        	.append(address.getHostAddress())
        	.append("|")
        	.append(port)
        	.append("|")
        	.append(deviceId)
        	.append("|")
        	.append(version)
        	.toString();
    }
    
    @Override
    public boolean equals(final Object obj) {
        boolean equals;
        if (!(obj instanceof Endpoint)) {
            equals = super.equals(obj);
        } else {
            final Endpoint other = (Endpoint)obj;
            equals = (this.address.equals(other.address) && this.port == other.port)
                || this.deviceId == other.deviceId;
        }
        return equals;
    }
}
