/*
 * Joins two negotiators with crossed pipes, so that each side's output feeds the other's input. B
 * runs on the common pool while A runs on the test thread, because each side blocks reading what
 * the other writes. A offers Gauntlet with nonce 9 and B offers Survival with nonce 5.
 */
package zombie.common;

import static org.junit.Assert.*;

import com.galrinix.common.Level;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

/** The session two co-op peers agree on over a pair of connected streams. */
public class SessionNegotiatorTest {
	@Test
	public void peersAgreeOnPlayersLevelAndEntropy() throws Exception {
		PipedInputStream aIn = new PipedInputStream(), bIn = new PipedInputStream();
		PipedOutputStream aOut = new PipedOutputStream(bIn), bOut = new PipedOutputStream(aIn);
		// Without this second thread, A's first read would wait forever for B.
		CompletableFuture<SessionNegotiator.Session> b = CompletableFuture.supplyAsync(() -> {
			try {
				return SessionNegotiator.NegotiateSession(bIn, bOut, Level.Survival, 5);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		SessionNegotiator.Session a = SessionNegotiator.NegotiateSession(aIn, aOut, Level.Gauntlet, 9);
		assertEquals("the higher nonce is player 0", 0, a.getLocalPlayerId());
		assertEquals(1, b.get().getLocalPlayerId());
		assertEquals("either side offering Survival settles on it", Level.Survival, a.level);
		assertEquals(Level.Survival, b.get().level);
		// The shared entropy is the higher nonce: 9 beats 5 on both sides.
		assertEquals(9, a.sharedEntropy);
		assertEquals(9, b.get().sharedEntropy);
	}
}
