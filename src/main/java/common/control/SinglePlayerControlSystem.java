/*
 * Routes distributor output into one local queue for player 0 and registers that same queue with
 * the frame synchroniser.
 */
package common.control;

import com.google.inject.Inject;

public class SinglePlayerControlSystem implements ControlSystem {

	@Inject
	private ControlDistributor distributor;
	
	@Inject
	private FrameSynchroniser frameSync;
	
	@Override
	public void setup() {
		final LocalControlQueue queue = new LocalControlQueue(0);
		distributor.registerSink(queue);
		
		frameSync.registerSource(queue);
	}

}
