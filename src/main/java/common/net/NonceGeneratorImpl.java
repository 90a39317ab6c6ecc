/*
 * Creates a new Random on each call and builds a UUID from two longs.
 */
package common.net;

import java.util.Random;
import java.util.UUID;

public class NonceGeneratorImpl implements NonceGenerator {
	@Override
	public UUID getNonce() {
		Random r = new Random();
		return new UUID(r.nextLong(), r.nextLong());
	}	
}
