/*
 * Writes each snapshot to an output stream through a buffer.
 */
package common.control;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import zombie.input.ControlSnapshot;

public class StreamedControlSink implements ControlSink {

	private final BufferedOutputStream out;
	
	public StreamedControlSink(OutputStream out) {
		this.out = new BufferedOutputStream(out);
	}
	
	@Override
	public void queueSnapshot(ControlSnapshot snapshot) {
		try {
			snapshot.serialise(out);
			// Flushing after every snapshot sends it at once rather than when the buffer fills;
			// write errors surface as an unchecked RuntimeException.
			out.flush();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

}
