/*
 * Wires a two-player session: local input is both written to the output stream and kept in a local
 * queue, and the frame synchroniser reads the local queue and the other player's input stream.
 */
package common.control;

import com.google.inject.Inject;
import com.google.inject.name.Named;

import java.io.InputStream;
import java.io.OutputStream;

public class MultiplayerControlSystem implements ControlSystem {

	@Inject
	ControlDistributor distributor;
	
	@Inject
	FrameSynchroniser frameSync;
	
	@Named("localPlayerId")
	Integer localPlayerId;
	
	private final InputStream in;
	private final OutputStream out;
	
	@Inject
	public MultiplayerControlSystem(@Named("localPlayerId") Integer localId, @Named("input") InputStream in,
			@Named("output") OutputStream out) {
		
		this.localPlayerId = localId;
		
		this.in = in;
		this.out = out;
	}
	
	@Override
	public void setup() {
		final LocalControlQueue localControls = new LocalControlQueue(localPlayerId);
		distributor.registerSink(new StreamedControlSink(out));
		distributor.registerSink(localControls);
		
		frameSync.registerSource(localControls);
		// The remote player's id is derived as 1 minus the local id, so a local id of 0 gives 1
		// and a local id of 1 gives 0.
		frameSync.registerSource(new StreamedControlSource(in, 1 - localPlayerId));

		int warmupPackets = 4;
		
		// Four updates with a 0.01 delta push snapshots into both sinks before the game loop
		// starts reading.
		for (int t = 0; t < warmupPackets; t++) {
			distributor.update(0.01f);
		}
	}

}
