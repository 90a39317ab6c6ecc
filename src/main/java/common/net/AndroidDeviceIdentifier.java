/*
 * Supplies a random device id, drawn once per class load and reused.
 */
package common.net;

import java.util.Random;

public class AndroidDeviceIdentifier implements IDeviceIdentifier {
	private final static long identifier = new Random().nextLong();
	
	@Override
	public long identify() {
		return identifier;
	}
}
