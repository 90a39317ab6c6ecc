/*
 * Declares a single method that supplies a UUID used as a nonce.
 */
package common.net;

import java.util.UUID;

public interface NonceGenerator {
	UUID getNonce();
}
