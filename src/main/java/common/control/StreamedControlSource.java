/*
 * Reads snapshots for one player from an input stream, each call deserialising the next one into
 * the caller's snapshot.
 */
package common.control;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

import zombie.input.ControlSnapshot;

public class StreamedControlSource implements ControlSource {

	private final BufferedInputStream in;
	private final Integer playerId;
	
	public StreamedControlSource(InputStream in, int playerId) {
		// Buffering reduces the number of small reads on the underlying stream.
		this.in = new BufferedInputStream(in);
		this.playerId = playerId;
	}

	@Override
	public void dequeueSnapshot(ControlSnapshot ss)
			throws IOException {
		ss.deserialise(in);
	}

	@Override
	public int getPlayerId() {
		return playerId;
	}

}
