/*
 * Runs a symmetric handshake over a connected stream pair so that both peers derive the same
 * session. Each side first writes its nonce and level id, then reads the peer's. The same code can
 * therefore run on both ends, and a peer that never answers leaves the reads waiting.
 */
package zombie.common;

import com.galrinix.common.Level;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import zombie.maths.Util;

public abstract class SessionNegotiator {
	public static class Session {
		public final boolean isPlayer0;
		public final int sharedEntropy;
		public final Level level;
		public final InputStream in;
		public final OutputStream out;
		
		public Session(boolean isPlayer0, int sharedEntropy, Level level, InputStream in, OutputStream out) {
			this.isPlayer0 = isPlayer0;
			this.sharedEntropy = sharedEntropy;
			this.level = level;
			this.in = in;
			this.out = out;
		}
		
		public int getLocalPlayerId() {
			return isPlayer0 ? 0 : 1;
		}
	}
	
	public static Session NegotiateSession(InputStream in, OutputStream out, Level chosenLevel, int ourNonce) throws IOException{
		Util.serialiseInteger(ourNonce, out);
		
		// Survival is encoded as 0 and any other level as 1.
		int ourLevel = (chosenLevel == Level.Survival) ? 0 : 1;
		Util.serialiseInteger(ourLevel, out);
		
		int theirNonce = Util.deserialiseInteger(in);
		int theirLevel = Util.deserialiseInteger(in);
		
		// the higher nonce becomes player 0; the lower level id wins
		boolean isPlayer0 = ourNonce > theirNonce;
		ourLevel = Math.min(ourLevel, theirLevel);
		Level mode = ourLevel == 0 ? Level.Survival : Level.Gauntlet;
		return new Session(isPlayer0, Math.max(ourNonce, theirNonce), mode, in, out);
	}
}
